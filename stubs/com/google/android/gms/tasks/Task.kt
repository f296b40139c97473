// Stand-in for Play services' Task: complete when handed out.
package com.google.android.gms.tasks

import android.app.Activity

class Task<T>(private val value: T? = null, val exception: Exception? = null)
{
  val isSuccessful get() = exception == null

  val result get() = value ?: throw exception!!

  fun <X : Throwable> getResult(type: Class<X>) = result

  /**
   * Calls the listener at once, unlike Play services, which posts it to the main thread.
   */
  fun addOnCompleteListener(listener: (Task<T>) -> Unit) = apply { listener(this) }

  fun addOnCompleteListener(activity: Activity, listener: (Task<T>) -> Unit) = addOnCompleteListener(listener)
}
