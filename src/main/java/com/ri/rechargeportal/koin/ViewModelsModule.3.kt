package com.ri.rechargeportal.koin

import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.accountLedger.usecase.GetAccountLedgerUseCase
import com.ri.rechargeportal.domain.addfund.usecase.GetGenerateGatewayTransactionUseCase
import com.ri.rechargeportal.domain.addfund.usecase.GetPaymentStatusUseCase
import com.ri.rechargeportal.domain.addfund.usecase.PaymentGatewaySettingsUseCase
import com.ri.rechargeportal.domain.complain.usecase.GetPendingComplainsUseCase
import com.ri.rechargeportal.domain.complain.usecase.GetSolvedComplainsUseCase
import com.ri.rechargeportal.domain.fundRequest.usecase.GetAdminBanksUseCase
import com.ri.rechargeportal.domain.fundRequest.usecase.GetFundRequestHistoryUseCase
import com.ri.rechargeportal.domain.fundRequest.usecase.GetMakeFundRequestUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetAutoCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetChangeCreditLimitUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetCreditRePaymentUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetDeleteAutoCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetGiveCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookCreditHistoryUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookCreditLedgerUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookUsersUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetSaveAutoCreditUseCase
import com.ri.rechargeportal.domain.moveToUser.usecase.GetReceiversDataUseCase
import com.ri.rechargeportal.domain.moveToUser.usecase.GetSendReceiversOTPUseCase
import com.ri.rechargeportal.domain.moveToUser.usecase.GetTransferUserFundUseCase
import com.ri.rechargeportal.domain.moveToWallet.usecase.GetExchangeSettingsUseCase
import com.ri.rechargeportal.domain.moveToWallet.usecase.GetExchangeWalletUseCase
import com.ri.rechargeportal.domain.operators.usecase.GetOperatorsUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetAddPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetEditPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetMyPackagesUseCase
import com.ri.rechargeportal.domain.recharge.usecase.GetRechargeTransactionDetailsUseCase
import com.ri.rechargeportal.domain.report.usecase.marginReport.GetMarginReportsUseCase
import com.ri.rechargeportal.domain.report.usecase.onlineFundPayment.GetOnlineFundPaymentReportUseCase
import com.ri.rechargeportal.domain.report.usecase.paymentReport.GetPaymentReportsUseCase
import com.ri.rechargeportal.domain.report.usecase.paymentReport.GetReversePaymentUseCase
import com.ri.rechargeportal.domain.report.usecase.rechargeReport.GetRechargeReportUseCase
import com.ri.rechargeportal.domain.report.usecase.rechargeReportByNumber.GetRechargeReportByNumberUseCase
import com.ri.rechargeportal.domain.report.usecase.todaySummary.GetTodaySummaryUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetCountriesUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetMakeComplainUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetRecentTransactionsUseCase
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import com.ri.rechargeportal.presentation.accountledger.AccountLedgerActivityViewModel
import com.ri.rechargeportal.presentation.addfund.AddFundOnlineActivityViewModel
import com.ri.rechargeportal.presentation.bank.DrawerBankDetailsActivityViewModel
import com.ri.rechargeportal.presentation.complain.RegisterComplainActivityViewModel
import com.ri.rechargeportal.presentation.complain.RegisterComplainHistoryActivityViewModel
import com.ri.rechargeportal.presentation.fundRequest.FundRequestActivityViewModel
import com.ri.rechargeportal.presentation.fundRequest.FundRequestHistoryActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.AddAutoCreditActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.AutoCreditActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookCreditHistoryActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookCreditLedgerActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookUserListActivityViewModel
import com.ri.rechargeportal.presentation.movetouser.MoveToUserActivityViewModel
import com.ri.rechargeportal.presentation.movetowallet.MoveToWalletActivityViewModel
import com.ri.rechargeportal.presentation.packages.MyPackagesActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.MarginReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.OnlineFundPaymentReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.PaymentReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.RechargeReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.RechargeReportByNumberActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.TodaySummaryReportActivityViewModel
import com.ri.rechargeportal.presentation.transactions.RecentTransactionsActivityViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Koin definitions that build the activity view models from their use cases.
val viewModelsModule = module {
    // Each viewModel entry builds one instance per ViewModelStoreOwner, and it survives
    // configuration changes. If a get<T>() has no matching definition in a loaded module, Koin
    // throws only when that view model is first requested, not when the module loads. The explicit
    // type arguments tie each argument to a constructor parameter, so reordering parameters of
    // different types fails to compile rather than mis-wiring.
    viewModel { FundRequestActivityViewModel(get<GetAdminBanksUseCase>(), get<GetMakeFundRequestUseCase>()) }
    viewModel { FundRequestHistoryActivityViewModel(get<GetFundRequestHistoryUseCase>()) }
    viewModel { AddFundOnlineActivityViewModel(get<PaymentGatewaySettingsUseCase>(), get<GetGenerateGatewayTransactionUseCase>(), get<GetPaymentStatusUseCase>()) }
    // This resolves the same use case type as FundRequestActivityViewModel. Any change to how
    // GetAdminBanksUseCase is defined affects both screens.
    viewModel { DrawerBankDetailsActivityViewModel(get<GetAdminBanksUseCase>()) }
    viewModel { AccountLedgerActivityViewModel(get<GetAccountLedgerUseCase>()) }
    viewModel { RegisterComplainActivityViewModel(get<GetMakeComplainUseCase>()) }
    // GetMakeComplainUseCase is also requested by RegisterComplainActivityViewModel and
    // RechargeReportActivityViewModel, so its own dependencies must resolve for all three screens.
    viewModel { RecentTransactionsActivityViewModel(get<GetRecentTransactionsUseCase>(), get<GetMakeComplainUseCase>(), get<GetRechargeTransactionDetailsUseCase>(), get<GetCountriesUseCase>()) }
    // Only this view model and MarginReportActivityViewModel take PreferenceHelper directly. It
    // must be defined in a module loaded together with this one.
    viewModel { RechargeReportActivityViewModel(get<PreferenceHelper>(), get<GetRechargeReportUseCase>(), get<GetMyUsersUseCase>(), get<GetMakeComplainUseCase>(), get<GetOperatorsUseCase>()) }
    viewModel { RegisterComplainHistoryActivityViewModel(get<GetPendingComplainsUseCase>(), get<GetSolvedComplainsUseCase>()) }
    // GetMyUsersUseCase is also resolved by the recharge report, khatabook ledger, khatabook
    // history and add auto credit view models. A failure to build it breaks all of those screens.
    viewModel { PaymentReportActivityViewModel(get<GetMyUsersUseCase>(), get<GetPaymentReportsUseCase>(), get<GetReversePaymentUseCase>()) }
    viewModel { MarginReportActivityViewModel(get<PreferenceHelper>(), get<GetMarginReportsUseCase>(), get<GetOperatorsUseCase>()) }
    viewModel { RechargeReportByNumberActivityViewModel(get<GetRechargeReportByNumberUseCase>()) }
    viewModel { OnlineFundPaymentReportActivityViewModel(get<GetOnlineFundPaymentReportUseCase>()) }
    viewModel { AutoCreditActivityViewModel(get<GetAutoCreditUseCase>(), get<GetDeleteAutoCreditUseCase>()) }
    viewModel { TodaySummaryReportActivityViewModel(get<GetTodaySummaryUseCase>()) }
    viewModel { KhataBookUserListActivityViewModel(get<GetKhataBookUsersUseCase>(), get<GetGiveCreditUseCase>(), get<GetCreditRePaymentUseCase>(), get<GetChangeCreditLimitUseCase>()) }
    viewModel { KhataBookCreditLedgerActivityViewModel(get<GetKhataBookCreditLedgerUseCase>(), get<GetMyUsersUseCase>()) }
    // Here GetMyUsersUseCase comes first, while the ledger view model above takes it second. Each
    // entry follows its own constructor's parameter order.
    viewModel { KhataBookCreditHistoryActivityViewModel(get<GetMyUsersUseCase>(), get<GetKhataBookCreditHistoryUseCase>()) }
    viewModel { AddAutoCreditActivityViewModel(get<GetSaveAutoCreditUseCase>(), get<GetMyUsersUseCase>()) }
    viewModel { MoveToUserActivityViewModel(get<GetSendReceiversOTPUseCase>(), get<GetReceiversDataUseCase>(), get<GetTransferUserFundUseCase>()) }
    viewModel { MoveToWalletActivityViewModel(get<GetExchangeSettingsUseCase>(), get<GetExchangeWalletUseCase>()) }
    viewModel { MyPackagesActivityViewModel(get<GetMyPackagesUseCase>(), get<GetAddPackageUseCase>(), get<GetEditPackageUseCase>()) }
}
