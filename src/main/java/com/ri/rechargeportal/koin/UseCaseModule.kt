/*
 * Registers the app's use cases as Koin singletons in `useCaseModule`, so screens and view models
 * can inject each one by its class. Each definition builds one use case from dependencies looked
 * up in the Koin graph. In most entries that dependency is a repository, and login and default
 * settings also take a response mapper. Those repositories and mappers must come from other
 * modules loaded into the same Koin application. Twenty-eight definitions delegate to the
 * top-level `provide...` functions, passing the definition's scope as `this` and its parameters as
 * `it`, while the rest build their use case inline. A single runs its lambda the first time its
 * type is requested and returns that same instance afterwards, so the order of entries here does
 * not decide the order of construction.
 */
package com.ri.rechargeportal.koin

import com.ri.rechargeportal.b2cModule.domain.usecase.GetCashbackTransactionsUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetCheckMobileNoForLoginUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetGenerateAdharOTPUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetLoginWithOTPUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetQuickSignUpUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetUpdateB2CProfileUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetVerifyAadhaarCardUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetVerifyPancardUseCase
import com.ri.rechargeportal.data.login.mapper.DefaultSettingsResponseMapper
import com.ri.rechargeportal.data.login.mapper.LoginResponseMapper
import com.ri.rechargeportal.domain.accountLedger.repository.AccountLedgerRepository
import com.ri.rechargeportal.domain.accountLedger.usecase.GetAccountLedgerUseCase
import com.ri.rechargeportal.domain.addfund.repository.GenerateGatewayTransactionRepository
import com.ri.rechargeportal.domain.addfund.repository.PaymentGatewaySettingsRepository
import com.ri.rechargeportal.domain.addfund.repository.PaymentStatusRepository
import com.ri.rechargeportal.domain.addfund.usecase.GetGenerateGatewayTransactionUseCase
import com.ri.rechargeportal.domain.addfund.usecase.GetPaymentStatusUseCase
import com.ri.rechargeportal.domain.addfund.usecase.PaymentGatewaySettingsUseCase
import com.ri.rechargeportal.domain.aeps.repository.AEPSAdharPayRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSBalanceRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSBankListRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSMiniStatementRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSServiceActivationRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSTransactionDetailsRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSWithdrawMoneyBalanceRepository
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSAdharPayUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSBalanceUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSBankListUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMerchantRegistrationUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMerchantVerificationUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMiniStatementUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSServiceActivationUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSTransactionDetailsUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSWithdrawMoneyBalanceUseCase
import com.ri.rechargeportal.domain.audio.repository.AudioLanguageRepository
import com.ri.rechargeportal.domain.audio.usecase.GetAudioLanguageUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositBankListUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositServiceActivationUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositTransactionDetailsUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetMakeCashDepositTransactionUseCase
import com.ri.rechargeportal.domain.changeTpin.repository.ChangeTPinRepository
import com.ri.rechargeportal.domain.changeTpin.repository.GenerateTPinRepository
import com.ri.rechargeportal.domain.changeTpin.usecase.ChangeTPinUseCase
import com.ri.rechargeportal.domain.changeTpin.usecase.GenerateTPinUseCase
import com.ri.rechargeportal.domain.changepassword.repository.ChangePasswordRepository
import com.ri.rechargeportal.domain.changepassword.usecase.ChangePasswordUseCase
import com.ri.rechargeportal.domain.complain.repository.PendingComplainsRepository
import com.ri.rechargeportal.domain.complain.repository.SolvedComplainsRepository
import com.ri.rechargeportal.domain.complain.usecase.GetPendingComplainsUseCase
import com.ri.rechargeportal.domain.complain.usecase.GetSolvedComplainsUseCase
import com.ri.rechargeportal.domain.contactUs.repository.ContactUsRepository
import com.ri.rechargeportal.domain.contactUs.usecase.GetContactUsUseCase
import com.ri.rechargeportal.domain.dashboard.repository.AllServicesRepository
import com.ri.rechargeportal.domain.dashboard.repository.BannerImagesRepository
import com.ri.rechargeportal.domain.dashboard.repository.DashboardRepository
import com.ri.rechargeportal.domain.dashboard.repository.MyBalanceRepository
import com.ri.rechargeportal.domain.dashboard.repository.NewsRepository
import com.ri.rechargeportal.domain.dashboard.repository.StartUpImageRepository
import com.ri.rechargeportal.domain.dashboard.usecase.BannerImagesUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.DashboardComplainServiceUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.DashboardPaymentServiceUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.GetAllServicesUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.MyBalanceUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.NewsUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.StartUpImageUseCase
import com.ri.rechargeportal.domain.dmt.repository.BeneficiaryListRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTBankListRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTMarginRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTServiceActivationRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTTransactionDetailsRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTTransferOTPRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTTransferRepository
import com.ri.rechargeportal.domain.dmt.repository.DeleteBeneficiaryDetailsRepository
import com.ri.rechargeportal.domain.dmt.repository.RegisterBeneficiaryRepository
import com.ri.rechargeportal.domain.dmt.repository.RegisterRemitterWithKYCRepository
import com.ri.rechargeportal.domain.dmt.repository.RegisterRemitterWithOTPRepository
import com.ri.rechargeportal.domain.dmt.repository.RemitterDetailsRepository
import com.ri.rechargeportal.domain.dmt.repository.VerifyBeneficiaryDetailsRepository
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
import com.ri.rechargeportal.domain.dthsale.repository.DTHSaleOperatorsRepository
import com.ri.rechargeportal.domain.dthsale.repository.DTHSaleReportRepository
import com.ri.rechargeportal.domain.dthsale.repository.MakeDTHRequestRepository
import com.ri.rechargeportal.domain.dthsale.usecase.GetDTHSaleOperatorsUseCase
import com.ri.rechargeportal.domain.dthsale.usecase.GetDTHSaleReportUseCase
import com.ri.rechargeportal.domain.dthsale.usecase.GetMakeDTHRequestUseCase
import com.ri.rechargeportal.domain.forgotpassword.repository.ForgotPasswordRepository
import com.ri.rechargeportal.domain.forgotpassword.repository.ResetPasswordRepository
import com.ri.rechargeportal.domain.forgotpassword.usecase.ForgotPasswordUseCase
import com.ri.rechargeportal.domain.forgotpassword.usecase.ResetPasswordUseCase
import com.ri.rechargeportal.domain.fundRequest.repository.AdminBanksRepository
import com.ri.rechargeportal.domain.fundRequest.repository.FundRequestHistoryRepository
import com.ri.rechargeportal.domain.fundRequest.repository.MakeFundRequestRepository
import com.ri.rechargeportal.domain.fundRequest.usecase.GetAdminBanksUseCase
import com.ri.rechargeportal.domain.fundRequest.usecase.GetFundRequestHistoryUseCase
import com.ri.rechargeportal.domain.fundRequest.usecase.GetMakeFundRequestUseCase
import com.ri.rechargeportal.domain.khatabook.repository.AutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.ChangeCreditLimitRepository
import com.ri.rechargeportal.domain.khatabook.repository.CreditRepaymentRepository
import com.ri.rechargeportal.domain.khatabook.repository.DeleteAutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.GiveCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookCreditHistoryRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookCreditLedgerRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookUsersRepository
import com.ri.rechargeportal.domain.khatabook.repository.SaveAutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.usecase.GetAutoCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetChangeCreditLimitUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetCreditRePaymentUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetDeleteAutoCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetGiveCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookCreditHistoryUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookCreditLedgerUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookUsersUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetSaveAutoCreditUseCase
import com.ri.rechargeportal.domain.login.repository.CheckOTPRepository
import com.ri.rechargeportal.domain.login.repository.DefaultSettingsRepository
import com.ri.rechargeportal.domain.login.repository.LoginRepository
import com.ri.rechargeportal.domain.login.usecase.CheckOTPUseCase
import com.ri.rechargeportal.domain.login.usecase.DefaultSettingsUseCase
import com.ri.rechargeportal.domain.login.usecase.LoginUseCase
import com.ri.rechargeportal.domain.margin.repository.MarginsRepository
import com.ri.rechargeportal.domain.margin.usecase.GetMarginsCategoryUseCase
import com.ri.rechargeportal.domain.matm.repository.MATMBalanceRepository
import com.ri.rechargeportal.domain.matm.repository.MATMIntentRepository
import com.ri.rechargeportal.domain.matm.repository.MATMServiceActivationRepository
import com.ri.rechargeportal.domain.matm.repository.MATMTransactionDetailsRepository
import com.ri.rechargeportal.domain.matm.repository.MATMWithdrawMoneyRepository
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
import com.ri.rechargeportal.domain.moveToUser.repository.ReceiversDataRepository
import com.ri.rechargeportal.domain.moveToUser.repository.SendReceiversOTPRepository
import com.ri.rechargeportal.domain.moveToUser.repository.TransferUserFundRepository
import com.ri.rechargeportal.domain.moveToUser.usecase.GetReceiversDataUseCase
import com.ri.rechargeportal.domain.moveToUser.usecase.GetSendReceiversOTPUseCase
import com.ri.rechargeportal.domain.moveToUser.usecase.GetTransferUserFundUseCase
import com.ri.rechargeportal.domain.moveToWallet.repository.ExchangeSettingsRepository
import com.ri.rechargeportal.domain.moveToWallet.repository.ExchangeWalletRepository
import com.ri.rechargeportal.domain.moveToWallet.usecase.GetExchangeSettingsUseCase
import com.ri.rechargeportal.domain.moveToWallet.usecase.GetExchangeWalletUseCase
import com.ri.rechargeportal.domain.operators.repository.OperatorByNumberRepository
import com.ri.rechargeportal.domain.operators.repository.OperatorRepository
import com.ri.rechargeportal.domain.operators.repository.checkDetails.CheckDetailsRepository
import com.ri.rechargeportal.domain.operators.repository.dthPlans.DTHViewPlansRepository
import com.ri.rechargeportal.domain.operators.repository.fetchBill.FetchBillRepository
import com.ri.rechargeportal.domain.operators.repository.heavyRefresh.HeavyRefreshRepository
import com.ri.rechargeportal.domain.operators.repository.recharge.MakeRechargeRepository
import com.ri.rechargeportal.domain.operators.repository.roffer.ROffersRepository
import com.ri.rechargeportal.domain.operators.repository.viewPlans.ViewPlansRepository
import com.ri.rechargeportal.domain.operators.usecase.GetOperatorByNumberUseCase
import com.ri.rechargeportal.domain.operators.usecase.GetOperatorsUseCase
import com.ri.rechargeportal.domain.operators.usecase.checkDetails.GetCheckDetailsUseCase
import com.ri.rechargeportal.domain.operators.usecase.dthPlans.GetDTHViewPlansUseCase
import com.ri.rechargeportal.domain.operators.usecase.fetchBill.GetFetchBillUseCase
import com.ri.rechargeportal.domain.operators.usecase.heavyRefresh.GetDTHHeavyRefreshUseCase
import com.ri.rechargeportal.domain.operators.usecase.recharge.GetMakeRechargeUseCase
import com.ri.rechargeportal.domain.operators.usecase.roffer.GetROffersUseCase
import com.ri.rechargeportal.domain.operators.usecase.viewPlans.GetViewPlansUseCase
import com.ri.rechargeportal.domain.packages.repository.AddPackageRepository
import com.ri.rechargeportal.domain.packages.repository.ChangeUserPackageRepository
import com.ri.rechargeportal.domain.packages.repository.EditPackageRepository
import com.ri.rechargeportal.domain.packages.repository.MyPackagesRepository
import com.ri.rechargeportal.domain.packages.repository.PackageMarginsRepository
import com.ri.rechargeportal.domain.packages.repository.UpdatePackageMarginsRepository
import com.ri.rechargeportal.domain.packages.usecase.GetAddPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetChangeUserPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetEditPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetMyPackagesUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetPackageMarginsUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetUpdatePackageMarginsUseCase
import com.ri.rechargeportal.domain.pancard.repository.PancardActivationRepository
import com.ri.rechargeportal.domain.pancard.usecase.GetPancardActivationUseCase
import com.ri.rechargeportal.domain.profile.repository.ProfileDetailsRepository
import com.ri.rechargeportal.domain.profile.repository.StateRepository
import com.ri.rechargeportal.domain.profile.repository.UpdateProfileDetailsRepository
import com.ri.rechargeportal.domain.profile.repository.newUI.NewBankRepository
import com.ri.rechargeportal.domain.profile.repository.newUI.NewStateRepository
import com.ri.rechargeportal.domain.profile.usecase.GetCertificateUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetProfileDetailsUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetStatesUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetUpdateProfileDetailsUseCase
import com.ri.rechargeportal.domain.profile.usecase.newUI.NewGetBankUseCase
import com.ri.rechargeportal.domain.profile.usecase.newUI.NewGetStatesUseCase
import com.ri.rechargeportal.domain.quickSummary.usecase.GetTodayQuickSummaryUseCase
import com.ri.rechargeportal.domain.recharge.repository.RechargeTransactionDetailsRepository
import com.ri.rechargeportal.domain.recharge.usecase.GetRechargeTransactionDetailsUseCase
import com.ri.rechargeportal.domain.refer.repository.MyReferralsRepository
import com.ri.rechargeportal.domain.refer.repository.ReferralSettingsRepository
import com.ri.rechargeportal.domain.refer.usecase.GetMyReferralsUseCase
import com.ri.rechargeportal.domain.refer.usecase.GetReferralSettingsUseCase
import com.ri.rechargeportal.domain.register.repository.RegisterStateRepository
import com.ri.rechargeportal.domain.register.repository.SignUpRepository
import com.ri.rechargeportal.domain.register.usecase.GetCachedRegisterStatesUseCase
import com.ri.rechargeportal.domain.register.usecase.GetRegisterStatesUseCase
import com.ri.rechargeportal.domain.register.usecase.SignUpUseCase
import com.ri.rechargeportal.domain.report.repository.ReportRepository
import com.ri.rechargeportal.domain.report.repository.aepsReport.AEPSReportRepository
import com.ri.rechargeportal.domain.report.repository.balanceExchangeReport.BalanceExchangeReportRepository
import com.ri.rechargeportal.domain.report.repository.dmt.DMTReportRepository
import com.ri.rechargeportal.domain.report.repository.marginReport.MarginReportsRepository
import com.ri.rechargeportal.domain.report.repository.matm.MATMReportRepository
import com.ri.rechargeportal.domain.report.repository.onlineFundPayment.OnlineFundPaymentRepository
import com.ri.rechargeportal.domain.report.repository.paymentReport.PaymentReportsRepository
import com.ri.rechargeportal.domain.report.repository.rechargeReport.RechargeReportRepository
import com.ri.rechargeportal.domain.report.repository.rechargeReportByNumber.RechargeReportByNumberRepository
import com.ri.rechargeportal.domain.report.repository.todaySummary.TodaySummaryRepository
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
import com.ri.rechargeportal.domain.transactions.repository.MakeComplainRepository
import com.ri.rechargeportal.domain.transactions.repository.RecentTransactionRepository
import com.ri.rechargeportal.domain.transactions.usecase.GetCountriesUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetMakeComplainUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetRecentTransactionsUseCase
import com.ri.rechargeportal.domain.users.repository.AddUserRepository
import com.ri.rechargeportal.domain.users.repository.MyUsersRepository
import com.ri.rechargeportal.domain.users.repository.fund.AddFundRepository
import com.ri.rechargeportal.domain.users.repository.packages.UserPackagesRepository
import com.ri.rechargeportal.domain.users.repository.state.UserStateRepository
import com.ri.rechargeportal.domain.users.usecase.AddUserUseCase
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import com.ri.rechargeportal.domain.users.usecase.fund.AddFundUseCase
import com.ri.rechargeportal.domain.users.usecase.packages.GetUserPackagesUseCase
import com.ri.rechargeportal.domain.users.usecase.state.GetUserStateUseCase

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * DI: use-case instances, each registered as a [single].
 *
 * Every use case is built from the repository interface it depends on, resolved
 * from the Koin scope with `get<Repository>()`.
 */
internal fun provideGetAllServicesUseCase(scope: Scope, parameters: ParametersHolder): GetAllServicesUseCase =
    GetAllServicesUseCase(scope.get<AllServicesRepository>())

/**
 * Calling this function directly builds a fresh use case on every call. Only the `single` at its
 * registration below keeps one instance per Koin application, so code that needs the shared object
 * should ask Koin for it rather than calling here.
 */
internal fun provideGetOperatorByNumberUseCase(scope: Scope, parameters: ParametersHolder): GetOperatorByNumberUseCase =
    GetOperatorByNumberUseCase(scope.get<OperatorByNumberRepository>())

/**
 * The type argument given to `scope.get` is the key Koin matches. The repository must therefore be
 * registered under exactly `ROffersRepository`. If only an implementation class were bound, this
 * lookup would fail when the use case is first requested, not at compile time.
 */
internal fun provideGetROffersUseCase(scope: Scope, parameters: ParametersHolder): GetROffersUseCase =
    GetROffersUseCase(scope.get<ROffersRepository>())

/**
 * Resolution goes through the `scope` argument, which at the registration below is the
 * definition's own scope. The repository can therefore come from any module loaded into that Koin
 * application, not only from this file.
 */
internal fun provideGetViewPlansUseCase(scope: Scope, parameters: ParametersHolder): GetViewPlansUseCase =
    GetViewPlansUseCase(scope.get<ViewPlansRepository>())

/**
 * The declared return type is what the enclosing `single` infers as its binding key. Widening it
 * to an interface would mean callers must inject that interface instead of
 * `GetMakeRechargeUseCase`.
 */
internal fun provideGetMakeRechargeUseCase(scope: Scope, parameters: ParametersHolder): GetMakeRechargeUseCase =
    GetMakeRechargeUseCase(scope.get<MakeRechargeRepository>())

internal fun provideGetCheckDetailsUseCase(scope: Scope, parameters: ParametersHolder): GetCheckDetailsUseCase =
    GetCheckDetailsUseCase(scope.get<CheckDetailsRepository>())

/**
 * The use case and repository names differ here. Only the `HeavyRefreshRepository` type matters to
 * the lookup, so renaming the use case class does not change which repository it receives.
 */
internal fun provideGetDTHHeavyRefreshUseCase(scope: Scope, parameters: ParametersHolder): GetDTHHeavyRefreshUseCase =
    GetDTHHeavyRefreshUseCase(scope.get<HeavyRefreshRepository>())

internal fun provideGetRechargeTransactionDetailsUseCase(scope: Scope, parameters: ParametersHolder): GetRechargeTransactionDetailsUseCase =
    GetRechargeTransactionDetailsUseCase(scope.get<RechargeTransactionDetailsRepository>())

internal fun provideGetDTHViewPlansUseCase(scope: Scope, parameters: ParametersHolder): GetDTHViewPlansUseCase =
    GetDTHViewPlansUseCase(scope.get<DTHViewPlansRepository>())

internal fun provideGetFetchBillUseCase(scope: Scope, parameters: ParametersHolder): GetFetchBillUseCase =
    GetFetchBillUseCase(scope.get<FetchBillRepository>())

internal fun provideGetAdminBanksUseCase(scope: Scope, parameters: ParametersHolder): GetAdminBanksUseCase =
    GetAdminBanksUseCase(scope.get<AdminBanksRepository>())

/**
 * Creating a fund request and reading fund request history use separate repository types. Each
 * binding can be replaced without touching the other, and requesting one use case never resolves
 * the other's repository.
 */
internal fun provideGetMakeFundRequestUseCase(scope: Scope, parameters: ParametersHolder): GetMakeFundRequestUseCase =
    GetMakeFundRequestUseCase(scope.get<MakeFundRequestRepository>())

internal fun provideGetFundRequestHistoryUseCase(scope: Scope, parameters: ParametersHolder): GetFundRequestHistoryUseCase =
    GetFundRequestHistoryUseCase(scope.get<FundRequestHistoryRepository>())

internal fun providePaymentGatewaySettingsUseCase(scope: Scope, parameters: ParametersHolder): PaymentGatewaySettingsUseCase =
    PaymentGatewaySettingsUseCase(scope.get<PaymentGatewaySettingsRepository>())

internal fun provideGetRecentTransactionsUseCase(scope: Scope, parameters: ParametersHolder): GetRecentTransactionsUseCase =
    GetRecentTransactionsUseCase(scope.get<RecentTransactionRepository>())

internal fun provideGetMakeComplainUseCase(scope: Scope, parameters: ParametersHolder): GetMakeComplainUseCase =
    GetMakeComplainUseCase(scope.get<MakeComplainRepository>())

internal fun provideGetRechargeReportUseCase(scope: Scope, parameters: ParametersHolder): GetRechargeReportUseCase =
    GetRechargeReportUseCase(scope.get<RechargeReportRepository>())

internal fun provideGetAccountLedgerUseCase(scope: Scope, parameters: ParametersHolder): GetAccountLedgerUseCase =
    GetAccountLedgerUseCase(scope.get<AccountLedgerRepository>())

internal fun provideGetPendingComplainsUseCase(scope: Scope, parameters: ParametersHolder): GetPendingComplainsUseCase =
    GetPendingComplainsUseCase(scope.get<PendingComplainsRepository>())

internal fun provideGetSolvedComplainsUseCase(scope: Scope, parameters: ParametersHolder): GetSolvedComplainsUseCase =
    GetSolvedComplainsUseCase(scope.get<SolvedComplainsRepository>())

internal fun provideGetRechargeReportByNumberUseCase(scope: Scope, parameters: ParametersHolder): GetRechargeReportByNumberUseCase =
    GetRechargeReportByNumberUseCase(scope.get<RechargeReportByNumberRepository>())

internal fun provideGetPaymentReportsUseCase(scope: Scope, parameters: ParametersHolder): GetPaymentReportsUseCase =
    GetPaymentReportsUseCase(scope.get<PaymentReportsRepository>())

internal fun provideGetMarginReportsUseCase(scope: Scope, parameters: ParametersHolder): GetMarginReportsUseCase =
    GetMarginReportsUseCase(scope.get<MarginReportsRepository>())

internal fun provideGetOnlineFundPaymentReportUseCase(scope: Scope, parameters: ParametersHolder): GetOnlineFundPaymentReportUseCase =
    GetOnlineFundPaymentReportUseCase(scope.get<OnlineFundPaymentRepository>())

/**
 * Generating a gateway transaction and checking payment status are separate use cases over
 * separate repositories. Nothing in this wiring ties them together, so any need for the status
 * check to follow a generated transaction is handled by the callers.
 */
internal fun provideGetGenerateGatewayTransactionUseCase(scope: Scope, parameters: ParametersHolder): GetGenerateGatewayTransactionUseCase =
    GetGenerateGatewayTransactionUseCase(scope.get<GenerateGatewayTransactionRepository>())

internal fun provideGetPaymentStatusUseCase(scope: Scope, parameters: ParametersHolder): GetPaymentStatusUseCase =
    GetPaymentStatusUseCase(scope.get<PaymentStatusRepository>())

internal fun provideGetTodaySummaryUseCase(scope: Scope, parameters: ParametersHolder): GetTodaySummaryUseCase =
    GetTodaySummaryUseCase(scope.get<TodaySummaryRepository>())

/**
 * Khata book users go through a provide function, while the other khata book use cases below are
 * registered inline with `single<T>`. Both forms give one instance per type, so moving a use case
 * between styles does not change how it is injected.
 */
internal fun provideGetKhataBookUsersUseCase(scope: Scope, parameters: ParametersHolder): GetKhataBookUsersUseCase =
    GetKhataBookUsersUseCase(scope.get<KhataBookUsersRepository>())

/**
 * Because this is a top-level `val`, every reference returns the same `Module` object. The
 * `module` block only records definitions. None of the lambdas inside run until the module is
 * loaded into a Koin application and a use case is requested.
 */
val useCaseModule: Module = module {

    // Koin singletons that build each use case from the repositories and mappers it needs.

    // Auth
    single { SignUpUseCase(get<SignUpRepository>()) }
    // The two constructor arguments are resolved in order, repository first. If either lookup
    // fails, Koin reports the failure to whoever asked for `LoginUseCase` and keeps no instance,
    // so a later request runs this lambda again.
    single { LoginUseCase(get<LoginRepository>(), get<LoginResponseMapper>()) }
    // The OTP check is registered apart from `LoginUseCase` and takes only its own repository.
    // Injecting it therefore never builds the login use case or resolves the login mapper.
    single { CheckOTPUseCase(get<CheckOTPRepository>()) }

    // The full operator list comes through `OperatorRepository`. This is a different type from the
    // `OperatorByNumberRepository` used for the number lookup further down, so the two paths can
    // be bound and swapped independently.
    single { GetOperatorsUseCase(get<OperatorRepository>()) }
    // Both dashboard service use cases take a `DashboardRepository`. If that repository is itself
    // a single, the payment and complaint use cases hold the same repository object and share
    // whatever state it keeps.
    single { DashboardPaymentServiceUseCase(get<DashboardRepository>()) }

    single { DashboardComplainServiceUseCase(get<DashboardRepository>()) }

    single { ReportListUseCase(get<ReportRepository>()) }

    // Password
    single { ForgotPasswordUseCase(get<ForgotPasswordRepository>()) }
    // Forgot, reset and change password each depend on their own repository type. A missing
    // binding for one breaks only the code that injects that use case, not the other two.
    single { ResetPasswordUseCase(get<ResetPasswordRepository>()) }
    single { ChangePasswordUseCase(get<ChangePasswordRepository>()) }

    // T-PIN
    single { GenerateTPinUseCase(get<GenerateTPinRepository>()) }
    // Generating and changing the T-PIN are separate singletons over separate repositories.
    // Nothing here orders them, so a flow that must generate before changing relies on its
    // callers.
    single { ChangeTPinUseCase(get<ChangeTPinRepository>()) }

    // Profile
    // This sits next to the older profile use cases but is its own type, and it is resolved
    // independently of `GetStatesUseCase` and `GetProfileDetailsUseCase`.
    single { NewGetBankUseCase(get<NewBankRepository>()) }
    single { GetProfileDetailsUseCase(get<ProfileDetailsRepository>()) }
    single { GetStatesUseCase(get<StateRepository>()) }
    // The older and `newUI` state use cases exist side by side over `StateRepository` and
    // `NewStateRepository`. Injecting `GetStatesUseCase` never yields `NewGetStatesUseCase`, so a
    // screen switches between them only by changing the type it asks for.
    single { NewGetStatesUseCase(get<NewStateRepository>()) }
    single { GetUpdateProfileDetailsUseCase(get<UpdateProfileDetailsRepository>()) }

    // Settings
    single { DefaultSettingsUseCase(get<DefaultSettingsRepository>(), get<DefaultSettingsResponseMapper>()) }

    // Register
    // The cached and uncached register-state use cases are separate types, so injecting one never
    // yields the other.
    single { GetCachedRegisterStatesUseCase(get<RegisterStateRepository>()) }
    // The cached and uncached register-state use cases both get the `RegisterStateRepository`
    // binding. If that binding is a single, both hold the same repository object.
    single { GetRegisterStatesUseCase(get<RegisterStateRepository>()) }

    // Dashboard
    single { BannerImagesUseCase(get<BannerImagesRepository>()) }
    // Balance, news and the start-up image each depend on one repository. Because singles are
    // built lazily, a screen that only injects the balance use case never causes the news or image
    // repositories to be resolved.
    single { MyBalanceUseCase(get<MyBalanceRepository>()) }
    single { NewsUseCase(get<NewsRepository>()) }
    single { StartUpImageUseCase(get<StartUpImageRepository>()) }

    single { GetMarginsCategoryUseCase(get<MarginsRepository>()) }

    // Users
    single { GetMyUsersUseCase(get<MyUsersRepository>()) }
    // Listing users, reading their state and reading their packages use three separate repository
    // types. Injecting any one of these use cases does not construct the others.
    single { GetUserStateUseCase(get<UserStateRepository>()) }
    single { GetUserPackagesUseCase(get<UserPackagesRepository>()) }
    single { AddUserUseCase(get<AddUserRepository>()) }
    // This `AddFundUseCase` comes from the `users.fund` package and takes `AddFundRepository`. It
    // is a different type from the `addfund` gateway use cases registered later, so injection
    // never confuses the two.
    single { AddFundUseCase(get<AddFundRepository>()) }


    // Each of these entries forwards the definition's receiver scope as `this` and its parameters
    // holder as `it`. This matches the `Scope.(ParametersHolder) -> T` shape Koin expects for a
    // definition body.
    single { provideGetAllServicesUseCase(this, it) }
    single { provideGetOperatorByNumberUseCase(this, it) }
    single { provideGetROffersUseCase(this, it) }
    single { provideGetViewPlansUseCase(this, it) }
    single { provideGetMakeRechargeUseCase(this, it) }
    single { provideGetCheckDetailsUseCase(this, it) }
    single { provideGetDTHHeavyRefreshUseCase(this, it) }
    single { provideGetRechargeTransactionDetailsUseCase(this, it) }
    single { provideGetDTHViewPlansUseCase(this, it) }
    single { provideGetFetchBillUseCase(this, it) }
    single { provideGetAdminBanksUseCase(this, it) }
    single { provideGetMakeFundRequestUseCase(this, it) }
    single { provideGetFundRequestHistoryUseCase(this, it) }
    single { providePaymentGatewaySettingsUseCase(this, it) }
    single { provideGetRecentTransactionsUseCase(this, it) }
    single { provideGetMakeComplainUseCase(this, it) }
    single { provideGetRechargeReportUseCase(this, it) }
    single { provideGetAccountLedgerUseCase(this, it) }
    single { provideGetPendingComplainsUseCase(this, it) }
    single { provideGetSolvedComplainsUseCase(this, it) }

    // Reports
    single { provideGetRechargeReportByNumberUseCase(this, it) }
    single { provideGetPaymentReportsUseCase(this, it) }
    single { provideGetMarginReportsUseCase(this, it) }
    single { provideGetOnlineFundPaymentReportUseCase(this, it) }

    // Online Fund gateway
    single { provideGetGenerateGatewayTransactionUseCase(this, it) }
    single { provideGetPaymentStatusUseCase(this, it) }

    // Today report
    single { provideGetTodaySummaryUseCase(this, it) }

    // KhataBook
    single { provideGetKhataBookUsersUseCase(this, it) }


    // khata book
    single<GetKhataBookCreditLedgerUseCase> {
        // The explicit type argument on the enclosing `single` is the binding key. It names the
        // same class constructed here, so callers inject `GetKhataBookCreditLedgerUseCase` just as
        // they would with an untyped `single`.
        GetKhataBookCreditLedgerUseCase(get<KhataBookCreditLedgerRepository>())
    }
    single<GetKhataBookCreditHistoryUseCase> {
        // Credit history and the credit ledger are read through separate repositories. The two use
        // cases can be bound and replaced apart even though both concern the khata book.
        GetKhataBookCreditHistoryUseCase(get<KhataBookCreditHistoryRepository>())
    }
    single<GetGiveCreditUseCase> {
        // Giving credit, recording repayment and changing the credit limit are each a separate
        // singleton over its own repository. Any rule linking these operations has to be kept by
        // callers or repositories, not by this wiring.
        GetGiveCreditUseCase(get<GiveCreditRepository>())
    }
    single<GetCreditRePaymentUseCase> {
        GetCreditRePaymentUseCase(get<CreditRepaymentRepository>())
    }
    single<GetChangeCreditLimitUseCase> {
        GetChangeCreditLimitUseCase(get<ChangeCreditLimitRepository>())
    }
    single<GetAutoCreditUseCase> {
        // Reading, saving and deleting auto-credit are three use cases over three repository
        // types. A screen that saves and then reloads therefore works with two different
        // singletons.
        GetAutoCreditUseCase(get<AutoCreditRepository>())
    }
    single<GetSaveAutoCreditUseCase> {
        GetSaveAutoCreditUseCase(get<SaveAutoCreditRepository>())
    }
    single<GetDeleteAutoCreditUseCase> {
        GetDeleteAutoCreditUseCase(get<DeleteAutoCreditRepository>())
    }

    // move to user
    single<GetSendReceiversOTPUseCase> {
        // Sending the receiver OTP, fetching receiver data and transferring the fund are separate
        // singletons. This wiring does not make a transfer wait for an OTP or a receiver lookup,
        // so that sequence lives in the calling code.
        GetSendReceiversOTPUseCase(get<SendReceiversOTPRepository>())
    }
    single<GetReceiversDataUseCase> {
        GetReceiversDataUseCase(get<ReceiversDataRepository>())
    }
    single<GetTransferUserFundUseCase> {
        GetTransferUserFundUseCase(get<TransferUserFundRepository>())
    }

    // move to wallet
    single<GetExchangeSettingsUseCase> {
        // Exchange settings and the wallet exchange itself use separate repositories. Reading the
        // settings does not build the exchange use case, since each single is created only on its
        // first request.
        GetExchangeSettingsUseCase(get<ExchangeSettingsRepository>())
    }
    single<GetExchangeWalletUseCase> {
        GetExchangeWalletUseCase(get<ExchangeWalletRepository>())
    }

    // packages
    single<GetMyPackagesUseCase> {
        // Listing, adding and editing packages, reading and updating package margins, and changing
        // a user's package are six distinct singleton types. A package screen must inject each one
        // it uses.
        GetMyPackagesUseCase(get<MyPackagesRepository>())
    }

    single<GetAddPackageUseCase> {
        GetAddPackageUseCase(get<AddPackageRepository>())
    }

    single<GetEditPackageUseCase> {
        GetEditPackageUseCase(get<EditPackageRepository>())
    }

    single<GetPackageMarginsUseCase> {
        GetPackageMarginsUseCase(get<PackageMarginsRepository>())
    }

    single<GetUpdatePackageMarginsUseCase> {
        // Margins are read and updated through different repository types,
        // `PackageMarginsRepository` and `UpdatePackageMarginsRepository`. A binding made only for
        // the read side is not seen by the update use case.
        GetUpdatePackageMarginsUseCase(get<UpdatePackageMarginsRepository>())
    }

    single<GetChangeUserPackageUseCase> {
        // Changing a user's package lives in the `packages` package, while
        // `GetUserPackagesUseCase` above lives under `users`. They are different types with
        // different repositories.
        GetChangeUserPackageUseCase(get<ChangeUserPackageRepository>())
    }

    // audio language
    single<GetAudioLanguageUseCase> {
        GetAudioLanguageUseCase(get<AudioLanguageRepository>())
    }

    // balance exchange report
    single<GetBalanceExchangeReportUseCase> {
        // The balance exchange report comes from a `report` package and is a separate type from
        // `GetExchangeWalletUseCase`. Showing the report never resolves the exchange repository.
        GetBalanceExchangeReportUseCase(get<BalanceExchangeReportRepository>())
    }

    // contact us
    single<GetContactUsUseCase> {
        GetContactUsUseCase(get<ContactUsRepository>())
    }

    // refer
    single<GetReferralSettingsUseCase> {
        // Referral settings and the list of referrals are separate singletons. Injecting only the
        // referral list resolves `MyReferralsRepository` and does not need the settings repository
        // to be bound.
        GetReferralSettingsUseCase(get<ReferralSettingsRepository>())
    }
    single<GetMyReferralsUseCase> {
        GetMyReferralsUseCase(get<MyReferralsRepository>())
    }

    // PAN Card Service activate
    single<GetPancardActivationUseCase> {
        // Besides this activation use case, the only other PAN use case here is
        // `GetVerifyPancardUseCase` in the b2c group. That is a different type with its own
        // dependency.
        GetPancardActivationUseCase(get<PancardActivationRepository>())
    }

    // The activation use cases for AEPS, DMT, MATM and, further down, cash deposit are four
    // distinct singletons. Each is resolved on its own, so asking for one never builds the others.
    // AEPS service
    single<GetAEPSServiceActivationUseCase> {
        // None of the AEPS use cases registered below takes this activation use case as a
        // dependency. Activation results are therefore not passed to them through this wiring.
        GetAEPSServiceActivationUseCase(get<AEPSServiceActivationRepository>())
    }

    // DMT service
    single<GetDMTServiceActivationUseCase> {
        GetDMTServiceActivationUseCase(get<DMTServiceActivationRepository>())
    }

    // MATM service
    single<GetMATMServiceActivationUseCase> {
        GetMATMServiceActivationUseCase(get<MATMServiceActivationRepository>())
    }

    // Use cases for AEPS, DMT, DTH sale, MATM and reports, each built from its repository in the Koin scope.

    single { GetAEPSBankListUseCase(get<AEPSBankListRepository>()) }
    // Withdrawal, balance, mini statement and Aadhaar pay each have their own repository type.
    // These AEPS operations can be rebound separately, and injecting one does not construct the
    // others.
    single { GetAEPSWithdrawMoneyBalanceUseCase(get<AEPSWithdrawMoneyBalanceRepository>()) }
    single { GetAEPSTransactionDetailsUseCase(get<AEPSTransactionDetailsRepository>()) }
    single { GetAEPSBalanceUseCase(get<AEPSBalanceRepository>()) }
    single { GetAEPSMiniStatementUseCase(get<AEPSMiniStatementRepository>()) }
    single { GetAEPSAdharPayUseCase(get<AEPSAdharPayRepository>()) }
    // From here to the DMT transfer, the money-transfer flow is split into one singleton per step.
    // The steps are remitter details, beneficiaries, banks, beneficiary verification, deletion and
    // registration, margin, transaction details, OTP and transfer. The order of steps is decided
    // by the screens that inject them.
    single { GetRemitterDetailsUseCase(get<RemitterDetailsRepository>()) }
    single { GetBeneficiaryListUseCase(get<BeneficiaryListRepository>()) }
    single { GetDMTBankListUseCase(get<DMTBankListRepository>()) }
    single { GetVerifyBeneficiaryDetailsUseCase(get<VerifyBeneficiaryDetailsRepository>()) }
    single { GetDeleteBeneficiaryDetailsUseCase(get<DeleteBeneficiaryDetailsRepository>()) }
    single { GetRegisterBeneficiaryUseCase(get<RegisterBeneficiaryRepository>()) }
    single { GetDMTMarginUseCase(get<DMTMarginRepository>()) }
    single { GetDMTTransactionDetailsUseCase(get<DMTTransactionDetailsRepository>()) }
    single { GetDMTTransferOTPUseCase(get<DMTTransferOTPRepository>()) }
    // The transfer and transfer-OTP use cases are wired independently. Nothing here hands the OTP
    // step's result to the transfer, so any value produced by one reaches the other only through
    // the caller.
    single { GetDMTTransferUseCase(get<DMTTransferRepository>()) }
    single { GetRegisterRemitterWithKYCUseCase(get<RegisterRemitterWithKYCRepository>()) }
    // Remitter registration with KYC and with OTP use different repository types. Which route is
    // taken depends only on which use case a caller injects.
    single { GetRegisterRemitterWithOTPUseCase(get<RegisterRemitterWithOTPRepository>()) }
    single { GetMATMBalanceUseCase(get<MATMBalanceRepository>()) }
    single { GetMATMWithdrawMoneyUseCase(get<MATMWithdrawMoneyRepository>()) }
    single { GetMATMIntentUseCase(get<MATMIntentRepository>()) }
    single { GetMATMTransactionDetailsUseCase(get<MATMTransactionDetailsRepository>()) }
    // The DTH sale operators come from `DTHSaleOperatorsRepository`, not from the
    // `OperatorRepository` used by `GetOperatorsUseCase`. The two operator lists can therefore be
    // backed differently.
    single { GetDTHSaleOperatorsUseCase(get<DTHSaleOperatorsRepository>()) }
    single { GetMakeDTHRequestUseCase(get<MakeDTHRequestRepository>()) }
    single { GetDTHSaleReportUseCase(get<DTHSaleReportRepository>()) }
    // The AEPS, DMT and MATM report use cases come from `report` packages and use report-specific
    // repositories. They are separate from the AEPS, DMT and MATM transaction-details use cases
    // above.
    single { GetAEPSReportUseCase(get<AEPSReportRepository>()) }
    single { GetDMTReportUseCase(get<DMTReportRepository>()) }
    single { GetMATMReportUseCase(get<MATMReportRepository>()) }


    // In each entry, `get()` fills the single constructor argument by looking up its declared type
    // across all loaded modules, not just this one. If no module provides that type, nothing fails
    // at startup; the error is raised only when this use case is first requested. A use case whose
    // constructor gains another parameter needs one more `get()` here, or the lambda no longer
    // compiles.
    // ---------------- Domain UseCases ----------------

    // reports
    single { GetCashDepositReportUseCase(get()) }
    // With an untyped `get()`, the constructor's parameter type alone decides what is looked up.
    // This file does not show which dependency these use cases receive, so check each use case's
    // constructor when changing its binding.
    single { GetPayoutReportUseCase(get()) }
    // Reverse payment is imported from the same `paymentReport` package as
    // `GetPaymentReportsUseCase`, but it is its own singleton with its own lookup.
    single { GetReversePaymentUseCase(get()) }

    // aeps
    single { GetAEPSMerchantRegistrationUseCase(get()) }
    // Merchant verification and merchant registration are separate use cases. Nothing here
    // requires registration to run first, so that order is kept by callers.
    single { GetAEPSMerchantVerificationUseCase(get()) }

    // Payout charges, placing a payout request, and listing, deleting and adding bank accounts all
    // come from the `moveToBank` package. Being separate singles, injecting the charges use case
    // never constructs the request use case.
    single { GetPayoutChargesUseCase(get()) }
    single { GetPlacePayoutRequestUseCase(get()) }
    single { GetMyBankAccountsUseCase(get()) }
    single { GetDeleteMyBankAccountUseCase(get()) }
    single { GetPayoutAllBanksUseCase(get()) }
    // Adding, listing and deleting bank accounts are three independent singletons. None of them
    // references another in this wiring.
    single { GetAddBankAccountUseCase(get()) }

    // cash deposit
    single { GetCashDepositServiceActivationUseCase(get()) }
    // Cash deposit activation, bank list, transaction and transaction details are each created on
    // first request. A screen showing only the bank list never builds the transaction use cases.
    single { GetCashDepositBankListUseCase(get()) }
    single { GetMakeCashDepositTransactionUseCase(get()) }
    single { GetCashDepositTransactionDetailsUseCase(get()) }

    // The quick summary use case comes from the `quickSummary` package. It is a different type
    // from `GetTodaySummaryUseCase`, which is registered through a provide function above, despite
    // the similar names.
    single { GetTodayQuickSummaryUseCase(get()) }

    // The DMT KYC report shares the `report.dmt` package with `GetDMTReportUseCase` but is a
    // distinct type, so each is injected and constructed on its own.
    single { GetDMTKYCReportUseCase(get()) }
    // Countries are served by a use case in the `transactions` package. It is the only country
    // lookup registered in this module.
    single { GetCountriesUseCase(get()) }

    // ------------------ b2cFlow -------------------------
    // These use cases come from the `b2cModule` package but are registered in this same module.
    // Any class that injects one of them shares the same instance, whichever package the caller is
    // in.
    single { GetCheckMobileNoForLoginUseCase(get()) }
    single { GetQuickSignUpUseCase(get()) }
    single { GetLoginWithOTPUseCase(get()) }
    // `GetCertificateUseCase` is imported from the `profile` package rather than `b2cModule`, even
    // though it is listed in this group. Its position here does not change how it is resolved.
    single { GetCertificateUseCase(get()) }
    single { GetCashbackTransactionsUseCase(get()) }
    single { GetUpdateB2CProfileUseCase(get())}

    // PAN verification, Aadhaar OTP generation and Aadhaar verification are separate singletons.
    // Nothing here links OTP generation to verification, so callers must run them in the order the
    // flow needs.
    single { GetVerifyPancardUseCase(get()) }
    single { GetGenerateAdharOTPUseCase(get()) }
    single { GetVerifyAadhaarCardUseCase(get()) }
}
