/*
 * Parsed answers for moving money to another user: a receiver lookup with one optional receiver
 * record, and a plain status/message reply.
 */
package com.ri.rechargeportal.data.moveToUser.model

class ReceiversDataResponse(
    val status: String? = null,
    val message: String? = null,
    val data: ReceiverDataResponseItem? = null,
)

class ReceiverDataResponseItem(
    val userId: String? = null,
    val personName: String? = null,
    val firmName: String? = null,
    val mobile: String? = null,
    val city: String? = null,
    val email: String? = null,
)

class MoveToUserResponse(
    val status: String? = null,
    val message: String? = null,
)
