package com.ri.rechargeportal.koin

import com.ri.rechargeportal.domain.aeps.repository.AEPSAdharPayRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSBalanceRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSBankListRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSMiniStatementRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSTransactionDetailsRepository
import com.ri.rechargeportal.domain.aeps.repository.AEPSWithdrawMoneyBalanceRepository
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSAdharPayUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSBalanceUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSBankListUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMiniStatementUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSTransactionDetailsUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSWithdrawMoneyBalanceUseCase
import com.ri.rechargeportal.domain.dmt.repository.BeneficiaryListRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTBankListRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTMarginRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTTransactionDetailsRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTTransferOTPRepository
import com.ri.rechargeportal.domain.dmt.repository.DMTTransferRepository
import com.ri.rechargeportal.domain.dmt.repository.DeleteBeneficiaryDetailsRepository
import com.ri.rechargeportal.domain.dmt.repository.RegisterBeneficiaryRepository
import com.ri.rechargeportal.domain.dmt.repository.RegisterRemitterWithKYCRepository
import com.ri.rechargeportal.domain.dmt.repository.RegisterRemitterWithOTPRepository
import com.ri.rechargeportal.domain.dmt.repository.RemitterDetailsRepository
import com.ri.rechargeportal.domain.dmt.repository.VerifyBeneficiaryDetailsRepository
import com.ri.rechargeportal.domain.dmt.usecase.GetBeneficiaryListUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTBankListUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTMarginUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTTransactionDetailsUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTTransferOTPUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTTransferUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDeleteBeneficiaryDetailsUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRegisterBeneficiaryUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRegisterRemitterWithKYCUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRegisterRemitterWithOTPUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRemitterDetailsUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetVerifyBeneficiaryDetailsUseCase
import com.ri.rechargeportal.domain.dthsale.repository.DTHSaleOperatorsRepository
import com.ri.rechargeportal.domain.dthsale.repository.DTHSaleReportRepository
import com.ri.rechargeportal.domain.dthsale.repository.MakeDTHRequestRepository
import com.ri.rechargeportal.domain.dthsale.usecase.GetDTHSaleOperatorsUseCase
import com.ri.rechargeportal.domain.dthsale.usecase.GetDTHSaleReportUseCase
import com.ri.rechargeportal.domain.dthsale.usecase.GetMakeDTHRequestUseCase
import com.ri.rechargeportal.domain.matm.repository.MATMBalanceRepository
import com.ri.rechargeportal.domain.matm.repository.MATMIntentRepository
import com.ri.rechargeportal.domain.matm.repository.MATMTransactionDetailsRepository
import com.ri.rechargeportal.domain.matm.repository.MATMWithdrawMoneyRepository
import com.ri.rechargeportal.domain.matm.usecase.GetMATMBalanceUseCase
import com.ri.rechargeportal.domain.matm.usecase.GetMATMIntentUseCase
import com.ri.rechargeportal.domain.matm.usecase.GetMATMTransactionDetailsUseCase
import com.ri.rechargeportal.domain.matm.usecase.GetMATMWithdrawMoneyUseCase
import com.ri.rechargeportal.domain.report.repository.aepsReport.AEPSReportRepository
import com.ri.rechargeportal.domain.report.repository.dmt.DMTReportRepository
import com.ri.rechargeportal.domain.report.repository.matm.MATMReportRepository
import com.ri.rechargeportal.domain.report.usecase.aepsReport.GetAEPSReportUseCase
import com.ri.rechargeportal.domain.report.usecase.dmt.GetDMTReportUseCase
import com.ri.rechargeportal.domain.report.usecase.matm.GetMATMReportUseCase
import org.koin.dsl.module

// Use cases for AEPS, DMT, DTH sale, MATM and reports, each built from its repository in the Koin scope.
val useCaseModule = module {
    // Each single is built once, on its first request, and is then shared by every caller in this
    // Koin container. Line order here does not matter, because nothing is resolved until then. The
    // typed get looks the repository up by that exact type. A repository registered only under its
    // implementation class will not be found, and the first request for this use case throws.
    single { GetAEPSBankListUseCase(get<AEPSBankListRepository>()) }
    single { GetAEPSWithdrawMoneyBalanceUseCase(get<AEPSWithdrawMoneyBalanceRepository>()) }
    single { GetAEPSTransactionDetailsUseCase(get<AEPSTransactionDetailsRepository>()) }
    single { GetAEPSBalanceUseCase(get<AEPSBalanceRepository>()) }
    single { GetAEPSMiniStatementUseCase(get<AEPSMiniStatementRepository>()) }
    single { GetAEPSAdharPayUseCase(get<AEPSAdharPayRepository>()) }
    // DMT use cases follow. Each keeps the repository instance it received for as long as the
    // container lives, so even a repository declared as factory is fetched only once here.
    single { GetRemitterDetailsUseCase(get<RemitterDetailsRepository>()) }
    single { GetBeneficiaryListUseCase(get<BeneficiaryListRepository>()) }
    single { GetDMTBankListUseCase(get<DMTBankListRepository>()) }
    single { GetVerifyBeneficiaryDetailsUseCase(get<VerifyBeneficiaryDetailsRepository>()) }
    single { GetDeleteBeneficiaryDetailsUseCase(get<DeleteBeneficiaryDetailsRepository>()) }
    single { GetRegisterBeneficiaryUseCase(get<RegisterBeneficiaryRepository>()) }
    single { GetDMTMarginUseCase(get<DMTMarginRepository>()) }
    single { GetDMTTransactionDetailsUseCase(get<DMTTransactionDetailsRepository>()) }
    single { GetDMTTransferOTPUseCase(get<DMTTransferOTPRepository>()) }
    single { GetDMTTransferUseCase(get<DMTTransferRepository>()) }
    single { GetRegisterRemitterWithKYCUseCase(get<RegisterRemitterWithKYCRepository>()) }
    single { GetRegisterRemitterWithOTPUseCase(get<RegisterRemitterWithOTPRepository>()) }
    // MATM use cases. Adding a constructor parameter to any use case here needs a matching get, or
    // this module fails to compile rather than failing at resolution.
    single { GetMATMBalanceUseCase(get<MATMBalanceRepository>()) }
    single { GetMATMWithdrawMoneyUseCase(get<MATMWithdrawMoneyRepository>()) }
    single { GetMATMIntentUseCase(get<MATMIntentRepository>()) }
    single { GetMATMTransactionDetailsUseCase(get<MATMTransactionDetailsRepository>()) }
    // DTH sale use cases.
    single { GetDTHSaleOperatorsUseCase(get<DTHSaleOperatorsRepository>()) }
    single { GetMakeDTHRequestUseCase(get<MakeDTHRequestRepository>()) }
    single { GetDTHSaleReportUseCase(get<DTHSaleReportRepository>()) }
    // Report use cases take repositories from the report package, not the AEPS, DMT or MATM
    // packages above. Each of these types therefore needs its own registration.
    single { GetAEPSReportUseCase(get<AEPSReportRepository>()) }
    single { GetDMTReportUseCase(get<DMTReportRepository>()) }
    single { GetMATMReportUseCase(get<MATMReportRepository>()) }
}
