package com.ri.rechargeportal.koin

import com.ri.rechargeportal.b2cModule.presentation.cashback.viewmodel.CashBackReportActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel.OTPVerificationActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel.QuickLoginActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel.QuickSignUpActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.profile.viewmodel.EditProfilePersonalDetailsActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.profile.viewmodel.KYCVerificationDetailsActivityViewModel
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

import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.module

// Koin module registering a factory for each view model.
val viewModelsModule: Module = module {
    // Every entry is a factory, so Koin builds a new instance each time one is resolved and keeps
    // no reference to it. Koin itself never reuses one across screen recreation. This entry passes
    // the default Json object directly instead of resolving it, so a Json definition registered in
    // the graph does not apply here. The default configuration rejects unknown keys, so decoding
    // with this instance throws on any extra field in the input.
    factory {
        SignUpViewModel(
            authenticationRepository = get(),
            sharedPreference = get(),
            json = Json,
            deviceInfoHelper = get()
        )
    }

    // Unlike the sign-up and state-dialog entries, json is resolved with get(). A Json definition
    // must therefore be present in a loaded module, or construction fails when this factory first
    // runs. application = get() likewise resolves only if an Application was registered, for
    // example through androidContext at Koin startup. The named arguments bind this block to the
    // constructor's parameter names, so renaming one there breaks compilation here.
    factory {
        LoginViewModel(
            authenticationRepository = get(),
            sharedPreference = get(),
            credentialManager = get(),
            application = get(),
            json = get(),
            deviceInfoHelper = get(),
            getFCMTokenUseCase = get(),
            baseUrlManager = get(),
            rSARsaHelper = get()
        )
    }

    factory {
        ProfileFragmentViewmodel(
            sharedPreference = get(),
            getProfileUseCase = get(),
            getReferralLinkUseCase = get(),
            getLogoutUserUseCase = get(),
            getLogoutAllDeviceUseCase = get(),
            getAppVersionUseCase = get(),
            baseUrlManager = get()
        )
    }

    // All nine use cases are resolved whenever this factory runs. A missing definition for any one
    // of them fails the whole view model, not just the report that would use it.
    factory {
        ReportFragmentViewModel(
            getRechargeReportFilterUseCase = get(),
            getViewTransactionReportUseCase = get(),
            getPaymentReportUseCase = get(),
            getRechargeReportUseCase = get(),
            getWalletExchangeReportUseCase = get(),
            getRechargeReportByNumberUseCase = get(),
            getTodaySummaryReportUseCase = get(),
            getOnlineFundReportUseCase = get(),
            getMarginReportUseCase = get()
        )
    }

    factory {
        ForgotPasswordViewModel(
            authenticationRepository = get(),
            sharedPreference = get()
        )
    }

    factory {
        ChangePasswordViewModel(
            authenticationRepository = get(),
            sharedPreference = get()
        )
    }

    factory {
        ChangeTPinViewModel(
            authenticationRepository = get(),
            sharedPreference = get()
        )
    }

    // Uses the same default Json object as SignUpViewModel, independent of any Json definition in
    // the graph. Both therefore keep the default decoding rules even if a configured instance is
    // registered elsewhere.
    factory {
        RegisterStateDialogViewModel(
            authenticationRepository = get(),
            sharedPreference = get(),
            json = Json
        )
    }

    factory {
        EditProfileDetailsActivityViewModel(
            updateUseCase = get()
        )
    }

    factory {
        BannerImagesViewModel(
            bannerImagesUseCase = get(),
            sharedPref = get(),
            baseUrlManager = get()
        )
    }

    factory {
        MyBalanceViewModel(
            getProfileUseCase = get(),
            getAllServicesUseCase = get()
        )
    }

    factory {
        NewsViewModel(
            getNewsUseCase = get()
        )
    }

    factory {
        StartUpImageViewModel(
            startupImageUseCase = get(),
            sharedPref = get(),
            baseUrlManager = get()
        )
    }

    factory {
        MyMarginsActivityViewModel(
            createPackageMarginUseCase = get(),
            getDistributorPackagePriceUseCase = get(),
            getOwnPackagePricesUseCase = get()
        )
    }

    factory {
        MyMarginMainActivityViewModel(
            getOwnPackageByServiceIdUseCase = get()
        )
    }

    factory {
        PackagesFragmentViewModel(
            getDistributorPackageListUseCase = get(),
            getOwnPackageListUseCase = get()
        )
    }

    factory {
        MyUsersActivityViewModel(
            getDistributorActiveUsersUseCase = get(),
            getDistributorPendingUsersUseCase = get()
        )
    }

    factory {
        AddNewUserActivityViewModel(
            addUserUseCase = get(),
            getAllStatesUseCase = get()
        )
    }

    factory {
        DashBoardAllServicesViewModel(
            getAllServicesUseCase = get()
        )
    }

    factory {
        MobileAndDTHOperatorActivityViewModel(
            getServiceOperatorUseCase = get()
        )
    }

    factory {
        MobileRechargeStatusActivityViewModel(
            getTransferStatusUseCase = get()
        )
    }

    factory {
        FetchBillActivityViewModel(
            fetchBillUseCase = get()
        )
    }

    factory {
        MobileAndDTHRechargeActivityViewModel(
            mobileRechargeUseCase = get(),
            operatorInfoUseCase = get()
        )
    }

    factory {
        FundRequestActivityViewModel(
            getPaymentBanksUseCase = get(),
            sendFundRequestUseCase = get()
        )
    }

    factory {
        FundRequestHistoryActivityViewModel(
            getPaymentRequestHistoryUseCase = get()
        )
    }

    // From here on, the single argument is positional, so Koin picks the definition by the
    // constructor parameter's type alone. If that type changes to one with no definition, the code
    // still compiles and fails only at resolution, when the screen first asks for this view model.
    // If two definitions share that type without a qualifier, which one is used depends on the
    // container's override rules, not on anything written here. Adding a constructor parameter
    // requires adding a matching get() to the entry.
    factory {
        AddFundOnlineActivityViewModel(
            get()
        )
    }

    factory {
        DrawerBankDetailsActivityViewModel(
            get()
        )
    }

    factory {
        AccountLedgerActivityViewModel(
            get()
        )
    }

    factory {
        RegisterComplainActivityViewModel(
            get()
        )
    }

    factory {
        RecentTransactionsActivityViewModel(
            get()
        )
    }

    factory {
        RechargeReportActivityViewModel(
            get()
        )
    }

    factory {
        RegisterComplainHistoryActivityViewModel(
            get()
        )
    }

    factory {
        PaymentReportActivityViewModel(
            get()
        )
    }

    factory {
        MarginReportActivityViewModel(
            get()
        )
    }

    factory {
        RechargeReportByNumberActivityViewModel(
            get()
        )
    }

    factory {
        OnlineFundPaymentReportActivityViewModel(
            get()
        )
    }

    factory {
        AutoCreditActivityViewModel(
            get()
        )
    }

    factory {
        TodaySummaryReportActivityViewModel(
            get()
        )
    }

    factory {
        KhataBookUserListActivityViewModel(
            get()
        )
    }

    factory {
        KhataBookCreditLedgerActivityViewModel(
            get()
        )
    }

    factory {
        KhataBookCreditHistoryActivityViewModel(
            get()
        )
    }

    factory {
        AddAutoCreditActivityViewModel(
            get()
        )
    }

    factory {
        MoveToUserActivityViewModel(
            get()
        )
    }

    factory {
        MoveToWalletActivityViewModel(
            get()
        )
    }

    factory {
        MyPackagesActivityViewModel(
            get()
        )
    }

    factory {
        PackageMarginActivityViewModel(
            get()
        )
    }

    factory {
        AudioLanguageSettingsActivityViewModel(
            get()
        )
    }

    factory {
        ChangeUserPackagesActivityViewModel(
            get()
        )
    }

    factory {
        NotificationActivityViewModel(
            get()
        )
    }

    factory {
        WalletExchangeReportActivityViewModel(
            get()
        )
    }

    factory {
        ContactUsActivityViewModel(
            get()
        )
    }

    factory {
        ReferAndEarnActivityViewModel(
            get()
        )
    }

    factory {
        MyReferralsActivityViewModel(
            get()
        )
    }

    factory {
        PanCardActivationActivityViewModel(
            get()
        )
    }

    factory {
        AEPSServiceActivationActivityViewModel(
            get()
        )
    }

    factory {
        DMTServiceActivationActivityViewModel(
            get()
        )
    }

    factory {
        MATMServiceActivationActivityViewModel(
            get()
        )
    }

    factory {
        AEPSWithdrawFormActivityViewModel(
            get()
        )
    }

    factory {
        DMTServiceMoneyTransferFormActivityViewModel(
            get()
        )
    }

    factory {
        MATMServiceTransactionFormActivityViewModel(
            get()
        )
    }

    factory {
        AEPSTransactionReceiptActivityViewModel(
            get()
        )
    }

    factory {
        MoneyTransferActivityViewModel(
            get()
        )
    }

    factory {
        AddBeneficiaryActivityViewModel(
            get()
        )
    }

    factory {
        TransferActivityViewModel(
            get()
        )
    }

    factory {
        DMTTransactionReceiptActivityViewModel(
            get()
        )
    }

    factory {
        RemitterRegistrationActivityViewModel(
            get()
        )
    }

    factory {
        MATMTransactionReceiptActivityViewModel(
            get()
        )
    }

    factory {
        DTHSaleNewConnectionActivityViewModel(
            get()
        )
    }

    factory {
        DTHSaleReportActivityViewModel(
            get()
        )
    }

    factory {
        AEPSReportActivityViewModel(
            get()
        )
    }

    factory {
        DMTReportActivityViewModel(
            get()
        )
    }

    factory {
        MATMReportActivityViewModel(
            get()
        )
    }

    factory {
        AddBankAccountActivityViewModel(
            get()
        )
    }

    factory {
        CashDepositServiceActivationActivityViewModel(
            get()
        )
    }

    factory {
        DMTKYCReportActivityViewModel(
            get()
        )
    }

    factory {
        CashDepositReportActivityViewModel(
            get()
        )
    }

    factory {
        PayoutReportActivityViewModel(
            get()
        )
    }

    factory {
        CashDepositTransactionReceiptActivityViewModel(
            get()
        )
    }

    factory {
        MakeCaseDepositActivityViewModel(
            get()
        )
    }

    // The quick login, OTP and quick sign-up view models are registered separately from
    // LoginViewModel and SignUpViewModel. Each resolves only its own single dependency, so they
    // share none of the authentication wiring above unless that type is itself the same
    // definition.
    factory {
        QuickLoginActivityViewModel(
            get()
        )
    }

    factory {
        OTPVerificationActivityViewModel(
            get()
        )
    }

    factory {
        QuickSignUpActivityViewModel(
            get()
        )
    }

    factory {
        CashBackReportActivityViewModel(
            get()
        )
    }

    factory {
        EditProfilePersonalDetailsActivityViewModel(
            get()
        )
    }

    factory {
        KYCVerificationDetailsActivityViewModel(
            get()
        )
    }

    factory {
        MoveToBankActivityViewModel(
            get()
        )
    }

    // The express money-transfer entries mirror the earlier DMT ones but are separate factories.
    // Changing a dependency type for one set does not change the other, and each must have its own
    // matching definition.
    factory {
        ExDMTServiceActivationActivityViewModel(
            get()
        )
    }

    factory {
        ExDMTServiceMoneyTransferFormActivityViewModel(
            get()
        )
    }

    factory {
        ExDMTMoneyTransferActivityViewModel(
            get()
        )
    }

    factory {
        ExDMTRemitterRegistrationActivityViewModel(
            get()
        )
    }
}
