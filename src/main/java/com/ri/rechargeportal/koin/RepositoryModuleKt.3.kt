package com.ri.rechargeportal.koin

import com.ri.rechargeportal.b2cModule.data.repository.CashbackTransactionsRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.CheckMobileNoForLoginRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.GenerateAdharOTPRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.LoginWithOTPRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.QuickSignUpRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.UpdateProfileDetailsB2CRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.VerifyAadhaarCardRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.VerifyPanCardRepositoryImpl
import com.ri.rechargeportal.b2cModule.domain.repository.CashbackTransactionsRepository
import com.ri.rechargeportal.b2cModule.domain.repository.CheckMobileNoForLoginRepository
import com.ri.rechargeportal.b2cModule.domain.repository.GenerateAdharOTPRepository
import com.ri.rechargeportal.b2cModule.domain.repository.LoginWithOTPRepository
import com.ri.rechargeportal.b2cModule.domain.repository.QuickSignUpRepository
import com.ri.rechargeportal.b2cModule.domain.repository.UpdateProfileDetailsB2CRepository
import com.ri.rechargeportal.b2cModule.domain.repository.VerifyAadhaarCardRepository
import com.ri.rechargeportal.b2cModule.domain.repository.VerifyPanCardRepository
import com.ri.rechargeportal.data.aeps.repository.AEPSMerchantRegistrationRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSMerchantVerificationRepositoryImpl
import com.ri.rechargeportal.data.cashDeposit.repository.CashDepositBankListRepositoryImpl
import com.ri.rechargeportal.data.cashDeposit.repository.CashDepositServiceActivationRepositoryImpl
import com.ri.rechargeportal.data.cashDeposit.repository.CashDepositTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.cashDeposit.repository.MakeCashDepositTransactionRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.AddBankAccountRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.DeleteMyBankAccountRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.MyBankAccountsRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.PayoutAllBanksRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.PlacePayoutRequestRepositoryImpl
import com.ri.rechargeportal.data.profile.repository.CertificateRepositoryImpl
import com.ri.rechargeportal.data.quickSummary.repository.TodayQuickSummaryRepositoryImpl
import com.ri.rechargeportal.data.report.repository.paymentReport.ReversePaymentRepositoryImpl
import com.ri.rechargeportal.data.transactions.repository.CountryRepositoryImpl
import com.ri.rechargeportal.domain.aeps.repository.AEPSMerchantRegistrationRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSMerchantVerificationRepository
import com.ri.rechargeportal.domain.cashDeposit.repository.CashDepositBankListRepository
import com.ri.rechargeportal.domain.cashDeposit.repository.CashDepositServiceActivationRepository
import com.ri.rechargeportal.domain.cashDeposit.repository.CashDepositTransactionDetailsRepository
import com.ri.rechargeportal.domain.cashDeposit.repository.MakeCashDepositTransactionRepository
import com.ri.rechargeportal.domain.moveToBank.repository.AddBankAccountRepository
import com.ri.rechargeportal.domain.moveToBank.repository.DeleteMyBankAccountRepository
import com.ri.rechargeportal.domain.moveToBank.repository.MyBankAccountsRepository
import com.ri.rechargeportal.domain.moveToBank.repository.PayoutAllBanksRepository
import com.ri.rechargeportal.domain.moveToBank.repository.PlacePayoutRequestRepository
import com.ri.rechargeportal.domain.profile.repository.CertificateRepository
import com.ri.rechargeportal.domain.quickSummary.repository.TodayQuickSummaryRepository
import com.ri.rechargeportal.domain.report.repository.paymentReport.ReversePaymentRepository
import com.ri.rechargeportal.domain.transactions.repository.CountryRepository
import org.koin.dsl.module

// Koin singletons for the money-movement, cash deposit, AEPS, profile and B2C
// repositories, each built from its API service, preferences and mapper.
val repositoryModule = module {



    // ✅ Repositories
    single<MyBankAccountsRepository> { MyBankAccountsRepositoryImpl(get(), get(), get()) }
    // Each single is built lazily on first request and then shared for as long as Koin runs, so
    // any state an implementation keeps carries over across screens until Koin is stopped.
    single<PlacePayoutRequestRepository> { PlacePayoutRequestRepositoryImpl(get(), get(), get()) }
    single<PayoutAllBanksRepository> { PayoutAllBanksRepositoryImpl(get(), get(), get()) }
    single<CashDepositBankListRepository> { CashDepositBankListRepositoryImpl(get(), get(), get()) }
    single<MakeCashDepositTransactionRepository> { MakeCashDepositTransactionRepositoryImpl(get(), get(), get()) }
    single<CashDepositTransactionDetailsRepository> { CashDepositTransactionDetailsRepositoryImpl(get(), get(), get()) }
    single<TodayQuickSummaryRepository> { TodayQuickSummaryRepositoryImpl(get(), get(), get()) }
    // Each get() is resolved by the type the constructor expects at that position. If a type has
    // no definition in any loaded module, Koin throws when this repository is first requested, not
    // when the module loads.
    single<ReversePaymentRepository> { ReversePaymentRepositoryImpl(get(), get()) }
    single<AEPSMerchantRegistrationRepository> { AEPSMerchantRegistrationRepositoryImpl(get(), get()) }
    single<AEPSMerchantVerificationRepository> { AEPSMerchantVerificationRepositoryImpl(get(), get()) }
    single<DeleteMyBankAccountRepository> { DeleteMyBankAccountRepositoryImpl(get(), get()) }
    single<AddBankAccountRepository> { AddBankAccountRepositoryImpl(get(), get()) }
    single<CashDepositServiceActivationRepository> { CashDepositServiceActivationRepositoryImpl(get(), get()) }
    // This repository takes a single dependency, so only one get() is needed. Its type must still
    // be defined in a loaded module.
    single<CountryRepository> { CountryRepositoryImpl(get()) }

    // B2C Repository Bindings
    single<CheckMobileNoForLoginRepository> { CheckMobileNoForLoginRepositoryImpl(get()) }
    // These are registered only under the interface type, so asking Koin for the Impl class finds
    // no definition and throws. Inject the interface instead.
    single<QuickSignUpRepository> { QuickSignUpRepositoryImpl(get(),get()) }
    single<LoginWithOTPRepository> { LoginWithOTPRepositoryImpl(get(), get()) }
    single<CertificateRepository> { CertificateRepositoryImpl(get(),get(), get()) }
    single<CashbackTransactionsRepository> { CashbackTransactionsRepositoryImpl(get(),get(),get()) }
    single<UpdateProfileDetailsB2CRepository> { UpdateProfileDetailsB2CRepositoryImpl(get(),get(),get()) }
    single<VerifyPanCardRepository> { VerifyPanCardRepositoryImpl(get(),get()) }
    single<GenerateAdharOTPRepository> { GenerateAdharOTPRepositoryImpl(get(),get(),get()) }
    // If a constructor gains or loses a parameter, the number of get() calls here must change with
    // it. The compiler catches a wrong count, but a new parameter type still needs its own
    // definition in a loaded module.
    single<VerifyAadhaarCardRepository> { VerifyAadhaarCardRepositoryImpl(get(),get()) }

}
