/*
 * Pairs each profile repository with a use case whose single suspending method forwards the call
 * unchanged and returns its result. Nothing is validated or caught, so exceptions from a
 * repository reach the caller.
 */
package com.ri.rechargeportal.domain.profile.usecase

import com.ri.rechargeportal.domain.profile.repository.CertificateRepository
import com.ri.rechargeportal.domain.profile.repository.ProfileDetailsRepository
import com.ri.rechargeportal.domain.profile.repository.StateRepository
import com.ri.rechargeportal.domain.profile.repository.UpdateProfileDetailsRepository
import java.io.File

class GetProfileDetailsUseCase(private val repository: ProfileDetailsRepository) {
    suspend fun getProfileDetails() = repository.getProfileDetails()
}

class GetStatesUseCase(private val repository: StateRepository) {
    suspend fun getStates() = repository.getStates()
}

/**
 * Nothing here adds, renames or drops entries in fields or images, so the part names are whatever
 * the caller chose.
 */
class GetUpdateProfileDetailsUseCase(private val repository: UpdateProfileDetailsRepository) {
    suspend fun updateProfileDetails(fields: Map<String, String>, images: Map<String, File>) =
        repository.updateProfileDetails(fields, images)
}

class GetCertificateUseCase(private val repository: CertificateRepository) {
    suspend fun getCertificate() = repository.getCertificate()
}
