/*
 * Registers one Koin factory per screen view model, so activities, fragments and dialogs can get a
 * view model without building its dependencies themselves. Each viewModel block is a lambda that
 * Koin runs only when an owner first asks for that view model type. Inside the lambda, every get()
 * looks up one dependency in the same Koin container. Without an explicit type argument, the
 * lookup uses the type of the constructor parameter that the call fills. Nothing here holds state
 * of its own. Any object shared between screens comes from how the injected use cases and
 * PreferenceHelper are defined, as single or factory. The module works only when it is loaded
 * together with definitions for every requested type.
 */
package com.ri.rechargeportal.koin

import com.ri.rechargeportal.b2cModule.presentation.cashback.viewmodel.CashBackReportActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel.OTPVerificationActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel.QuickLoginActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel.QuickSignUpActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.profile.viewmodel.EditProfilePersonalDetailsActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.profile.viewmodel.KYCVerificationDetailsActivityViewModel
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
import com.ri.rechargeportal.presentation.aeps.viewmodel.AEPSServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.aeps.viewmodel.AEPSTransactionReceiptActivityViewModel
import com.ri.rechargeportal.presentation.aeps.viewmodel.AEPSWithdrawFormActivityViewModel
import com.ri.rechargeportal.presentation.bank.DrawerBankDetailsActivityViewModel
import com.ri.rechargeportal.presentation.cashDeposit.viewmodel.CashDepositServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.cashDeposit.viewmodel.CashDepositTransactionReceiptActivityViewModel
import com.ri.rechargeportal.presentation.cashDeposit.viewmodel.MakeCaseDepositActivityViewModel
import com.ri.rechargeportal.presentation.changeTpin.ChangeTPinViewModel
import com.ri.rechargeportal.presentation.changepassword.ChangePasswordViewModel
import com.ri.rechargeportal.presentation.complain.RegisterComplainActivityViewModel
import com.ri.rechargeportal.presentation.complain.RegisterComplainHistoryActivityViewModel
import com.ri.rechargeportal.presentation.contact.ContactUsActivityViewModel
import com.ri.rechargeportal.presentation.dashboard.BannerImagesViewModel
import com.ri.rechargeportal.presentation.dashboard.DashBoardAllServicesViewModel
import com.ri.rechargeportal.presentation.dashboard.MyBalanceViewModel
import com.ri.rechargeportal.presentation.dashboard.NewsViewModel
import com.ri.rechargeportal.presentation.dashboard.StartUpImageViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.AddBeneficiaryActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.DMTServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.DMTServiceMoneyTransferFormActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.DMTTransactionReceiptActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.MoneyTransferActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.RemitterRegistrationActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.TransferActivityViewModel
import com.ri.rechargeportal.presentation.dmt_express.viewmodel.ExDMTMoneyTransferActivityViewModel
import com.ri.rechargeportal.presentation.dmt_express.viewmodel.ExDMTRemitterRegistrationActivityViewModel
import com.ri.rechargeportal.presentation.dmt_express.viewmodel.ExDMTServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.dmt_express.viewmodel.ExDMTServiceMoneyTransferFormActivityViewModel
import com.ri.rechargeportal.presentation.dthsale.viewmodel.DTHSaleNewConnectionActivityViewModel
import com.ri.rechargeportal.presentation.dthsale.viewmodel.DTHSaleReportActivityViewModel
import com.ri.rechargeportal.presentation.forgotpassword.ForgotPasswordViewModel
import com.ri.rechargeportal.presentation.fundRequest.FundRequestActivityViewModel
import com.ri.rechargeportal.presentation.fundRequest.FundRequestHistoryActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.AddAutoCreditActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.AutoCreditActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookCreditHistoryActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookCreditLedgerActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookUserListActivityViewModel
import com.ri.rechargeportal.presentation.login.LoginViewModel
import com.ri.rechargeportal.presentation.margin.MyMarginMainActivityViewModel
import com.ri.rechargeportal.presentation.margin.MyMarginsActivityViewModel
import com.ri.rechargeportal.presentation.matm.viewmodel.MATMServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.matm.viewmodel.MATMServiceTransactionFormActivityViewModel
import com.ri.rechargeportal.presentation.matm.viewmodel.MATMTransactionReceiptActivityViewModel
import com.ri.rechargeportal.presentation.moveToBank.viewmodel.AddBankAccountActivityViewModel
import com.ri.rechargeportal.presentation.moveToBank.viewmodel.MoveToBankActivityViewModel
import com.ri.rechargeportal.presentation.movetouser.MoveToUserActivityViewModel
import com.ri.rechargeportal.presentation.movetowallet.MoveToWalletActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivityViewModel
import com.ri.rechargeportal.presentation.operators.MobileAndDTHOperatorActivityViewModel
import com.ri.rechargeportal.presentation.operators.MobileAndDTHRechargeActivityViewModel
import com.ri.rechargeportal.presentation.operators.fetchbill.FetchBillActivityViewModel
import com.ri.rechargeportal.presentation.packages.ChangeUserPackagesActivityViewModel
import com.ri.rechargeportal.presentation.packages.MyPackagesActivityViewModel
import com.ri.rechargeportal.presentation.packages.PackageMarginActivityViewModel
import com.ri.rechargeportal.presentation.packages.PackagesFragmentViewModel
import com.ri.rechargeportal.presentation.pancard.viewmodel.PanCardActivationActivityViewModel
import com.ri.rechargeportal.presentation.profile.ProfileFragmentViewmodel
import com.ri.rechargeportal.presentation.profile.newUI.EditProfileDetailsActivityViewModel
import com.ri.rechargeportal.presentation.recharge.viewmodel.MobileRechargeStatusActivityViewModel
import com.ri.rechargeportal.presentation.refer.MyReferralsActivityViewModel
import com.ri.rechargeportal.presentation.refer.ReferAndEarnActivityViewModel
import com.ri.rechargeportal.presentation.register.SignUpViewModel
import com.ri.rechargeportal.presentation.register.dialog.RegisterStateDialogViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.AEPSReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.CashDepositReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.DMTKYCReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.DMTReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.MATMReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.MarginReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.OnlineFundPaymentReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.PaymentReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.PayoutReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.RechargeReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.RechargeReportByNumberActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.ReportFragmentViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.TodaySummaryReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.WalletExchangeReportActivityViewModel
import com.ri.rechargeportal.presentation.settings.AudioLanguageSettingsActivityViewModel
import com.ri.rechargeportal.presentation.transactions.RecentTransactionsActivityViewModel
import com.ri.rechargeportal.presentation.users.AddNewUserActivityViewModel
import com.ri.rechargeportal.presentation.users.MyUsersActivityViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

// Koin module that builds the screens' view models from their injected dependencies.
val viewModelsModule: Module = module {
    // Loading the module resolves nothing. The three get() calls run only when a SignUpViewModel
    // is requested, and the number of calls has to equal the constructor's parameter count or the
    // code will not compile.
    viewModel { SignUpViewModel(get(), get(), get()) }
    // If any of the four parameter types has no Koin definition, Koin throws when the login screen
    // asks for its view model, not when the module is loaded. The error names the type that is
    // missing.
    viewModel { LoginViewModel(get(), get(), get(), get()) }
    // Even a one-argument factory runs once per owner that has no instance yet. The Android
    // ViewModel store then keeps that instance across configuration changes until the owner is
    // finished.
    viewModel { ProfileFragmentViewmodel(get()) }
    viewModel { ReportFragmentViewModel(get()) }
    viewModel { ForgotPasswordViewModel(get(), get(), get()) }
    viewModel { ChangePasswordViewModel(get(), get()) }
    viewModel { ChangeTPinViewModel(get(), get(), get()) }
    // A dialog gets its view model through the same mechanism. The store of the owner that makes
    // the request decides how long the instance lives.
    viewModel { RegisterStateDialogViewModel(get()) }
    // If two of the five parameters have the same type, both receive what Koin returns for that
    // type. That is the same object for a single definition and a new object per call for a
    // factory.
    viewModel { EditProfileDetailsActivityViewModel(get(), get(), get(), get(), get()) }
    viewModel { BannerImagesViewModel(get()) }
    // MyBalanceViewModel and the other dashboard view models nearby are separate definitions. A
    // dashboard that requests several of them creates each one independently, with its own
    // lookups.
    viewModel { MyBalanceViewModel(get(), get(), get(), get()) }
    viewModel { NewsViewModel(get(), get()) }
    viewModel { StartUpImageViewModel(get(), get()) }
    viewModel { MyMarginsActivityViewModel(get()) }
    viewModel { MyMarginMainActivityViewModel(get()) }
    // The constructor takes no arguments, so this definition cannot fail on resolution. It exists
    // so that Koin can hand the view model out in the same way as all the others.
    viewModel { PackagesFragmentViewModel() }
    viewModel { MyUsersActivityViewModel(get(), get()) }
    viewModel { AddNewUserActivityViewModel(get(), get(), get(), get()) }
    viewModel { DashBoardAllServicesViewModel(get(), get(), get(), get()) }
    viewModel { MobileAndDTHOperatorActivityViewModel(get(), get(), get()) }
    viewModel { MobileRechargeStatusActivityViewModel(get()) }
    viewModel { FetchBillActivityViewModel(get()) }
    // The multi-line form, including the trailing comma after the last argument, is valid Kotlin
    // and behaves exactly like the one-line form. The six lookups are resolved in argument order.
    viewModel {
        MobileAndDTHRechargeActivityViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    // Koin definitions that build the activity view models from their use cases.

    viewModel { FundRequestActivityViewModel(get<GetAdminBanksUseCase>(), get<GetMakeFundRequestUseCase>()) }
    // From here down to MyPackagesActivityViewModel, each lookup names its type explicitly. Koin
    // then resolves exactly that type, and the compiler rejects any argument whose named type does
    // not fit the constructor parameter in that position.
    viewModel { FundRequestHistoryActivityViewModel(get<GetFundRequestHistoryUseCase>()) }
    // The payment flow needs three use cases: gateway settings, transaction generation and status
    // lookup. All three must be defined, or the add-fund screen cannot obtain its view model.
    viewModel { AddFundOnlineActivityViewModel(get<PaymentGatewaySettingsUseCase>(), get<GetGenerateGatewayTransactionUseCase>(), get<GetPaymentStatusUseCase>()) }
    // The FundRequestActivityViewModel definition just above also requests GetAdminBanksUseCase.
    // Whether both screens share one object depends only on how that use case is defined.
    viewModel { DrawerBankDetailsActivityViewModel(get<GetAdminBanksUseCase>()) }
    // The account ledger screen depends on a single use case, so its only way to fail is a missing
    // GetAccountLedgerUseCase definition.
    viewModel { AccountLedgerActivityViewModel(get<GetAccountLedgerUseCase>()) }
    viewModel { RegisterComplainActivityViewModel(get<GetMakeComplainUseCase>()) }
    // GetMakeComplainUseCase is injected here and also into RegisterComplainActivityViewModel and
    // RechargeReportActivityViewModel. Each resolution follows that use case's own definition
    // kind.
    viewModel { RecentTransactionsActivityViewModel(get<GetRecentTransactionsUseCase>(), get<GetMakeComplainUseCase>(), get<GetRechargeTransactionDetailsUseCase>(), get<GetCountriesUseCase>()) }
    // PreferenceHelper is injected directly next to the use cases, so this view model reads stored
    // preferences itself rather than through a use case. MarginReportActivityViewModel does the
    // same.
    viewModel { RechargeReportActivityViewModel(get<PreferenceHelper>(), get<GetRechargeReportUseCase>(), get<GetMyUsersUseCase>(), get<GetMakeComplainUseCase>(), get<GetOperatorsUseCase>()) }
    viewModel { RegisterComplainHistoryActivityViewModel(get<GetPendingComplainsUseCase>(), get<GetSolvedComplainsUseCase>()) }
    // Here GetMyUsersUseCase comes first, while in KhataBookCreditLedgerActivityViewModel it comes
    // second. Because the types are explicit, swapping two arguments causes a compile error rather
    // than wiring them silently in the wrong places.
    viewModel { PaymentReportActivityViewModel(get<GetMyUsersUseCase>(), get<GetPaymentReportsUseCase>(), get<GetReversePaymentUseCase>()) }
    viewModel { MarginReportActivityViewModel(get<PreferenceHelper>(), get<GetMarginReportsUseCase>(), get<GetOperatorsUseCase>()) }
    viewModel { RechargeReportByNumberActivityViewModel(get<GetRechargeReportByNumberUseCase>()) }
    viewModel { OnlineFundPaymentReportActivityViewModel(get<GetOnlineFundPaymentReportUseCase>()) }
    // The auto-credit list receives both the fetch and the delete use cases. One view model
    // therefore serves both loading and removing entries.
    viewModel { AutoCreditActivityViewModel(get<GetAutoCreditUseCase>(), get<GetDeleteAutoCreditUseCase>()) }
    viewModel { TodaySummaryReportActivityViewModel(get<GetTodaySummaryUseCase>()) }
    // The KhataBook user list has the most dependencies in this explicit block: users, give
    // credit, repayment and credit limit change.
    viewModel { KhataBookUserListActivityViewModel(get<GetKhataBookUsersUseCase>(), get<GetGiveCreditUseCase>(), get<GetCreditRePaymentUseCase>(), get<GetChangeCreditLimitUseCase>()) }
    viewModel { KhataBookCreditLedgerActivityViewModel(get<GetKhataBookCreditLedgerUseCase>(), get<GetMyUsersUseCase>()) }
    // The argument order here is the reverse of the one in the ledger definition above, and each
    // order must match its own constructor.
    viewModel { KhataBookCreditHistoryActivityViewModel(get<GetMyUsersUseCase>(), get<GetKhataBookCreditHistoryUseCase>()) }
    viewModel { AddAutoCreditActivityViewModel(get<GetSaveAutoCreditUseCase>(), get<GetMyUsersUseCase>()) }
    // The OTP, receiver lookup and transfer use cases are all given to one view model, so a single
    // instance can carry a transfer through every step.
    viewModel { MoveToUserActivityViewModel(get<GetSendReceiversOTPUseCase>(), get<GetReceiversDataUseCase>(), get<GetTransferUserFundUseCase>()) }
    viewModel { MoveToWalletActivityViewModel(get<GetExchangeSettingsUseCase>(), get<GetExchangeWalletUseCase>()) }
    // This is the last definition in the explicit block. The three package use cases cover
    // listing, adding and editing.
    viewModel { MyPackagesActivityViewModel(get<GetMyPackagesUseCase>(), get<GetAddPackageUseCase>(), get<GetEditPackageUseCase>()) }

    // Each factory builds its view model from the use cases and preferences it needs.

    viewModel { PackageMarginActivityViewModel(get(), get()) }
    viewModel { AudioLanguageSettingsActivityViewModel(get()) }
    viewModel { ChangeUserPackagesActivityViewModel(get(), get(), get()) }
    // The multi-line form with a single argument is the same as
    // NotificationActivityViewModel(get()).
    viewModel {
        NotificationActivityViewModel(
            get(),
        )
    }
    viewModel {
        WalletExchangeReportActivityViewModel(
            get(),
        )
    }
    // The contact screen resolves two dependencies in parameter order.
    viewModel { ContactUsActivityViewModel(get(), get()) }
    viewModel { ReferAndEarnActivityViewModel(get()) }
    viewModel { MyReferralsActivityViewModel(get()) }
    // The PAN card activation factory has the same two-dependency pattern as the AEPS, DMT and
    // MATM activation factories below it.
    viewModel {
        PanCardActivationActivityViewModel(
            get(),
            get()
        )
    }
    viewModel {
        AEPSServiceActivationActivityViewModel(
            get(),
            get()
        )
    }
    viewModel {
        DMTServiceActivationActivityViewModel(
            get(),
            get()
        )
    }
    viewModel {
        MATMServiceActivationActivityViewModel(
            get(),
            get()
        )
    }
    // Eight dependencies are needed, the most in this module. Koin resolves them one by one, so
    // the first missing type stops creation and is the type named in the exception.
    viewModel {
        AEPSWithdrawFormActivityViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    // The money transfer form receives a single dependency, unlike the four that the MATM
    // transaction form takes.
    viewModel {
        DMTServiceMoneyTransferFormActivityViewModel(
            get()
        )
    }
    viewModel {
        MATMServiceTransactionFormActivityViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }
    // Each receipt view model, here and for DMT, MATM and cash deposit, depends on exactly one
    // object.
    viewModel {
        AEPSTransactionReceiptActivityViewModel(
            get()
        )
    }
    // The DMT money transfer, beneficiary and transfer screens each have their own definition.
    // Requesting them from different owners gives each screen its own instance.
    viewModel {
        MoneyTransferActivityViewModel(
            get(),
            get(),
            get()
        )
    }
    viewModel {
        AddBeneficiaryActivityViewModel(
            get(),
            get(),
            get(),
            get(),
        )
    }
    viewModel {
        TransferActivityViewModel(
            get(),
            get(),
            get(),
        )
    }
    viewModel {
        DMTTransactionReceiptActivityViewModel(
            get(),
        )
    }
    // Remitter registration takes two dependencies. The express variant further down takes none.
    viewModel {
        RemitterRegistrationActivityViewModel(
            get(),
            get()
        )
    }
    // The one-line form is equivalent to the multi-line blocks above it.
    viewModel { MATMTransactionReceiptActivityViewModel(get()) }

    // The three view models for quick login, OTP verification and quick sign-up are created
    // independently. Any data one screen passes to the next is not shared through this module.
    viewModel { QuickLoginActivityViewModel(get(), get(), get()) }
    viewModel { OTPVerificationActivityViewModel(get(), get(), get(), get()) }
    viewModel { QuickSignUpActivityViewModel(get(), get(), get()) }

    // The cashback report needs one dependency.
    viewModel { CashBackReportActivityViewModel(get()) }
    // The profile edit and KYC verification factories take three and four arguments, all resolved
    // by inferred type.
    viewModel { EditProfilePersonalDetailsActivityViewModel(get(), get(), get()) }

    viewModel { KYCVerificationDetailsActivityViewModel(get(), get(), get(), get()) }

    // The DTH sale new connection and report factories each resolve two dependencies.
    viewModel { DTHSaleNewConnectionActivityViewModel(get(), get()) }
    viewModel { DTHSaleReportActivityViewModel(get(), get()) }

    // The AEPS, DMT, MATM and DMT KYC report factories all take two arguments. They are still
    // separate definitions, and each one must match its own constructor.
    viewModel { AEPSReportActivityViewModel(get(), get()) }
    viewModel { DMTReportActivityViewModel(get(), get()) }
    viewModel { MATMReportActivityViewModel(get(), get()) }
    viewModel { DMTKYCReportActivityViewModel(get(), get()) }

    // The move-to-bank screen takes four dependencies, while the add-bank-account screen it
    // relates to takes two.
    viewModel { MoveToBankActivityViewModel(get(), get(), get(), get()) }
    viewModel { AddBankAccountActivityViewModel(get(), get()) }

    // The cash deposit report takes two arguments and the payout report takes one.
    viewModel { CashDepositReportActivityViewModel(get(), get()) }
    viewModel { PayoutReportActivityViewModel(get()) }

    // The cash deposit request and activation factories each resolve two dependencies.
    viewModel { MakeCaseDepositActivityViewModel(get(), get()) }
    viewModel { CashDepositServiceActivationActivityViewModel(get(), get()) }
    viewModel { CashDepositTransactionReceiptActivityViewModel(get()) }

    // The express DMT activation view model takes one dependency.
    viewModel { ExDMTServiceActivationActivityViewModel(get()) }

    // This constructor takes no arguments, so resolution cannot fail.
    viewModel { ExDMTServiceMoneyTransferFormActivityViewModel() }

    // Like the line above, this factory only calls a no-argument constructor.
    viewModel { ExDMTMoneyTransferActivityViewModel() }

    // This is the last definition. With no arguments, it needs nothing else from the container.
    viewModel { ExDMTRemitterRegistrationActivityViewModel() }
}
