package com.ri.rechargeportal.data.services.interceptor

import android.content.Context
import android.content.Intent
import com.ri.rechargeportal.datastore.PreferenceHelper
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

/**
 * When the server says the session has ended (HTTP 401 or a "Logout" status), clears the stored
 * session and opens the login screen as a new task. The response is handed on unchanged.
 */
class LogoutInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == 401 || statusOf(response) == "Logout") {
            PreferenceHelper.getInstance(context).clearSomePreference()
            val intent = Intent()
                .setClassName(context, "com.ri.rechargeportal.presentation.login.LoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
        return response
    }

    private fun statusOf(response: Response): String? = try {
        JSONObject(response.peekBody(MAX_PEEK_BYTES).string()).optString("status")
    } catch (e: Exception) {
        null
    }

    private companion object {
        const val MAX_PEEK_BYTES = 64 * 1024L
    }
}
