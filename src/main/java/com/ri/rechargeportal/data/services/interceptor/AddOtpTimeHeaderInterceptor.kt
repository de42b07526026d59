/*
 * Adds the stored OTP time as an "otp_time" header on outgoing OkHttp requests; without a stored
 * value the request passes on unchanged.
 */
package com.ri.rechargeportal.data.services.interceptor

import android.content.Context
import com.ri.rechargeportal.datastore.PreferenceHelper
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the stored OTP time, when there is one, as the "otp_time" header. */
class AddOtpTimeHeaderInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The value is read again on every request, so a time stored later applies from the next
        // call.
        val otpTime = PreferenceHelper.getInstance(context).storedOtpTime
        val request = if (otpTime.isNullOrEmpty()) {
            chain.request()
        } else {
            chain.request().newBuilder().header("otp_time", otpTime).build()
        }
        return chain.proceed(request)
    }
}
