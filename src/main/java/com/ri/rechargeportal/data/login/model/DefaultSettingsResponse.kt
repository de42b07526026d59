/*
 * Holds the default settings answer as parsed from the server. Every field is a nullable string
 * defaulting to null, so either class can be built with any subset of its fields.
 */
package com.ri.rechargeportal.data.login.model

/**
 * Outer envelope: status and message beside an optional data block, which
 * DefaultSettingsResponseMapper copies into the domain model.
 */
data class DefaultSettingsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: DefaultSettingsDataResponse? = null
)

/**
 * Flags and contact values arrive as strings, not booleans or numbers; the mapper passes them on
 * unchanged, so any parsing happens after mapping.
 */
data class DefaultSettingsDataResponse(
    val companyMobileNumber: String? = null,
    val companyWhatsAppNumber: String? = null,
    val showPackage: String? = null,
    val showAEPSBalance: String? = null,
    val showUtilityBalance: String? = null,
    val showUser: String? = null,
    val flowSAFO: String? = null,
    val flowSAMUPI: String? = null,
    val askPIN: String? = null,
    val kycStatus: String? = null,
    val showMargin: String? = null,
    val showMyMargin: String? = null,
    val showAccountLedger: String? = null,
    val autoCheck: String? = null,
    val youtube: String? = null,
    val facebook: String? = null,
    val instagram: String? = null,
    val telegram: String? = null,
    val whatsApp: String? = null,
    val sRefer: String? = null,
    val showHalfBanner: String? = null,
    val qrImage: String? = null,
    val pgKYC: String? = null,
    val gpId: String? = null,
    val aKYC: String? = null,
    val pKYC: String? = null,
    val qKYC: String? = null,
    val qKYCType: String? = null
)
