/*
 * Reply shapes for the profile API: profile details, states, banks, a plain status and the
 * certificate. All properties are nullable with null defaults. The state and bank lists may hold
 * null entries, which StatesMapper and BanksMapper drop, and the details and certificate payloads
 * are domain types used as they are.
 */
package com.ri.rechargeportal.data.profile.model

import com.ri.rechargeportal.domain.profile.model.CertificateData
import com.ri.rechargeportal.domain.profile.model.ProfileDetails

data class ProfileDetailsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: ProfileDetails? = null
)

data class StatesResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<StateResponseItem?>? = null
)

data class StateResponseItem(
    val id: String? = null,
    val name: String? = null
)

data class BanksResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<BankResponseItem?>? = null
)

data class BankResponseItem(
    val bankId: String? = null,
    val bankName: String? = null
)

data class ProfileStatusResponse(
    val status: String? = null,
    val message: String? = null
)

data class CertificateResponse(
    val status: String? = null,
    val message: String? = null,
    val data: CertificateData? = null
)
