/*
 * Registers the app's domain repository interfaces in one Koin module, pairing each interface with
 * one data-layer implementation. Each definition's lambda runs inside a Koin scope and pulls the
 * constructor's arguments from the same container. The upper bindings name each requested type
 * explicitly: an API service, PreferenceHelper, a mapper or the Android Context. The lower ones
 * let Kotlin infer each type from the implementation's constructor. Consumers ask Koin for the
 * interface type and receive the shared implementation. The module holds no state and builds
 * nothing until it is loaded into a Koin application.
 */
package com.ri.rechargeportal.koin

import android.content.Context
import com.ri.rechargeportal.b2cModule.data.repository.CashbackTransactionsRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.CheckMobileNoForLoginRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.GenerateAdharOTPRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.LoginWithOTPRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.QuickSignUpRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.UpdateProfileDetailsB2CRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.VerifyAadhaarCardRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.VerifyPanCardRepositoryImpl
import com.ri.rechargeportal.b2cModule.domain.repository.CashbackTransactionsRepository
import com.ri.rechargeportal.b2cModule.domain.repository.CheckMobileNoForLoginRepository
import com.ri.rechargeportal.b2cModule.domain.repository.GenerateAdharOTPRepository
import com.ri.rechargeportal.b2cModule.domain.repository.LoginWithOTPRepository
import com.ri.rechargeportal.b2cModule.domain.repository.QuickSignUpRepository
import com.ri.rechargeportal.b2cModule.domain.repository.UpdateProfileDetailsB2CRepository
import com.ri.rechargeportal.b2cModule.domain.repository.VerifyAadhaarCardRepository
import com.ri.rechargeportal.b2cModule.domain.repository.VerifyPanCardRepository
import com.ri.rechargeportal.data.accountledger.repository.AccountLedgerRepositoryImpl
import com.ri.rechargeportal.data.addfund.repository.GenerateGatewayTransactionRepositoryImpl
import com.ri.rechargeportal.data.addfund.repository.PaymentGatewaySettingsRepositoryImpl
import com.ri.rechargeportal.data.addfund.repository.PaymentStatusRepositoryImpl
import com.ri.rechargeportal.data.aeps.mapper.AEPSAdharPayMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSBalanceMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSBankListMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSMiniStatementMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSServiceActivationMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSTransactionDetailsMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSWithdrawMoneyBalanceMapper
import com.ri.rechargeportal.data.aeps.repository.AEPSAdharPayRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSBalanceRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSBankListRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSMerchantRegistrationRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSMerchantVerificationRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSMiniStatementRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSServiceActivationRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSWithdrawMoneyBalanceRepositoryImpl
import com.ri.rechargeportal.data.audio.repository.AudioLanguageRepositoryImpl
import com.ri.rechargeportal.data.cashDeposit.repository.CashDepositBankListRepositoryImpl
import com.ri.rechargeportal.data.cashDeposit.repository.CashDepositServiceActivationRepositoryImpl
import com.ri.rechargeportal.data.cashDeposit.repository.CashDepositTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.cashDeposit.repository.MakeCashDepositTransactionRepositoryImpl
import com.ri.rechargeportal.data.changepassword.repository.ChangePasswordRepositoryImpl
import com.ri.rechargeportal.data.changetpin.repository.ChangeTPinRepositoryImpl
import com.ri.rechargeportal.data.changetpin.repository.GenerateTPinRepositoryImpl
import com.ri.rechargeportal.data.complain.repository.PendingComplainsRepositoryImpl
import com.ri.rechargeportal.data.complain.repository.SolvedComplainsRepositoryImpl
import com.ri.rechargeportal.data.contactus.mapper.ContactUsMapper
import com.ri.rechargeportal.data.contactus.repository.ContactUsRepositoryImpl
import com.ri.rechargeportal.data.dashboard.mapper.BannerImagesMapper
import com.ri.rechargeportal.data.dashboard.mapper.MyBalanceMapper
import com.ri.rechargeportal.data.dashboard.mapper.StartUpImageMapper
import com.ri.rechargeportal.data.dashboard.repository.AllServicesRepositoryImpl
import com.ri.rechargeportal.data.dashboard.repository.BannerImagesRepositoryImpl
import com.ri.rechargeportal.data.dashboard.repository.GetDashboardRepositoryImpl
import com.ri.rechargeportal.data.dashboard.repository.MyBalanceRepositoryImpl
import com.ri.rechargeportal.data.dashboard.repository.NewsRepositoryImpl
import com.ri.rechargeportal.data.dashboard.repository.StartUpImageRepositoryImpl
import com.ri.rechargeportal.data.dmt.mapper.BeneficiaryListMapper
import com.ri.rechargeportal.data.dmt.mapper.DMTBankListMapper
import com.ri.rechargeportal.data.dmt.mapper.RemitterDetailsMapper
import com.ri.rechargeportal.data.dmt.mapper.VerifyBeneficiaryDetailsMapper
import com.ri.rechargeportal.data.dmt.repository.BeneficiaryListRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTBankListRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTMarginRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTServiceActivationRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTTransferOTPRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTTransferRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DeleteBeneficiaryDetailsRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.RegisterBeneficiaryRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.RegisterRemitterWithKYCRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.RegisterRemitterWithOTPRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.RemitterDetailsRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.VerifyBeneficiaryDetailsRepositoryImpl
import com.ri.rechargeportal.data.dthsale.repository.DTHSaleOperatorsRepositoryImpl
import com.ri.rechargeportal.data.dthsale.repository.DTHSaleReportRepositoryImpl
import com.ri.rechargeportal.data.dthsale.repository.MakeDTHRequestRepositoryImpl
import com.ri.rechargeportal.data.forgotpassword.repository.ForgotPasswordRepositoryImpl
import com.ri.rechargeportal.data.forgotpassword.repository.ResetPasswordRepositoryImpl
import com.ri.rechargeportal.data.fundRequest.repository.AdminBanksRepositoryImpl
import com.ri.rechargeportal.data.fundRequest.repository.FundRequestHistoryRepositoryImpl
import com.ri.rechargeportal.data.fundRequest.repository.MakeFundRequestRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.AutoCreditRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.ChangeCreditLimitRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.CreditRepaymentRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.DeleteAutoCreditRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.GiveCreditRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.KhataBookCreditHistoryRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.KhataBookCreditLedgerRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.KhataBookUsersRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.SaveAutoCreditRepositoryImpl
import com.ri.rechargeportal.data.login.repository.CheckOTPRepositoryImpl
import com.ri.rechargeportal.data.login.repository.DefaultSettingsRepositoryImpl
import com.ri.rechargeportal.data.login.repository.LoginRepositoryImpl
import com.ri.rechargeportal.data.margin.mapper.MarginsCategoryMapper
import com.ri.rechargeportal.data.margin.repository.MarginsRepositoryImpl
import com.ri.rechargeportal.data.matm.repository.MATMBalanceRepositoryImpl
import com.ri.rechargeportal.data.matm.repository.MATMIntentRepositoryImpl
import com.ri.rechargeportal.data.matm.repository.MATMServiceActivationRepositoryImpl
import com.ri.rechargeportal.data.matm.repository.MATMTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.matm.repository.MATMWithdrawMoneyRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.AddBankAccountRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.DeleteMyBankAccountRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.MyBankAccountsRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.PayoutAllBanksRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.PayoutChargesRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.PlacePayoutRequestRepositoryImpl
import com.ri.rechargeportal.data.moveToUser.repository.ReceiversDataRepositoryImpl
import com.ri.rechargeportal.data.moveToUser.repository.SendReceiversOTPRepositoryImpl
import com.ri.rechargeportal.data.moveToUser.repository.TransferUserFundRepositoryImpl
import com.ri.rechargeportal.data.movetowallet.repository.ExchangeSettingsRepositoryImpl
import com.ri.rechargeportal.data.movetowallet.repository.ExchangeWalletRepositoryImpl
import com.ri.rechargeportal.data.operators.mapper.OperatorMapper
import com.ri.rechargeportal.data.operators.repository.OperatorByNumberRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.OperatorRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.checkDetails.CheckDetailsRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.dthPlans.DTHViewPlansRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.fetchBill.FetchBillRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.heavyRefresh.HeavyRefreshRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.recharge.MakeRechargeRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.roffer.ROffersRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.viewPlans.ViewPlansRepositoryImpl
import com.ri.rechargeportal.data.packages.mapper.PackageMarginsMapper
import com.ri.rechargeportal.data.packages.repository.AddPackageRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.ChangeUserPackageRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.EditPackageRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.MyPackagesRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.PackageMarginsRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.UpdatePackageMarginsRepositoryImpl
import com.ri.rechargeportal.data.pancard.repository.PancardActivationRepositoryImpl
import com.ri.rechargeportal.data.profile.mapper.BanksMapper
import com.ri.rechargeportal.data.profile.mapper.ProfileDetailMapper
import com.ri.rechargeportal.data.profile.mapper.StatesMapper
import com.ri.rechargeportal.data.profile.repository.CertificateRepositoryImpl
import com.ri.rechargeportal.data.profile.repository.StateRepositoryImpl
import com.ri.rechargeportal.data.profile.repository.UpdateProfileDetailsRepositoryImpl
import com.ri.rechargeportal.data.profile.repository.newUI.NewBankRepositoryImpl
import com.ri.rechargeportal.data.profile.repository.newUI.NewProfileDetailsRepositoryImpl
import com.ri.rechargeportal.data.profile.repository.newUI.NewStateRepositoryImpl
import com.ri.rechargeportal.data.quickSummary.repository.TodayQuickSummaryRepositoryImpl
import com.ri.rechargeportal.data.recharge.repository.RechargeTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.refer.mapper.MyReferralsMapper
import com.ri.rechargeportal.data.refer.mapper.ReferralSettingsMapper
import com.ri.rechargeportal.data.refer.repository.MyReferralsRepositoryImpl
import com.ri.rechargeportal.data.refer.repository.ReferralSettingsRepositoryImpl
import com.ri.rechargeportal.data.register.mapper.RegisterStatesMapper
import com.ri.rechargeportal.data.register.repository.RegisterStateRepositoryImpl
import com.ri.rechargeportal.data.register.repository.SignUpRepositoryImpl
import com.ri.rechargeportal.data.report.mapper.ReportItemMapper
import com.ri.rechargeportal.data.report.mapper.balanceExchangeReport.BalanceExchangeReportMapper
import com.ri.rechargeportal.data.report.repository.ReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.aepsReport.AEPSReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.balanceExchangeReport.BalanceExchangeReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.cashDeposit.CashDepositReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.dmt.DMTKYCReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.dmt.DMTReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.marginReport.MarginReportsRepositoryImpl
import com.ri.rechargeportal.data.report.repository.matm.MATMReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.onlineFundPayment.OnlineFundPaymentRepositoryImpl
import com.ri.rechargeportal.data.report.repository.paymentReport.PaymentReportsRepositoryImpl
import com.ri.rechargeportal.data.report.repository.paymentReport.ReversePaymentRepositoryImpl
import com.ri.rechargeportal.data.report.repository.payout.PayoutReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.rechargeReport.RechargeReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.rechargeReportByNumber.RechargeReportByNumberRepositoryImpl
import com.ri.rechargeportal.data.report.repository.todaySummary.TodaySummaryRepositoryImpl
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.services.profile.ProfileApiService
import com.ri.rechargeportal.data.transactions.repository.CountryRepositoryImpl
import com.ri.rechargeportal.data.transactions.repository.MakeComplainRepositoryImpl
import com.ri.rechargeportal.data.transactions.repository.RecentTransactionRepositoryImpl
import com.ri.rechargeportal.data.users.mapper.MyUsersMapper
import com.ri.rechargeportal.data.users.mapper.state.UserStatesMapper
import com.ri.rechargeportal.data.users.repository.AddUserRepositoryImpl
import com.ri.rechargeportal.data.users.repository.MyUsersRepositoryImpl
import com.ri.rechargeportal.data.users.repository.fund.AddFundRepositoryImpl
import com.ri.rechargeportal.data.users.repository.packages.UserPackagesRepositoryImpl
import com.ri.rechargeportal.data.users.repository.state.UserStateRepositoryImpl
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.accountLedger.repository.AccountLedgerRepository
import com.ri.rechargeportal.domain.addfund.repository.GenerateGatewayTransactionRepository
import com.ri.rechargeportal.domain.addfund.repository.PaymentGatewaySettingsRepository
import com.ri.rechargeportal.domain.addfund.repository.PaymentStatusRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSAdharPayRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSBalanceRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSBankListRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSMerchantRegistrationRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSMerchantVerificationRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSMiniStatementRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSServiceActivationRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSTransactionDetailsRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSWithdrawMoneyBalanceRepository
import com.ri.rechargeportal.domain.audio.repository.AudioLanguageRepository
import com.ri.rechargeportal.domain.cashDeposit.repository.CashDepositBankListRepository
import com.ri.rechargeportal.domain.cashDeposit.repository.CashDepositServiceActivationRepository
import com.ri.rechargeportal.domain.cashDeposit.repository.CashDepositTransactionDetailsRepository
import com.ri.rechargeportal.domain.cashDeposit.repository.MakeCashDepositTransactionRepository
import com.ri.rechargeportal.domain.changeTpin.repository.ChangeTPinRepository
import com.ri.rechargeportal.domain.changeTpin.repository.GenerateTPinRepository
import com.ri.rechargeportal.domain.changepassword.repository.ChangePasswordRepository
import com.ri.rechargeportal.domain.complain.repository.PendingComplainsRepository
import com.ri.rechargeportal.domain.complain.repository.SolvedComplainsRepository
import com.ri.rechargeportal.domain.contactUs.repository.ContactUsRepository
import com.ri.rechargeportal.domain.dashboard.repository.AllServicesRepository
import com.ri.rechargeportal.domain.dashboard.repository.BannerImagesRepository
import com.ri.rechargeportal.domain.dashboard.repository.DashboardRepository
import com.ri.rechargeportal.domain.dashboard.repository.MyBalanceRepository
import com.ri.rechargeportal.domain.dashboard.repository.NewsRepository
import com.ri.rechargeportal.domain.dashboard.repository.StartUpImageRepository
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
import com.ri.rechargeportal.domain.dthsale.repository.DTHSaleOperatorsRepository
import com.ri.rechargeportal.domain.dthsale.repository.DTHSaleReportRepository
import com.ri.rechargeportal.domain.dthsale.repository.MakeDTHRequestRepository
import com.ri.rechargeportal.domain.forgotpassword.repository.ForgotPasswordRepository
import com.ri.rechargeportal.domain.forgotpassword.repository.ResetPasswordRepository
import com.ri.rechargeportal.domain.fundRequest.repository.AdminBanksRepository
import com.ri.rechargeportal.domain.fundRequest.repository.FundRequestHistoryRepository
import com.ri.rechargeportal.domain.fundRequest.repository.MakeFundRequestRepository
import com.ri.rechargeportal.domain.khatabook.repository.AutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.ChangeCreditLimitRepository
import com.ri.rechargeportal.domain.khatabook.repository.CreditRepaymentRepository
import com.ri.rechargeportal.domain.khatabook.repository.DeleteAutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.GiveCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookCreditHistoryRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookCreditLedgerRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookUsersRepository
import com.ri.rechargeportal.domain.khatabook.repository.SaveAutoCreditRepository
import com.ri.rechargeportal.domain.login.repository.CheckOTPRepository
import com.ri.rechargeportal.domain.login.repository.DefaultSettingsRepository
import com.ri.rechargeportal.domain.login.repository.LoginRepository
import com.ri.rechargeportal.domain.margin.repository.MarginsRepository
import com.ri.rechargeportal.domain.matm.repository.MATMBalanceRepository
import com.ri.rechargeportal.domain.matm.repository.MATMIntentRepository
import com.ri.rechargeportal.domain.matm.repository.MATMServiceActivationRepository
import com.ri.rechargeportal.domain.matm.repository.MATMTransactionDetailsRepository
import com.ri.rechargeportal.domain.matm.repository.MATMWithdrawMoneyRepository
import com.ri.rechargeportal.domain.moveToBank.repository.AddBankAccountRepository
import com.ri.rechargeportal.domain.moveToBank.repository.DeleteMyBankAccountRepository
import com.ri.rechargeportal.domain.moveToBank.repository.MyBankAccountsRepository
import com.ri.rechargeportal.domain.moveToBank.repository.PayoutAllBanksRepository
import com.ri.rechargeportal.domain.moveToBank.repository.PayoutChargesRepository
import com.ri.rechargeportal.domain.moveToBank.repository.PlacePayoutRequestRepository
import com.ri.rechargeportal.domain.moveToUser.repository.ReceiversDataRepository
import com.ri.rechargeportal.domain.moveToUser.repository.SendReceiversOTPRepository
import com.ri.rechargeportal.domain.moveToUser.repository.TransferUserFundRepository
import com.ri.rechargeportal.domain.moveToWallet.repository.ExchangeSettingsRepository
import com.ri.rechargeportal.domain.moveToWallet.repository.ExchangeWalletRepository
import com.ri.rechargeportal.domain.operators.repository.OperatorByNumberRepository
import com.ri.rechargeportal.domain.operators.repository.OperatorRepository
import com.ri.rechargeportal.domain.operators.repository.checkDetails.CheckDetailsRepository
import com.ri.rechargeportal.domain.operators.repository.dthPlans.DTHViewPlansRepository
import com.ri.rechargeportal.domain.operators.repository.fetchBill.FetchBillRepository
import com.ri.rechargeportal.domain.operators.repository.heavyRefresh.HeavyRefreshRepository
import com.ri.rechargeportal.domain.operators.repository.recharge.MakeRechargeRepository
import com.ri.rechargeportal.domain.operators.repository.roffer.ROffersRepository
import com.ri.rechargeportal.domain.operators.repository.viewPlans.ViewPlansRepository
import com.ri.rechargeportal.domain.packages.repository.AddPackageRepository
import com.ri.rechargeportal.domain.packages.repository.ChangeUserPackageRepository
import com.ri.rechargeportal.domain.packages.repository.EditPackageRepository
import com.ri.rechargeportal.domain.packages.repository.MyPackagesRepository
import com.ri.rechargeportal.domain.packages.repository.PackageMarginsRepository
import com.ri.rechargeportal.domain.packages.repository.UpdatePackageMarginsRepository
import com.ri.rechargeportal.domain.pancard.repository.PancardActivationRepository
import com.ri.rechargeportal.domain.profile.repository.CertificateRepository
import com.ri.rechargeportal.domain.profile.repository.ProfileDetailsRepository
import com.ri.rechargeportal.domain.profile.repository.StateRepository
import com.ri.rechargeportal.domain.profile.repository.UpdateProfileDetailsRepository
import com.ri.rechargeportal.domain.profile.repository.newUI.NewBankRepository
import com.ri.rechargeportal.domain.profile.repository.newUI.NewStateRepository
import com.ri.rechargeportal.domain.quickSummary.repository.TodayQuickSummaryRepository
import com.ri.rechargeportal.domain.recharge.repository.RechargeTransactionDetailsRepository
import com.ri.rechargeportal.domain.refer.repository.MyReferralsRepository
import com.ri.rechargeportal.domain.refer.repository.ReferralSettingsRepository
import com.ri.rechargeportal.domain.register.repository.RegisterStateRepository
import com.ri.rechargeportal.domain.register.repository.SignUpRepository
import com.ri.rechargeportal.domain.report.repository.ReportRepository
import com.ri.rechargeportal.domain.report.repository.aepsReport.AEPSReportRepository
import com.ri.rechargeportal.domain.report.repository.balanceExchangeReport.BalanceExchangeReportRepository
import com.ri.rechargeportal.domain.report.repository.cashDeposit.CashDepositReportRepository
import com.ri.rechargeportal.domain.report.repository.dmt.DMTKYCReportRepository
import com.ri.rechargeportal.domain.report.repository.dmt.DMTReportRepository
import com.ri.rechargeportal.domain.report.repository.marginReport.MarginReportsRepository
import com.ri.rechargeportal.domain.report.repository.matm.MATMReportRepository
import com.ri.rechargeportal.domain.report.repository.onlineFundPayment.OnlineFundPaymentRepository
import com.ri.rechargeportal.domain.report.repository.paymentReport.PaymentReportsRepository
import com.ri.rechargeportal.domain.report.repository.paymentReport.ReversePaymentRepository
import com.ri.rechargeportal.domain.report.repository.payout.PayoutReportRepository
import com.ri.rechargeportal.domain.report.repository.rechargeReport.RechargeReportRepository
import com.ri.rechargeportal.domain.report.repository.rechargeReportByNumber.RechargeReportByNumberRepository
import com.ri.rechargeportal.domain.report.repository.todaySummary.TodaySummaryRepository
import com.ri.rechargeportal.domain.transactions.repository.CountryRepository
import com.ri.rechargeportal.domain.transactions.repository.MakeComplainRepository
import com.ri.rechargeportal.domain.transactions.repository.RecentTransactionRepository
import com.ri.rechargeportal.domain.users.repository.AddUserRepository
import com.ri.rechargeportal.domain.users.repository.MyUsersRepository
import com.ri.rechargeportal.domain.users.repository.fund.AddFundRepository
import com.ri.rechargeportal.domain.users.repository.packages.UserPackagesRepository
import com.ri.rechargeportal.domain.users.repository.state.UserStateRepository
import org.koin.dsl.module

// Koin singleton definitions that build the repository implementations,
// each one resolving its dependencies from the scope.
/**
 * Declarations resolve lazily, so their order here does not matter, and the DashBoardApiService,
 * PreferenceHelper and mapper definitions may come from any module loaded into the same Koin
 * container. A missing one fails only when a repository that needs it is first requested, not at
 * startup.
 *
 * Every binding here is a Koin single. There is one instance per started Koin application, built
 * lazily on first request and shared by every consumer afterwards. Any state an implementation
 * holds therefore lasts for the whole app session and is seen by every screen that injects it.
 */
val repositoryModule = module {
    // The type argument SignUpRepository is what makes this binding findable, because Koin keys
    // the definition on that interface. Code asking for SignUpRepository gets this instance, while
    // a request for SignUpRepositoryImpl itself matches no definition here. Sign-up is built from
    // the auth service alone, with no PreferenceHelper.
    single<SignUpRepository> { SignUpRepositoryImpl(get<AuthApiService>()) }
    // AddUserRepository and AddFundRepository on the next line are separate singles with identical
    // argument lists. If the service and PreferenceHelper definitions are singles, both receive
    // the same objects for those, but the two repositories are never one object.
    single<AddUserRepository> { AddUserRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>()) }
    // Arguments are positional and must match the constructor: here the service comes before
    // PreferenceHelper. Swapping the two explicit get calls would not compile, since get<T>()
    // returns exactly T.
    single<AddFundRepository> { AddFundRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>()) }
    // OperatorRepositoryImpl takes its mapper last, after PreferenceHelper, while some definitions
    // below take the mapper in the middle. Naming the types keeps each position checked at compile
    // time.
    single<OperatorRepository> { OperatorRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>(), get<OperatorMapper>()) }
    // Login, forgot password, reset password and OTP check below are each built from
    // AuthApiService alone. None of them receives PreferenceHelper through its constructor.
    single<LoginRepository> { LoginRepositoryImpl(get<AuthApiService>()) }
    // The implementation name does not follow the Interface-plus-Impl pattern used elsewhere:
    // DashboardRepository is served by GetDashboardRepositoryImpl. Its constructor gets only
    // PreferenceHelper and no API service.
    single<DashboardRepository> { GetDashboardRepositoryImpl(get<PreferenceHelper>()) }
    // ReportRepositoryImpl takes its mapper first and PreferenceHelper second, and gets no API
    // service argument at all. The explicit types pin that order.
    single<ReportRepository> { ReportRepositoryImpl(get<ReportItemMapper>(), get<PreferenceHelper>()) }
    single<ForgotPasswordRepository> { ForgotPasswordRepositoryImpl(get<AuthApiService>()) }
    single<ResetPasswordRepository> { ResetPasswordRepositoryImpl(get<AuthApiService>()) }
    single<CheckOTPRepository> { CheckOTPRepositoryImpl(get<AuthApiService>()) }
    // The password-change and TPIN bindings here add PreferenceHelper as a second argument after
    // AuthApiService. The login and recovery bindings above take the service alone.
    single<ChangePasswordRepository> { ChangePasswordRepositoryImpl(get<AuthApiService>(), get<PreferenceHelper>()) }
    single<GenerateTPinRepository> { GenerateTPinRepositoryImpl(get<AuthApiService>(), get<PreferenceHelper>()) }
    single<ChangeTPinRepository> { ChangeTPinRepositoryImpl(get<AuthApiService>(), get<PreferenceHelper>()) }
    // ProfileDetailsRepository resolves to the implementation from the newUI package, so every
    // consumer of that interface gets NewProfileDetailsRepositoryImpl. Pointing it at another
    // class means changing only this line, provided the replacement takes the same three arguments
    // or the get calls are adjusted to match.
    single<ProfileDetailsRepository> { NewProfileDetailsRepositoryImpl(get<ProfileApiService>(), get<ProfileDetailMapper>(), get<PreferenceHelper>()) }
    // NewBankRepository is its own interface, built with BanksMapper. Like the other profile
    // bindings, it goes through ProfileApiService rather than DashBoardApiService.
    single<NewBankRepository> { NewBankRepositoryImpl(get<ProfileApiService>(), get<BanksMapper>(), get<PreferenceHelper>()) }
    // StateRepository and NewStateRepository on the next line are two distinct types with two
    // implementations, yet both request StatesMapper. Whether they share one mapper object depends
    // on how StatesMapper is defined, not on anything here.
    single<StateRepository> { StateRepositoryImpl(get<ProfileApiService>(), get<StatesMapper>(), get<PreferenceHelper>()) }
    single<NewStateRepository> { NewStateRepositoryImpl(get<ProfileApiService>(), get<StatesMapper>(), get<PreferenceHelper>()) }
    // get<Context>() needs a Context definition in the container, which Koin's Android setup
    // supplies when androidContext is given at startKoin. Without it, this repository fails when
    // first requested. The single keeps that Context for as long as the Koin application runs.
    // This is the only binding here that names Context explicitly.
    single<UpdateProfileDetailsRepository> { UpdateProfileDetailsRepositoryImpl(get<Context>(), get<ProfileApiService>()) }
    // DefaultSettingsRepositoryImpl and RegisterStateRepositoryImpl on the next line go through
    // AuthApiService, unlike the dashboard-service bindings that follow.
    single<DefaultSettingsRepository> { DefaultSettingsRepositoryImpl(get<AuthApiService>(), get<PreferenceHelper>()) }
    // RegisterStatesMapper is a different type from the StatesMapper used by the profile state
    // repositories. Registration and profile therefore resolve different mapper definitions.
    single<RegisterStateRepository> { RegisterStateRepositoryImpl(get<AuthApiService>(), get<RegisterStatesMapper>(), get<PreferenceHelper>()) }
    // Most bindings from here through the user-state binding take the service, then the mapper,
    // then PreferenceHelper. StartUpImageRepositoryImpl is the exception that takes the mapper
    // last, and NewsRepositoryImpl takes no mapper at all.
    single<BannerImagesRepository> { BannerImagesRepositoryImpl(get<DashBoardApiService>(), get<BannerImagesMapper>(), get<PreferenceHelper>()) }
    single<MyBalanceRepository> { MyBalanceRepositoryImpl(get<DashBoardApiService>(), get<MyBalanceMapper>(), get<PreferenceHelper>()) }
    single<NewsRepository> { NewsRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>()) }
    single<StartUpImageRepository> { StartUpImageRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>(), get<StartUpImageMapper>()) }
    single<MarginsRepository> { MarginsRepositoryImpl(get<DashBoardApiService>(), get<MarginsCategoryMapper>(), get<PreferenceHelper>()) }
    single<MyUsersRepository> { MyUsersRepositoryImpl(get<DashBoardApiService>(), get<MyUsersMapper>(), get<PreferenceHelper>()) }
    // UserStatesMapper comes from a users.mapper.state package and is a separate type from the
    // profile and register state mappers. This repository never receives either of those.
    single<UserStateRepository> { UserStateRepositoryImpl(get<DashBoardApiService>(), get<UserStatesMapper>(), get<PreferenceHelper>()) }

    // The multi-line layout is only formatting; this definition behaves like the one-line bindings
    // above. ChangeUserPackageRepositoryImpl takes no mapper.
    single<ChangeUserPackageRepository> {
        ChangeUserPackageRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>()
        )
    }

    // From here on, most explicit bindings take the service, then PreferenceHelper, then the
    // mapper. That is the reverse of the service, mapper, PreferenceHelper order used by most
    // bindings above, so copying a line between the two groups needs the arguments reordered.
    single<PackageMarginsRepository> {
        PackageMarginsRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<PackageMarginsMapper>()
        )
    }

    // BalanceExchangeReportMapper comes from a nested report.mapper.balanceExchangeReport package.
    // It is distinct from the ReportItemMapper given to ReportRepositoryImpl.
    single<BalanceExchangeReportRepository> {
        BalanceExchangeReportRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<BalanceExchangeReportMapper>()
        )
    }

    // ContactUsRepositoryImpl follows the service, PreferenceHelper, mapper order of this group,
    // with ContactUsMapper as its own mapper type.
    single<ContactUsRepository> {
        ContactUsRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<ContactUsMapper>()
        )
    }

    // AudioLanguageRepositoryImpl is built with no arguments, so this lambda resolves nothing from
    // the container. No missing definition can break it, and it is still created only once.
    single<AudioLanguageRepository> {
        AudioLanguageRepositoryImpl()
    }

    // The referral settings binding and the referrals-list binding after it use different mapper
    // types, ReferralSettingsMapper and MyReferralsMapper. Both share the service and
    // PreferenceHelper definitions.
    single<ReferralSettingsRepository> {
        ReferralSettingsRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<ReferralSettingsMapper>()
        )
    }

    single<MyReferralsRepository> {
        MyReferralsRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<MyReferralsMapper>()
        )
    }

    // The service activation bindings for PAN card, DMT and MATM take only the service and
    // PreferenceHelper. The AEPS activation binding below also needs AEPSServiceActivationMapper.
    single<PancardActivationRepository> {
        PancardActivationRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>())
    }

    single<DMTServiceActivationRepository> {
        DMTServiceActivationRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>())
    }

    single<MATMServiceActivationRepository> {
        MATMServiceActivationRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>())
    }

    single<AEPSServiceActivationRepository> {
        // The trailing comma after the mapper argument in this call is allowed by Kotlin and adds
        // no argument, so the constructor still receives three values.
        AEPSServiceActivationRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<AEPSServiceActivationMapper>(),
        )
    }

    // The AEPS bank list, withdrawal, transaction details, balance, mini statement and AdharPay
    // bindings each request their own mapper type. Each AEPS repository therefore resolves a
    // different mapper definition while sharing the service and PreferenceHelper definitions.
    single<AEPSBankListRepository> {
        AEPSBankListRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<AEPSBankListMapper>()
        )
    }

    // AEPSWithdrawMoneyBalanceMapper is specific to this repository. Swapping in another AEPS
    // mapper here would fail to compile, because the explicit type must match the constructor
    // parameter.
    single<AEPSWithdrawMoneyBalanceRepository> {
        AEPSWithdrawMoneyBalanceRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<AEPSWithdrawMoneyBalanceMapper>()
        )
    }

    single<AEPSTransactionDetailsRepository> {
        AEPSTransactionDetailsRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<AEPSTransactionDetailsMapper>()
        )
    }

    single<AEPSBalanceRepository> {
        AEPSBalanceRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<AEPSBalanceMapper>()
        )
    }

    // The mini statement repository keeps the same service, PreferenceHelper, mapper order as the
    // other AEPS bindings, with AEPSMiniStatementMapper as its mapper.
    single<AEPSMiniStatementRepository> {
        AEPSMiniStatementRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<AEPSMiniStatementMapper>()
        )
    }

    // AEPSAdharPayRepository and its mapper are used with the names as they stand; a renamed
    // interface would need this type argument and every injection site changed together.
    single<AEPSAdharPayRepository> {
        AEPSAdharPayRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<AEPSAdharPayMapper>()
        )
    }

    // RemitterDetailsRepositoryImpl opens the DMT bindings that name their argument types
    // explicitly. The DMT bindings after the beneficiary group switch to inferred get calls.
    single<RemitterDetailsRepository> {
        RemitterDetailsRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<RemitterDetailsMapper>()
        )
    }

    // The beneficiary list, verify and delete bindings are three separate singles.
    // DeleteBeneficiaryDetailsRepositoryImpl takes no mapper, only the service and
    // PreferenceHelper.
    single<BeneficiaryListRepository> {
        BeneficiaryListRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<BeneficiaryListMapper>()
        )
    }

    // DMTBankListMapper is a distinct type from AEPSBankListMapper, so the DMT and AEPS bank lists
    // go through different mapper definitions.
    single<DMTBankListRepository> {
        DMTBankListRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<DMTBankListMapper>()
        )
    }

    single<VerifyBeneficiaryDetailsRepository> {
        VerifyBeneficiaryDetailsRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<VerifyBeneficiaryDetailsMapper>()
        )
    }

    single<DeleteBeneficiaryDetailsRepository> {
        DeleteBeneficiaryDetailsRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>()
        )
    }

    // DMT
    single<RegisterBeneficiaryRepository> {
        // From here the arguments are plain get() calls, and Kotlin infers each requested type
        // from the matching parameter of the RegisterBeneficiaryRepositoryImpl constructor. If
        // that constructor changes a parameter type, this still compiles, unlike the explicit
        // bindings above. Such a change has to be checked against the container's definitions by
        // hand.
        RegisterBeneficiaryRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    // Inference works per parameter, so two constructor parameters of the same type both receive
    // whatever that type's definition yields. When that definition is a single, both get the same
    // object.
    single<DMTMarginRepository> {
        DMTMarginRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    single<DMTTransactionDetailsRepository> {
        DMTTransactionDetailsRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    // Koin imposes no order between using the transfer OTP repository and the transfer repository
    // on the next binding. Each exists independently once requested.
    single<DMTTransferOTPRepository> {
        DMTTransferOTPRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    single<DMTTransferRepository> {
        DMTTransferRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    // The KYC and OTP remitter registrations are separate interfaces, each built from three
    // inferred arguments. Neither can be injected where the other is asked for.
    single<RegisterRemitterWithKYCRepository> {
        RegisterRemitterWithKYCRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    single<RegisterRemitterWithOTPRepository> {
        RegisterRemitterWithOTPRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    // The MATM balance, withdraw and transaction details bindings each take three inferred
    // arguments, while MATMIntentRepositoryImpl takes two.
    single<MATMBalanceRepository> {
        MATMBalanceRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    single<MATMWithdrawMoneyRepository> {
        MATMWithdrawMoneyRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    single<MATMTransactionDetailsRepository> {
        MATMTransactionDetailsRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    single<MATMIntentRepository> {
        // This call resolves only two definitions. Which ones is fixed by the constructor's
        // parameter types, not by anything written in this module.
        MATMIntentRepositoryImpl(
            get(),
            get()
        )
    }

    // DTH sale operators and DTH sale report take three inferred arguments each, while
    // MakeDTHRequestRepositoryImpl between them takes two.
    single<DTHSaleOperatorsRepository> {
        DTHSaleOperatorsRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    single<MakeDTHRequestRepository> {
        MakeDTHRequestRepositoryImpl(
            get(),
            get()
        )
    }

    single<DTHSaleReportRepository> {
        DTHSaleReportRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    // The report bindings from here to the MoveToBank group all use the three-argument inferred
    // form, each for its own report interface from a separate report subpackage.
    single<AEPSReportRepository> {
        AEPSReportRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    // DMTReportRepository and DMTKYCReportRepository share the report.repository.dmt package but
    // are two distinct types with separate instances.
    single<DMTReportRepository> {
        DMTReportRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    single<MATMReportRepository> {
        MATMReportRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    single<DMTKYCReportRepository> {
        DMTKYCReportRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    // CashDepositReportRepository lives under report.repository.cashDeposit and is separate from
    // the cash deposit bindings near the end of the module.
    single<CashDepositReportRepository> {
        CashDepositReportRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    single<PayoutReportRepository> {
        PayoutReportRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    // MoveToBank
    single<PayoutChargesRepository> {
        // PayoutChargesRepositoryImpl is the first moveToBank binding. The other moveToBank
        // repositories (accounts, payout request, all banks, delete and add account) are declared
        // in the one-line group near the end.
        PayoutChargesRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    // Repository singletons, each built from the dashboard API service, the
    // preferences and, where the repository needs one, its mapper.

    single<UserPackagesRepository> {
        // UserPackagesRepository lives in users.repository.packages and is separate from
        // packages-domain bindings such as MyPackagesRepository further down. Each has its own
        // instance.
        UserPackagesRepositoryImpl(get(), get(), get())
    }
    // AllServicesRepository is a dashboard interface declared apart from the other dashboard
    // bindings above. Its position in the module has no effect on resolution.
    single<AllServicesRepository> {
        AllServicesRepositoryImpl(get(), get(), get())
    }
    // The operator bindings from here cover lookup by number, offers, plans, recharge, detail
    // checks, heavy refresh, DTH plans and bill fetch. All of them except
    // HeavyRefreshRepositoryImpl take three inferred arguments.
    single<OperatorByNumberRepository> {
        OperatorByNumberRepositoryImpl(get(), get(), get())
    }
    single<ROffersRepository> {
        ROffersRepositoryImpl(get(), get(), get())
    }
    // ViewPlansRepository and DTHViewPlansRepository further down are different interfaces in
    // different subpackages, so a screen injecting one never receives the other.
    single<ViewPlansRepository> {
        ViewPlansRepositoryImpl(get(), get(), get())
    }
    single<MakeRechargeRepository> {
        MakeRechargeRepositoryImpl(get(), get(), get())
    }
    single<CheckDetailsRepository> {
        CheckDetailsRepositoryImpl(get(), get(), get())
    }
    // HeavyRefreshRepositoryImpl takes two arguments, one fewer than its neighbours. Adding a
    // constructor parameter without a default value means adding another get() here, or the call
    // fails to compile.
    single<HeavyRefreshRepository> {
        HeavyRefreshRepositoryImpl(get(), get())
    }
    single<DTHViewPlansRepository> {
        DTHViewPlansRepositoryImpl(get(), get(), get())
    }
    single<FetchBillRepository> {
        FetchBillRepositoryImpl(get(), get(), get())
    }
    // In the fund request group, admin banks and request history take three arguments, while
    // MakeFundRequestRepositoryImpl on the following binding takes two.
    single<AdminBanksRepository> {
        AdminBanksRepositoryImpl(get(), get(), get())
    }
    single<MakeFundRequestRepository> {
        MakeFundRequestRepositoryImpl(get(), get())
    }
    single<FundRequestHistoryRepository> {
        FundRequestHistoryRepositoryImpl(get(), get(), get())
    }
    // PaymentGatewaySettingsRepository, GenerateGatewayTransactionRepository and
    // PaymentStatusRepository all come from the addfund packages but are spread across the module.
    // All three are independent singles.
    single<PaymentGatewaySettingsRepository> {
        PaymentGatewaySettingsRepositoryImpl(get(), get(), get())
    }
    // RechargeTransactionDetailsRepository comes from the recharge packages and
    // RecentTransactionRepository from the transactions packages. They are unrelated types despite
    // the similar names.
    single<RechargeTransactionDetailsRepository> {
        RechargeTransactionDetailsRepositoryImpl(get(), get(), get())
    }
    single<RecentTransactionRepository> {
        RecentTransactionRepositoryImpl(
            get(),
            get(),
            get()
        )
    }
    // MakeComplainRepository comes from the transactions packages, while the pending and solved
    // complaint lists come from the complain packages. All three are separate singles.
    single<MakeComplainRepository> {
        MakeComplainRepositoryImpl(get(), get())
    }
    // Give credit, credit repayment and change credit limit each take two inferred arguments. The
    // other khatabook bindings further down take three for the read-side repositories and two for
    // saving and deleting auto credit.
    single<GiveCreditRepository> {
        GiveCreditRepositoryImpl(get(), get())
    }
    single<CreditRepaymentRepository> {
        CreditRepaymentRepositoryImpl(get(), get())
    }
    single<ChangeCreditLimitRepository> {
        ChangeCreditLimitRepositoryImpl(get(), get())
    }
    // RechargeReportRepository is bound here, while RechargeReportByNumberRepository sits further
    // down. They are separate interfaces with separate instances.
    single<RechargeReportRepository> {
        RechargeReportRepositoryImpl(
            get(),
            get(),
            get()
        )
    }
    // AccountLedgerRepositoryImpl is imported from data.accountledger, while its interface comes
    // from domain.accountLedger. The package names differ in letter case, and both imports must
    // stay as written.
    single<AccountLedgerRepository> {
        AccountLedgerRepositoryImpl(
            get(),
            get(),
            get()
        )
    }
    // PendingComplainsRepositoryImpl takes three inferred arguments, as does
    // SolvedComplainsRepositoryImpl after the next comment.
    single<PendingComplainsRepository> {
        PendingComplainsRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    // Each repository is a singleton built from the dashboard API service, the
    // preference helper and, where it has one, its mapper.

    single<SolvedComplainsRepository> {
        SolvedComplainsRepositoryImpl(get(), get(), get())
    }

    single<RechargeReportByNumberRepository> {
        RechargeReportByNumberRepositoryImpl(get(), get(), get())
    }

    // PaymentReportsRepository and ReversePaymentRepository near the end share the paymentReport
    // package. The reverse-payment implementation takes two arguments instead of three.
    single<PaymentReportsRepository> {
        PaymentReportsRepositoryImpl(get(), get(), get())
    }

    single<MarginReportsRepository> {
        MarginReportsRepositoryImpl(get(), get(), get())
    }

    // OnlineFundPaymentRepository sits under the report packages, not under addfund, even though
    // it concerns online fund payments.
    single<OnlineFundPaymentRepository> {
        OnlineFundPaymentRepositoryImpl(get(), get(), get())
    }

    single<GenerateGatewayTransactionRepository> {
        GenerateGatewayTransactionRepositoryImpl(get(), get(), get())
    }

    single<PaymentStatusRepository> {
        PaymentStatusRepositoryImpl(get(), get(), get())
    }

    // TodaySummaryRepository here and TodayQuickSummaryRepository near the end are different
    // types, imported from the report.todaySummary and quickSummary packages.
    single<TodaySummaryRepository> {
        TodaySummaryRepositoryImpl(get(), get(), get())
    }

    // KhataBook users, credit ledger and credit history each take three inferred arguments.
    single<KhataBookUsersRepository> {
        KhataBookUsersRepositoryImpl(get(), get(), get())
    }

    single<KhataBookCreditLedgerRepository> {
        KhataBookCreditLedgerRepositoryImpl(get(), get(), get())
    }

    single<KhataBookCreditHistoryRepository> {
        KhataBookCreditHistoryRepositoryImpl(get(), get(), get())
    }

    // ExchangeSettingsRepository and ExchangeWalletRepository use interfaces from the moveToWallet
    // domain package, while their implementations are imported from movetowallet in lower case.
    single<ExchangeSettingsRepository> {
        ExchangeSettingsRepositoryImpl(get(), get(), get())
    }

    // MyPackagesRepositoryImpl takes three arguments, while the add, edit and update-margins
    // package bindings further down take two each.
    single<MyPackagesRepository> {
        MyPackagesRepositoryImpl(get(), get(), get())
    }

    // Reading auto credit takes three arguments; the save and delete auto credit bindings that
    // follow take two.
    single<AutoCreditRepository> {
        AutoCreditRepositoryImpl(get(), get(), get())
    }

    single<SaveAutoCreditRepository> {
        SaveAutoCreditRepositoryImpl(get(), get())
    }

    single<DeleteAutoCreditRepository> {
        DeleteAutoCreditRepositoryImpl(get(), get())
    }

    // In the moveToUser group, only ReceiversDataRepositoryImpl takes three arguments. The OTP and
    // transfer bindings take two, and Koin enforces no order among the three.
    single<SendReceiversOTPRepository> {
        SendReceiversOTPRepositoryImpl(get(), get())
    }

    single<ReceiversDataRepository> {
        ReceiversDataRepositoryImpl(get(), get(), get())
    }

    single<TransferUserFundRepository> {
        TransferUserFundRepositoryImpl(get(), get())
    }

    single<ExchangeWalletRepository> {
        ExchangeWalletRepositoryImpl(get(), get())
    }

    single<AddPackageRepository> {
        AddPackageRepositoryImpl(get(), get())
    }

    single<EditPackageRepository> {
        EditPackageRepositoryImpl(get(), get())
    }

    single<UpdatePackageMarginsRepository> {
        UpdatePackageMarginsRepositoryImpl(get(), get())
    }

    // Koin singletons for the money-movement, cash deposit, AEPS, profile and B2C
    // repositories, each built from its API service, preferences and mapper.

    // ✅ Repositories
    single<MyBankAccountsRepository> { MyBankAccountsRepositoryImpl(get(), get(), get()) }
    // PlacePayoutRequestRepository here and PayoutChargesRepository further up are both moveToBank
    // repositories, which Koin resolves independently of each other.
    single<PlacePayoutRequestRepository> { PlacePayoutRequestRepositoryImpl(get(), get(), get()) }
    single<PayoutAllBanksRepository> { PayoutAllBanksRepositoryImpl(get(), get(), get()) }
    // The cash deposit bank list, transaction and transaction details bindings take three
    // arguments, while cash deposit service activation takes two.
    single<CashDepositBankListRepository> { CashDepositBankListRepositoryImpl(get(), get(), get()) }
    single<MakeCashDepositTransactionRepository> { MakeCashDepositTransactionRepositoryImpl(get(), get(), get()) }
    single<CashDepositTransactionDetailsRepository> { CashDepositTransactionDetailsRepositoryImpl(get(), get(), get()) }
    single<TodayQuickSummaryRepository> { TodayQuickSummaryRepositoryImpl(get(), get(), get()) }
    single<ReversePaymentRepository> { ReversePaymentRepositoryImpl(get(), get()) }
    // AEPS merchant registration and verification take two inferred arguments each. That differs
    // from the other AEPS repositories above, which name their mapper explicitly.
    single<AEPSMerchantRegistrationRepository> { AEPSMerchantRegistrationRepositoryImpl(get(), get()) }
    single<AEPSMerchantVerificationRepository> { AEPSMerchantVerificationRepositoryImpl(get(), get()) }
    // Deleting and adding a bank account each take two arguments, and both are separate from the
    // accounts-list repository.
    single<DeleteMyBankAccountRepository> { DeleteMyBankAccountRepositoryImpl(get(), get()) }
    single<AddBankAccountRepository> { AddBankAccountRepositoryImpl(get(), get()) }
    single<CashDepositServiceActivationRepository> { CashDepositServiceActivationRepositoryImpl(get(), get()) }
    // CountryRepositoryImpl takes a single inferred argument, resolved by the type of its one
    // constructor parameter.
    single<CountryRepository> { CountryRepositoryImpl(get()) }

    // B2C Repository Bindings
    single<CheckMobileNoForLoginRepository> { CheckMobileNoForLoginRepositoryImpl(get()) }
    // The B2C bindings come from b2cModule packages but sit in this same module. They resolve from
    // the same container definitions as the rest of the app.
    single<QuickSignUpRepository> { QuickSignUpRepositoryImpl(get(),get()) }
    // LoginWithOTPRepository is a separate type from the CheckOTPRepository and LoginRepository
    // bound near the top, so the B2C login path gets its own instance.
    single<LoginWithOTPRepository> { LoginWithOTPRepositoryImpl(get(), get()) }
    // CertificateRepository comes from the main profile packages even though it is listed among
    // the B2C bindings. It takes three inferred arguments.
    single<CertificateRepository> { CertificateRepositoryImpl(get(),get(), get()) }
    single<CashbackTransactionsRepository> { CashbackTransactionsRepositoryImpl(get(),get(),get()) }
    // UpdateProfileDetailsB2CRepository is a separate type from UpdateProfileDetailsRepository, so
    // each gets its own instance. This one takes three inferred arguments instead of Context and
    // ProfileApiService.
    single<UpdateProfileDetailsB2CRepository> { UpdateProfileDetailsB2CRepositoryImpl(get(),get(),get()) }
    single<VerifyPanCardRepository> { VerifyPanCardRepositoryImpl(get(),get()) }
    // GenerateAdharOTPRepository, named as it stands, and VerifyAadhaarCardRepository on the next
    // line are separate singles. Koin enforces no order between generating the OTP and verifying.
    single<GenerateAdharOTPRepository> { GenerateAdharOTPRepositoryImpl(get(),get(),get()) }
    // This is the last definition inside the module lambda. A binding placed after the closing
    // brace would not belong to repositoryModule.
    single<VerifyAadhaarCardRepository> { VerifyAadhaarCardRepositoryImpl(get(),get()) }
}
