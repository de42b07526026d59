package com.ri.rechargeportal.domain.dmt.model

/**
 * The DMT1 entry of the dashboard's fintech service list, kept in PreferenceHelper.
 */
data class DMT1ServiceDetails(
    val access: String?,
    val charge: Double?,
    val status: String?,
    val provider: String?,
)

/**
 * The DMT2 entry of the dashboard's fintech service list. The screens read the two extra charges
 * as verificationCharge and senderKYCCharge.
 */
data class DMT2ServiceDetails(
    val access: String?,
    val charge: Double?,
    val verification: Double?,
    val senderKyc: Double?,
    val status: String?,
    val provider: String?,
) {
    val verificationCharge: Double? get() = verification
    val senderKYCCharge: Double? get() = senderKyc
}
