/*
 * Turns the server's recent-transactions answer into the domain model. Each item's fields are
 * copied one to one, and its repeatRecharge JSON text is decoded with Moshi. The recharge type and
 * the extra parameter list come only from that decoded object, so both stay null or empty when the
 * text is missing or does not parse.
 */
package com.ri.rechargeportal.data.transactions.mapper

import com.ri.rechargeportal.data.transactions.model.RecentTransactionItem
import com.ri.rechargeportal.data.transactions.model.RecentTransactionsResponse
import com.ri.rechargeportal.domain.transactions.model.ExtraParam
import com.ri.rechargeportal.domain.transactions.model.RecentTransactions
import com.ri.rechargeportal.domain.transactions.model.RecentTransactionsData
import com.ri.rechargeportal.domain.transactions.model.RepeatRechargeParsed
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi

class RecentTransactionMapper {

    /**
     * Built once per mapper and reused for every item; the Kotlin adapter factory lets Moshi
     * create RepeatRechargeParsed by reflection.
     */
    private val repeatAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        .adapter(RepeatRechargeParsed::class.java)

    /**
     * A null data list stays null rather than becoming empty, so callers can tell a missing list
     * from an empty one.
     */
    fun map(response: RecentTransactionsResponse): RecentTransactions = RecentTransactions(
        status = response.status,
        message = response.message,
        transactions = response.data?.map(::mapItem)
    )

    /** Parses the repeatRecharge JSON text; unreadable text leaves the repeat data empty. */
    private fun mapItem(item: RecentTransactionItem): RecentTransactionsData {
        // runCatching turns malformed text into null for this item only, instead of failing the
        // whole list.
        val parsed = item.repeatRecharge?.let { runCatching { repeatAdapter.fromJson(it) }.getOrNull() }
        // All other fields are copied by name, so a field added to both item classes must also be
        // added here.
        return RecentTransactionsData(
            rechargeId = item.rechargeId,
            rechargeNumber = item.rechargeNumber,
            rechargeType = parsed?.rechargeType,
            operatorName = item.operatorName,
            amount = item.amount,
            status = item.status,
            operatorRef = item.operatorRef,
            userBalance = item.userBalance,
            cashback = item.cashback,
            createdDate = item.createdDate,
            updatedDate = item.updatedDate,
            makeComplain = item.makeComplain,
            usertype = item.usertype,
            firmName = item.firmName,
            retailerMargin = item.retailerMargin,
            distributorMargin = item.distributorMargin,
            masterDistributorMargin = item.masterDistributorMargin,
            apiMargin = item.apiMargin,
            parentName1 = item.parentName1,
            parentType1 = item.parentType1,
            parentName2 = item.parentName2,
            parentType2 = item.parentType2,
            repeatRechargeParsed = parsed,
            extraParamsList = parsed?.extraParams.orEmpty().map { ExtraParam(it.key, it.value) }
        )
    }
}
