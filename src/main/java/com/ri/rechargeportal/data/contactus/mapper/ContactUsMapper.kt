/*
 * Copies status, message and data unchanged into the domain ContactUs.
 */
package com.ri.rechargeportal.data.contactus.mapper

import com.ri.rechargeportal.data.contactus.model.ContactUsResponse
import com.ri.rechargeportal.domain.contactUs.model.ContactUs

class ContactUsMapper {
    fun map(response: ContactUsResponse) = ContactUs(response.status, response.message, response.data)
}
