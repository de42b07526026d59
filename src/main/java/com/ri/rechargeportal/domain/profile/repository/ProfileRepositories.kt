/*
 * Declares suspending contracts for the profile: reading it, listing states, sending updates and
 * fetching a certificate.
 */
package com.ri.rechargeportal.domain.profile.repository

import com.ri.rechargeportal.domain.profile.model.Certificate
import com.ri.rechargeportal.domain.profile.model.ProfileDetailsResult
import com.ri.rechargeportal.domain.profile.model.ProfileStatus
import com.ri.rechargeportal.domain.profile.model.StateItem
import java.io.File

interface ProfileDetailsRepository {
    suspend fun getProfileDetails(): ProfileDetailsResult
}

/**
 * Returns a plain list with no status or message wrapper, unlike getProfileDetails.
 */
interface StateRepository {
    suspend fun getStates(): List<StateItem>
}

/** Sends the profile's text fields and the newly picked images (part name to file). */
interface UpdateProfileDetailsRepository {
    /**
     * Images reach the repository as java.io.File objects, and the result carries only a status
     * and message.
     */
    suspend fun updateProfileDetails(fields: Map<String, String>, images: Map<String, File>): ProfileStatus
}

interface CertificateRepository {
    suspend fun getCertificate(): Certificate
}
