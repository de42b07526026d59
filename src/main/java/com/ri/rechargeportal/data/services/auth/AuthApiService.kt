/*
 * Declares the Retrofit endpoints for sign-in, sign-up and password or tPin changes. Retrofit
 * builds the client from these annotations, and each suspend call performs one POST to a path
 * relative to the configured base URL. Methods marked FormUrlEncoded send their arguments as form
 * fields, while signUp and quickSignUp serialize a request object as the body with the configured
 * converter. login and loginWithOTP both return LoginResponse: the first needs a password and an
 * otp, the second an otp without a password. A non-2xx reply surfaces as an exception from the
 * suspend call, not as a return value.
 */
package com.ri.rechargeportal.data.services.auth

import com.ri.rechargeportal.b2cModule.data.model.QuickSignUpResponse
import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUpRequest
import com.ri.rechargeportal.data.login.model.DefaultSettingsResponse
import com.ri.rechargeportal.data.login.model.LoginResponse
import com.ri.rechargeportal.data.login.model.StatusResponse
import com.ri.rechargeportal.data.register.model.RegisterStatesResponse
import com.ri.rechargeportal.domain.register.model.SignUpRequest
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthApiService {
    // auth endpoints
    @POST("defaultSettings")
    suspend fun getDefaultSettings(): DefaultSettingsResponse

    /**
     * Posts the same mobile, password and fcmToken as login but no otp, and returns only a
     * StatusResponse.
     */
    @FormUrlEncoded
    @POST("checkOTP")
    suspend fun checkOTP(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("fcmToken") fcmToken: String
    ): StatusResponse

    @FormUrlEncoded
    @POST("login")
    suspend fun login(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("fcmToken") fcmToken: String,
        @Field("otp") otp: String
    ): LoginResponse

    @POST("registerStates")
    suspend fun getRegisterStates(): RegisterStatesResponse

    @POST("signUp")
    suspend fun signUp(@Body request: SignUpRequest): StatusResponse

    @FormUrlEncoded
    @POST("forgotPassword")
    suspend fun forgotPassword(@Field("mobile") mobile: String): StatusResponse

    @FormUrlEncoded
    @POST("resetPassword")
    suspend fun resetPassword(
        @Field("mobile") mobile: String,
        @Field("otp") otp: String?,
        @Field("newPassword") newPassword: String
    ): StatusResponse

    @FormUrlEncoded
    @POST("changePassword")
    suspend fun changePassword(
        @Field("currentPassword") currentPassword: String,
        @Field("newPassword") newPassword: String
    ): StatusResponse

    @POST("generateTPin")
    suspend fun generateTPin(): StatusResponse

    @FormUrlEncoded
    @POST("changeTPin")
    suspend fun changeTPin(
        @Field("currentTPin") currentTPin: String,
        @Field("newTPin") newTPin: String
    ): StatusResponse

    @FormUrlEncoded
    @POST("checkMobileForLogin")
    suspend fun checkMobileNoForLogin(
        @Field("mobile") mobile: String,
        @Field("fcmToken") fcmToken: String?
    ): StatusResponse

    @FormUrlEncoded
    @POST("loginWithOTP")
    suspend fun loginWithOTP(
        @Field("mobile") mobile: String,
        @Field("otp") otp: String,
        @Field("encData") encData: String?,
        @Field("fcmToken") fcmToken: String?
    ): LoginResponse

    @POST("quickSignUp")
    suspend fun quickSignUp(@Body request: QuickSignUpRequest): QuickSignUpResponse
}
