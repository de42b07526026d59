/*
 * Profile, bank and state repositories over the profile API. Details go through
 * ProfileDetailMapper and, on success, also update the stored KYC status. Banks and states go
 * through mappers that throw unless the status is exactly "Success", so those calls either return
 * lists or fail.
 */
package com.ri.rechargeportal.data.profile.repository.newUI

import com.ri.rechargeportal.data.profile.mapper.BanksMapper
import com.ri.rechargeportal.data.profile.mapper.ProfileDetailMapper
import com.ri.rechargeportal.data.profile.mapper.StatesMapper
import com.ri.rechargeportal.data.services.profile.ProfileApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.profile.model.ProfileDetailsResult
import com.ri.rechargeportal.domain.profile.repository.ProfileDetailsRepository
import com.ri.rechargeportal.domain.profile.repository.newUI.NewBankRepository
import com.ri.rechargeportal.domain.profile.repository.newUI.NewStateRepository

/** A successful answer also refreshes the stored KYC status that gates the services. */
class NewProfileDetailsRepositoryImpl(
    private val apiService: ProfileApiService,
    private val mapper: ProfileDetailMapper,
    private val preferenceHelper: PreferenceHelper
) : ProfileDetailsRepository {
    override suspend fun getProfileDetails(): ProfileDetailsResult {
        val result = mapper.map(apiService.getProfileDetails())
        // Both conditions must hold: the status is exactly "Success" and kycStatus is non-null.
        // Otherwise the stored value stays as it was, and the result is returned either way.
        if (result.status == "Success") result.details?.kycStatus?.let { preferenceHelper.storeKYCStatus(it) }
        return result
    }
}

class NewBankRepositoryImpl(
    private val apiService: ProfileApiService,
    private val mapper: BanksMapper,
    private val preferenceHelper: PreferenceHelper
) : NewBankRepository {
    override suspend fun getBanks() = mapper.map(apiService.getBanks())
}

class NewStateRepositoryImpl(
    private val apiService: ProfileApiService,
    private val mapper: StatesMapper,
    private val preferenceHelper: PreferenceHelper
) : NewStateRepository {
    override suspend fun getStates() = mapper.map(apiService.getStates())
}
