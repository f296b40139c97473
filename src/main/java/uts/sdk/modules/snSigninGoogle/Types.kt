/*
 * Data for sign-in: the input's server client ID, and results with a code, message, optional
 * status code and user.
 */
package uts.sdk.modules.snSigninGoogle

data class UserInfo(val displayName: String? = null, val email: String? = null, val uid: String? = null)

data class SignInParams(val serverClientId: String)

data class SignInParamsJSONObject(val serverClientId: String)

data class SignInResult(val code: Number, val msg: String?, val statusCode: Number? = null, val userInfo: UserInfo? = null)
