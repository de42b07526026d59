package com.ri.rechargeportal.domain.moveToUser.model

/** The user a balance is moved to, found by mobile number. */
data class ReceiverDataItem(
    val userId: String? = null,
    val personName: String? = null,
    val firmName: String? = null,
    val mobile: String? = null,
    val city: String? = null,
    val email: String? = null,
)

data class ReceiversDataResult(
    val status: String? = null,
    val message: String? = null,
    val data: ReceiverDataItem? = null,
)

data class MoveToUserResult(
    val status: String? = null,
    val message: String? = null,
)
