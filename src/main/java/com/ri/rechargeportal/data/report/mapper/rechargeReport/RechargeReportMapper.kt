/*
 * Maps a page of shared report rows into the recharge report. For each row it also parses the
 * repeat recharge JSON text with a Moshi adapter built once per mapper, then sets both the parsed
 * object and its extra params, as a list of entries, beside the plain fields.
 */
package com.ri.rechargeportal.data.report.mapper.rechargeReport

import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.data.report.model.ReportRowResponse
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportComponent
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportData
import com.ri.rechargeportal.domain.report.model.rechargeReport.RepeatRechargeParsed
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class RechargeReportMapper {

    /**
     * Built once with the mapper and reused for every row. KotlinJsonAdapterFactory lets Moshi
     * fill the Kotlin class by reflection.
     */
    private val repeatAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        .adapter(RepeatRechargeParsed::class.java)

    /**
     * Null rows are dropped before mapping, and a null data list stays null.
     */
    fun map(response: ReportListResponse) = RechargeReportComponent(
        status = response.status,
        message = response.message,
        rechargeReport = response.data?.filterNotNull()?.map(::mapItem)
    )

    /**
     * A null, empty or blank repeat text skips parsing, and fromJson returns null for a JSON null
     * literal. In all these cases repeat is null.
     */
    fun mapItem(row: ReportRowResponse): RechargeReportData {
        // Unreadable repeat data leaves the row without it rather than failing the whole page.
        val repeat = row.repeatRecharge?.takeIf { it.isNotBlank() }
            ?.let { runCatching { repeatAdapter.fromJson(it) }.getOrNull() }
        // id fills both recentTransactionId and rechargeId, and a null number becomes an empty
        // string. extraParamsList turns the parsed extraParams map into its entries, so a map with
        // two keys gives two entries, and it is empty, never null, when nothing was parsed.
        return RechargeReportData(
            recentTransactionId = row.id,
            rechargeId = row.id,
            biUserId = row.biUserId,
            rechargeNumber = row.number.orEmpty(),
            operatorName = row.operatorName,
            operatorId = row.operatorId,
            rechargeType = row.rechargeType,
            amount = row.amount,
            cashback = row.cashback,
            userBalance = row.userBalance,
            status = row.status,
            makeComplain = row.makeComplain,
            createdDateTime = row.createdDateTime,
            updatedDateTime = row.updatedDateTime,
            usertype = row.usertype,
            firmName = row.firmName,
            retailerMargin = row.retailerMargin,
            distributorMargin = row.distributorMargin,
            masterDistributorMargin = row.masterDistributorMargin,
            apiMargin = row.apiMargin,
            parentName1 = row.parentName1,
            parentType1 = row.parentType1,
            parentName2 = row.parentName2,
            parentType2 = row.parentType2,
            repeatRechargeParsed = repeat,
            extraParamsList = repeat?.extraParams?.entries?.toList().orEmpty()
        )
    }
}
