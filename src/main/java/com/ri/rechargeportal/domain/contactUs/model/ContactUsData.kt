/*
 * Contact-us reply models: ContactUs wraps status and message around a ContactUsData, which nests
 * one ContactPerson for pos and one for parent. Every field defaults to null, so any of these can
 * be built with no arguments.
 */
package com.ri.rechargeportal.domain.contactUs.model

/** The company's contact details, with the account's point-of-sale manager and parent. */
data class ContactUsData(
    val address: String? = null,
    val mobileNumber: String? = null,
    val whatsAppNumber: String? = null,
    val email: String? = null,
    val pos: ContactPerson? = null,
    val parent: ContactPerson? = null
)

data class ContactPerson(
    val name: String? = null,
    val firmName: String? = null,
    val mobileNo: String? = null
)

data class ContactUs(
    val status: String? = null,
    val message: String? = null,
    val data: ContactUsData? = null
)
