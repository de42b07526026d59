package com.ri.rechargeportal.domain.profile.model

/**
 * The account's profile as the server keeps it: personal, shop, bank, PAN and Aadhaar sections.
 * Image fields are URLs. [pincode], [city], [address] and [stateId] are the personal (Aadhaar)
 * address; the shop has its own.
 */
data class ProfileDetails(
    val profileImage: String? = null,
    val name: String? = null,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val mobile: String? = null,
    val whatsAppNumber: String? = null,
    val dob: String? = null,
    val shopName: String? = null,
    val shopAddress: String? = null,
    val shopCity: String? = null,
    val shopStateId: String? = null,
    val shopStateName: String? = null,
    val shopPinCode: String? = null,
    val gstNumber: String? = null,
    val gstImage: String? = null,
    val shopImage: String? = null,
    val accountHolderName: String? = null,
    val accountNumber: String? = null,
    val branchName: String? = null,
    val ifscCode: String? = null,
    val bankId: String? = null,
    val bankName: String? = null,
    val passbookImage: String? = null,
    val panNumber: String? = null,
    val panImage: String? = null,
    val aadhaarNumber: String? = null,
    val aadhaarFrontImage: String? = null,
    val aadhaarBackImage: String? = null,
    val address: String? = null,
    val city: String? = null,
    val stateId: String? = null,
    val stateName: String? = null,
    val pincode: String? = null,
    val kycStatus: String? = null
)

data class ProfileDetailsResult(
    val status: String? = null,
    val message: String? = null,
    val details: ProfileDetails? = null
)

data class StateItem(
    val id: String? = null,
    val name: String = ""
)

data class BankItem(
    val bankId: String? = null,
    val bankName: String = ""
)

/** Status and message of a profile change or verification. */
data class ProfileStatus(
    val status: String? = null,
    val message: String? = null
)

data class CertificateData(
    val url: String? = null
)

data class Certificate(
    val status: String? = null,
    val message: String? = null,
    val data: CertificateData? = null
)
