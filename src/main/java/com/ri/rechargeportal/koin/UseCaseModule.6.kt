package com.ri.rechargeportal.koin

import com.ri.rechargeportal.b2cModule.domain.usecase.GetCashbackTransactionsUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetCheckMobileNoForLoginUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetGenerateAdharOTPUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetLoginWithOTPUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetQuickSignUpUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetUpdateB2CProfileUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetVerifyAadhaarCardUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetVerifyPancardUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMerchantRegistrationUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMerchantVerificationUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositBankListUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositServiceActivationUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositTransactionDetailsUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetMakeCashDepositTransactionUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetAddBankAccountUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetDeleteMyBankAccountUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetMyBankAccountsUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetPayoutAllBanksUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetPayoutChargesUseCase
import com.ri.rechargeportal.domain.moveToBank.usecase.GetPlacePayoutRequestUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetCertificateUseCase
import com.ri.rechargeportal.domain.quickSummary.usecase.GetTodayQuickSummaryUseCase
import com.ri.rechargeportal.domain.report.usecase.cashDeposit.GetCashDepositReportUseCase
import com.ri.rechargeportal.domain.report.usecase.dmt.GetDMTKYCReportUseCase
import com.ri.rechargeportal.domain.report.usecase.paymentReport.GetReversePaymentUseCase
import com.ri.rechargeportal.domain.report.usecase.payout.GetPayoutReportUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetCountriesUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Every entry uses single, so Koin builds one instance on first request and shares it for the
 * container's lifetime. The use cases must therefore hold no per-call state. Declaration order
 * here does not matter, because resolution happens lazily at lookup time.
 */
val useCaseModule: Module =
    module {
        // ---------------- Domain UseCases ----------------

        // reports
        single { GetCashDepositReportUseCase(get()) }
        single { GetPayoutReportUseCase(get()) }
        single { GetReversePaymentUseCase(get()) }

        // aeps
        single { GetAEPSMerchantRegistrationUseCase(get()) }
        single { GetAEPSMerchantVerificationUseCase(get()) }

        // Each get() resolves the one constructor argument by type from the whole Koin graph. If
        // no loaded module provides that type, resolution throws when this use case is first
        // requested, not when the module loads.
        single { GetPayoutChargesUseCase(get()) }
        single { GetPlacePayoutRequestUseCase(get()) }
        single { GetMyBankAccountsUseCase(get()) }
        single { GetDeleteMyBankAccountUseCase(get()) }
        single { GetPayoutAllBanksUseCase(get()) }
        single { GetAddBankAccountUseCase(get()) }


        // cash deposit
        single { GetCashDepositServiceActivationUseCase(get()) }
        single { GetCashDepositBankListUseCase(get()) }
        single { GetMakeCashDepositTransactionUseCase(get()) }
        single { GetCashDepositTransactionDetailsUseCase(get()) }

        single { GetTodayQuickSummaryUseCase(get()) }

        single { GetDMTKYCReportUseCase(get()) }
        single { GetCountriesUseCase(get()) }


        // ------------------ b2cFlow -------------------------
        single { GetCheckMobileNoForLoginUseCase(get()) }
        single { GetQuickSignUpUseCase(get()) }
        single { GetLoginWithOTPUseCase(get()) }
        single { GetCertificateUseCase(get()) }
        single { GetCashbackTransactionsUseCase(get()) }
        single { GetUpdateB2CProfileUseCase(get())}

        // Like the rest, these verification use cases are shared by every caller, so any state
        // kept from one verification would be seen by the next.
        single { GetVerifyPancardUseCase(get()) }
        single { GetGenerateAdharOTPUseCase(get()) }
        single { GetVerifyAadhaarCardUseCase(get()) }

    }
