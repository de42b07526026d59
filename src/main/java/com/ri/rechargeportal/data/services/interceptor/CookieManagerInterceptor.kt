package com.ri.rechargeportal.data.services.interceptor

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps the cookies that responses set (by name, the latest value winning) in its own
 * SharedPreferences file and sends them back as the Cookie header of later requests.
 */
class CookieManagerInterceptor(context: Context) : Interceptor {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun intercept(chain: Interceptor.Chain): Response {
        val cookies = prefs.getStringSet(KEY_COOKIES, emptySet()).orEmpty()
        val request = if (cookies.isEmpty()) {
            chain.request()
        } else {
            chain.request().newBuilder().header("Cookie", cookies.sorted().joinToString("; ")).build()
        }

        val response = chain.proceed(request)
        // Only the "name=value" part of each Set-Cookie is kept; its attributes are dropped.
        val received = response.headers("Set-Cookie").map { it.substringBefore(';').trim() }
        if (received.isNotEmpty()) {
            val byName = cookies.associateBy { it.substringBefore('=') }.toMutableMap()
            received.forEach { byName[it.substringBefore('=')] = it }
            prefs.edit().putStringSet(KEY_COOKIES, byName.values.toSet()).apply()
        }
        return response
    }

    private companion object {
        const val PREFS_NAME = "COOKIE_PREFS"
        const val KEY_COOKIES = "COOKIES"
    }
}
