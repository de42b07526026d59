/*
 * Three user pickers that differ only in which view model they read. The activityViewModel
 * delegate resolves the instance owned by the host activity, so each dialog and its screen share
 * one users LiveData and one load call. The row label is the user's firm name. The chosen item
 * goes to the callback passed to the base dialog, and that callback does nothing by default.
 */
package com.ri.rechargeportal.presentation.khatabook.dialog

import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.presentation.khatabook.viewmodel.AddAutoCreditActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookCreditHistoryActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookCreditLedgerActivityViewModel
import com.ri.rechargeportal.presentation.report.dialog.ReportPickerDialog
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** The credit ledger screens' user pickers: the signed-in user's users, from the screen's view model. */
class UsersDialogForAutoCredit(onUserSelected: (MyUserItem) -> Unit = {}) : ReportPickerDialog<MyUserItem>(onUserSelected) {
    private val viewModel: AddAutoCreditActivityViewModel by activityViewModel()
    override fun items() = viewModel.users
    override fun load() = viewModel.getMyUsers()
    override fun label(item: MyUserItem) = item.firmName
}

class UsersDialogForCreditHistory(onUserSelected: (MyUserItem) -> Unit = {}) : ReportPickerDialog<MyUserItem>(onUserSelected) {
    private val viewModel: KhataBookCreditHistoryActivityViewModel by activityViewModel()
    override fun items() = viewModel.users
    override fun load() = viewModel.getMyUsers()
    override fun label(item: MyUserItem) = item.firmName
}

class UsersDialogForCreditLedger(onUserSelected: (MyUserItem) -> Unit = {}) : ReportPickerDialog<MyUserItem>(onUserSelected) {
    private val viewModel: KhataBookCreditLedgerActivityViewModel by activityViewModel()
    override fun items() = viewModel.users
    override fun load() = viewModel.getMyUsers()
    override fun label(item: MyUserItem) = item.firmName
}
