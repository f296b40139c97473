/*
 * Bridges Google Sign-In into Firebase Authentication for a uni-app host. signIn opens the Google
 * account picker and waits for the activity result. It then exchanges the Google ID token for a
 * Firebase credential and reports a SignInResult. Two top-level variables hold state: the last
 * GoogleSignInClient, which signOut uses to revoke access, and the last Google ID token. The ByJs
 * functions wrap each call for the script side and forward results through UTSCallback.
 */
package uts.sdk.modules.snSigninGoogle

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.console

/**
 * Set by signIn after it launches the picker; while it is null, signOut skips the Google revoke
 * step.
 */
var googleSignInClient: GoogleSignInClient? = null

var _idToken: String? = null

fun isSupportGMS(): Boolean
{
  // Needs a live uni activity; the !! throws if there is none.
  return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(UTSAndroid.getUniActivity()!!) == ConnectionResult.SUCCESS
}

fun isLoggedIn(): Boolean
{
  return Firebase.auth.currentUser !== null
}

fun getCurrentUser(): UserInfo
{
  if (Firebase.auth.currentUser === null)
  {
    // An empty UserInfo stands for no signed-in user.
    return UserInfo()
  } else
  {
    val user = Firebase.auth.currentUser!!
    val uid = user.uid
    val email = user.email
    val displayName = user.displayName
    return UserInfo(displayName, email, uid)
  }
}

fun getIdToken(callback: (code: Number, token: String) -> Unit)
{
  if (Firebase.auth.currentUser === null)
  {
    callback(-1, "")
    return
  }
  val user = Firebase.auth.currentUser!!
  // Passing true forces a token refresh; the callback fires later with 0 and the token, or with -1
  // and an empty string on failure.
  user.getIdToken(true).addOnCompleteListener { task ->
    if (task.isSuccessful)
    {
      callback(0, task.result.token!!)
    }
    else
    {
      callback(-1, "")
    }
  }
}

fun signOut()
{
  Firebase.auth.signOut()

  // Access is revoked first; the client's own signOut starts only inside the revoke completion
  // listener.
  googleSignInClient?.let {client->
    client.revokeAccess()?.addOnCompleteListener { task->
      googleSignInClient?.signOut()?.addOnCompleteListener({ task->
        console.log("signOut")
      })
    }
  }
}

fun signIn(params: SignInParams, callback: (result: SignInResult) -> Unit)
{
  val activity = UTSAndroid.getUniActivity()!!

  val auth = Firebase.auth

  // Request code that ties the activity result back to this call; results with other codes are
  // ignored.
  val RC_SIGN_IN = 9001

  // Registered before the intent is launched, and it unregisters itself after any result,
  // including results with other request codes.
  UTSAndroid.onAppActivityResult { requestCode, resultCode, data ->
    if (requestCode == RC_SIGN_IN)
    {
      val task = GoogleSignIn.getSignedInAccountFromIntent(data)
      try
      {
        // Google Sign In was successful, authenticate with Firebase
        val account = task.getResult(ApiException::class.java)!!
        _idToken = account.idToken!!

        // The null argument means only the ID token, without an access token, is used to build the
        // credential.
        val credential = GoogleAuthProvider.getCredential(account.idToken!!, null)
        val task = auth.signInWithCredential(credential)
        task.addOnCompleteListener(activity
          ) { task ->
            if (task.isSuccessful)
            {
              // Sign in success, report the signed-in user's information
              console.log("signInWithCredential:success")
              val user = auth.currentUser!!
              callback(SignInResult(0, "success", null, UserInfo(user.displayName, user.email, user.uid)))
            }
            else
            {
              // If sign in fails, report the error to the caller.
              console.log("signInWithCredential:failure",task.exception)
              // A Firebase failure reports code -1 with the exception's message.
              callback(SignInResult(-1,task.exception!!.message))
            }
          }

      } catch (e: ApiException)
      {
        console.log("Google sign in failed", e)
        // A Google failure also passes the status code as the third field.
        callback(SignInResult(-1, e.getStatusMessage(), e.getStatusCode()))
      }
    }
    UTSAndroid.offAppActivityResult()
  }

  // requestIdToken with serverClientId is what makes account.idToken available for the Firebase
  // exchange.
  var gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
    .requestIdToken(params.serverClientId)
    .requestEmail()
    .build()

  val client = GoogleSignIn.getClient(activity, gso)

  val signInIntent = client.signInIntent

  activity.startActivityForResult(signInIntent, RC_SIGN_IN)

  // Stored so a later signOut can revoke this client.
  googleSignInClient = client
}




fun isSupportGMSByJs(): Boolean
{
  return isSupportGMS()
}

fun isLoggedInByJs(): Boolean
{
  return isLoggedIn()
}

fun getCurrentUserByJs(): UserInfo
{
  return getCurrentUser()
}

fun getIdTokenByJs(callback: UTSCallback)
{
  // Forwards code and token as the UTSCallback arguments.
  getIdToken({ code, token ->
    callback.invoke(code, token)
  })
}

fun signOutByJs()
{
  signOut()
}

fun signInByJs(params: SignInParamsJSONObject, callback: UTSCallback)
{
  // Only serverClientId is copied from the JSON object.
  signIn(SignInParams(serverClientId = params.serverClientId), { result ->
    callback.invoke(result)
  })
}
