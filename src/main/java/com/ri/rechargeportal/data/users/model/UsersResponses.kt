/*
 * Response shapes for the users endpoints. Every property defaults to null, so a key absent from
 * the JSON stays null. Lists may hold null entries, which the mappers drop.
 */
package com.ri.rechargeportal.data.users.model

/**
 * These are plain classes, not data classes, so two responses compare by identity.
 */
class MyUsersResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<MyUserResponseItem?>? = null,
)

/**
 * Balances and status arrive as text, not numbers.
 */
class MyUserResponseItem(
    val id: String? = null,
    val name: String? = null,
    val firmName: String? = null,
    val mobileNo: String? = null,
    val email: String? = null,
    val userType: String? = null,
    val balanceRecharge: String? = null,
    val balanceUtility: String? = null,
    val balanceAEPS: String? = null,
    val slabName: String? = null,
    val status: String? = null,
)

class UserStatesResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<UserStateResponseItem?>? = null,
)

class UserStateResponseItem(
    val id: String? = null,
    val name: String? = null,
)

/** The answer of the users, packages and credit ledger actions: status and message only. */
class ActionResponse(
    val status: String? = null,
    val message: String? = null,
)
