package com.ri.rechargeportal.koin

import com.ri.rechargeportal.domain.accountLedger.repository.AccountLedgerRepository
import com.ri.rechargeportal.domain.accountLedger.usecase.GetAccountLedgerUseCase
import com.ri.rechargeportal.domain.addfund.repository.GenerateGatewayTransactionRepository
import com.ri.rechargeportal.domain.addfund.repository.PaymentGatewaySettingsRepository
import com.ri.rechargeportal.domain.addfund.repository.PaymentStatusRepository
import com.ri.rechargeportal.domain.addfund.usecase.GetGenerateGatewayTransactionUseCase
import com.ri.rechargeportal.domain.addfund.usecase.GetPaymentStatusUseCase
import com.ri.rechargeportal.domain.addfund.usecase.PaymentGatewaySettingsUseCase
import com.ri.rechargeportal.domain.complain.repository.PendingComplainsRepository
import com.ri.rechargeportal.domain.complain.repository.SolvedComplainsRepository
import com.ri.rechargeportal.domain.complain.usecase.GetPendingComplainsUseCase
import com.ri.rechargeportal.domain.complain.usecase.GetSolvedComplainsUseCase
import com.ri.rechargeportal.domain.dashboard.repository.AllServicesRepository
import com.ri.rechargeportal.domain.dashboard.usecase.GetAllServicesUseCase
import com.ri.rechargeportal.domain.fundRequest.repository.AdminBanksRepository
import com.ri.rechargeportal.domain.fundRequest.repository.FundRequestHistoryRepository
import com.ri.rechargeportal.domain.fundRequest.repository.MakeFundRequestRepository
import com.ri.rechargeportal.domain.fundRequest.usecase.GetAdminBanksUseCase
import com.ri.rechargeportal.domain.fundRequest.usecase.GetFundRequestHistoryUseCase
import com.ri.rechargeportal.domain.fundRequest.usecase.GetMakeFundRequestUseCase
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookUsersRepository
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookUsersUseCase
import com.ri.rechargeportal.domain.operators.repository.OperatorByNumberRepository
import com.ri.rechargeportal.domain.operators.repository.checkDetails.CheckDetailsRepository
import com.ri.rechargeportal.domain.operators.repository.dthPlans.DTHViewPlansRepository
import com.ri.rechargeportal.domain.operators.repository.fetchBill.FetchBillRepository
import com.ri.rechargeportal.domain.operators.repository.heavyRefresh.HeavyRefreshRepository
import com.ri.rechargeportal.domain.operators.repository.recharge.MakeRechargeRepository
import com.ri.rechargeportal.domain.operators.repository.roffer.ROffersRepository
import com.ri.rechargeportal.domain.operators.repository.viewPlans.ViewPlansRepository
import com.ri.rechargeportal.domain.operators.usecase.GetOperatorByNumberUseCase
import com.ri.rechargeportal.domain.operators.usecase.checkDetails.GetCheckDetailsUseCase
import com.ri.rechargeportal.domain.operators.usecase.dthPlans.GetDTHViewPlansUseCase
import com.ri.rechargeportal.domain.operators.usecase.fetchBill.GetFetchBillUseCase
import com.ri.rechargeportal.domain.operators.usecase.heavyRefresh.GetDTHHeavyRefreshUseCase
import com.ri.rechargeportal.domain.operators.usecase.recharge.GetMakeRechargeUseCase
import com.ri.rechargeportal.domain.operators.usecase.roffer.GetROffersUseCase
import com.ri.rechargeportal.domain.operators.usecase.viewPlans.GetViewPlansUseCase
import com.ri.rechargeportal.domain.recharge.repository.RechargeTransactionDetailsRepository
import com.ri.rechargeportal.domain.recharge.usecase.GetRechargeTransactionDetailsUseCase
import com.ri.rechargeportal.domain.report.repository.marginReport.MarginReportsRepository
import com.ri.rechargeportal.domain.report.repository.onlineFundPayment.OnlineFundPaymentRepository
import com.ri.rechargeportal.domain.report.repository.paymentReport.PaymentReportsRepository
import com.ri.rechargeportal.domain.report.repository.rechargeReport.RechargeReportRepository
import com.ri.rechargeportal.domain.report.repository.rechargeReportByNumber.RechargeReportByNumberRepository
import com.ri.rechargeportal.domain.report.repository.todaySummary.TodaySummaryRepository
import com.ri.rechargeportal.domain.report.usecase.marginReport.GetMarginReportsUseCase
import com.ri.rechargeportal.domain.report.usecase.onlineFundPayment.GetOnlineFundPaymentReportUseCase
import com.ri.rechargeportal.domain.report.usecase.paymentReport.GetPaymentReportsUseCase
import com.ri.rechargeportal.domain.report.usecase.rechargeReport.GetRechargeReportUseCase
import com.ri.rechargeportal.domain.report.usecase.rechargeReportByNumber.GetRechargeReportByNumberUseCase
import com.ri.rechargeportal.domain.report.usecase.todaySummary.GetTodaySummaryUseCase
import com.ri.rechargeportal.domain.transactions.repository.MakeComplainRepository
import com.ri.rechargeportal.domain.transactions.repository.RecentTransactionRepository
import com.ri.rechargeportal.domain.transactions.usecase.GetMakeComplainUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetRecentTransactionsUseCase
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * DI: use-case instances, each registered as a [single].
 *
 * Every use case is built from the repository interface it depends on, resolved
 * from the Koin scope with `get<Repository>()`.
 */
internal fun provideGetAllServicesUseCase(scope: Scope, parameters: ParametersHolder): GetAllServicesUseCase =
    GetAllServicesUseCase(scope.get<AllServicesRepository>())

/**
 * Providers take Scope and ParametersHolder so each single lambda can forward its receiver and
 * argument unchanged. No provider here reads the parameters, so a use case cannot be configured
 * per call and depends only on its repository.
 */
internal fun provideGetOperatorByNumberUseCase(scope: Scope, parameters: ParametersHolder): GetOperatorByNumberUseCase =
    GetOperatorByNumberUseCase(scope.get<OperatorByNumberRepository>())

/**
 * scope.get resolves by the exact interface type, so the repository has to be registered or bound
 * as ROffersRepository itself. If it is not, Koin throws when this use case is first requested.
 */
internal fun provideGetROffersUseCase(scope: Scope, parameters: ParametersHolder): GetROffersUseCase =
    GetROffersUseCase(scope.get<ROffersRepository>())

internal fun provideGetViewPlansUseCase(scope: Scope, parameters: ParametersHolder): GetViewPlansUseCase =
    GetViewPlansUseCase(scope.get<ViewPlansRepository>())

internal fun provideGetMakeRechargeUseCase(scope: Scope, parameters: ParametersHolder): GetMakeRechargeUseCase =
    GetMakeRechargeUseCase(scope.get<MakeRechargeRepository>())

internal fun provideGetCheckDetailsUseCase(scope: Scope, parameters: ParametersHolder): GetCheckDetailsUseCase =
    GetCheckDetailsUseCase(scope.get<CheckDetailsRepository>())

/**
 * The repository type here is HeavyRefreshRepository, with no DTH prefix. Its definition has to be
 * present in the graph under exactly that type.
 */
internal fun provideGetDTHHeavyRefreshUseCase(scope: Scope, parameters: ParametersHolder): GetDTHHeavyRefreshUseCase =
    GetDTHHeavyRefreshUseCase(scope.get<HeavyRefreshRepository>())

internal fun provideGetRechargeTransactionDetailsUseCase(scope: Scope, parameters: ParametersHolder): GetRechargeTransactionDetailsUseCase =
    GetRechargeTransactionDetailsUseCase(scope.get<RechargeTransactionDetailsRepository>())

internal fun provideGetDTHViewPlansUseCase(scope: Scope, parameters: ParametersHolder): GetDTHViewPlansUseCase =
    GetDTHViewPlansUseCase(scope.get<DTHViewPlansRepository>())

internal fun provideGetFetchBillUseCase(scope: Scope, parameters: ParametersHolder): GetFetchBillUseCase =
    GetFetchBillUseCase(scope.get<FetchBillRepository>())

internal fun provideGetAdminBanksUseCase(scope: Scope, parameters: ParametersHolder): GetAdminBanksUseCase =
    GetAdminBanksUseCase(scope.get<AdminBanksRepository>())

internal fun provideGetMakeFundRequestUseCase(scope: Scope, parameters: ParametersHolder): GetMakeFundRequestUseCase =
    GetMakeFundRequestUseCase(scope.get<MakeFundRequestRepository>())

internal fun provideGetFundRequestHistoryUseCase(scope: Scope, parameters: ParametersHolder): GetFundRequestHistoryUseCase =
    GetFundRequestHistoryUseCase(scope.get<FundRequestHistoryRepository>())

/**
 * This is the only provider without the Get prefix. The type resolved elsewhere has to be
 * PaymentGatewaySettingsUseCase as written.
 */
internal fun providePaymentGatewaySettingsUseCase(scope: Scope, parameters: ParametersHolder): PaymentGatewaySettingsUseCase =
    PaymentGatewaySettingsUseCase(scope.get<PaymentGatewaySettingsRepository>())

/**
 * This resolves RecentTransactionRepository (singular) for GetRecentTransactionsUseCase.
 */
internal fun provideGetRecentTransactionsUseCase(scope: Scope, parameters: ParametersHolder): GetRecentTransactionsUseCase =
    GetRecentTransactionsUseCase(scope.get<RecentTransactionRepository>())

internal fun provideGetMakeComplainUseCase(scope: Scope, parameters: ParametersHolder): GetMakeComplainUseCase =
    GetMakeComplainUseCase(scope.get<MakeComplainRepository>())

internal fun provideGetRechargeReportUseCase(scope: Scope, parameters: ParametersHolder): GetRechargeReportUseCase =
    GetRechargeReportUseCase(scope.get<RechargeReportRepository>())

internal fun provideGetAccountLedgerUseCase(scope: Scope, parameters: ParametersHolder): GetAccountLedgerUseCase =
    GetAccountLedgerUseCase(scope.get<AccountLedgerRepository>())

internal fun provideGetPendingComplainsUseCase(scope: Scope, parameters: ParametersHolder): GetPendingComplainsUseCase =
    GetPendingComplainsUseCase(scope.get<PendingComplainsRepository>())

internal fun provideGetSolvedComplainsUseCase(scope: Scope, parameters: ParametersHolder): GetSolvedComplainsUseCase =
    GetSolvedComplainsUseCase(scope.get<SolvedComplainsRepository>())

internal fun provideGetRechargeReportByNumberUseCase(scope: Scope, parameters: ParametersHolder): GetRechargeReportByNumberUseCase =
    GetRechargeReportByNumberUseCase(scope.get<RechargeReportByNumberRepository>())

internal fun provideGetPaymentReportsUseCase(scope: Scope, parameters: ParametersHolder): GetPaymentReportsUseCase =
    GetPaymentReportsUseCase(scope.get<PaymentReportsRepository>())

internal fun provideGetMarginReportsUseCase(scope: Scope, parameters: ParametersHolder): GetMarginReportsUseCase =
    GetMarginReportsUseCase(scope.get<MarginReportsRepository>())

/**
 * This use case is built from OnlineFundPaymentRepository. The use-case name carries "Report" but
 * the repository name does not.
 */
internal fun provideGetOnlineFundPaymentReportUseCase(scope: Scope, parameters: ParametersHolder): GetOnlineFundPaymentReportUseCase =
    GetOnlineFundPaymentReportUseCase(scope.get<OnlineFundPaymentRepository>())

/**
 * The gateway transaction and payment status use cases are separate singles with separate
 * repositories, and nothing here links them. Any ordering between generating a gateway transaction
 * and checking its status is kept by the callers.
 */
internal fun provideGetGenerateGatewayTransactionUseCase(scope: Scope, parameters: ParametersHolder): GetGenerateGatewayTransactionUseCase =
    GetGenerateGatewayTransactionUseCase(scope.get<GenerateGatewayTransactionRepository>())

internal fun provideGetPaymentStatusUseCase(scope: Scope, parameters: ParametersHolder): GetPaymentStatusUseCase =
    GetPaymentStatusUseCase(scope.get<PaymentStatusRepository>())

internal fun provideGetTodaySummaryUseCase(scope: Scope, parameters: ParametersHolder): GetTodaySummaryUseCase =
    GetTodaySummaryUseCase(scope.get<TodaySummaryRepository>())

internal fun provideGetKhataBookUsersUseCase(scope: Scope, parameters: ParametersHolder): GetKhataBookUsersUseCase =
    GetKhataBookUsersUseCase(scope.get<KhataBookUsersRepository>())

/**
 * Every entry is a single, so Koin builds each use case lazily on its first request and hands back
 * that same instance for the container's life. The repository each one receives is resolved once,
 * at that first request, and stays bound to it. If a repository is defined as a factory or scoped,
 * the use case still keeps only the first instance it got. A missing repository therefore surfaces
 * at that first request, not when this module is loaded.
 */
val useCaseModule: Module = module {
    // Here `this` is the resolving Scope and `it` is the ParametersHolder of the call. Because the
    // instance is cached, parameters passed on any later get never reach the provider.
    single { provideGetAllServicesUseCase(this, it) }
    single { provideGetOperatorByNumberUseCase(this, it) }
    single { provideGetROffersUseCase(this, it) }
    single { provideGetViewPlansUseCase(this, it) }
    single { provideGetMakeRechargeUseCase(this, it) }
    single { provideGetCheckDetailsUseCase(this, it) }
    single { provideGetDTHHeavyRefreshUseCase(this, it) }
    single { provideGetRechargeTransactionDetailsUseCase(this, it) }
    single { provideGetDTHViewPlansUseCase(this, it) }
    single { provideGetFetchBillUseCase(this, it) }
    single { provideGetAdminBanksUseCase(this, it) }
    single { provideGetMakeFundRequestUseCase(this, it) }
    single { provideGetFundRequestHistoryUseCase(this, it) }
    single { providePaymentGatewaySettingsUseCase(this, it) }
    single { provideGetRecentTransactionsUseCase(this, it) }
    single { provideGetMakeComplainUseCase(this, it) }
    single { provideGetRechargeReportUseCase(this, it) }
    single { provideGetAccountLedgerUseCase(this, it) }
    single { provideGetPendingComplainsUseCase(this, it) }
    single { provideGetSolvedComplainsUseCase(this, it) }

    // Reports
    single { provideGetRechargeReportByNumberUseCase(this, it) }
    // Each report use case gets its own repository type. Adding a report means adding both a
    // provider above and a single here, or the use case cannot be resolved.
    single { provideGetPaymentReportsUseCase(this, it) }
    single { provideGetMarginReportsUseCase(this, it) }
    single { provideGetOnlineFundPaymentReportUseCase(this, it) }

    // Online Fund gateway
    single { provideGetGenerateGatewayTransactionUseCase(this, it) }
    single { provideGetPaymentStatusUseCase(this, it) }

    // Today report
    single { provideGetTodaySummaryUseCase(this, it) }

    // KhataBook
    single { provideGetKhataBookUsersUseCase(this, it) }
}
