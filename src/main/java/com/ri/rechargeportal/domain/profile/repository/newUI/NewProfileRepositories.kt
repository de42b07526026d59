/*
 * Two suspend lookups that return the full lists of banks and of states, as BankItem and
 * StateItem.
 */
package com.ri.rechargeportal.domain.profile.repository.newUI

import com.ri.rechargeportal.domain.profile.model.BankItem
import com.ri.rechargeportal.domain.profile.model.StateItem

interface NewBankRepository {
    suspend fun getBanks(): List<BankItem>
}

interface NewStateRepository {
    suspend fun getStates(): List<StateItem>
}
