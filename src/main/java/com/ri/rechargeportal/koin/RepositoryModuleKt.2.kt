package com.ri.rechargeportal.koin

import com.ri.rechargeportal.data.addfund.repository.GenerateGatewayTransactionRepositoryImpl
import com.ri.rechargeportal.data.addfund.repository.PaymentStatusRepositoryImpl
import com.ri.rechargeportal.data.complain.repository.SolvedComplainsRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.AutoCreditRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.DeleteAutoCreditRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.KhataBookCreditHistoryRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.KhataBookCreditLedgerRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.KhataBookUsersRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.SaveAutoCreditRepositoryImpl
import com.ri.rechargeportal.data.moveToUser.repository.ReceiversDataRepositoryImpl
import com.ri.rechargeportal.data.moveToUser.repository.SendReceiversOTPRepositoryImpl
import com.ri.rechargeportal.data.moveToUser.repository.TransferUserFundRepositoryImpl
import com.ri.rechargeportal.data.movetowallet.repository.ExchangeSettingsRepositoryImpl
import com.ri.rechargeportal.data.movetowallet.repository.ExchangeWalletRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.AddPackageRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.EditPackageRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.MyPackagesRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.UpdatePackageMarginsRepositoryImpl
import com.ri.rechargeportal.data.report.repository.marginReport.MarginReportsRepositoryImpl
import com.ri.rechargeportal.data.report.repository.onlineFundPayment.OnlineFundPaymentRepositoryImpl
import com.ri.rechargeportal.data.report.repository.paymentReport.PaymentReportsRepositoryImpl
import com.ri.rechargeportal.data.report.repository.rechargeReportByNumber.RechargeReportByNumberRepositoryImpl
import com.ri.rechargeportal.data.report.repository.todaySummary.TodaySummaryRepositoryImpl
import com.ri.rechargeportal.domain.addfund.repository.GenerateGatewayTransactionRepository
import com.ri.rechargeportal.domain.addfund.repository.PaymentStatusRepository
import com.ri.rechargeportal.domain.complain.repository.SolvedComplainsRepository
import com.ri.rechargeportal.domain.khatabook.repository.AutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.DeleteAutoCreditRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookCreditHistoryRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookCreditLedgerRepository
import com.ri.rechargeportal.domain.khatabook.repository.KhataBookUsersRepository
import com.ri.rechargeportal.domain.khatabook.repository.SaveAutoCreditRepository
import com.ri.rechargeportal.domain.moveToUser.repository.ReceiversDataRepository
import com.ri.rechargeportal.domain.moveToUser.repository.SendReceiversOTPRepository
import com.ri.rechargeportal.domain.moveToUser.repository.TransferUserFundRepository
import com.ri.rechargeportal.domain.moveToWallet.repository.ExchangeSettingsRepository
import com.ri.rechargeportal.domain.moveToWallet.repository.ExchangeWalletRepository
import com.ri.rechargeportal.domain.packages.repository.AddPackageRepository
import com.ri.rechargeportal.domain.packages.repository.EditPackageRepository
import com.ri.rechargeportal.domain.packages.repository.MyPackagesRepository
import com.ri.rechargeportal.domain.packages.repository.UpdatePackageMarginsRepository
import com.ri.rechargeportal.domain.report.repository.marginReport.MarginReportsRepository
import com.ri.rechargeportal.domain.report.repository.onlineFundPayment.OnlineFundPaymentRepository
import com.ri.rechargeportal.domain.report.repository.paymentReport.PaymentReportsRepository
import com.ri.rechargeportal.domain.report.repository.rechargeReportByNumber.RechargeReportByNumberRepository
import com.ri.rechargeportal.domain.report.repository.todaySummary.TodaySummaryRepository
import org.koin.dsl.module

// Each repository is a singleton built from the dashboard API service, the
// preference helper and, where it has one, its mapper.
val repositoryModule = module {

    // Each binding is keyed by the interface type only, so callers must inject the interface;
    // asking Koin for an Impl class finds no definition. The instance is built on first request,
    // not at startup, and that one instance is shared by every caller for the life of the Koin
    // context.
    single<SolvedComplainsRepository> {
        // Each get() is resolved from the Koin graph by the type of the matching constructor
        // parameter. A type that no loaded module declares fails only when this singleton is first
        // requested, not when the module is loaded.
        SolvedComplainsRepositoryImpl(get(), get(), get())
    }

    single<RechargeReportByNumberRepository> {
        RechargeReportByNumberRepositoryImpl(get(), get(), get())
    }

    single<PaymentReportsRepository> {
        PaymentReportsRepositoryImpl(get(), get(), get())
    }

    single<MarginReportsRepository> {
        MarginReportsRepositoryImpl(get(), get(), get())
    }

    single<OnlineFundPaymentRepository> {
        OnlineFundPaymentRepositoryImpl(get(), get(), get())
    }

    single<GenerateGatewayTransactionRepository> {
        GenerateGatewayTransactionRepositoryImpl(get(), get(), get())
    }

    single<PaymentStatusRepository> {
        PaymentStatusRepositoryImpl(get(), get(), get())
    }

    single<TodaySummaryRepository> {
        TodaySummaryRepositoryImpl(get(), get(), get())
    }

    single<KhataBookUsersRepository> {
        KhataBookUsersRepositoryImpl(get(), get(), get())
    }

    single<KhataBookCreditLedgerRepository> {
        KhataBookCreditLedgerRepositoryImpl(get(), get(), get())
    }

    single<KhataBookCreditHistoryRepository> {
        KhataBookCreditHistoryRepositoryImpl(get(), get(), get())
    }

    single<ExchangeSettingsRepository> {
        ExchangeSettingsRepositoryImpl(get(), get(), get())
    }

    single<MyPackagesRepository> {
        MyPackagesRepositoryImpl(get(), get(), get())
    }

    single<AutoCreditRepository> {
        AutoCreditRepositoryImpl(get(), get(), get())
    }

    // This constructor takes two dependencies where most above take three. The number of get()
    // calls must match the constructor, or the call no longer compiles, so a parameter added to an
    // Impl needs a get() added here too.
    single<SaveAutoCreditRepository> {
        SaveAutoCreditRepositoryImpl(get(), get())
    }

    single<DeleteAutoCreditRepository> {
        DeleteAutoCreditRepositoryImpl(get(), get())
    }

    single<SendReceiversOTPRepository> {
        SendReceiversOTPRepositoryImpl(get(), get())
    }

    // Unlike its neighbours this one takes three dependencies, so the argument count cannot be
    // copied from the bindings around it.
    single<ReceiversDataRepository> {
        ReceiversDataRepositoryImpl(get(), get(), get())
    }

    single<TransferUserFundRepository> {
        TransferUserFundRepositoryImpl(get(), get())
    }

    single<ExchangeWalletRepository> {
        ExchangeWalletRepositoryImpl(get(), get())
    }

    single<AddPackageRepository> {
        AddPackageRepositoryImpl(get(), get())
    }

    single<EditPackageRepository> {
        EditPackageRepositoryImpl(get(), get())
    }

    single<UpdatePackageMarginsRepository> {
        UpdatePackageMarginsRepositoryImpl(get(), get())
    }

}
