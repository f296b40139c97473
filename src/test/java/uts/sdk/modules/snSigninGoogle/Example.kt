/*
 * Drives the module's JS-facing functions under Robolectric, playing the host with two helpers.
 * hostActivity sets UTSAndroid.activity. answerSignIn runs after signInByJs has started an
 * activity for result: it puts the chosen account in that intent and passes it to
 * UTSAndroid.onResult. Example prints each result for a manual run fed by system properties, while
 * SignInTest asserts them through the arguments captured in got.
 */
package uts.sdk.modules.snSigninGoogle

import android.app.Activity
import android.content.pm.PackageInfo
import com.google.firebase.auth.online
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The host's part: sets an activity; the sign-in screen answers with the account picked.
fun hostActivity() = Robolectric.buildActivity(Activity::class.java).get().also { UTSAndroid.activity = it }

fun answerSignIn(email: String?, displayName: String?)
{
  val screen = shadowOf(UTSAndroid.activity).nextStartedActivityForResult
  screen.intent.putExtra("email", email).putExtra("displayName", displayName)
  // A null email means the user backed out: the result code is 0 (RESULT_CANCELED) and there is no
  // email extra, which the sign-in stub reports as status 12501. Otherwise the code is -1
  // (RESULT_OK).
  UTSAndroid.onResult?.invoke(screen.requestCode, if (email == null) 0 else -1, screen.intent)
}

// The start: plays the uni-app host, calling the module as a page's script would.
@RunWith(RobolectricTestRunner::class)
class Example
{
  fun printer(call: String) = UTSCallback { args -> println(call + " " + args.joinToString(" ")) }

  fun state()
  {
    println("isLoggedIn " + isLoggedInByJs())
    println("getCurrentUser " + getCurrentUserByJs())
    getIdTokenByJs(printer("getIdToken"))
  }

  @Test
  fun run()
  {
    hostActivity()
    println("isSupportGMS " + isSupportGMSByJs())
    // If the property is unset, the ID is empty and the Firebase stub rejects the sign-in for lack
    // of an audience.
    signInByJs(SignInParamsJSONObject(System.getProperty("serverClientId", "")), printer("signIn"))
    answerSignIn(System.getProperty("email"), System.getProperty("displayName"))
    state()
    signOutByJs()
    state()
  }
}

@RunWith(RobolectricTestRunner::class)
class SignInTest
{
  val activity = hostActivity()

  var got = listOf<Any?>()

  val callback = UTSCallback { args -> got = args.toList() }

  fun signIn(serverClientId: String, email: String?): SignInResult
  {
    signInByJs(SignInParamsJSONObject(serverClientId), callback)
    answerSignIn(email, "Ann")
    return got[0] as SignInResult
  }

  @Test
  fun signInThenSignOut()
  {
    val result = signIn("id", "ann@a.org")
    val user = UserInfo("Ann", "ann@a.org", result.userInfo!!.uid)
    assertEquals(SignInResult(0, "success", null, user), result)
    getIdTokenByJs(callback)
    // The stub's token is JSON holding the uid, so got[1] must contain it.
    assertEquals(listOf(true, user, 0, true), listOf(isLoggedInByJs(), getCurrentUserByJs(), got[0], "${got[1]}".contains(user.uid!!)))
    // The stub's token call fails while offline. online is global, so it is reset before the
    // assertion, and a failure there cannot leave it off for later tests.
    online = false
    getIdTokenByJs(callback)
    online = true
    assertEquals(listOf(-1, ""), got)
    signOutByJs()
    getIdTokenByJs(callback)
    // After sign-out the current user is an empty UserInfo, not null.
    assertEquals(listOf(false, UserInfo(), -1, ""), listOf(isLoggedInByJs(), getCurrentUserByJs()) + got)
  }

  @Test
  fun isSupportGMSWhenPlayServicesInstalled()
  {
    assertEquals(false, isSupportGMSByJs())
    shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
    assertEquals(true, isSupportGMSByJs())
  }

  @Test
  fun signInErrors()
  {
    assertEquals(SignInResult(-1, "Sign in cancelled", 12501), signIn("id", null))
    // An empty server client ID gives the token no audience, so the Firebase stub fails the
    // sign-in.
    assertEquals(-1, signIn("", "ann@a.org").code)
  }
}
