package com.ri.rechargeportal.koin

import com.ri.rechargeportal.presentation.changeTpin.ChangeTPinViewModel
import com.ri.rechargeportal.presentation.changepassword.ChangePasswordViewModel
import com.ri.rechargeportal.presentation.dashboard.BannerImagesViewModel
import com.ri.rechargeportal.presentation.dashboard.DashBoardAllServicesViewModel
import com.ri.rechargeportal.presentation.dashboard.MyBalanceViewModel
import com.ri.rechargeportal.presentation.dashboard.NewsViewModel
import com.ri.rechargeportal.presentation.dashboard.StartUpImageViewModel
import com.ri.rechargeportal.presentation.forgotpassword.ForgotPasswordViewModel
import com.ri.rechargeportal.presentation.login.LoginViewModel
import com.ri.rechargeportal.presentation.margin.MyMarginMainActivityViewModel
import com.ri.rechargeportal.presentation.margin.MyMarginsActivityViewModel
import com.ri.rechargeportal.presentation.operators.MobileAndDTHOperatorActivityViewModel
import com.ri.rechargeportal.presentation.operators.MobileAndDTHRechargeActivityViewModel
import com.ri.rechargeportal.presentation.operators.fetchbill.FetchBillActivityViewModel
import com.ri.rechargeportal.presentation.packages.PackagesFragmentViewModel
import com.ri.rechargeportal.presentation.profile.ProfileFragmentViewmodel
import com.ri.rechargeportal.presentation.profile.newUI.EditProfileDetailsActivityViewModel
import com.ri.rechargeportal.presentation.recharge.viewmodel.MobileRechargeStatusActivityViewModel
import com.ri.rechargeportal.presentation.register.SignUpViewModel
import com.ri.rechargeportal.presentation.register.dialog.RegisterStateDialogViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.ReportFragmentViewModel
import com.ri.rechargeportal.presentation.users.AddNewUserActivityViewModel
import com.ri.rechargeportal.presentation.users.MyUsersActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each get() is resolved from this Koin scope by the type of the constructor parameter it fills,
 * which Kotlin infers. So the number of get() calls must match the constructor's parameter count.
 * A type with no Koin definition fails when the view model is first created, not at compile time.
 */
fun Scope.createSignUpViewModel(parametersHolder: ParametersHolder): SignUpViewModel =
    SignUpViewModel(get(), get(), get())

fun Scope.createLoginViewModel(parametersHolder: ParametersHolder): LoginViewModel {
    return LoginViewModel(get(), get(), get(), get())
}

fun Scope.createProfileFragmentViewModel(parametersHolder: ParametersHolder): ProfileFragmentViewmodel {
    return ProfileFragmentViewmodel(get())
}

fun Scope.createReportFragmentViewModel(parametersHolder: ParametersHolder): ReportFragmentViewModel {
    return ReportFragmentViewModel(get())
}


fun Scope.createForgotPasswordViewModel(parametersHolder: ParametersHolder): ForgotPasswordViewModel {
    return ForgotPasswordViewModel(get(), get(), get())
}

fun Scope.createChangePasswordViewModel(parametersHolder: ParametersHolder): ChangePasswordViewModel {
    return ChangePasswordViewModel(get(), get())
}

fun Scope.createChangeTPinViewModel(parametersHolder: ParametersHolder): ChangeTPinViewModel {
    return ChangeTPinViewModel(get(), get(), get())
}

fun Scope.createRegisterStateDialogViewModel(parametersHolder: ParametersHolder): RegisterStateDialogViewModel {
    return RegisterStateDialogViewModel(get())
}

fun Scope.createEditProfileDetailsActivityViewModel(parametersHolder: ParametersHolder): EditProfileDetailsActivityViewModel {
    // Reordering this constructor's parameters needs no change here, because each get() takes its
    // type from the position it fills. Adding or removing a parameter does need a matching get().
    return EditProfileDetailsActivityViewModel(get(), get(), get(), get(), get())
}

fun Scope.createBannerImagesViewModel(parametersHolder: ParametersHolder): BannerImagesViewModel {
    return BannerImagesViewModel(get())
}

fun Scope.createMyBalanceViewModel(parametersHolder: ParametersHolder): MyBalanceViewModel {
    return MyBalanceViewModel(get(), get(), get(), get())
}

fun Scope.createNewsViewModel(parametersHolder: ParametersHolder): NewsViewModel =
    NewsViewModel(get(), get())

fun Scope.createStartUpImageViewModel(handle: ParametersHolder): StartUpImageViewModel =
    StartUpImageViewModel(get(), get())

fun Scope.createMyMarginsActivityViewModel(parametersHolder: ParametersHolder): MyMarginsActivityViewModel {
    return MyMarginsActivityViewModel(get())
}

fun Scope.createMyMarginMainActivityViewModel(parametersHolder: ParametersHolder): MyMarginMainActivityViewModel {
    return MyMarginMainActivityViewModel(get())
}

fun Scope.createPackagesFragmentViewModel(parametersHolder: ParametersHolder): PackagesFragmentViewModel {
    // This view model takes no dependencies, so nothing is resolved from the scope.
    return PackagesFragmentViewModel()
}

fun Scope.createMyUsersActivityViewModel(parametersHolder: ParametersHolder): MyUsersActivityViewModel {
    return MyUsersActivityViewModel(get(), get())
}

fun Scope.createAddNewUserActivityViewModel(parametersHolder: ParametersHolder): AddNewUserActivityViewModel {
    return AddNewUserActivityViewModel(get(), get(), get(), get())
}

fun Scope.createDashBoardAllServicesViewModel(parametersHolder: ParametersHolder): DashBoardAllServicesViewModel {
    return DashBoardAllServicesViewModel(get(), get(), get(), get())
}

fun Scope.createMobileAndDTHOperatorActivityViewModel(parametersHolder: ParametersHolder): MobileAndDTHOperatorActivityViewModel {
    return MobileAndDTHOperatorActivityViewModel(get(), get(), get())
}

fun Scope.createMobileRechargeStatusActivityViewModel(parametersHolder: ParametersHolder): MobileRechargeStatusActivityViewModel {
    return MobileRechargeStatusActivityViewModel(get())
}

fun Scope.createFetchBillActivityViewModel(parametersHolder: ParametersHolder): FetchBillActivityViewModel {
    return FetchBillActivityViewModel(get())
}

/**
 * No qualifier is passed, so if two of these six parameters share a type, both get() calls resolve
 * the same Koin definition for that type.
 */
fun Scope.createMobileAndDTHRechargeActivityViewModel(parametersHolder: ParametersHolder): MobileAndDTHRechargeActivityViewModel {
    return MobileAndDTHRechargeActivityViewModel(
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
    )
}
