package com.ri.rechargeportal.data.services.interceptor

import com.ri.rechargeportal.datastore.PreferenceHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the signed-in user's userId and appToken and the deviceId as query parameters to every
 * request URL. A value that is not stored is left out.
 */
class CommonParamsInterceptor(private val preferenceHelper: PreferenceHelper) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder().apply {
            mapOf(
                "userId" to preferenceHelper.getStoredUserId(),
                "appToken" to preferenceHelper.storedAppToken,
                "deviceId" to preferenceHelper.storedDeviceId
            ).forEach { (name, value) ->
                if (value != null) addQueryParameter(name, value)
            }
        }.build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
