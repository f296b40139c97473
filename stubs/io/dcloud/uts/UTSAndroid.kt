// Stand-in for the uni-app host runtime: the activity the host sets, and its activity results.
package io.dcloud.uts

import android.app.Activity
import android.content.Intent

object UTSAndroid
{
  var activity: Activity? = null

  var onResult: ((Int, Int, Intent?) -> Unit)? = null

  fun getUniActivity() = activity

  fun onAppActivityResult(callback: (Int, Int, Intent?) -> Unit)
  {
    onResult = callback
  }

  fun offAppActivityResult()
  {
    onResult = null
  }
}

fun interface UTSCallback
{
  fun invoke(vararg args: Any?)
}

object console
{
  fun log(vararg args: Any?) = println(args.joinToString(" "))
}
