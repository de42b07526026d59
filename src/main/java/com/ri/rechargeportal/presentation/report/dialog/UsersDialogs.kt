/*
 * Declares seven user pickers, one per report screen, each a ReportPickerDialog over MyUserItem
 * that differs only in the view model it reads. Each resolves that view model from the host
 * activity, watches its myUsersUiState mapped to the users list, and asks it to fetch through
 * getMyUsers. Rows are labelled and searched by firm name, so a user without a firm name matches
 * only a blank search.
 */
package com.ri.rechargeportal.presentation.report.dialog

import androidx.lifecycle.map
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.presentation.report.viewmodel.AEPSReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.CashDepositReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.DMTKYCReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.DMTReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.MATMReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.PaymentReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.RechargeReportActivityViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** A report screen's user picker: the signed-in user's own users, from the screen's view model. */
class UsersDialogForAEPSReport(onUserSelected: (MyUserItem) -> Unit = {}) : ReportPickerDialog<MyUserItem>(onUserSelected) {
    // Shared with the host activity, so the dialog shows whatever user list that screen's view
    // model holds.
    private val viewModel: AEPSReportActivityViewModel by activityViewModel()
    // map builds a new derived LiveData per call; the base class calls items() once per dialog
    // creation.
    override fun items() = viewModel.myUsersUiState.map { it.users }
    override fun load() = viewModel.getMyUsers()
    // The firm name is both the row text and what the search matches against.
    override fun label(item: MyUserItem) = item.firmName
}

/**
 * Same picker, wired to the cash-deposit report's view model.
 */
class UsersDialogForCashDepositReport(onUserSelected: (MyUserItem) -> Unit = {}) : ReportPickerDialog<MyUserItem>(onUserSelected) {
    private val viewModel: CashDepositReportActivityViewModel by activityViewModel()
    override fun items() = viewModel.myUsersUiState.map { it.users }
    override fun load() = viewModel.getMyUsers()
    override fun label(item: MyUserItem) = item.firmName
}

/**
 * Same picker, wired to the DMT KYC report's view model.
 */
class UsersDialogForDMTKYCReport(onUserSelected: (MyUserItem) -> Unit = {}) : ReportPickerDialog<MyUserItem>(onUserSelected) {
    private val viewModel: DMTKYCReportActivityViewModel by activityViewModel()
    override fun items() = viewModel.myUsersUiState.map { it.users }
    override fun load() = viewModel.getMyUsers()
    override fun label(item: MyUserItem) = item.firmName
}

/**
 * Same picker, wired to the DMT report's view model.
 */
class UsersDialogForDMTReport(onUserSelected: (MyUserItem) -> Unit = {}) : ReportPickerDialog<MyUserItem>(onUserSelected) {
    private val viewModel: DMTReportActivityViewModel by activityViewModel()
    override fun items() = viewModel.myUsersUiState.map { it.users }
    override fun load() = viewModel.getMyUsers()
    override fun label(item: MyUserItem) = item.firmName
}

/**
 * Same picker, wired to the M-ATM report's view model.
 */
class UsersDialogForMATMReport(onUserSelected: (MyUserItem) -> Unit = {}) : ReportPickerDialog<MyUserItem>(onUserSelected) {
    private val viewModel: MATMReportActivityViewModel by activityViewModel()
    override fun items() = viewModel.myUsersUiState.map { it.users }
    override fun load() = viewModel.getMyUsers()
    override fun label(item: MyUserItem) = item.firmName
}

/**
 * Same picker, wired to the payment report's view model.
 */
class UsersDialogForPaymentReport(onUserSelected: (MyUserItem) -> Unit = {}) : ReportPickerDialog<MyUserItem>(onUserSelected) {
    private val viewModel: PaymentReportActivityViewModel by activityViewModel()
    override fun items() = viewModel.myUsersUiState.map { it.users }
    override fun load() = viewModel.getMyUsers()
    override fun label(item: MyUserItem) = item.firmName
}

/**
 * Same picker, wired to the recharge report's view model.
 */
class UsersDialogForRechargeReport(onUserSelected: (MyUserItem) -> Unit = {}) : ReportPickerDialog<MyUserItem>(onUserSelected) {
    private val viewModel: RechargeReportActivityViewModel by activityViewModel()
    override fun items() = viewModel.myUsersUiState.map { it.users }
    override fun load() = viewModel.getMyUsers()
    override fun label(item: MyUserItem) = item.firmName
}
