/*
 * Turns the referral settings and referral list responses into their domain models, keeping status
 * and message as they arrive.
 */
package com.ri.rechargeportal.data.refer.mapper

import com.ri.rechargeportal.data.refer.model.MyReferralsResponse
import com.ri.rechargeportal.data.refer.model.ReferralSettingsResponse
import com.ri.rechargeportal.domain.refer.model.MyReferrals
import com.ri.rechargeportal.domain.refer.model.ReferralSettings

class ReferralSettingsMapper {
    fun map(response: ReferralSettingsResponse) = ReferralSettings(response.status, response.message, response.data)
}

class MyReferralsMapper {
    /**
     * Null entries in the list are dropped. A null list stays null rather than becoming empty.
     */
    fun map(response: MyReferralsResponse) =
        MyReferrals(response.status, response.message, response.data?.filterNotNull())
}
