/*
 * Picks an operator for the recharge or margin report, choosing its view model by the type of the
 * host activity. items and load both consult forMargin, so the list watched and the fetch
 * triggered come from the same view model.
 */
package com.ri.rechargeportal.presentation.report.dialog

import androidx.lifecycle.map
import com.ri.rechargeportal.domain.operators.model.OperatorDataItemResponse
import com.ri.rechargeportal.presentation.report.activity.MarginReportActivity
import com.ri.rechargeportal.presentation.report.viewmodel.MarginReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.RechargeReportActivityViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** The operator picker of the recharge and margin reports: the cached operators, fetched when none are. */
class OperatorDialog(onOperatorSelected: (OperatorDataItemResponse) -> Unit = {}) :
    ReportPickerDialog<OperatorDataItemResponse>(onOperatorSelected) {

    // Both delegates are lazy, so only the view model that forMargin selects is resolved.
    private val rechargeViewModel: RechargeReportActivityViewModel by activityViewModel()
    private val marginViewModel: MarginReportActivityViewModel by activityViewModel()
    // Re-checked on each access; requireActivity throws when the dialog is not attached.
    private val forMargin get() = requireActivity() is MarginReportActivity

    override fun items() =
        if (forMargin) marginViewModel.operatorsUiState.map { it.operators }
        else rechargeViewModel.operatorsUiState.map { it.operators }

    override fun load() = if (forMargin) marginViewModel.getOperator() else rechargeViewModel.getOperator()

    override fun label(item: OperatorDataItemResponse) = item.name
}
