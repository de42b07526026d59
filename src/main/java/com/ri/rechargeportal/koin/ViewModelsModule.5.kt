package com.ri.rechargeportal.koin

import com.ri.rechargeportal.b2cModule.presentation.cashback.viewmodel.CashBackReportActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel.OTPVerificationActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel.QuickLoginActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel.QuickSignUpActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.profile.viewmodel.EditProfilePersonalDetailsActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.profile.viewmodel.KYCVerificationDetailsActivityViewModel
import com.ri.rechargeportal.presentation.cashDeposit.viewmodel.CashDepositServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.cashDeposit.viewmodel.CashDepositTransactionReceiptActivityViewModel
import com.ri.rechargeportal.presentation.cashDeposit.viewmodel.MakeCaseDepositActivityViewModel
import com.ri.rechargeportal.presentation.dmt_express.viewmodel.ExDMTMoneyTransferActivityViewModel
import com.ri.rechargeportal.presentation.dmt_express.viewmodel.ExDMTRemitterRegistrationActivityViewModel
import com.ri.rechargeportal.presentation.dmt_express.viewmodel.ExDMTServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.dmt_express.viewmodel.ExDMTServiceMoneyTransferFormActivityViewModel
import com.ri.rechargeportal.presentation.dthsale.viewmodel.DTHSaleNewConnectionActivityViewModel
import com.ri.rechargeportal.presentation.dthsale.viewmodel.DTHSaleReportActivityViewModel
import com.ri.rechargeportal.presentation.moveToBank.viewmodel.AddBankAccountActivityViewModel
import com.ri.rechargeportal.presentation.moveToBank.viewmodel.MoveToBankActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.AEPSReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.CashDepositReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.DMTKYCReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.DMTReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.MATMReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.PayoutReportActivityViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Koin module that builds the screens' view models from their injected dependencies.
val viewModelsModule = module {

    // Each get() is resolved by the type of the constructor parameter in its position. A parameter
    // type with no definition in the loaded modules fails only when a screen first requests that
    // view model, not at startup.
    viewModel { QuickLoginActivityViewModel(get(), get(), get()) }
    viewModel { OTPVerificationActivityViewModel(get(), get(), get(), get()) }
    viewModel { QuickSignUpActivityViewModel(get(), get(), get()) }

    viewModel { CashBackReportActivityViewModel(get()) }
    viewModel { EditProfilePersonalDetailsActivityViewModel(get(), get(), get()) }

    viewModel { KYCVerificationDetailsActivityViewModel(get(), get(), get(), get()) }

    viewModel { DTHSaleNewConnectionActivityViewModel(get(), get()) }
    viewModel { DTHSaleReportActivityViewModel(get(), get()) }

    viewModel { AEPSReportActivityViewModel(get(), get()) }
    viewModel { DMTReportActivityViewModel(get(), get()) }
    viewModel { MATMReportActivityViewModel(get(), get()) }
    viewModel { DMTKYCReportActivityViewModel(get(), get()) }

    viewModel { MoveToBankActivityViewModel(get(), get(), get(), get()) }
    viewModel { AddBankAccountActivityViewModel(get(), get()) }

    viewModel { CashDepositReportActivityViewModel(get(), get()) }
    // Single-dependency definitions still need that one type defined in another loaded module.
    viewModel { PayoutReportActivityViewModel(get()) }

    viewModel { MakeCaseDepositActivityViewModel(get(), get()) }
    viewModel { CashDepositServiceActivationActivityViewModel(get(), get()) }
    viewModel { CashDepositTransactionReceiptActivityViewModel(get()) }

    viewModel { ExDMTServiceActivationActivityViewModel(get()) }

    // This and the two definitions below take no constructor arguments, so they resolve without
    // any other module loaded.
    viewModel { ExDMTServiceMoneyTransferFormActivityViewModel() }

    viewModel { ExDMTMoneyTransferActivityViewModel() }

    viewModel { ExDMTRemitterRegistrationActivityViewModel() }
}
