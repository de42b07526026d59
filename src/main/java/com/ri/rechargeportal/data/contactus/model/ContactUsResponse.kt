/*
 * Contact-details reply; all three properties default to null.
 */
package com.ri.rechargeportal.data.contactus.model

import com.ri.rechargeportal.domain.contactUs.model.ContactUsData

data class ContactUsResponse(
    val status: String? = null,
    val message: String? = null,
    val data: ContactUsData? = null
)
