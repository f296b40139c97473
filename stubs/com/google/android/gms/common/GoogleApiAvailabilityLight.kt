// Stand-in for Play services' check: SUCCESS when its package is on the device, else 1.
package com.google.android.gms.common

import android.content.Context

object ConnectionResult
{
  const val SUCCESS = 0
}

class GoogleApiAvailabilityLight
{
  fun isGooglePlayServicesAvailable(context: Context) = try
  {
    context.packageManager.getPackageInfo("com.google.android.gms", 0)
    ConnectionResult.SUCCESS
  } catch (e: Exception)
  {
    1
  }

  companion object
  {
    fun getInstance() = GoogleApiAvailabilityLight()
  }
}
