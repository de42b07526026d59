package com.ri.rechargeportal.koin

import android.content.Context
import com.ri.rechargeportal.data.changepassword.repository.ChangePasswordRepositoryImpl
import com.ri.rechargeportal.data.changetpin.repository.ChangeTPinRepositoryImpl
import com.ri.rechargeportal.data.changetpin.repository.GenerateTPinRepositoryImpl
import com.ri.rechargeportal.data.dashboard.mapper.BannerImagesMapper
import com.ri.rechargeportal.data.dashboard.mapper.MyBalanceMapper
import com.ri.rechargeportal.data.dashboard.mapper.StartUpImageMapper
import com.ri.rechargeportal.data.dashboard.repository.BannerImagesRepositoryImpl
import com.ri.rechargeportal.data.dashboard.repository.GetDashboardRepositoryImpl
import com.ri.rechargeportal.data.dashboard.repository.MyBalanceRepositoryImpl
import com.ri.rechargeportal.data.dashboard.repository.NewsRepositoryImpl
import com.ri.rechargeportal.data.dashboard.repository.StartUpImageRepositoryImpl
import com.ri.rechargeportal.data.forgotpassword.repository.ForgotPasswordRepositoryImpl
import com.ri.rechargeportal.data.forgotpassword.repository.ResetPasswordRepositoryImpl
import com.ri.rechargeportal.data.login.repository.CheckOTPRepositoryImpl
import com.ri.rechargeportal.data.login.repository.DefaultSettingsRepositoryImpl
import com.ri.rechargeportal.data.login.repository.LoginRepositoryImpl
import com.ri.rechargeportal.data.margin.mapper.MarginsCategoryMapper
import com.ri.rechargeportal.data.margin.repository.MarginsRepositoryImpl
import com.ri.rechargeportal.data.operators.mapper.OperatorMapper
import com.ri.rechargeportal.data.operators.repository.OperatorRepositoryImpl
import com.ri.rechargeportal.data.profile.mapper.BanksMapper
import com.ri.rechargeportal.data.profile.mapper.ProfileDetailMapper
import com.ri.rechargeportal.data.profile.mapper.StatesMapper
import com.ri.rechargeportal.data.profile.repository.StateRepositoryImpl
import com.ri.rechargeportal.data.profile.repository.UpdateProfileDetailsRepositoryImpl
import com.ri.rechargeportal.data.profile.repository.newUI.NewBankRepositoryImpl
import com.ri.rechargeportal.data.profile.repository.newUI.NewProfileDetailsRepositoryImpl
import com.ri.rechargeportal.data.profile.repository.newUI.NewStateRepositoryImpl
import com.ri.rechargeportal.data.register.mapper.RegisterStatesMapper
import com.ri.rechargeportal.data.register.repository.RegisterStateRepositoryImpl
import com.ri.rechargeportal.data.register.repository.SignUpRepositoryImpl
import com.ri.rechargeportal.data.report.mapper.ReportItemMapper
import com.ri.rechargeportal.data.report.repository.ReportRepositoryImpl
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.services.profile.ProfileApiService
import com.ri.rechargeportal.data.users.mapper.MyUsersMapper
import com.ri.rechargeportal.data.users.mapper.state.UserStatesMapper
import com.ri.rechargeportal.data.users.repository.AddUserRepositoryImpl
import com.ri.rechargeportal.data.users.repository.MyUsersRepositoryImpl
import com.ri.rechargeportal.data.users.repository.fund.AddFundRepositoryImpl
import com.ri.rechargeportal.data.users.repository.state.UserStateRepositoryImpl
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.changeTpin.repository.ChangeTPinRepository
import com.ri.rechargeportal.domain.changeTpin.repository.GenerateTPinRepository
import com.ri.rechargeportal.domain.changepassword.repository.ChangePasswordRepository
import com.ri.rechargeportal.domain.dashboard.repository.BannerImagesRepository
import com.ri.rechargeportal.domain.dashboard.repository.DashboardRepository
import com.ri.rechargeportal.domain.dashboard.repository.MyBalanceRepository
import com.ri.rechargeportal.domain.dashboard.repository.NewsRepository
import com.ri.rechargeportal.domain.dashboard.repository.StartUpImageRepository
import com.ri.rechargeportal.domain.forgotpassword.repository.ForgotPasswordRepository
import com.ri.rechargeportal.domain.forgotpassword.repository.ResetPasswordRepository
import com.ri.rechargeportal.domain.login.repository.CheckOTPRepository
import com.ri.rechargeportal.domain.login.repository.DefaultSettingsRepository
import com.ri.rechargeportal.domain.login.repository.LoginRepository
import com.ri.rechargeportal.domain.margin.repository.MarginsRepository
import com.ri.rechargeportal.domain.operators.repository.OperatorRepository
import com.ri.rechargeportal.domain.profile.repository.ProfileDetailsRepository
import com.ri.rechargeportal.domain.profile.repository.StateRepository
import com.ri.rechargeportal.domain.profile.repository.UpdateProfileDetailsRepository
import com.ri.rechargeportal.domain.profile.repository.newUI.NewBankRepository
import com.ri.rechargeportal.domain.profile.repository.newUI.NewStateRepository
import com.ri.rechargeportal.domain.register.repository.RegisterStateRepository
import com.ri.rechargeportal.domain.register.repository.SignUpRepository
import com.ri.rechargeportal.domain.report.repository.ReportRepository
import com.ri.rechargeportal.domain.users.repository.AddUserRepository
import com.ri.rechargeportal.domain.users.repository.MyUsersRepository
import com.ri.rechargeportal.domain.users.repository.fund.AddFundRepository
import com.ri.rechargeportal.domain.users.repository.state.UserStateRepository
import org.koin.dsl.module

// Koin singleton definitions that build the repository implementations,
// each one resolving its dependencies from the scope.
val repositoryModule = module {
    // Each single is keyed by the interface in its type argument. Callers must inject the
    // interface; asking for the Impl class finds no definition. Instances are created lazily on
    // first request and then reused. A get<T>() with no matching definition fails at that point,
    // not when the module loads.
    single<SignUpRepository> { SignUpRepositoryImpl(get<AuthApiService>()) }
    single<AddUserRepository> { AddUserRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>()) }
    single<AddFundRepository> { AddFundRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>()) }
    // The mapper comes last here, unlike most entries where it is second. The explicit type
    // arguments make a mismatch with the constructor order a compile error.
    single<OperatorRepository> { OperatorRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>(), get<OperatorMapper>()) }
    // The login, sign-up, forgot-password, reset-password and OTP repositories use AuthApiService
    // without PreferenceHelper.
    single<LoginRepository> { LoginRepositoryImpl(get<AuthApiService>()) }
    // Unlike the other dashboard repositories, this one gets no API service and is built from
    // PreferenceHelper alone.
    single<DashboardRepository> { GetDashboardRepositoryImpl(get<PreferenceHelper>()) }
    single<ReportRepository> { ReportRepositoryImpl(get<ReportItemMapper>(), get<PreferenceHelper>()) }
    single<ForgotPasswordRepository> { ForgotPasswordRepositoryImpl(get<AuthApiService>()) }
    single<ResetPasswordRepository> { ResetPasswordRepositoryImpl(get<AuthApiService>()) }
    single<CheckOTPRepository> { CheckOTPRepositoryImpl(get<AuthApiService>()) }
    // The password and TPIN repositories use the same AuthApiService as login, but also take
    // PreferenceHelper.
    single<ChangePasswordRepository> { ChangePasswordRepositoryImpl(get<AuthApiService>(), get<PreferenceHelper>()) }
    single<GenerateTPinRepository> { GenerateTPinRepositoryImpl(get<AuthApiService>(), get<PreferenceHelper>()) }
    single<ChangeTPinRepository> { ChangeTPinRepositoryImpl(get<AuthApiService>(), get<PreferenceHelper>()) }
    // The ProfileDetailsRepository interface is bound to the newUI implementation. Anything that
    // injects ProfileDetailsRepository receives NewProfileDetailsRepositoryImpl, not a class from
    // the older profile package.
    single<ProfileDetailsRepository> { NewProfileDetailsRepositoryImpl(get<ProfileApiService>(), get<ProfileDetailMapper>(), get<PreferenceHelper>()) }
    single<NewBankRepository> { NewBankRepositoryImpl(get<ProfileApiService>(), get<BanksMapper>(), get<PreferenceHelper>()) }
    single<StateRepository> { StateRepositoryImpl(get<ProfileApiService>(), get<StatesMapper>(), get<PreferenceHelper>()) }
    // StateRepository and NewStateRepository are separate singletons, but both take their mapper
    // from the StatesMapper definition. A change to that mapper affects both.
    single<NewStateRepository> { NewStateRepositoryImpl(get<ProfileApiService>(), get<StatesMapper>(), get<PreferenceHelper>()) }
    // get<Context>() only resolves if a Context was registered with androidContext() when Koin
    // started. Otherwise creating this repository throws on first use. Because the binding is
    // single, that one Context is kept for the life of the container.
    single<UpdateProfileDetailsRepository> { UpdateProfileDetailsRepositoryImpl(get<Context>(), get<ProfileApiService>()) }
    single<DefaultSettingsRepository> { DefaultSettingsRepositoryImpl(get<AuthApiService>(), get<PreferenceHelper>()) }
    // Registration states use their own RegisterStatesMapper on AuthApiService, separate from the
    // profile StatesMapper on ProfileApiService.
    single<RegisterStateRepository> { RegisterStateRepositoryImpl(get<AuthApiService>(), get<RegisterStatesMapper>(), get<PreferenceHelper>()) }
    single<BannerImagesRepository> { BannerImagesRepositoryImpl(get<DashBoardApiService>(), get<BannerImagesMapper>(), get<PreferenceHelper>()) }
    single<MyBalanceRepository> { MyBalanceRepositoryImpl(get<DashBoardApiService>(), get<MyBalanceMapper>(), get<PreferenceHelper>()) }
    single<NewsRepository> { NewsRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>()) }
    single<StartUpImageRepository> { StartUpImageRepositoryImpl(get<DashBoardApiService>(), get<PreferenceHelper>(), get<StartUpImageMapper>()) }
    single<MarginsRepository> { MarginsRepositoryImpl(get<DashBoardApiService>(), get<MarginsCategoryMapper>(), get<PreferenceHelper>()) }
    single<MyUsersRepository> { MyUsersRepositoryImpl(get<DashBoardApiService>(), get<MyUsersMapper>(), get<PreferenceHelper>()) }
    // User states use UserStatesMapper on DashBoardApiService, a third state mapping distinct from
    // the profile and registration ones.
    single<UserStateRepository> { UserStateRepositoryImpl(get<DashBoardApiService>(), get<UserStatesMapper>(), get<PreferenceHelper>()) }
}
