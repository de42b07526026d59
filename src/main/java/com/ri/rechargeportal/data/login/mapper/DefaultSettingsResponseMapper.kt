/*
 * Turns the default settings response into the domain DefaultSettings. Status and message are
 * copied as they are, and settings data is built only when the response carries a data block.
 */
package com.ri.rechargeportal.data.login.mapper

import com.ri.rechargeportal.data.login.model.DefaultSettingsResponse
import com.ri.rechargeportal.domain.login.model.DefaultSettings
import com.ri.rechargeportal.domain.login.model.DefaultSettingsData

class DefaultSettingsResponseMapper {
    fun map(response: DefaultSettingsResponse): DefaultSettings = DefaultSettings(
        status = response.status,
        message = response.message,
        data = response.data?.run {
            // Arguments are positional and read from the response through run, so their order must
            // match DefaultSettingsData's parameters; a null data block gives null data.
            DefaultSettingsData(
                companyMobileNumber, companyWhatsAppNumber, showPackage, showAEPSBalance,
                showUtilityBalance, showUser, flowSAFO, flowSAMUPI, askPIN, kycStatus, showMargin,
                showMyMargin, showAccountLedger, autoCheck, youtube, facebook, instagram, telegram,
                whatsApp, sRefer, showHalfBanner, qrImage, pgKYC, gpId, aKYC, pKYC, qKYC, qKYCType
            )
        }
    )
}
