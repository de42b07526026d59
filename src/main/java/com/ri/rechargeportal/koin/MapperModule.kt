/*
 * Registers the app's response-mapper classes with the Koin dependency-injection container so that
 * other classes can receive them by type instead of constructing them. The single top-level value
 * holds a Koin module whose definitions are each a factory calling a mapper's no-argument
 * constructor. Koin resolves each definition by the concrete class its lambda returns, so a caller
 * asks for the exact mapper class it needs. Nothing here runs until the module is loaded into a
 * Koin application and a mapper is first requested, and no definition depends on another because
 * none calls get().
 */
package com.ri.rechargeportal.koin

import com.ri.rechargeportal.b2cModule.data.mapper.CashbackTransactionsMapper
import com.ri.rechargeportal.b2cModule.data.mapper.GenerateAdharOTPMapper
import com.ri.rechargeportal.b2cModule.data.mapper.LoginWithOTPMapper
import com.ri.rechargeportal.b2cModule.data.mapper.QuickSignUpMapper
import com.ri.rechargeportal.data.accountledger.mapper.AccountLedgerMapper
import com.ri.rechargeportal.data.addfund.mapper.GenerateGatewayTransactionMapper
import com.ri.rechargeportal.data.addfund.mapper.PaymentGatewaySettingsMapper
import com.ri.rechargeportal.data.addfund.mapper.PaymentStatusMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSAdharPayMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSBalanceMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSBankListMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSMiniStatementMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSServiceActivationMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSTransactionDetailsMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSWithdrawMoneyBalanceMapper
import com.ri.rechargeportal.data.cashDeposit.mapper.CashDepositBankListMapper
import com.ri.rechargeportal.data.cashDeposit.mapper.CashDepositTransactionDetailsMapper
import com.ri.rechargeportal.data.cashDeposit.mapper.MakeCashDepositTransactionMapper
import com.ri.rechargeportal.data.complain.mapper.PendingComplainsMapper
import com.ri.rechargeportal.data.complain.mapper.SolvedComplainsMapper
import com.ri.rechargeportal.data.contactus.mapper.ContactUsMapper
import com.ri.rechargeportal.data.dashboard.mapper.AllServicesMapper
import com.ri.rechargeportal.data.dashboard.mapper.BannerImagesMapper
import com.ri.rechargeportal.data.dashboard.mapper.MyBalanceMapper
import com.ri.rechargeportal.data.dashboard.mapper.StartUpImageMapper
import com.ri.rechargeportal.data.dmt.mapper.BeneficiaryListMapper
import com.ri.rechargeportal.data.dmt.mapper.DMTBankListMapper
import com.ri.rechargeportal.data.dmt.mapper.DMTMarginMapper
import com.ri.rechargeportal.data.dmt.mapper.DMTTransactionDetailsMapper
import com.ri.rechargeportal.data.dmt.mapper.DMTTransferMapper
import com.ri.rechargeportal.data.dmt.mapper.DMTTransferOTPMapper
import com.ri.rechargeportal.data.dmt.mapper.RegisterBeneficiaryMapper
import com.ri.rechargeportal.data.dmt.mapper.RegisterRemitterWithKYCMapper
import com.ri.rechargeportal.data.dmt.mapper.RegisterRemitterWithOTPMapper
import com.ri.rechargeportal.data.dmt.mapper.RemitterDetailsMapper
import com.ri.rechargeportal.data.dmt.mapper.VerifyBeneficiaryDetailsMapper
import com.ri.rechargeportal.data.dthsale.mapper.DTHSaleOperatorsMapper
import com.ri.rechargeportal.data.dthsale.mapper.DTHSaleReportMapper
import com.ri.rechargeportal.data.fundRequest.mapper.AdminBanksMapper
import com.ri.rechargeportal.data.fundRequest.mapper.FundRequestHistoryMapper
import com.ri.rechargeportal.data.khatabook.mapper.AutoCreditMapper
import com.ri.rechargeportal.data.khatabook.mapper.KhataBookCreditHistoryMapper
import com.ri.rechargeportal.data.khatabook.mapper.KhataBookCreditLedgerMapper
import com.ri.rechargeportal.data.khatabook.mapper.KhataBookUsersMapper
import com.ri.rechargeportal.data.login.mapper.DefaultSettingsResponseMapper
import com.ri.rechargeportal.data.login.mapper.LoginResponseMapper
import com.ri.rechargeportal.data.margin.mapper.MarginsCategoryMapper
import com.ri.rechargeportal.data.matm.mapper.MATMBalanceMapper
import com.ri.rechargeportal.data.matm.mapper.MATMTransactionDetailsMapper
import com.ri.rechargeportal.data.matm.mapper.MATMWithdrawMoneyMapper
import com.ri.rechargeportal.data.moveToBank.mapper.MyBankAccountsMapper
import com.ri.rechargeportal.data.moveToBank.mapper.PayoutAllBanksMapper
import com.ri.rechargeportal.data.moveToBank.mapper.PayoutChargesMapper
import com.ri.rechargeportal.data.moveToBank.mapper.PlacePayoutRequestMapper
import com.ri.rechargeportal.data.moveToUser.mapper.ReceiversDataMapper
import com.ri.rechargeportal.data.movetowallet.mapper.ExchangeSettingsMapper
import com.ri.rechargeportal.data.operators.mapper.OperatorByNumberMapper
import com.ri.rechargeportal.data.operators.mapper.OperatorMapper
import com.ri.rechargeportal.data.operators.mapper.checkDetails.CheckDetailsMapper
import com.ri.rechargeportal.data.operators.mapper.dthPlans.DTHViewPlansMapper
import com.ri.rechargeportal.data.operators.mapper.fetchBill.FetchBillMapper
import com.ri.rechargeportal.data.operators.mapper.recharge.MakeRechargeMapper
import com.ri.rechargeportal.data.operators.mapper.roffer.ROfferMapper
import com.ri.rechargeportal.data.operators.mapper.viewPlans.ViewPlansMapper
import com.ri.rechargeportal.data.packages.mapper.MyPackagesMapper
import com.ri.rechargeportal.data.packages.mapper.PackageMarginsMapper
import com.ri.rechargeportal.data.profile.mapper.BanksMapper
import com.ri.rechargeportal.data.profile.mapper.CertificateMapper
import com.ri.rechargeportal.data.profile.mapper.ProfileDetailMapper
import com.ri.rechargeportal.data.profile.mapper.StatesMapper
import com.ri.rechargeportal.data.quickSummary.mapper.TodayQuickSummaryMapper
import com.ri.rechargeportal.data.recharge.mapper.RechargeTransactionDetailsMapper
import com.ri.rechargeportal.data.refer.mapper.MyReferralsMapper
import com.ri.rechargeportal.data.refer.mapper.ReferralSettingsMapper
import com.ri.rechargeportal.data.register.mapper.RegisterStatesMapper
import com.ri.rechargeportal.data.report.mapper.ReportItemMapper
import com.ri.rechargeportal.data.report.mapper.aepsReport.AEPSReportMapper
import com.ri.rechargeportal.data.report.mapper.balanceExchangeReport.BalanceExchangeReportMapper
import com.ri.rechargeportal.data.report.mapper.cashDeposit.CashDepositReportMapper
import com.ri.rechargeportal.data.report.mapper.dmt.DMTReportMapper
import com.ri.rechargeportal.data.report.mapper.marginReport.MarginReportsMapper
import com.ri.rechargeportal.data.report.mapper.matm.DMTKYCReportMapper
import com.ri.rechargeportal.data.report.mapper.matm.MATMReportMapper
import com.ri.rechargeportal.data.report.mapper.onlineFundPayment.OnlineFundPaymentMapper
import com.ri.rechargeportal.data.report.mapper.paymentReport.PaymentReportsMapper
import com.ri.rechargeportal.data.report.mapper.payout.PayoutReportMapper
import com.ri.rechargeportal.data.report.mapper.rechargeReport.RechargeReportMapper
import com.ri.rechargeportal.data.report.mapper.rechargeReportByNumber.RechargeReportByNumberMapper
import com.ri.rechargeportal.data.report.mapper.todaySummary.TodaySummaryMapper
import com.ri.rechargeportal.data.transactions.mapper.RecentTransactionMapper
import com.ri.rechargeportal.data.users.mapper.MyUsersMapper
import com.ri.rechargeportal.data.users.mapper.packages.UserPackagesMapper
import com.ri.rechargeportal.data.users.mapper.state.UserStatesMapper

import org.koin.dsl.module

/**
 * A new mapper object is built on every resolution because each entry is a factory rather than a
 * single, so two classes that both inject the same mapper never share one object, and any field a
 * mapper keeps lives only as long as the class that received it; switching an entry to single
 * would make one shared instance for the whole app. Koin only looks up definitions when they are
 * requested, so the order of entries carries no meaning and new mappers can be added anywhere.
 */
val mapperModule = module {
    // Each type is inferred from the lambda's return value, so this binds exactly the concrete
    // class; a consumer asking Koin for a supertype or interface would not find it unless a bind
    // clause were added.
    factory { ReportItemMapper() }
    // The login-related mappers come from the data.login.mapper package; keeping one entry per
    // class matters because a second definition of the same class would clash with this one at
    // resolution.
    factory { LoginResponseMapper() }
    factory { ProfileDetailMapper() }
    factory { StatesMapper() }
    factory { RegisterStatesMapper() }
    factory { BanksMapper() }
    factory { DefaultSettingsResponseMapper() }
    factory { BannerImagesMapper() }
    factory { MyBalanceMapper() }
    factory { StartUpImageMapper() }
    // The margin, user, user-state and user-package mappers follow; the user ones live in nested
    // packages under data.users.mapper, which the imports must match when any of them is moved.
    factory { MarginsCategoryMapper() }
    factory { MyUsersMapper() }
    factory { UserStatesMapper() }
    factory { UserPackagesMapper()}
    factory { AllServicesMapper() }
    // From here to the fetch-bill mapper the entries come from the data.operators.mapper tree and
    // its sub-packages, plus the recharge transaction-details mapper from data.recharge.mapper.
    factory { OperatorMapper() }
    factory { OperatorByNumberMapper() }
    factory { ROfferMapper() }
    factory { ViewPlansMapper() }
    factory { MakeRechargeMapper() }
    factory { CheckDetailsMapper() }
    factory { RechargeTransactionDetailsMapper() }
    factory { DTHViewPlansMapper() }
    factory { FetchBillMapper() }
    // Fund-request, payment-gateway, ledger, complaint and report mappers are mixed in this
    // stretch; they are grouped by nothing but position, so placement here has no effect on
    // behaviour.
    factory { AdminBanksMapper() }
    factory { FundRequestHistoryMapper() }
    factory { PaymentGatewaySettingsMapper() }
    factory { RecentTransactionMapper() }
    factory { RechargeReportMapper() }
    factory { AccountLedgerMapper() }
    factory { PendingComplainsMapper() }
    factory { SolvedComplainsMapper() }
    factory { RechargeReportByNumberMapper() }
    factory { PaymentReportsMapper() }
    factory { MarginReportsMapper() }
    factory { OnlineFundPaymentMapper() }
    factory { GenerateGatewayTransactionMapper() }
    factory { PaymentStatusMapper() }
    factory { TodaySummaryMapper() }
    // The four khatabook mappers are registered together; each is independent and constructed with
    // no arguments like every other entry.
    factory { KhataBookUsersMapper() }
    factory { KhataBookCreditLedgerMapper() }
    factory { KhataBookCreditHistoryMapper() }
    factory { AutoCreditMapper() }
    factory { ReceiversDataMapper() }
    factory { ExchangeSettingsMapper() }
    factory { MyPackagesMapper() }
    factory { PackageMarginsMapper() }
    // The balance-exchange report mapper is imported from the balanceExchangeReport sub-package of
    // data.report.mapper, unlike the package and contact mappers around it.
    factory { BalanceExchangeReportMapper() }
    factory { ContactUsMapper() }
    factory { ReferralSettingsMapper() }
    factory { MyReferralsMapper() }
    // The AEPS mappers from data.aeps.mapper run through the Adhar-pay mapper; each is a separate
    // class, so a screen that needs several of them receives several fresh instances.
    factory { AEPSServiceActivationMapper() }
    factory { AEPSBankListMapper() }
    factory { AEPSWithdrawMoneyBalanceMapper() }
    factory { AEPSTransactionDetailsMapper() }
    factory { AEPSBalanceMapper() }
    factory { AEPSMiniStatementMapper() }
    factory { AEPSAdharPayMapper() }
    // The DMT mappers from data.dmt.mapper are listed through the remitter-registration mappers,
    // covering remitter, beneficiary, bank, margin, OTP and transfer responses.
    factory { RemitterDetailsMapper() }
    factory { BeneficiaryListMapper() }
    factory { DMTBankListMapper() }
    factory { VerifyBeneficiaryDetailsMapper() }
    factory { RegisterBeneficiaryMapper() }
    factory { DMTMarginMapper() }
    factory { DMTTransactionDetailsMapper() }
    factory { DMTTransferOTPMapper() }
    factory { DMTTransferMapper() }
    factory { RegisterRemitterWithKYCMapper() }
    factory { RegisterRemitterWithOTPMapper() }
    // The three MATM mappers come from data.matm.mapper, while the MATM report mapper registered
    // further down comes from a report sub-package.
    factory { MATMBalanceMapper() }
    factory { MATMWithdrawMoneyMapper() }
    factory { MATMTransactionDetailsMapper() }
    factory { DTHSaleOperatorsMapper() }
    factory { DTHSaleReportMapper() }
    // The report mappers in this run come from separate sub-packages of data.report.mapper; the
    // DMT KYC report mapper is imported from the matm sub-package, so its import path must be kept
    // as it stands.
    factory { AEPSReportMapper() }
    factory { DMTReportMapper() }
    factory { MATMReportMapper() }
    factory { DMTKYCReportMapper() }
    factory { CashDepositReportMapper() }
    factory { PayoutReportMapper() }
    // The payout charge, bank-account, payout-request and all-banks mappers all come from
    // data.moveToBank.mapper.
    factory { PayoutChargesMapper() }
    factory { MyBankAccountsMapper() }
    factory { PlacePayoutRequestMapper() }
    factory { PayoutAllBanksMapper() }
    // The three cash-deposit mappers come from data.cashDeposit.mapper and are separate from the
    // cash-deposit report mapper registered above.
    factory { CashDepositBankListMapper() }
    factory { MakeCashDepositTransactionMapper() }
    factory { CashDepositTransactionDetailsMapper() }
    factory { TodayQuickSummaryMapper() }
    // The quick sign-up, OTP login, cashback and Adhar OTP mappers are imported from
    // b2cModule.data.mapper rather than the shared data packages, yet they are registered in this
    // same module, so loading mapperModule makes them injectable everywhere.
    factory { QuickSignUpMapper() }
    factory { LoginWithOTPMapper() }
    factory { CertificateMapper() }
    factory { CashbackTransactionsMapper() }
    // This is the last of the ninety-three factory entries; a mapper added without an entry in
    // this module will fail to resolve when a class asks Koin for it.
    factory { GenerateAdharOTPMapper() }
}
