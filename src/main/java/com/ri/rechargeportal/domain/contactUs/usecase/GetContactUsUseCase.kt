/*
 * Returns the repository's ContactUs reply unchanged; its type is inferred from the repository
 * call.
 */
package com.ri.rechargeportal.domain.contactUs.usecase

import com.ri.rechargeportal.domain.contactUs.repository.ContactUsRepository

class GetContactUsUseCase(private val repository: ContactUsRepository) {
    suspend fun getContactUs() = repository.getContactUs()
}
