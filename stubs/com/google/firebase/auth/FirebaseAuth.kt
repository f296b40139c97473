// Stand-in for Firebase Auth: signs in the user that a Google ID token's claims name.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import org.json.JSONObject

var online = true

class GetTokenResult(val token: String?)

class FirebaseUser(val uid: String, val email: String?, val displayName: String?)
{
  fun getIdToken(forceRefresh: Boolean) = if (online) Task(GetTokenResult(JSONObject().put("uid", uid).put("iat", System.nanoTime()).toString())) else Task(exception = Exception())
}

object GoogleAuthProvider
{
  fun getCredential(idToken: String, accessToken: String?) = JSONObject(idToken)
}

class FirebaseAuth
{
  var currentUser: FirebaseUser? = null

  fun signInWithCredential(claims: JSONObject): Task<FirebaseUser>
  {
    if (claims.optString("aud").isEmpty())
    {
      return Task(exception = Exception("No audience: no server client ID was given"))
    }
    val email = claims.getString("email")
    // The uid is a name-based UUID of the email, so the same email gives the same uid. Real
    // Firebase assigns uids itself.
    currentUser = FirebaseUser(java.util.UUID.nameUUIDFromBytes(email.toByteArray()).toString(), email, claims.optString("name", null))
    return Task(currentUser)
  }

  fun signOut()
  {
    currentUser = null
  }
}
