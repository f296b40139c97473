// Stand-in for Play services' ApiException.
package com.google.android.gms.common.api

class ApiException(private val code: Int, private val text: String) : Exception(text)
{
  fun getStatusCode() = code

  fun getStatusMessage() = text
}
