/*
 * Declares the Retrofit calls behind the profile screens: reading profile details, states, banks
 * and the certificate, sending profile updates as multipart forms, and the Aadhaar OTP and PAN
 * checks as form posts. Every call is a suspend POST and must run in a coroutine. Retrofit throws,
 * rather than returning null, when the HTTP call fails or the body cannot be converted.
 */
package com.ri.rechargeportal.data.services.profile

import com.ri.rechargeportal.b2cModule.data.model.AadhaarOTPResponse
import com.ri.rechargeportal.data.profile.model.BanksResponse
import com.ri.rechargeportal.data.profile.model.CertificateResponse
import com.ri.rechargeportal.data.profile.model.ProfileDetailsResponse
import com.ri.rechargeportal.data.profile.model.ProfileStatusResponse
import com.ri.rechargeportal.data.profile.model.StatesResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface ProfileApiService {
    // dashboard endpoints
    @POST("getProfileDetails")
    suspend fun getProfileDetails(): ProfileDetailsResponse

    @POST("getStates")
    suspend fun getStates(): StatesResponse

    @POST("getBanks")
    suspend fun getBanks(): BanksResponse

    @Multipart
    @POST("updateProfileDetails")
    suspend fun updateProfileDetails(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part images: List<MultipartBody.Part>
    ): ProfileStatusResponse

    /**
     * Takes the same parts as updateProfileDetails and sends them to the B2C endpoint.
     */
    @Multipart
    @POST("updateProfileDetailsB2C")
    suspend fun updateProfileDetailsB2C(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part images: List<MultipartBody.Part>
    ): ProfileStatusResponse

    @POST("getCertificate")
    suspend fun getCertificate(): CertificateResponse

    @FormUrlEncoded
    @POST("generateAadhaarOTP")
    suspend fun generateAadhaarOTP(@Field("aadhaarNumber") aadhaarNumber: String): AadhaarOTPResponse

    @FormUrlEncoded
    @POST("verifyAadhaarCard")
    suspend fun verifyAadhaarCard(
        @Field("requestId") requestId: String,
        @Field("otp") otp: String
    ): ProfileStatusResponse

    @FormUrlEncoded
    @POST("verifyPanCard")
    suspend fun verifyPanCard(
        @Field("panNumber") panNumber: String,
        @Field("name") name: String
    ): ProfileStatusResponse
}
