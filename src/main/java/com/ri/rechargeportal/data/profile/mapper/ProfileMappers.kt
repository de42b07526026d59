/*
 * Maps profile replies to domain values in two styles. The profile-details and certificate mappers
 * pass status, message and data through for the caller to judge. The state and bank mappers return
 * plain lists instead and throw when the status is not exactly "Success".
 */
package com.ri.rechargeportal.data.profile.mapper

import com.ri.rechargeportal.data.profile.model.BanksResponse
import com.ri.rechargeportal.data.profile.model.CertificateResponse
import com.ri.rechargeportal.data.profile.model.ProfileDetailsResponse
import com.ri.rechargeportal.data.profile.model.StatesResponse
import com.ri.rechargeportal.domain.profile.model.BankItem
import com.ri.rechargeportal.domain.profile.model.Certificate
import com.ri.rechargeportal.domain.profile.model.ProfileDetailsResult
import com.ri.rechargeportal.domain.profile.model.StateItem

class ProfileDetailMapper {
    fun map(response: ProfileDetailsResponse) = ProfileDetailsResult(response.status, response.message, response.data)
}

/** A failed answer becomes an exception carrying the server's message. */
class StatesMapper {
    fun map(response: StatesResponse): List<StateItem> {
        if (response.status != "Success") throw IllegalStateException(response.message)
        // Null entries are dropped and a null name becomes an empty string, so {id "7", name null}
        // maps to StateItem("7", ""); the ID may still be null.
        return response.data.orEmpty().filterNotNull().map { StateItem(it.id, it.name.orEmpty()) }
    }
}

class BanksMapper {
    fun map(response: BanksResponse): List<BankItem> {
        if (response.status != "Success") throw IllegalStateException(response.message)
        return response.data.orEmpty().filterNotNull().map { BankItem(it.bankId, it.bankName.orEmpty()) }
    }
}

class CertificateMapper {
    fun map(response: CertificateResponse) = Certificate(response.status, response.message, response.data)
}
