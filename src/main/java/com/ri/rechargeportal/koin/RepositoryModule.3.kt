package com.ri.rechargeportal.koin

import com.ri.rechargeportal.data.dmt.repository.DMTMarginRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTTransferOTPRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTTransferRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.RegisterBeneficiaryRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.RegisterRemitterWithKYCRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.RegisterRemitterWithOTPRepositoryImpl
import com.ri.rechargeportal.data.dthsale.repository.DTHSaleOperatorsRepositoryImpl
import com.ri.rechargeportal.data.dthsale.repository.DTHSaleReportRepositoryImpl
import com.ri.rechargeportal.data.dthsale.repository.MakeDTHRequestRepositoryImpl
import com.ri.rechargeportal.data.matm.repository.MATMBalanceRepositoryImpl
import com.ri.rechargeportal.data.matm.repository.MATMIntentRepositoryImpl
import com.ri.rechargeportal.data.matm.repository.MATMTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.matm.repository.MATMWithdrawMoneyRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.PayoutChargesRepositoryImpl
import com.ri.rechargeportal.data.report.repository.aepsReport.AEPSReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.cashDeposit.CashDepositReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.dmt.DMTKYCReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.dmt.DMTReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.matm.MATMReportRepositoryImpl
import com.ri.rechargeportal.data.report.repository.payout.PayoutReportRepositoryImpl
import com.ri.rechargeportal.domain.dmt.repository.DMTMarginRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTTransactionDetailsRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTTransferOTPRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTTransferRepository
import com.ri.rechargeportal.domain.dmt.repository.RegisterBeneficiaryRepository
import com.ri.rechargeportal.domain.dmt.repository.RegisterRemitterWithKYCRepository
import com.ri.rechargeportal.domain.dmt.repository.RegisterRemitterWithOTPRepository
import com.ri.rechargeportal.domain.dthsale.repository.DTHSaleOperatorsRepository
import com.ri.rechargeportal.domain.dthsale.repository.DTHSaleReportRepository
import com.ri.rechargeportal.domain.dthsale.repository.MakeDTHRequestRepository
import com.ri.rechargeportal.domain.matm.repository.MATMBalanceRepository
import com.ri.rechargeportal.domain.matm.repository.MATMIntentRepository
import com.ri.rechargeportal.domain.matm.repository.MATMTransactionDetailsRepository
import com.ri.rechargeportal.domain.matm.repository.MATMWithdrawMoneyRepository
import com.ri.rechargeportal.domain.moveToBank.repository.PayoutChargesRepository
import com.ri.rechargeportal.domain.report.repository.aepsReport.AEPSReportRepository
import com.ri.rechargeportal.domain.report.repository.cashDeposit.CashDepositReportRepository
import com.ri.rechargeportal.domain.report.repository.dmt.DMTKYCReportRepository
import com.ri.rechargeportal.domain.report.repository.dmt.DMTReportRepository
import com.ri.rechargeportal.domain.report.repository.matm.MATMReportRepository
import com.ri.rechargeportal.domain.report.repository.payout.PayoutReportRepository
import org.koin.dsl.module

/**
 * Every binding here is a Koin single. There is one instance per started Koin application, built
 * lazily on first request and shared by every consumer afterwards. Any state an implementation
 * holds therefore lasts for the whole app session and is seen by every screen that injects it.
 */
val repositoryModule = module {
    // DMT
    single<RegisterBeneficiaryRepository> {
        // Each get() is resolved by the type of the matching constructor parameter, so the number
        // of get() calls must equal that constructor's parameter count. A parameter type with no
        // definition in the loaded Koin modules throws when this repository is first injected, not
        // when the app starts.
        RegisterBeneficiaryRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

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
        // Only two get() calls here, unlike most bindings, because this constructor takes two
        // parameters. Adding a parameter needs another get(), and its type must also be provided
        // by a loaded module.
        MATMIntentRepositoryImpl(
            get(),
            get()
        )
    }

    single<DTHSaleOperatorsRepository> {
        DTHSaleOperatorsRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

    single<MakeDTHRequestRepository> {
        // This also takes two arguments, matching MATMIntentRepositoryImpl rather than the
        // three-argument pattern used elsewhere.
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

    single<AEPSReportRepository> {
        AEPSReportRepositoryImpl(
            get(),
            get(),
            get()
        )
    }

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
        PayoutChargesRepositoryImpl(
            get(),
            get(),
            get()
        )
    }
}
