/*
 * Fetches contact details, maps them, and on success writes the data into PreferenceHelper before
 * returning the mapped result.
 */
package com.ri.rechargeportal.data.contactus.repository

import com.ri.rechargeportal.data.contactus.mapper.ContactUsMapper
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.contactUs.model.ContactUs
import com.ri.rechargeportal.domain.contactUs.repository.ContactUsRepository

/** A successful answer is also stored, where the support dialog of every screen reads it. */
class ContactUsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: ContactUsMapper
) : ContactUsRepository {
    override suspend fun getContactUs(): ContactUs {
        val contactUs = mapper.map(apiService.getContactUs())
        // The comparison is exact and case-sensitive. A status of "success" or null skips the
        // write and keeps whatever was stored earlier, while the result is still returned.
        if (contactUs.status == "Success") preferenceHelper.contactUsData = contactUs.data
        return contactUs
    }
}
