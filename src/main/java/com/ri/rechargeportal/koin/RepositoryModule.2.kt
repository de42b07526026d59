package com.ri.rechargeportal.koin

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
import com.ri.rechargeportal.data.aeps.repository.AEPSMiniStatementRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSServiceActivationRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSWithdrawMoneyBalanceRepositoryImpl
import com.ri.rechargeportal.data.audio.repository.AudioLanguageRepositoryImpl
import com.ri.rechargeportal.data.contactus.mapper.ContactUsMapper
import com.ri.rechargeportal.data.contactus.repository.ContactUsRepositoryImpl
import com.ri.rechargeportal.data.dmt.mapper.BeneficiaryListMapper
import com.ri.rechargeportal.data.dmt.mapper.DMTBankListMapper
import com.ri.rechargeportal.data.dmt.mapper.RemitterDetailsMapper
import com.ri.rechargeportal.data.dmt.mapper.VerifyBeneficiaryDetailsMapper
import com.ri.rechargeportal.data.dmt.repository.BeneficiaryListRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTBankListRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTServiceActivationRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DeleteBeneficiaryDetailsRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.RemitterDetailsRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.VerifyBeneficiaryDetailsRepositoryImpl
import com.ri.rechargeportal.data.matm.repository.MATMServiceActivationRepositoryImpl
import com.ri.rechargeportal.data.packages.mapper.PackageMarginsMapper
import com.ri.rechargeportal.data.packages.repository.ChangeUserPackageRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.PackageMarginsRepositoryImpl
import com.ri.rechargeportal.data.pancard.repository.PancardActivationRepositoryImpl
import com.ri.rechargeportal.data.refer.mapper.MyReferralsMapper
import com.ri.rechargeportal.data.refer.mapper.ReferralSettingsMapper
import com.ri.rechargeportal.data.refer.repository.MyReferralsRepositoryImpl
import com.ri.rechargeportal.data.refer.repository.ReferralSettingsRepositoryImpl
import com.ri.rechargeportal.data.report.mapper.balanceExchangeReport.BalanceExchangeReportMapper
import com.ri.rechargeportal.data.report.repository.balanceExchangeReport.BalanceExchangeReportRepositoryImpl
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.repository.AEPSAdharPayRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSBalanceRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSBankListRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSMiniStatementRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSServiceActivationRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSTransactionDetailsRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSWithdrawMoneyBalanceRepository
import com.ri.rechargeportal.domain.audio.repository.AudioLanguageRepository
import com.ri.rechargeportal.domain.contactUs.repository.ContactUsRepository
import com.ri.rechargeportal.domain.dmt.repository.BeneficiaryListRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTBankListRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTServiceActivationRepository
import com.ri.rechargeportal.domain.dmt.repository.DeleteBeneficiaryDetailsRepository
import com.ri.rechargeportal.domain.dmt.repository.RemitterDetailsRepository
import com.ri.rechargeportal.domain.dmt.repository.VerifyBeneficiaryDetailsRepository
import com.ri.rechargeportal.domain.matm.repository.MATMServiceActivationRepository
import com.ri.rechargeportal.domain.packages.repository.ChangeUserPackageRepository
import com.ri.rechargeportal.domain.packages.repository.PackageMarginsRepository
import com.ri.rechargeportal.domain.pancard.repository.PancardActivationRepository
import com.ri.rechargeportal.domain.refer.repository.MyReferralsRepository
import com.ri.rechargeportal.domain.refer.repository.ReferralSettingsRepository
import com.ri.rechargeportal.domain.report.repository.balanceExchangeReport.BalanceExchangeReportRepository
import org.koin.dsl.module

/**
 * Declarations resolve lazily, so their order here does not matter, and the DashBoardApiService,
 * PreferenceHelper and mapper definitions may come from any module loaded into the same Koin
 * container. A missing one fails only when a repository that needs it is first requested, not at
 * startup.
 */
val repositoryModule = module {


    // Each single is bound to its domain interface only, so callers must ask for
    // ChangeUserPackageRepository; asking for the Impl type finds no definition. One instance is
    // built on first request and shared for the life of the container, so any state the
    // implementation keeps is seen by every caller.
    single<ChangeUserPackageRepository> {
        ChangeUserPackageRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>()
        )
    }

    // Each get picks its dependency by type argument, but the arguments are still passed by
    // position. Any change to a constructor's parameter order must be mirrored here.
    single<PackageMarginsRepository> {
        PackageMarginsRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<PackageMarginsMapper>()
        )
    }


    single<BalanceExchangeReportRepository> {
        BalanceExchangeReportRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<BalanceExchangeReportMapper>()
        )
    }

    single<ContactUsRepository> {
        ContactUsRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<ContactUsMapper>()
        )
    }

    // This takes no dependencies, so it resolves even when the API service and preferences are not
    // registered.
    single<AudioLanguageRepository> {
        AudioLanguageRepositoryImpl()
    }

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

    // Pancard, DMT and mATM activation take no mapper, unlike AEPS activation.
    single<PancardActivationRepository> {
        PancardActivationRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>())
    }

    single<DMTServiceActivationRepository> {
        DMTServiceActivationRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>())
    }

    single<MATMServiceActivationRepository> {
        MATMServiceActivationRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>())
    }

    // Kotlin allows the trailing comma after the last argument, and it changes nothing.
    single<AEPSServiceActivationRepository> {
        AEPSServiceActivationRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<AEPSServiceActivationMapper>(),
        )
    }

    single<AEPSBankListRepository> {
        AEPSBankListRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<AEPSBankListMapper>()
        )
    }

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

    single<AEPSMiniStatementRepository> {
        AEPSMiniStatementRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<AEPSMiniStatementMapper>()
        )
    }

    single<AEPSAdharPayRepository> {
        AEPSAdharPayRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<AEPSAdharPayMapper>()
        )
    }

    single<RemitterDetailsRepository> {
        RemitterDetailsRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<RemitterDetailsMapper>()
        )
    }

    single<BeneficiaryListRepository> {
        BeneficiaryListRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>(),
            get<BeneficiaryListMapper>()
        )
    }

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

    // Unlike the other DMT repositories registered here, this one takes no mapper.
    single<DeleteBeneficiaryDetailsRepository> {
        DeleteBeneficiaryDetailsRepositoryImpl(
            get<DashBoardApiService>(),
            get<PreferenceHelper>()
        )
    }


}
