/*
 * Maps the saved bank accounts answer into a domain result holding the list of accounts.
 */
package com.ri.rechargeportal.data.moveToBank.mapper

import com.ri.rechargeportal.data.moveToBank.model.MyBankAccountsResponse
import com.ri.rechargeportal.domain.moveToBank.model.MyBankAccountsData
import com.ri.rechargeportal.domain.moveToBank.model.MyBankAccountsResult
import com.ri.rechargeportal.domain.moveToBank.model.UserBankAccountsDataItem

class MyBankAccountsMapper {
    fun map(response: MyBankAccountsResponse) = MyBankAccountsResult(
        status = response.status,
        message = response.message,
        data = response.data?.let { list ->
            MyBankAccountsData(list.filterNotNull().map {
                // A null userBankId becomes an empty string, so each item gets a non-null id. Null
                // list entries are dropped, while a null list leaves data null rather than empty.
                UserBankAccountsDataItem(
                    it.userBankId.orEmpty(), it.bankName, it.accountHolderName, it.accountNumber,
                    it.ifscCode, it.accountType, it.status
                )
            })
        },
    )
}
