package com.ri.rechargeportal.domain.users.model

/** The signed-in user's own users (sub-users), as the users list and the reports' user pickers show them. */
data class MyUsers(
    val status: String? = null,
    val message: String? = null,
    val users: List<MyUserItem>? = null
)

data class MyUserItem(
    val id: String,
    val name: String? = null,
    val firmName: String? = null,
    val mobileNo: String? = null,
    val userEmail: String? = null,
    val userType: String? = null,
    val balanceRecharge: String? = null,
    val balanceUtility: String? = null,
    val balanceAEPS: String? = null,
    val slabName: String? = null,
    val status: String? = null
)

data class AddUser(
    val userType: String? = null,
    val shopId: String? = null,
    val packageId: String? = null,
    val personalName: String? = null,
    val email: String? = null,
    val mobileNumber: String? = null,
    val shopName: String? = null,
    val city: String? = null,
    val stateId: String? = null,
    val pinCode: String? = null
)

/** The answer to an action (add, edit, fund, credit…): the server's status and message. */
data class ActionResult(
    val status: String? = null,
    val message: String? = null
)
