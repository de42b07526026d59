package com.ri.rechargeportal.koin

import com.ri.rechargeportal.domain.aeps.repository.AEPSServiceActivationRepository
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSServiceActivationUseCase
import com.ri.rechargeportal.domain.audio.repository.AudioLanguageRepository
import com.ri.rechargeportal.domain.audio.usecase.GetAudioLanguageUseCase
import com.ri.rechargeportal.domain.contactUs.repository.ContactUsRepository
import com.ri.rechargeportal.domain.contactUs.usecase.GetContactUsUseCase
import com.ri.rechargeportal.domain.dmt.repository.DMTServiceActivationRepository
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTServiceActivationUseCase
import com.ri.rechargeportal.domain.khatabook.repository.AutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.ChangeCreditLimitRepository
import com.ri.rechargeportal.domain.khatabook.repository.CreditRepaymentRepository
import com.ri.rechargeportal.domain.khatabook.repository.DeleteAutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.GiveCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookCreditHistoryRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookCreditLedgerRepository
import com.ri.rechargeportal.domain.khatabook.repository.SaveAutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.usecase.GetAutoCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetChangeCreditLimitUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetCreditRePaymentUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetDeleteAutoCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetGiveCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookCreditHistoryUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookCreditLedgerUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetSaveAutoCreditUseCase
import com.ri.rechargeportal.domain.matm.repository.MATMServiceActivationRepository
import com.ri.rechargeportal.domain.matm.usecase.GetMATMServiceActivationUseCase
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
import com.ri.rechargeportal.domain.refer.repository.MyReferralsRepository
import com.ri.rechargeportal.domain.refer.repository.ReferralSettingsRepository
import com.ri.rechargeportal.domain.refer.usecase.GetMyReferralsUseCase
import com.ri.rechargeportal.domain.refer.usecase.GetReferralSettingsUseCase
import com.ri.rechargeportal.domain.report.repository.balanceExchangeReport.BalanceExchangeReportRepository
import com.ri.rechargeportal.domain.report.usecase.balanceExchangeReport.GetBalanceExchangeReportUseCase
import org.koin.dsl.module

/**
 * Every entry is a single: Koin builds each use case once, on first request, and hands back that
 * same instance for the rest of the container's life. Each use case here takes exactly one
 * repository and nothing else.
 */
val useCaseModule = module {
    // khata book
    single<GetKhataBookCreditLedgerUseCase> {
        // The repository is looked up only when this use case is first created, not when the
        // module loads. If no module loaded alongside this one defines the repository type, that
        // first request throws, so the failure shows up at the screen that needs the use case
        // rather than at startup.
        GetKhataBookCreditLedgerUseCase(get<KhataBookCreditLedgerRepository>())
    }
    single<GetKhataBookCreditHistoryUseCase> {
        GetKhataBookCreditHistoryUseCase(get<KhataBookCreditHistoryRepository>())
    }
    single<GetGiveCreditUseCase> {
        GetGiveCreditUseCase(get<GiveCreditRepository>())
    }
    single<GetCreditRePaymentUseCase> {
        GetCreditRePaymentUseCase(get<CreditRepaymentRepository>())
    }
    single<GetChangeCreditLimitUseCase> {
        GetChangeCreditLimitUseCase(get<ChangeCreditLimitRepository>())
    }
    single<GetAutoCreditUseCase> {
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
        // Since the use case is a single, it keeps the repository instance it got here for as long
        // as the container lives, even if that repository is declared as a factory. A fresh
        // repository per call would need this entry to be a factory as well.
        GetSendReceiversOTPUseCase(get<SendReceiversOTPRepository>())
    }
    single<GetReceiversDataUseCase> {
        GetReceiversDataUseCase(get<ReceiversDataRepository>())
    }
    single<GetTransferUserFundUseCase> {
        // Each type is bound once in this module. A second definition of the same use-case type
        // without a qualifier would clash with this one.
        GetTransferUserFundUseCase(get<TransferUserFundRepository>())
    }

    // move to wallet
    single<GetExchangeSettingsUseCase> {
        // The type argument on get selects the definition by its declared type. It must match the
        // exact type the repository was registered under, not only a supertype or implementation,
        // or the lookup finds nothing.
        GetExchangeSettingsUseCase(get<ExchangeSettingsRepository>())
    }
    single<GetExchangeWalletUseCase> {
        GetExchangeWalletUseCase(get<ExchangeWalletRepository>())
    }


    // packages
    single<GetMyPackagesUseCase> {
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
        GetUpdatePackageMarginsUseCase(get<UpdatePackageMarginsRepository>())
    }

    single<GetChangeUserPackageUseCase> {
        GetChangeUserPackageUseCase(get<ChangeUserPackageRepository>())
    }

    // audio language
    single<GetAudioLanguageUseCase> {
        GetAudioLanguageUseCase(get<AudioLanguageRepository>())
    }

    // balance exchange report
    single<GetBalanceExchangeReportUseCase> {
        // The use case lives in a balanceExchangeReport subpackage under report rather than in a
        // package of its own, so imports for new report use cases follow that nesting.
        GetBalanceExchangeReportUseCase(get<BalanceExchangeReportRepository>())
    }

    // contact us
    single<GetContactUsUseCase> {
        GetContactUsUseCase(get<ContactUsRepository>())
    }

    // refer
    single<GetReferralSettingsUseCase> {
        GetReferralSettingsUseCase(get<ReferralSettingsRepository>())
    }
    single<GetMyReferralsUseCase> {
        GetMyReferralsUseCase(get<MyReferralsRepository>())
    }

    // PAN Card Service activate
    single<GetPancardActivationUseCase> {
        GetPancardActivationUseCase(get<PancardActivationRepository>())
    }

    // AEPS service
    single<GetAEPSServiceActivationUseCase> {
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
}
