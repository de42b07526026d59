/*
 * Each repository calls one API service method. It then either maps the response or wraps its
 * status and message in a ProfileStatus. The profile update and the two KYC checks also write to
 * PreferenceHelper, but only when the status is exactly "Success". Any other status leaves stored
 * values alone. Service exceptions are not caught here, so they reach the caller.
 */
package com.ri.rechargeportal.b2cModule.data.repository

import android.content.Context
import com.ri.rechargeportal.b2cModule.data.mapper.CashbackTransactionsMapper
import com.ri.rechargeportal.b2cModule.data.mapper.GenerateAdharOTPMapper
import com.ri.rechargeportal.b2cModule.domain.repository.CashbackTransactionsRepository
import com.ri.rechargeportal.b2cModule.domain.repository.GenerateAdharOTPRepository
import com.ri.rechargeportal.b2cModule.domain.repository.UpdateProfileDetailsB2CRepository
import com.ri.rechargeportal.b2cModule.domain.repository.VerifyAadhaarCardRepository
import com.ri.rechargeportal.b2cModule.domain.repository.VerifyPanCardRepository
import com.ri.rechargeportal.data.profile.repository.imageParts
import com.ri.rechargeportal.data.profile.repository.textParts
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.services.profile.ProfileApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.profile.model.ProfileStatus
import java.io.File

class CashbackTransactionsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: CashbackTransactionsMapper
) : CashbackTransactionsRepository {
    /**
     * The service response goes straight through the mapper, and failures propagate.
     */
    override suspend fun getCashbackTransactions() = mapper.map(apiService.getCashbackTransactions())
}

/** A successful change also updates the stored name and image that the dashboard shows. */
class UpdateProfileDetailsB2CRepositoryImpl(
    private val context: Context,
    private val apiService: ProfileApiService,
    private val preferenceHelper: PreferenceHelper
) : UpdateProfileDetailsB2CRepository {
    /**
     * The optional image is sent as the part named profileImage. Without an image, an empty image
     * map is passed, so only text parts are sent.
     */
    override suspend fun updateProfile(fields: Map<String, String>, profileImage: File?): ProfileStatus {
        val images = profileImage?.let { mapOf("profileImage" to it) }.orEmpty()
        val response = apiService.updateProfileDetailsB2C(textParts(fields), imageParts(images))
        // The comparison is exact and case-sensitive, so "success" would skip the store.
        if (response.status == "Success") {
            // A first name "A" and last name "B" give "A B". When both are absent the name is
            // empty and is not stored, so the earlier stored name stays.
            val name = listOfNotNull(fields["firstName"], fields["lastName"]).joinToString(" ").trim()
            if (name.isNotEmpty()) preferenceHelper.storeFirmName(name)
        }
        return ProfileStatus(response.status, response.message)
    }
}

class GenerateAdharOTPRepositoryImpl(
    private val apiService: ProfileApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: GenerateAdharOTPMapper
) : GenerateAdharOTPRepository {
    /**
     * The number is sent as given, with no check at this layer.
     */
    override suspend fun generateAdharOTP(aadhaarNumber: String) =
        mapper.map(apiService.generateAadhaarOTP(aadhaarNumber))
}

/** A verified Aadhaar is stored as the account's Aadhaar KYC ("Yes"). */
class VerifyAadhaarCardRepositoryImpl(
    private val apiService: ProfileApiService,
    private val preferenceHelper: PreferenceHelper
) : VerifyAadhaarCardRepository {
    override suspend fun verifyAadhaarCard(requestId: String, otp: String): ProfileStatus {
        val response = apiService.verifyAadhaarCard(requestId, otp)
        if (response.status == "Success") preferenceHelper.storeAKYCRef("Yes")
        return ProfileStatus(response.status, response.message)
    }
}

/** A verified PAN is stored as the account's PAN KYC ("Yes"). */
class VerifyPanCardRepositoryImpl(
    private val apiService: ProfileApiService,
    private val preferenceHelper: PreferenceHelper
) : VerifyPanCardRepository {
    override suspend fun verifyPanCard(panNumber: String, name: String): ProfileStatus {
        val response = apiService.verifyPanCard(panNumber, name)
        if (response.status == "Success") preferenceHelper.storePKYCRef("Yes")
        return ProfileStatus(response.status, response.message)
    }
}
