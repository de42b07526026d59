package com.ri.rechargeportal.koin

import com.ri.rechargeportal.data.login.mapper.DefaultSettingsResponseMapper
import com.ri.rechargeportal.data.login.mapper.LoginResponseMapper
import com.ri.rechargeportal.domain.changeTpin.repository.ChangeTPinRepository
import com.ri.rechargeportal.domain.changeTpin.repository.GenerateTPinRepository
import com.ri.rechargeportal.domain.changeTpin.usecase.ChangeTPinUseCase
import com.ri.rechargeportal.domain.changeTpin.usecase.GenerateTPinUseCase
import com.ri.rechargeportal.domain.changepassword.repository.ChangePasswordRepository
import com.ri.rechargeportal.domain.changepassword.usecase.ChangePasswordUseCase
import com.ri.rechargeportal.domain.dashboard.repository.BannerImagesRepository
import com.ri.rechargeportal.domain.dashboard.repository.DashboardRepository
import com.ri.rechargeportal.domain.dashboard.repository.MyBalanceRepository
import com.ri.rechargeportal.domain.dashboard.repository.NewsRepository
import com.ri.rechargeportal.domain.dashboard.repository.StartUpImageRepository
import com.ri.rechargeportal.domain.dashboard.usecase.BannerImagesUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.DashboardComplainServiceUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.DashboardPaymentServiceUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.MyBalanceUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.NewsUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.StartUpImageUseCase
import com.ri.rechargeportal.domain.forgotpassword.repository.ForgotPasswordRepository
import com.ri.rechargeportal.domain.forgotpassword.repository.ResetPasswordRepository
import com.ri.rechargeportal.domain.forgotpassword.usecase.ForgotPasswordUseCase
import com.ri.rechargeportal.domain.forgotpassword.usecase.ResetPasswordUseCase
import com.ri.rechargeportal.domain.login.repository.CheckOTPRepository
import com.ri.rechargeportal.domain.login.repository.DefaultSettingsRepository
import com.ri.rechargeportal.domain.login.repository.LoginRepository
import com.ri.rechargeportal.domain.login.usecase.CheckOTPUseCase
import com.ri.rechargeportal.domain.login.usecase.DefaultSettingsUseCase
import com.ri.rechargeportal.domain.login.usecase.LoginUseCase
import com.ri.rechargeportal.domain.margin.repository.MarginsRepository
import com.ri.rechargeportal.domain.margin.usecase.GetMarginsCategoryUseCase
import com.ri.rechargeportal.domain.operators.repository.OperatorRepository
import com.ri.rechargeportal.domain.operators.usecase.GetOperatorsUseCase
import com.ri.rechargeportal.domain.profile.repository.ProfileDetailsRepository
import com.ri.rechargeportal.domain.profile.repository.StateRepository
import com.ri.rechargeportal.domain.profile.repository.UpdateProfileDetailsRepository
import com.ri.rechargeportal.domain.profile.repository.newUI.NewBankRepository
import com.ri.rechargeportal.domain.profile.repository.newUI.NewStateRepository
import com.ri.rechargeportal.domain.profile.usecase.GetProfileDetailsUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetStatesUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetUpdateProfileDetailsUseCase
import com.ri.rechargeportal.domain.profile.usecase.newUI.NewGetBankUseCase
import com.ri.rechargeportal.domain.profile.usecase.newUI.NewGetStatesUseCase
import com.ri.rechargeportal.domain.register.repository.RegisterStateRepository
import com.ri.rechargeportal.domain.register.repository.SignUpRepository
import com.ri.rechargeportal.domain.register.usecase.GetCachedRegisterStatesUseCase
import com.ri.rechargeportal.domain.register.usecase.GetRegisterStatesUseCase
import com.ri.rechargeportal.domain.register.usecase.SignUpUseCase
import com.ri.rechargeportal.domain.report.repository.ReportRepository
import com.ri.rechargeportal.domain.report.usecase.ReportListUseCase
import com.ri.rechargeportal.domain.users.repository.AddUserRepository
import com.ri.rechargeportal.domain.users.repository.MyUsersRepository
import com.ri.rechargeportal.domain.users.repository.fund.AddFundRepository
import com.ri.rechargeportal.domain.users.repository.packages.UserPackagesRepository
import com.ri.rechargeportal.domain.users.repository.state.UserStateRepository
import com.ri.rechargeportal.domain.users.usecase.AddUserUseCase
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import com.ri.rechargeportal.domain.users.usecase.fund.AddFundUseCase
import com.ri.rechargeportal.domain.users.usecase.packages.GetUserPackagesUseCase
import com.ri.rechargeportal.domain.users.usecase.state.GetUserStateUseCase
import org.koin.dsl.module

// Koin singletons that build each use case from the repositories and mappers it needs.
val useCaseModule = module {
    // Auth
    single { SignUpUseCase(get<SignUpRepository>()) }
    // Besides the repository, this needs a LoginResponseMapper definition. Koin resolves both on
    // the first injection, not at startup, and throws then if no loaded module declares either
    // type.
    single { LoginUseCase(get<LoginRepository>(), get<LoginResponseMapper>()) }
    single { CheckOTPUseCase(get<CheckOTPRepository>()) }

    // Each single is built lazily the first time it is requested, then shared for the life of the
    // Koin container. Any state a use case keeps is therefore seen by every caller that injects
    // it.
    single { GetOperatorsUseCase(get<OperatorRepository>()) }
    single { DashboardPaymentServiceUseCase(get<DashboardRepository>()) }

    // This resolves the same DashboardRepository type as the payment use case above, so both
    // receive whatever instance that definition yields.
    single { DashboardComplainServiceUseCase(get<DashboardRepository>()) }


    single { ReportListUseCase(get<ReportRepository>()) }

    // Password
    single { ForgotPasswordUseCase(get<ForgotPasswordRepository>()) }
    single { ResetPasswordUseCase(get<ResetPasswordRepository>()) }
    single { ChangePasswordUseCase(get<ChangePasswordRepository>()) }

    // T-PIN
    single { GenerateTPinUseCase(get<GenerateTPinRepository>()) }
    single { ChangeTPinUseCase(get<ChangeTPinRepository>()) }

    // Profile
    single { NewGetBankUseCase(get<NewBankRepository>()) }
    single { GetProfileDetailsUseCase(get<ProfileDetailsRepository>()) }
    single { GetStatesUseCase(get<StateRepository>()) }
    // This is a separate type from GetStatesUseCase above and reads from NewStateRepository rather
    // than StateRepository. Both can be registered without clashing.
    single { NewGetStatesUseCase(get<NewStateRepository>()) }
    single { GetUpdateProfileDetailsUseCase(get<UpdateProfileDetailsRepository>()) }

    // Settings
    single { DefaultSettingsUseCase(get<DefaultSettingsRepository>(), get<DefaultSettingsResponseMapper>()) }

    // Register
    single { GetCachedRegisterStatesUseCase(get<RegisterStateRepository>()) }
    // This is built from the same RegisterStateRepository type as the cached variant above.
    // Removing that repository's definition breaks both use cases.
    single { GetRegisterStatesUseCase(get<RegisterStateRepository>()) }

    // Dashboard
    single { BannerImagesUseCase(get<BannerImagesRepository>()) }
    single { MyBalanceUseCase(get<MyBalanceRepository>()) }
    single { NewsUseCase(get<NewsRepository>()) }
    single { StartUpImageUseCase(get<StartUpImageRepository>()) }

    single { GetMarginsCategoryUseCase(get<MarginsRepository>()) }

    // Users
    single { GetMyUsersUseCase(get<MyUsersRepository>()) }
    single { GetUserStateUseCase(get<UserStateRepository>()) }
    single { GetUserPackagesUseCase(get<UserPackagesRepository>()) }
    single { AddUserUseCase(get<AddUserRepository>()) }
    // The explicit type argument on each get means Koin looks up exactly that type. A repository
    // bound only under an implementation or subtype would not be found here.
    single { AddFundUseCase(get<AddFundRepository>()) }


}
