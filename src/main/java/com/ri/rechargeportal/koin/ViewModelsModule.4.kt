package com.ri.rechargeportal.koin

import com.ri.rechargeportal.presentation.aeps.viewmodel.AEPSServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.aeps.viewmodel.AEPSTransactionReceiptActivityViewModel
import com.ri.rechargeportal.presentation.aeps.viewmodel.AEPSWithdrawFormActivityViewModel
import com.ri.rechargeportal.presentation.contact.ContactUsActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.AddBeneficiaryActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.DMTServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.DMTServiceMoneyTransferFormActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.DMTTransactionReceiptActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.MoneyTransferActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.RemitterRegistrationActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.TransferActivityViewModel
import com.ri.rechargeportal.presentation.matm.viewmodel.MATMServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.matm.viewmodel.MATMServiceTransactionFormActivityViewModel
import com.ri.rechargeportal.presentation.matm.viewmodel.MATMTransactionReceiptActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivityViewModel
import com.ri.rechargeportal.presentation.packages.ChangeUserPackagesActivityViewModel
import com.ri.rechargeportal.presentation.packages.PackageMarginActivityViewModel
import com.ri.rechargeportal.presentation.pancard.viewmodel.PanCardActivationActivityViewModel
import com.ri.rechargeportal.presentation.refer.MyReferralsActivityViewModel
import com.ri.rechargeportal.presentation.refer.ReferAndEarnActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.WalletExchangeReportActivityViewModel
import com.ri.rechargeportal.presentation.settings.AudioLanguageSettingsActivityViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Each factory builds its view model from the use cases and preferences it needs.
val viewModelsModule = module {
    // Each get() takes its type from the constructor parameter in the same position, so the number
    // of get() calls must match the constructor. A type with no definition in a loaded module
    // fails only when this view model is first requested, not at compile time.
    viewModel { PackageMarginActivityViewModel(get(), get()) }
    // viewModel definitions follow the Android ViewModel lifecycle: an activity keeps the same
    // instance across configuration changes and gets a new one once it finishes.
    viewModel { AudioLanguageSettingsActivityViewModel(get()) }
    viewModel { ChangeUserPackagesActivityViewModel(get(), get(), get()) }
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
    viewModel { ContactUsActivityViewModel(get(), get()) }
    viewModel { ReferAndEarnActivityViewModel(get()) }
    viewModel { MyReferralsActivityViewModel(get()) }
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
    // All eight dependencies are resolved each time this factory runs. get() resolves by type
    // alone when no qualifier is given, so two parameters of the same type receive the same
    // definition.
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
    viewModel {
        AEPSTransactionReceiptActivityViewModel(
            get()
        )
    }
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
    viewModel {
        RemitterRegistrationActivityViewModel(
            get(),
            get()
        )
    }
    // Adding a view model here is not enough on its own: every type its constructor asks for must
    // also be defined in a module passed to startKoin.
    viewModel { MATMTransactionReceiptActivityViewModel(get()) }
}
