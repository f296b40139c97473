// Stand-in for Google Sign-In: the screen answers with the account in its Intent; tokens are JSON.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import org.json.JSONObject

class GoogleSignInOptions(val serverClientId: String?)
{
  class Builder(private val options: GoogleSignInOptions)
  {
    /**
     * Builds new options holding only this ID and drops earlier settings, whereas the real builder
     * keeps them and adds the token request.
     */
    fun requestIdToken(serverClientId: String) = Builder(GoogleSignInOptions(serverClientId))

    fun requestEmail() = this

    fun build() = options
  }

  companion object
  {
    val DEFAULT_SIGN_IN = GoogleSignInOptions(null)
  }
}

class GoogleSignInAccount(val idToken: String?)

class GoogleSignInClient(private val options: GoogleSignInOptions)
{
  val signInIntent get() = Intent("SIGN_IN").putExtra("aud", options.serverClientId)

  fun revokeAccess() = Task(Unit)

  fun signOut() = Task(Unit)
}

object GoogleSignIn
{
  fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(options)

  fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount>
  {
    val email = data?.getStringExtra("email") ?: return Task(exception = ApiException(12501, "Sign in cancelled"))
    val claims = JSONObject().put("aud", data.getStringExtra("aud")).put("email", email)
    return Task(GoogleSignInAccount(claims.put("name", data.getStringExtra("displayName")).toString()))
  }
}
