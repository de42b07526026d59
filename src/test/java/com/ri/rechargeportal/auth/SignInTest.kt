package com.ri.rechargeportal.auth

import backend.Account
import backend.State
import backend.StubBackend
import backend.authDeviceOtps
import backend.authMobileOtps
import com.ri.rechargeportal.b2cModule.data.mapper.LoginWithOTPMapper
import com.ri.rechargeportal.b2cModule.data.mapper.QuickSignUpMapper
import com.ri.rechargeportal.b2cModule.data.repository.CheckMobileNoForLoginRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.LoginWithOTPRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.QuickSignUpRepositoryImpl
import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUpRequest
import com.ri.rechargeportal.b2cModule.domain.usecase.GetCheckMobileNoForLoginUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetLoginWithOTPUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetQuickSignUpUseCase
import com.ri.rechargeportal.data.changepassword.repository.ChangePasswordRepositoryImpl
import com.ri.rechargeportal.data.changetpin.repository.ChangeTPinRepositoryImpl
import com.ri.rechargeportal.data.forgotpassword.repository.ForgotPasswordRepositoryImpl
import com.ri.rechargeportal.data.forgotpassword.repository.ResetPasswordRepositoryImpl
import com.ri.rechargeportal.data.login.mapper.DefaultSettingsResponseMapper
import com.ri.rechargeportal.data.login.mapper.LoginResponseMapper
import com.ri.rechargeportal.data.login.repository.CheckOTPRepositoryImpl
import com.ri.rechargeportal.data.login.repository.DefaultSettingsRepositoryImpl
import com.ri.rechargeportal.data.login.repository.LoginRepositoryImpl
import com.ri.rechargeportal.data.register.mapper.RegisterStatesMapper
import com.ri.rechargeportal.data.register.repository.RegisterStateRepositoryImpl
import com.ri.rechargeportal.data.register.repository.SignUpRepositoryImpl
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.changeTpin.usecase.ChangeTPinUseCase
import com.ri.rechargeportal.domain.changepassword.usecase.ChangePasswordUseCase
import com.ri.rechargeportal.domain.forgotpassword.usecase.ForgotPasswordUseCase
import com.ri.rechargeportal.domain.forgotpassword.usecase.ResetPasswordUseCase
import com.ri.rechargeportal.domain.login.usecase.CheckOTPUseCase
import com.ri.rechargeportal.domain.login.usecase.DefaultSettingsUseCase
import com.ri.rechargeportal.domain.login.usecase.LoginUseCase
import com.ri.rechargeportal.domain.register.model.SignUpRequest
import com.ri.rechargeportal.domain.register.usecase.GetCachedRegisterStatesUseCase
import com.ri.rechargeportal.domain.register.usecase.SignUpUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The sign-in area's jobs through the app's own AuthApiService against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private lateinit var api: AuthApiService
    private lateinit var prefs: PreferenceHelper
    private val device = "device-${System.nanoTime()}"

    private val checkOTP get() = CheckOTPUseCase(CheckOTPRepositoryImpl(api))
    private val login get() = LoginUseCase(LoginRepositoryImpl(api), LoginResponseMapper())

    @Before
    fun setUp() {
        StubBackend.start()
        api = GlobalContext.get().get()
        prefs = GlobalContext.get().get()
        prefs.storeDeviceId(device)
    }

    @After
    fun tearDown() = stopKoin()

    /** A retailer of this test's own, signed in, so that changes leave the seeded one alone. */
    private fun signedInRetailer(): Account {
        val account = Account(
            id = State.nextId(), mobile = "7${System.nanoTime() % 1_000_000_000}".padEnd(10, '0'),
            password = "Start@123", tPin = "4321", name = "Test", firmName = "Test Store",
            email = "t@example.com", userType = "Retailer", appToken = "t-${System.nanoTime()}",
        )
        State.accounts += account
        prefs.storeUserId(account.id)
        prefs.storeAppToken(account.appToken)
        return account
    }

    @Test
    fun wrongPasswordIsRefusedAndRightOneSignsInAfterTheOtp() = runBlocking {
        assertEquals("Failure", checkOTP.checkOTP("9876543210", "wrong-pass", "").status)
        assertEquals("Failure", login.loginUser("9876543210", "wrong-pass", "", "")?.status)

        assertEquals("OTP", checkOTP.checkOTP("9876543210", "Pass@123", "").status)
        assertEquals("Failure", login.loginUser("9876543210", "Pass@123", "", "000000x")?.status)
        val result = login.loginUser("9876543210", "Pass@123", "", authDeviceOtps.getValue(device))

        assertEquals("Success", result?.status)
        val account = State.accountByMobile("9876543210")!!
        assertEquals(account.id, result?.user?.userId)
        assertEquals(account.appToken, result?.user?.appToken)
        // The device is known now: no second OTP, and the password alone signs in.
        assertEquals("Success", checkOTP.checkOTP("9876543210", "Pass@123", "").status)
        assertEquals("Success", login.loginUser("9876543210", "Pass@123", "", "")?.status)
    }

    @Test
    fun defaultSettingsArriveMapped() = runBlocking {
        val settings = DefaultSettingsUseCase(DefaultSettingsRepositoryImpl(api, prefs), DefaultSettingsResponseMapper())
            .getDefaultSettings()
        assertEquals("Success", settings?.status)
        assertEquals("9000000001", settings?.data?.companyMobileNumber)
    }

    @Test
    fun signUpCreatesAnAccountThatMustChangeItsPassword() = runBlocking {
        val states = GetCachedRegisterStatesUseCase(RegisterStateRepositoryImpl(api, RegisterStatesMapper(), prefs)).getStates()
        assertEquals(states, prefs.registerStates)
        val mobile = "8${System.nanoTime() % 1_000_000_000}".padEnd(10, '0')
        val request = SignUpRequest("Shop", "Asha", mobile, mobile, "a@example.com", "Road 1", "Pune", "411001", states!![0].stateId)
        val signUp = SignUpUseCase(SignUpRepositoryImpl(api))

        assertEquals("Success", signUp.signup(request).status)
        assertEquals("Failure", signUp.signup(request).status)
        val account = State.accountByMobile(mobile)!!
        checkOTP.checkOTP(mobile, account.password, "")
        val result = login.loginUser(mobile, account.password, "", authDeviceOtps.getValue(device))
        assertEquals("Yes", result?.user?.forcePasswordChange)
    }

    @Test
    fun forgottenPasswordIsResetWithTheSmsOtp() = runBlocking {
        val account = signedInRetailer()
        val reset = ResetPasswordUseCase(ResetPasswordRepositoryImpl(api))
        assertEquals("Failure", ForgotPasswordUseCase(ForgotPasswordRepositoryImpl(api)).forgotPassword("0000000000").status)
        assertEquals("Success", ForgotPasswordUseCase(ForgotPasswordRepositoryImpl(api)).forgotPassword(account.mobile).status)

        assertEquals("Failure", reset.resetPassword(account.mobile, "bad", "Newpass@1").status)
        assertEquals("Success", reset.resetPassword(account.mobile, authMobileOtps[account.mobile], "Newpass@1").status)
        assertEquals("Newpass@1", account.password)
        assertNull(authMobileOtps[account.mobile])
    }

    @Test
    fun passwordAndTPinChangeOnlyWithTheCurrentOne() = runBlocking {
        val account = signedInRetailer()
        val changePassword = ChangePasswordUseCase(ChangePasswordRepositoryImpl(api, prefs))
        val changePin = ChangeTPinUseCase(ChangeTPinRepositoryImpl(api, prefs))

        assertEquals("Failure", changePassword.changePassword("Wrong@123", "Other@123").status)
        assertEquals("Success", changePassword.changePassword("Start@123", "Other@123").status)
        assertEquals("Other@123", account.password)
        assertEquals("Failure", changePin.changePIN("0000", "5678").status)
        assertEquals("Success", changePin.changePIN("4321", "5678").status)
        assertEquals("5678", account.tPin)
    }

    @Test
    fun quickSignUpThenOtpLoginThenOtpOnNextCheck() = runBlocking {
        val checkMobile = GetCheckMobileNoForLoginUseCase(CheckMobileNoForLoginRepositoryImpl(api))
        val loginWithOtp = GetLoginWithOTPUseCase(LoginWithOTPRepositoryImpl(api, LoginWithOTPMapper()))
        val mobile = "6${System.nanoTime() % 1_000_000_000}".padEnd(10, '0')
        assertEquals("Password", checkMobile.checkMobileNoForLogin("9876543210", null).status)
        assertEquals("Signup", checkMobile.checkMobileNoForLogin(mobile, null).status)

        val signUp = GetQuickSignUpUseCase(QuickSignUpRepositoryImpl(api, QuickSignUpMapper()))
            .quickSignUp(QuickSignUpRequest(maskedNumber = mobile, firstName = "Ria", lastName = "Sen", state = "2"))
        assertEquals("OTP", signUp.status)
        assertEquals("Failure", loginWithOtp.loginWithOTP(mobile, "bad", signUp.data?.encData, null).status)
        val login = loginWithOtp.loginWithOTP(mobile, authMobileOtps.getValue(mobile), signUp.data?.encData, null)

        assertEquals("Success", login.status)
        assertNotEquals(null, login.user?.appToken)
        assertEquals("OTP", checkMobile.checkMobileNoForLogin(mobile, null).status)
    }
}
