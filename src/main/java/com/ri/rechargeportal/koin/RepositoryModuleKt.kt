package com.ri.rechargeportal.koin

import com.ri.rechargeportal.data.accountledger.repository.AccountLedgerRepositoryImpl
import com.ri.rechargeportal.data.addfund.repository.PaymentGatewaySettingsRepositoryImpl
import com.ri.rechargeportal.data.complain.repository.PendingComplainsRepositoryImpl
import com.ri.rechargeportal.data.dashboard.repository.AllServicesRepositoryImpl
import com.ri.rechargeportal.data.fundRequest.repository.AdminBanksRepositoryImpl
import com.ri.rechargeportal.data.fundRequest.repository.FundRequestHistoryRepositoryImpl
import com.ri.rechargeportal.data.fundRequest.repository.MakeFundRequestRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.ChangeCreditLimitRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.CreditRepaymentRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.GiveCreditRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.OperatorByNumberRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.checkDetails.CheckDetailsRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.dthPlans.DTHViewPlansRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.fetchBill.FetchBillRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.heavyRefresh.HeavyRefreshRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.recharge.MakeRechargeRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.roffer.ROffersRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.viewPlans.ViewPlansRepositoryImpl
import com.ri.rechargeportal.data.recharge.repository.RechargeTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.report.repository.rechargeReport.RechargeReportRepositoryImpl
import com.ri.rechargeportal.data.transactions.repository.MakeComplainRepositoryImpl
import com.ri.rechargeportal.data.transactions.repository.RecentTransactionRepositoryImpl
import com.ri.rechargeportal.data.users.repository.packages.UserPackagesRepositoryImpl
import com.ri.rechargeportal.domain.accountLedger.repository.AccountLedgerRepository
import com.ri.rechargeportal.domain.addfund.repository.PaymentGatewaySettingsRepository
import com.ri.rechargeportal.domain.complain.repository.PendingComplainsRepository
import com.ri.rechargeportal.domain.dashboard.repository.AllServicesRepository
import com.ri.rechargeportal.domain.fundRequest.repository.AdminBanksRepository
import com.ri.rechargeportal.domain.fundRequest.repository.FundRequestHistoryRepository
import com.ri.rechargeportal.domain.fundRequest.repository.MakeFundRequestRepository
import com.ri.rechargeportal.domain.khatabook.repository.ChangeCreditLimitRepository
import com.ri.rechargeportal.domain.khatabook.repository.CreditRepaymentRepository
import com.ri.rechargeportal.domain.khatabook.repository.GiveCreditRepository
import com.ri.rechargeportal.domain.operators.repository.OperatorByNumberRepository
import com.ri.rechargeportal.domain.operators.repository.checkDetails.CheckDetailsRepository
import com.ri.rechargeportal.domain.operators.repository.dthPlans.DTHViewPlansRepository
import com.ri.rechargeportal.domain.operators.repository.fetchBill.FetchBillRepository
import com.ri.rechargeportal.domain.operators.repository.heavyRefresh.HeavyRefreshRepository
import com.ri.rechargeportal.domain.operators.repository.recharge.MakeRechargeRepository
import com.ri.rechargeportal.domain.operators.repository.roffer.ROffersRepository
import com.ri.rechargeportal.domain.operators.repository.viewPlans.ViewPlansRepository
import com.ri.rechargeportal.domain.recharge.repository.RechargeTransactionDetailsRepository
import com.ri.rechargeportal.domain.report.repository.rechargeReport.RechargeReportRepository
import com.ri.rechargeportal.domain.transactions.repository.MakeComplainRepository
import com.ri.rechargeportal.domain.transactions.repository.RecentTransactionRepository
import com.ri.rechargeportal.domain.users.repository.packages.UserPackagesRepository
import org.koin.dsl.module

// Repository singletons, each built from the dashboard API service, the
// preferences and, where the repository needs one, its mapper.
val repositoryModule =
    module {
        // Each single is created on first request and then shared by every consumer of this Koin
        // container, so any state a repository holds lasts as long as the container. Definitions
        // can appear in any order here, because dependencies are only looked up when an instance
        // is first built.
        single<UserPackagesRepository> {
            // Each get() is resolved by the type of the constructor parameter in its position, so
            // no argument order has to be kept in step with the constructor. A type with no
            // definition in any loaded module fails when this singleton is first requested, not
            // when the module is loaded.
            UserPackagesRepositoryImpl(get(), get(), get())
        }
        // Only the interface type is registered, so consumers must ask for AllServicesRepository;
        // asking for AllServicesRepositoryImpl directly finds no definition.
        single<AllServicesRepository> {
            AllServicesRepositoryImpl(get(), get(), get())
        }
        single<OperatorByNumberRepository> {
            OperatorByNumberRepositoryImpl(get(), get(), get())
        }
        single<ROffersRepository> {
            ROffersRepositoryImpl(get(), get(), get())
        }
        single<ViewPlansRepository> {
            ViewPlansRepositoryImpl(get(), get(), get())
        }
        single<MakeRechargeRepository> {
            MakeRechargeRepositoryImpl(get(), get(), get())
        }
        single<CheckDetailsRepository> {
            CheckDetailsRepositoryImpl(get(), get(), get())
        }
        single<HeavyRefreshRepository> {
            // Two dependencies are injected here rather than three; if this constructor gains a
            // parameter without a default, another get() is needed, and the new type must be
            // defined in some loaded module.
            HeavyRefreshRepositoryImpl(get(), get())
        }
        single<DTHViewPlansRepository> {
            DTHViewPlansRepositoryImpl(get(), get(), get())
        }
        single<FetchBillRepository> {
            FetchBillRepositoryImpl(get(), get(), get())
        }
        single<AdminBanksRepository> {
            AdminBanksRepositoryImpl(get(), get(), get())
        }
        single<MakeFundRequestRepository> {
            MakeFundRequestRepositoryImpl(get(), get())
        }
        single<FundRequestHistoryRepository> {
            FundRequestHistoryRepositoryImpl(get(), get(), get())
        }
        single<PaymentGatewaySettingsRepository> {
            PaymentGatewaySettingsRepositoryImpl(get(), get(), get())
        }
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
        single<MakeComplainRepository> {
            MakeComplainRepositoryImpl(get(), get())
        }
        // The credit repositories below are separate singletons, so any state one keeps is not
        // seen by the others.
        single<GiveCreditRepository> {
            GiveCreditRepositoryImpl(get(), get())
        }
        single<CreditRepaymentRepository> {
            CreditRepaymentRepositoryImpl(get(), get())
        }
        single<ChangeCreditLimitRepository> {
            ChangeCreditLimitRepositoryImpl(get(), get())
        }
        single<RechargeReportRepository> {
            RechargeReportRepositoryImpl(
                get(),
                get(),
                get()
            )
        }
        single<AccountLedgerRepository> {
            AccountLedgerRepositoryImpl(
                get(),
                get(),
                get()
            )
        }
        single<PendingComplainsRepository> {
            PendingComplainsRepositoryImpl(
                get(),
                get(),
                get()
            )
        }

    }
