/*
 * Builds the list of today's summary pages once, in the constructor, and serves it to a paged
 * RecyclerView. Each page keeps a title resource and seven nullable values in a fixed order, which
 * onBindViewHolder reads by index. getTabTitle reads the same list, so tab titles line up with
 * page positions.
 */
package com.ri.rechargeportal.presentation.report.adapter.todaySummary

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ItemTodaySummaryPageBinding
import com.ri.rechargeportal.domain.report.model.todaySummary.AEPSItem
import com.ri.rechargeportal.domain.report.model.todaySummary.RechargeItem
import com.ri.rechargeportal.domain.report.model.todaySummary.UtilityItem

/**
 * Today's summary pages: Recharge always, then AEPS and Utility when their section is "Yes".
 * Each page shows the section's successful, failed and pending totals and its commission.
 */
class TodaySummaryReportPagerAdapter(
    private val context: Context,
    isAEPSAvailable: String?,
    isUtilityAvailable: String?,
    recharge: RechargeItem?,
    aeps: AEPSItem?,
    utility: UtilityItem?
) : RecyclerView.Adapter<TodaySummaryReportPagerAdapter.PageHolder>() {

    /**
     * title is a string resource id; lines holds success count and amount, failure count and
     * amount, pending count and amount, then commission.
     */
    private class Page(val title: Int, val lines: List<String?>)

    private val pages = buildList {
        /**
         * When a section is null, it?. yields seven nulls, so the page still exists and shows zero
         * values.
         */
        add(Page(R.string.report_tab_recharge, recharge.let { listOf(it?.successCount, it?.successAmount, it?.failureCount, it?.failureAmount, it?.pendingCount, it?.pendingAmount, it?.commission) }))
        if (isAEPSAvailable == "Yes") add(Page(R.string.report_tab_aeps, aeps.let { listOf(it?.successCount, it?.successAmount, it?.failureCount, it?.failureAmount, it?.pendingCount, it?.pendingAmount, it?.commission) }))
        /**
         * Both flags must equal "Yes" exactly. Example: AEPS "Yes" and Utility "No" give two
         * pages, Recharge at 0 and AEPS at 1.
         */
        if (isUtilityAvailable == "Yes") add(Page(R.string.report_tab_utility, utility.let { listOf(it?.successCount, it?.successAmount, it?.failureCount, it?.failureAmount, it?.pendingCount, it?.pendingAmount, it?.commission) }))
    }

    fun getTabTitle(position: Int): String = context.getString(pages[position].title)

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(ItemTodaySummaryPageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val v = pages[position].lines
        // Nulls fall back to 0 for counts and 0.00 for amounts, so a null section reads "Success :
        // 0 (₹ 0.00)".
        holder.binding.tvSuccess.text = "Success : ${v[0] ?: 0} (₹ ${v[1] ?: "0.00"})"
        holder.binding.tvFailure.text = "Failure : ${v[2] ?: 0} (₹ ${v[3] ?: "0.00"})"
        holder.binding.tvPending.text = "Pending : ${v[4] ?: 0} (₹ ${v[5] ?: "0.00"})"
        holder.binding.tvCommission.text = "Commission : ₹ ${v[6] ?: "0.00"}"
    }

    class PageHolder(val binding: ItemTodaySummaryPageBinding) : RecyclerView.ViewHolder(binding.root)
}
