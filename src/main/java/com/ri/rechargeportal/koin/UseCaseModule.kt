package com.ri.rechargeportal.koin

import com.ri.rechargeportal.b2cModule.domain.usecase.GetCashbackTransactionsUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetCheckMobileNoForLoginUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetGenerateAdharOTPUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetLoginWithOTPUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetQuickSignUpUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetUpdateB2CProfileUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetVerifyAadhaarCardUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetVerifyPancardUseCase
import com.ri.rechargeportal.domain.accountLedger.usecase.GetAccountLedgerUseCase
import com.ri.rechargeportal.domain.addfund.usecase.GetGenerateGatewayTransactionUseCase
import com.ri.rechargeportal.domain.addfund.usecase.GetPaymentStatusUseCase
import com.ri.rechargeportal.domain.addfund.usecase.PaymentGatewaySettingsUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSAdharPayUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSBalanceUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSBankListUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMerchantRegistrationUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMerchantVerificationUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMiniStatementUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSServiceActivationUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSTransactionDetailsUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSWithdrawMoneyBalanceUseCase
import com.ri.rechargeportal.domain.audio.usecase.GetAudioLanguageUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositBankListUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositServiceActivationUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositTransactionDetailsUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetMakeCashDepositTransactionUseCase
import com.ri.rechargeportal.domain.changeTpin.usecase.ChangeTPinUseCase
import com.ri.rechargeportal.domain.changeTpin.usecase.GenerateTPinUseCase
import com.ri.rechargeportal.domain.changepassword.usecase.ChangePasswordUseCase
import com.ri.rechargeportal.domain.complain.usecase.GetPendingComplainsUseCase
import com.ri.rechargeportal.domain.complain.usecase.GetSolvedComplainsUseCase
import com.ri.rechargeportal.domain.contactUs.usecase.GetContactUsUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.BannerImagesUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.DashboardComplainServiceUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.DashboardPaymentServiceUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.GetAllServicesUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.MyBalanceUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.NewsUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.StartUpImageUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetBeneficiaryListUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTBankListUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTMarginUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTServiceActivationUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTTransactionDetailsUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTTransferOTPUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTTransferUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDeleteBeneficiaryDetailsUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRegisterBeneficiaryUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRegisterRemitterWithKYCUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRegisterRemitterWithOTPUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRemitterDetailsUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetVerifyBeneficiaryDetailsUseCase
import com.ri.rechargeportal.domain.dthsale.usecase.GetDTHSaleOperatorsUseCase
import com.ri.rechargeportal.domain.dthsale.usecase.GetDTHSaleReportUseCase
import com.ri.rechargeportal.domain.dthsale.usecase.GetMakeDTHRequestUseCase
import com.ri.rechargeportal.domain.forgotpassword.usecase.ForgotPasswordUseCase
import com.ri.rechargeportal.domain.forgotpassword.usecase.ResetPasswordUseCase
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
import com.ri.rechargeportal.domain.login.usecase.CheckOTPUseCase
import com.ri.rechargeportal.domain.login.usecase.DefaultSettingsUseCase
import com.ri.rechargeportal.domain.login.usecase.LoginUseCase
import com.ri.rechargeportal.domain.margin.usecase.GetMarginsCategoryUseCase
import com.ri.rechargeportal.domain.matm.usecase.GetMATMBalanceUseCase
import com.ri.rechargeportal.domain.matm.usecase.GetMATMIntentUseCase
import com.ri.rechargeportal.domain.matm.usecase.GetMATMServiceActivationUseCase
import com.ri.rechargeportal.domain.matm.usecase.GetMATMTransactionDetailsUseCase
import com.ri.rechargeportal.domain.matm.usecase.GetMATMWithdrawMoneyUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetAddBankAccountUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetDeleteMyBankAccountUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetMyBankAccountsUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetPayoutAllBanksUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetPayoutChargesUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetPlacePayoutRequestUseCase
import com.ri.rechargeportal.domain.moveToUser.usecase.GetReceiversDataUseCase
import com.ri.rechargeportal.domain.moveToUser.usecase.GetSendReceiversOTPUseCase
import com.ri.rechargeportal.domain.moveToUser.usecase.GetTransferUserFundUseCase
import com.ri.rechargeportal.domain.moveToWallet.usecase.GetExchangeSettingsUseCase
import com.ri.rechargeportal.domain.moveToWallet.usecase.GetExchangeWalletUseCase
import com.ri.rechargeportal.domain.operators.usecase.GetOperatorByNumberUseCase
import com.ri.rechargeportal.domain.operators.usecase.GetOperatorsUseCase
import com.ri.rechargeportal.domain.operators.usecase.checkDetails.GetCheckDetailsUseCase
import com.ri.rechargeportal.domain.operators.usecase.dthPlans.GetDTHViewPlansUseCase
import com.ri.rechargeportal.domain.operators.usecase.fetchBill.GetFetchBillUseCase
import com.ri.rechargeportal.domain.operators.usecase.heavyRefresh.GetDTHHeavyRefreshUseCase
import com.ri.rechargeportal.domain.operators.usecase.recharge.GetMakeRechargeUseCase
import com.ri.rechargeportal.domain.operators.usecase.roffer.GetROffersUseCase
import com.ri.rechargeportal.domain.operators.usecase.viewPlans.GetViewPlansUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetAddPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetChangeUserPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetEditPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetMyPackagesUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetPackageMarginsUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetUpdatePackageMarginsUseCase
import com.ri.rechargeportal.domain.pancard.usecase.GetPancardActivationUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetCertificateUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetProfileDetailsUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetStatesUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetUpdateProfileDetailsUseCase
import com.ri.rechargeportal.domain.profile.usecase.newUI.NewGetBankUseCase
import com.ri.rechargeportal.domain.profile.usecase.newUI.NewGetStatesUseCase
import com.ri.rechargeportal.domain.quickSummary.usecase.GetTodayQuickSummaryUseCase
import com.ri.rechargeportal.domain.recharge.usecase.GetRechargeTransactionDetailsUseCase
import com.ri.rechargeportal.domain.refer.usecase.GetMyReferralsUseCase
import com.ri.rechargeportal.domain.refer.usecase.GetReferralSettingsUseCase
import com.ri.rechargeportal.domain.register.usecase.GetCachedRegisterStatesUseCase
import com.ri.rechargeportal.domain.register.usecase.GetRegisterStatesUseCase
import com.ri.rechargeportal.domain.register.usecase.SignUpUseCase
import com.ri.rechargeportal.domain.report.usecase.ReportListUseCase
import com.ri.rechargeportal.domain.report.usecase.aepsReport.GetAEPSReportUseCase
import com.ri.rechargeportal.domain.report.usecase.balanceExchangeReport.GetBalanceExchangeReportUseCase
import com.ri.rechargeportal.domain.report.usecase.cashDeposit.GetCashDepositReportUseCase
import com.ri.rechargeportal.domain.report.usecase.dmt.GetDMTKYCReportUseCase
import com.ri.rechargeportal.domain.report.usecase.dmt.GetDMTReportUseCase
import com.ri.rechargeportal.domain.report.usecase.marginReport.GetMarginReportsUseCase
import com.ri.rechargeportal.domain.report.usecase.matm.GetMATMReportUseCase
import com.ri.rechargeportal.domain.report.usecase.onlineFundPayment.GetOnlineFundPaymentReportUseCase
import com.ri.rechargeportal.domain.report.usecase.paymentReport.GetPaymentReportsUseCase
import com.ri.rechargeportal.domain.report.usecase.paymentReport.GetReversePaymentUseCase
import com.ri.rechargeportal.domain.report.usecase.payout.GetPayoutReportUseCase
import com.ri.rechargeportal.domain.report.usecase.rechargeReport.GetRechargeReportUseCase
import com.ri.rechargeportal.domain.report.usecase.rechargeReportByNumber.GetRechargeReportByNumberUseCase
import com.ri.rechargeportal.domain.report.usecase.todaySummary.GetTodaySummaryUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetCountriesUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetMakeComplainUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetRecentTransactionsUseCase
import com.ri.rechargeportal.domain.users.usecase.AddUserUseCase
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import com.ri.rechargeportal.domain.users.usecase.fund.AddFundUseCase
import com.ri.rechargeportal.domain.users.usecase.packages.GetUserPackagesUseCase
import com.ri.rechargeportal.domain.users.usecase.state.GetUserStateUseCase

import org.koin.dsl.module

/**
 * Every use case of the app is registered here as a Koin `single`. A single is built lazily, the
 * first time its type is requested, and that one instance is then shared by every later request
 * for the life of the Koin container. Use cases must therefore keep no per-screen or per-call
 * state, because two screens asking for the same type get the same object. Nothing is built when
 * the module is loaded, so the order of these entries has no effect and new entries can go
 * anywhere.
 */
val useCaseModule = module {

    // In each entry, `get()` fills the single constructor argument by looking up its declared type
    // across all loaded modules, not just this one. If no module provides that type, nothing fails
    // at startup; the error is raised only when this use case is first requested. A use case whose
    // constructor gains another parameter needs one more `get()` here, or the lambda no longer
    // compiles.
    single { SignUpUseCase(get()) }

    single { LoginUseCase(get()) }

    single { CheckOTPUseCase(get()) }

    single { GetOperatorsUseCase(get()) }

    single { DashboardPaymentServiceUseCase(get()) }

    single { DashboardComplainServiceUseCase(get()) }

    single { ReportListUseCase(get()) }

    single { ForgotPasswordUseCase(get()) }

    single { ResetPasswordUseCase(get()) }

    single { ChangePasswordUseCase(get()) }

    single { GenerateTPinUseCase(get()) }

    single { ChangeTPinUseCase(get()) }

    // This sits next to the older profile use cases but is its own type, and it is resolved
    // independently of `GetStatesUseCase` and `GetProfileDetailsUseCase`.
    single { NewGetBankUseCase(get()) }

    single { GetProfileDetailsUseCase(get()) }

    // This and `NewGetStatesUseCase` below are separate classes, so both registrations exist side
    // by side and callers pick one by the type they ask for. A second `single` for the same class
    // would collide with the first, and whether that replaces it or fails depends on Koin's
    // override setting.
    single { GetStatesUseCase(get()) }

    single { NewGetStatesUseCase(get()) }

    single { GetUpdateProfileDetailsUseCase(get()) }

    single { DefaultSettingsUseCase(get()) }

    // The cached and uncached register-state use cases are separate types, so injecting one never
    // yields the other.
    single { GetCachedRegisterStatesUseCase(get()) }

    single { GetRegisterStatesUseCase(get()) }

    single { BannerImagesUseCase(get()) }

    single { MyBalanceUseCase(get()) }

    single { NewsUseCase(get()) }

    single { StartUpImageUseCase(get()) }

    single { GetMarginsCategoryUseCase(get()) }

    single { GetMyUsersUseCase(get()) }

    single { GetUserStateUseCase(get()) }

    single { GetUserPackagesUseCase(get()) }

    single { AddUserUseCase(get()) }

    single { AddFundUseCase(get()) }

    single { GetAllServicesUseCase(get()) }

    single { GetOperatorByNumberUseCase(get()) }

    single { GetROffersUseCase(get()) }

    single{GetViewPlansUseCase(get())}

    single{GetMakeRechargeUseCase(get())}

    single { GetCheckDetailsUseCase(get()) }

    single{GetDTHHeavyRefreshUseCase(get())}

    single { GetRechargeTransactionDetailsUseCase(get()) }

    single { GetDTHViewPlansUseCase(get()) }

    single { GetFetchBillUseCase(get()) }

    single { GetAdminBanksUseCase(get()) }

    single { GetMakeFundRequestUseCase(get()) }

    single { GetFundRequestHistoryUseCase(get()) }

    single { PaymentGatewaySettingsUseCase(get()) }

    single { GetRecentTransactionsUseCase(get()) }

    single { GetMakeComplainUseCase(get()) }

    single { GetRechargeReportUseCase(get()) }

    single { GetAccountLedgerUseCase(get()) }

    single { GetPendingComplainsUseCase(get()) }

    single { GetSolvedComplainsUseCase(get()) }

    single { GetRechargeReportByNumberUseCase(get()) }

    single { GetPaymentReportsUseCase(get()) }

    single { GetMarginReportsUseCase(get()) }

    single { GetOnlineFundPaymentReportUseCase(get()) }

    single { GetGenerateGatewayTransactionUseCase(get()) }

    single { GetPaymentStatusUseCase(get()) }

    single { GetTodaySummaryUseCase(get()) }

    single { GetKhataBookUsersUseCase(get()) }

    single { GetKhataBookCreditLedgerUseCase(get()) }

    single { GetKhataBookCreditHistoryUseCase(get()) }

    single { GetGiveCreditUseCase(get()) }

    single { GetCreditRePaymentUseCase(get()) }

    single { GetChangeCreditLimitUseCase(get()) }

    single { GetAutoCreditUseCase(get()) }

    single { GetSaveAutoCreditUseCase(get()) }

    single { GetDeleteAutoCreditUseCase(get()) }

    single { GetSendReceiversOTPUseCase(get()) }

    single { GetReceiversDataUseCase(get()) }

    single { GetTransferUserFundUseCase(get()) }

    single { GetExchangeSettingsUseCase(get()) }

    single { GetExchangeWalletUseCase(get()) }

    single { GetMyPackagesUseCase(get()) }

    single { GetAddPackageUseCase(get()) }

    single { GetEditPackageUseCase(get()) }

    single { GetPackageMarginsUseCase(get()) }

    single { GetUpdatePackageMarginsUseCase(get()) }

    single { GetChangeUserPackageUseCase(get()) }

    single { GetAudioLanguageUseCase(get()) }

    single { GetBalanceExchangeReportUseCase(get()) }

    single { GetContactUsUseCase(get()) }

    single { GetReferralSettingsUseCase(get()) }

    single { GetMyReferralsUseCase(get()) }

    single { GetPancardActivationUseCase(get()) }

    // The activation use cases for AEPS, DMT, MATM and, further down, cash deposit are four
    // distinct singletons. Each is resolved on its own, so asking for one never builds the others.
    single { GetAEPSServiceActivationUseCase(get()) }

    single { GetDMTServiceActivationUseCase(get()) }

    single { GetMATMServiceActivationUseCase(get()) }

    single { GetAEPSBankListUseCase(get()) }

    single { GetAEPSWithdrawMoneyBalanceUseCase(get()) }

    single { GetAEPSTransactionDetailsUseCase(get()) }

    single { GetAEPSBalanceUseCase(get()) }

    single { GetAEPSMiniStatementUseCase(get()) }

    single { GetAEPSAdharPayUseCase(get()) }

    single { GetRemitterDetailsUseCase(get()) }

    single { GetBeneficiaryListUseCase(get()) }

    single { GetDMTBankListUseCase(get()) }

    single { GetVerifyBeneficiaryDetailsUseCase(get()) }

    single { GetDeleteBeneficiaryDetailsUseCase(get()) }

    single { GetRegisterBeneficiaryUseCase(get()) }

    single { GetDMTMarginUseCase(get()) }

    single { GetDMTTransactionDetailsUseCase(get()) }

    single { GetDMTTransferOTPUseCase(get()) }

    single { GetDMTTransferUseCase(get()) }

    single { GetRegisterRemitterWithKYCUseCase(get()) }

    single { GetRegisterRemitterWithOTPUseCase(get()) }

    single { GetMATMBalanceUseCase(get()) }

    single { GetMATMWithdrawMoneyUseCase(get()) }

    // Like every entry here, this is created once and reused. Anything it receives through its
    // constructor is held for as long as the container lives.
    single { GetMATMIntentUseCase(get()) }

    single { GetMATMTransactionDetailsUseCase(get()) }

    single { GetDTHSaleOperatorsUseCase(get()) }

    single { GetMakeDTHRequestUseCase(get()) }

    single { GetDTHSaleReportUseCase(get()) }

    single { GetAEPSReportUseCase(get()) }

    single { GetDMTReportUseCase(get()) }

    single { GetMATMReportUseCase(get()) }

    single { GetDMTKYCReportUseCase(get()) }

    single { GetCashDepositReportUseCase(get()) }

    single { GetPayoutReportUseCase(get()) }

    // This is registered beside the report use cases, but it is looked up only by its own type.
    // Its place in the list has no bearing on which instance a caller receives.
    single { GetReversePaymentUseCase(get()) }

    single { GetAEPSMerchantRegistrationUseCase(get()) }

    single { GetAEPSMerchantVerificationUseCase(get()) }

    single { GetPayoutChargesUseCase(get()) }

    single { GetMyBankAccountsUseCase(get()) }

    single { GetDeleteMyBankAccountUseCase(get()) }

    single { GetPlacePayoutRequestUseCase(get()) }

    single { GetPayoutAllBanksUseCase(get()) }

    single { GetAddBankAccountUseCase(get()) }

    single { GetCashDepositServiceActivationUseCase(get()) }

    single { GetCashDepositBankListUseCase(get()) }

    single { GetMakeCashDepositTransactionUseCase(get()) }

    single { GetCashDepositTransactionDetailsUseCase(get()) }

    single { GetTodayQuickSummaryUseCase(get()) }

    single { GetCountriesUseCase(get()) }

    // These use cases come from the `b2cModule` package but are registered in this same module.
    // Any class that injects one of them shares the same instance, whichever package the caller is
    // in.
    single { GetCheckMobileNoForLoginUseCase(get()) }

    single { GetQuickSignUpUseCase(get()) }

    single { GetLoginWithOTPUseCase(get()) }

    single { GetCertificateUseCase(get()) }

    single { GetCashbackTransactionsUseCase(get()) }

    single { GetUpdateB2CProfileUseCase(get()) }

    single { GetVerifyPancardUseCase(get()) }

    single { GetGenerateAdharOTPUseCase(get()) }

    // Removing an entry from this module does not break compilation. Any class that still injects
    // the removed type fails at runtime, and only when that class is first created.
    single { GetVerifyAadhaarCardUseCase(get()) }

}
