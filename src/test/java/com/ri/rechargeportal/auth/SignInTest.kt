/*
 * Tests the sign-in area end to end under Robolectric. Each test starts StubBackend, takes the
 * AuthApiService and PreferenceHelper that Koin then holds, and drives either the app's use cases
 * directly or its activities through the click, type and follow helpers. The backend's state sits
 * in State, authDeviceOtps, authMobileOtps and authSettings. Tests read these maps to get the
 * codes a user would receive by SMS and to check what a call changed. setUp has to run before any
 * use case is built, and tearDown stops Koin after every test. Tests that change a password or
 * T-PIN work on an account of their own, so the seeded account keeps its credentials.
 */
package com.ri.rechargeportal.auth

import android.Manifest
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Account
import backend.State
import backend.StubBackend
import backend.authDeviceOtps
import backend.authMobileOtps
import backend.authSettings
import com.ri.rechargeportal.R
import com.ri.rechargeportal.awaitUntil
import com.ri.rechargeportal.follow
import com.ri.rechargeportal.click
import com.ri.rechargeportal.type
import com.ri.rechargeportal.b2cModule.data.mapper.LoginWithOTPMapper
import com.ri.rechargeportal.b2cModule.data.mapper.QuickSignUpMapper
import com.ri.rechargeportal.b2cModule.data.repository.CheckMobileNoForLoginRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.LoginWithOTPRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.QuickSignUpRepositoryImpl
import com.ri.rechargeportal.b2cModule.domain.model.QuickSignUpRequest
import com.ri.rechargeportal.b2cModule.domain.usecase.GetCheckMobileNoForLoginUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetLoginWithOTPUseCase
import com.ri.rechargeportal.b2cModule.domain.usecase.GetQuickSignUpUseCase
import com.ri.rechargeportal.b2cModule.presentation.profile.activity.KYCVerificationDetailsActivity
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
import com.ri.rechargeportal.presentation.changeTpin.ChangeTPinActivity
import com.ri.rechargeportal.presentation.changepassword.ChangePasswordActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.login.LoginActivity
import com.ri.rechargeportal.presentation.profile.newUI.EditProfileDetailsActivity
import com.ri.rechargeportal.presentation.register.SignUpActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The sign-in area's jobs through the app's own AuthApiService against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * Assigned in setUp from Koin's global context after StubBackend.start. Reading it before
     * setUp throws because it is lateinit.
     */
    private lateinit var api: AuthApiService
    private lateinit var prefs: PreferenceHelper
    /**
     * Unique to each test instance through System.nanoTime. The backend keys device OTPs by this
     * id, so tests read their code with authDeviceOtps.getValue(device).
     */
    private val device = "device-${System.nanoTime()}"

    /**
     * A getter, not a stored value. Each access builds a new use case and repository over the
     * current api, so it is only usable after setUp has assigned api.
     */
    private val checkOTP get() = CheckOTPUseCase(CheckOTPRepositoryImpl(api))
    private val login get() = LoginUseCase(LoginRepositoryImpl(api), LoginResponseMapper())

    @Before
    fun setUp() {
        StubBackend.start()
        // Koin resolves the instance by the declared type of the field it is assigned to.
        api = GlobalContext.get().get()
        prefs = GlobalContext.get().get()
        // Stored before any call, so the device the app reports and the key the tests read the OTP
        // under are the same id.
        prefs.storeDeviceId(device)
    }

    @After
    fun tearDown() = stopKoin()

    /** A retailer of this test's own, signed in, so that changes leave the seeded one alone. */
    private fun signedInRetailer(): Account {
        // The mobile is "7" followed by nanoTime mod 1,000,000,000, padded with '0' to ten
        // characters. For example, a remainder of 4567 gives "74567", which pads to "7456700000".
        val account = Account(
            id = State.nextId(), mobile = "7${System.nanoTime() % 1_000_000_000}".padEnd(10, '0'),
            password = "Start@123", tPin = "4321", name = "Test", firmName = "Test Store",
            email = "t@example.com", userType = "Retailer", appToken = "t-${System.nanoTime()}",
        )
        // Adding the account to State.accounts makes the backend know it. Storing its id and app
        // token in prefs makes the app's calls act as this account.
        State.accounts += account
        prefs.storeUserId(account.id)
        prefs.storeAppToken(account.appToken)
        return account
    }

    @Test
    fun wrongPasswordIsRefusedAndRightOneSignsInAfterTheOtp() = runBlocking {
        // A wrong password is refused at both steps: the OTP check and the login itself.
        assertEquals("Failure", checkOTP.checkOTP("9876543210", "wrong-pass", "").status)
        assertEquals("Failure", login.loginUser("9876543210", "wrong-pass", "", "")?.status)

        // The right password on a device the backend has not seen yet answers "OTP" instead of
        // "Success". A login with a wrong code still fails on the next line.
        assertEquals("OTP", checkOTP.checkOTP("9876543210", "Pass@123", "").status)
        assertEquals("Failure", login.loginUser("9876543210", "Pass@123", "", "000000x")?.status)
        // getValue throws if no OTP was recorded for this device, so this line also proves that
        // the check above issued one.
        val result = login.loginUser("9876543210", "Pass@123", "", authDeviceOtps.getValue(device))

        assertEquals("Success", result?.status)
        // The !! fails the test outright if the seeded mobile is missing from State.
        val account = State.accountByMobile("9876543210")!!
        assertEquals(account.id, result?.user?.userId)
        assertEquals(account.appToken, result?.user?.appToken)
        // The device is known now: no second OTP, and the password alone signs in.
        assertEquals("Success", checkOTP.checkOTP("9876543210", "Pass@123", "").status)
        // The fourth argument, the OTP, is empty here and the login still succeeds.
        assertEquals("Success", login.loginUser("9876543210", "Pass@123", "", "")?.status)
    }

    @Test
    fun defaultSettingsArriveMapped() = runBlocking {
        // Unlike the login use cases, this repository also takes prefs.
        val settings = DefaultSettingsUseCase(DefaultSettingsRepositoryImpl(api, prefs), DefaultSettingsResponseMapper())
            .getDefaultSettings()
        assertEquals("Success", settings?.status)
        assertEquals("9000000001", settings?.data?.companyMobileNumber)
    }

    @Test
    fun newSignUpIsTakenThroughPasswordAndTPinChange() {
        // Granted before any activity is created, so fine-location checks made by these screens
        // come back as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Mobiles in this file start with "8", signedInRetailer's with "7" and quick sign-up's
        // with "6", so accounts made by different tests use different leading digits.
        val mobile = "8${System.nanoTime() % 1_000_000_000}".padEnd(10, '0')
        // setup() runs the activity through create, start and resume. Tapping tvCreateAccount
        // leads to the SignUpActivity that follow picks up next.
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().click(R.id.tvCreateAccount)
        follow(SignUpActivity::class.java).apply {
            type(R.id.etFirstName to "Shop", R.id.etPersonName to "Asha", R.id.etMobile to mobile, R.id.etWhatsApp to mobile,
                R.id.etEmail to "a@example.com", R.id.etAddress to "Road 1", R.id.etCity to "Pune",
                R.id.etState to "Maharashtra", R.id.etPinCode to "411001")
            click(R.id.btnSignUp)
        }
        // The generated password and T-PIN are "sent" by SMS: the stand-in holds them.
        val login = follow(LoginActivity::class.java)
        // The sign-up created this account in State, so the test reads its generated password from
        // there.
        val account = State.accountByMobile(mobile)!!
        login.type(R.id.etPassword to account.password)
        login.click(R.id.btnLogin)
        // The OTP field only appears after the first login response comes back, so the test waits
        // for it before typing.
        awaitUntil { login.findViewById<View>(R.id.etOTP).isShown }
        login.type(R.id.etOTP to authDeviceOtps.getValue(device))
        login.click(R.id.btnLogin)

        // A first sign-in goes to ChangePasswordActivity, then to ChangeTPinActivity, and only
        // then to the dashboard.
        follow(ChangePasswordActivity::class.java).apply {
            click(R.id.ivNotificationIcon)
            // Opening the notifications from this screen must start NotificationActivity. The test
            // reads this from the application's queue of started activities.
            assertEquals(NotificationActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
            type(R.id.etOldPassword to account.password, R.id.etNewPassword to "Newpass@1", R.id.etConfirmPassword to "Newpass@1")
            click(R.id.btnSubmit)
        }
        follow(ChangeTPinActivity::class.java).apply {
            // A refused T-PIN's error is shown once, and not again when a new T-PIN is then generated.
            fun refusals() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .filter { shadowOf(it).message == "Current T-PIN is incorrect" }
            // Keeps the T-PIN from before the screen generates a new one. The wait below depends
            // on this value changing.
            val generated = account.tPin
            // Picks an old T-PIN that cannot match the real one: "1111" if the generated T-PIN is
            // "0000", otherwise "0000".
            type(R.id.etOldTPin to if (generated == "0000") "1111" else "0000", R.id.etNewTPin to "2468", R.id.etConfirmTPin to "2468")
            click(R.id.btnSubmit)
            awaitUntil { refusals().isNotEmpty() }
            // Dismisses the refusal dialog so the generate action can run.
            refusals()[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            click(R.id.tvGenerateTPin)
            // Confirms the generate prompt. The new T-PIN then replaces account.tPin in State.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            awaitUntil { account.tPin != generated }
            // Runs any main-thread work queued after generation, so a second refusal dialog, if
            // one were posted, would be counted below.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, refusals().size)
            // Now uses the newly generated T-PIN as the old one, so this submit is accepted.
            type(R.id.etOldTPin to account.tPin, R.id.etNewTPin to "2468", R.id.etConfirmTPin to "2468")
            click(R.id.btnSubmit)
        }
        follow(DashboardActivity::class.java)
        // Both changes were made through the screens and are checked together on the account
        // record.
        assertEquals("Newpass@1" to "2468", account.password to account.tPin)
    }

    @Test
    fun signUpCreatesAnAccountWhoseProfileAnswersTheForm() {
        val mobile = "8${System.nanoTime() % 1_000_000_000}".padEnd(10, '0')
        runBlocking {
            // Fetches the states list and caches it. The next line asserts that the cache in
            // prefs.registerStates holds the same list.
            val states = GetCachedRegisterStatesUseCase(RegisterStateRepositoryImpl(api, RegisterStatesMapper(), prefs)).getStates()
            assertEquals(states, prefs.registerStates)
            // Uses the first returned state's id. The WhatsApp number differs from the mobile so
            // the profile check below can tell the two fields apart.
            val request = SignUpRequest("Shop", "Asha", mobile, "9123456780", "a@example.com", "Road 1", "Pune", "411001", states!![0].stateId)
            val signUp = SignUpUseCase(SignUpRepositoryImpl(api))
            assertEquals("Success", signUp.signup(request).status)
            // Sending the same request again fails, so a mobile cannot sign up twice.
            assertEquals("Failure", signUp.signup(request).status)
        }
        // The test gives the new account an app token and stores it with the id, so the profile
        // screen loads as this account.
        val account = State.accountByMobile(mobile)!!.apply { appToken = "t-$mobile" }
        prefs.storeUserId(account.id)
        prefs.storeAppToken(account.appToken)

        val profile = Robolectric.buildActivity(EditProfileDetailsActivity::class.java).setup().get()
        val fields = listOf(R.id.etWhatsAppNo, R.id.etAddressForAadhaarCardDetail, R.id.etCityForAadhaarCardDetail, R.id.etPinCodeForAadhaarCardDetail)
        // The profile loads asynchronously. The WhatsApp field being filled is taken as the signal
        // that the whole form is loaded.
        awaitUntil { profile.findViewById<EditText>(R.id.etWhatsAppNo).text.isNotEmpty() }
        assertEquals(listOf("9123456780", "Road 1", "Pune", "411001"), fields.map { profile.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun quickKycFromTheProfileVerifiesAadhaarByOtpAndPanThenShowsVerified() {
        // Set for this test only. The finally block sets it back to "No" even if an assertion
        // fails.
        authSettings["qKYC"] = "Yes" // as the back office would
        try {
            // The login screen fetches the company's settings.
            Robolectric.buildActivity(LoginActivity::class.java).setup()
            // The login screen's settings fetch copies the flag into prefs.storedQKYCRef.
            awaitUntil { prefs.storedQKYCRef == "Yes" }
            signedInRetailer()
            prefs.setReferPromptShown(true) // the dashboard opens with the profile in its drawer
            val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            // Waits until the drawer's tveKYC entry exists, then checks that it is visible.
            awaitUntil { dashboard.findViewById<View>(R.id.tveKYC) != null }
            assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.tveKYC).visibility)
            dashboard.click(R.id.tveKYC)
            val kyc = follow(KYCVerificationDetailsActivity::class.java)
            assertTrue(kyc.findViewById<View>(R.id.btnSendOtp).isShown && kyc.findViewById<View>(R.id.btnVerifyPan).isShown)

            val aadhaar = "123456789012"
            kyc.type(R.id.etAadhaarNumber to aadhaar)
            kyc.click(R.id.btnSendOtp)
            awaitUntil { kyc.findViewById<View>(R.id.btnVerifyAadhaar).isShown }
            kyc.type(R.id.etOtp to "000000")
            kyc.click(R.id.btnVerifyAadhaar)
            awaitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            assertEquals("Invalid OTP", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Following the existing comment, the code is the last six digits reversed:
            // "123456789012" gives "789012", which reversed is "210987".
            kyc.type(R.id.etOtp to aadhaar.takeLast(6).reversed()) // the stand-in's SMS
            kyc.click(R.id.btnVerifyAadhaar)
            awaitUntil { kyc.findViewById<View>(R.id.tvAadhaarVerified).isShown }
            kyc.type(R.id.etPanNumber to "ABCDE1234F", R.id.etPanName to "Test")
            kyc.click(R.id.btnVerifyPan)
            awaitUntil { kyc.findViewById<View>(R.id.tvPanVerified).isShown }

            // A day on, the dashboard's pull-to-refresh fetches the settings again, now for this account.
            prefs.storeDefaultSettingsTime(0)
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(dashboard.findViewById<View>(R.id.swipeToRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // Setting the stored settings time to 0 makes the settings stale. The refresh listener
            // is read from SwipeRefreshLayout's private mListener by reflection and called
            // directly. This waits until the refetched settings set both storedAKYCRef and
            // storedPKYCRef to "Yes".
            awaitUntil { prefs.storedAKYCRef == "Yes" && prefs.storedPKYCRef == "Yes" }
            val reopened = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            // A newly built dashboard reads those flags and labels tveKYC with
            // R.string.quick_ekyc_verified.
            awaitUntil { reopened.findViewById<TextView>(R.id.tveKYC)?.text?.toString() == reopened.getString(R.string.quick_ekyc_verified) }
        } finally {
            // Restores the shared setting so other tests see quick KYC turned off.
            authSettings["qKYC"] = "No"
        }
    }

    @Test
    fun forgottenPasswordIsResetWithTheSmsOtp() = runBlocking {
        val account = signedInRetailer()
        val reset = ResetPasswordUseCase(ResetPasswordRepositoryImpl(api))
        // An unknown mobile is refused. The account's own mobile gets an OTP recorded in
        // authMobileOtps.
        assertEquals("Failure", ForgotPasswordUseCase(ForgotPasswordRepositoryImpl(api)).forgotPassword("0000000000").status)
        assertEquals("Success", ForgotPasswordUseCase(ForgotPasswordRepositoryImpl(api)).forgotPassword(account.mobile).status)

        assertEquals("Failure", reset.resetPassword(account.mobile, "bad", "Newpass@1").status)
        // The right SMS OTP resets the password. The assertNull below shows the code is removed
        // once it has been used.
        assertEquals("Success", reset.resetPassword(account.mobile, authMobileOtps[account.mobile], "Newpass@1").status)
        assertEquals("Newpass@1", account.password)
        assertNull(authMobileOtps[account.mobile])
    }

    @Test
    fun passwordAndTPinChangeOnlyWithTheCurrentOne() = runBlocking {
        val account = signedInRetailer()
        val changePassword = ChangePasswordUseCase(ChangePasswordRepositoryImpl(api, prefs))
        val changePin = ChangeTPinUseCase(ChangeTPinRepositoryImpl(api, prefs))

        // A change needs the current password. Only the call with "Start@123", the value
        // signedInRetailer set, succeeds.
        assertEquals("Failure", changePassword.changePassword("Wrong@123", "Other@123").status)
        assertEquals("Success", changePassword.changePassword("Start@123", "Other@123").status)
        assertEquals("Other@123", account.password)
        // The same rule holds for the T-PIN, whose current value is "4321".
        assertEquals("Failure", changePin.changePIN("0000", "5678").status)
        assertEquals("Success", changePin.changePIN("4321", "5678").status)
        assertEquals("5678", account.tPin)
    }

    @Test
    fun quickSignUpThenOtpLoginThenOtpOnNextCheck() = runBlocking {
        val checkMobile = GetCheckMobileNoForLoginUseCase(CheckMobileNoForLoginRepositoryImpl(api))
        val loginWithOtp = GetLoginWithOTPUseCase(LoginWithOTPRepositoryImpl(api, LoginWithOTPMapper()))
        val mobile = "6${System.nanoTime() % 1_000_000_000}".padEnd(10, '0')
        // The seeded mobile is asked for a password, while a mobile the backend has never seen is
        // sent to sign-up.
        assertEquals("Password", checkMobile.checkMobileNoForLogin("9876543210", null).status)
        assertEquals("Signup", checkMobile.checkMobileNoForLogin(mobile, null).status)

        val signUp = GetQuickSignUpUseCase(QuickSignUpRepositoryImpl(api, QuickSignUpMapper()))
            .quickSignUp(QuickSignUpRequest(maskedNumber = mobile, firstName = "Ria", lastName = "Sen", state = "2"))
        // Quick sign-up answers "OTP" and returns encData. Both OTP logins below pass encData
        // back.
        assertEquals("OTP", signUp.status)
        assertEquals("Failure", loginWithOtp.loginWithOTP(mobile, "bad", signUp.data?.encData, null).status)
        // getValue throws if quick sign-up did not record an OTP for the new mobile.
        val login = loginWithOtp.loginWithOTP(mobile, authMobileOtps.getValue(mobile), signUp.data?.encData, null)

        assertEquals("Success", login.status)
        assertNotEquals(null, login.user?.appToken)
        // For this quick-signed-up mobile, the next check asks for an OTP rather than a password.
        assertEquals("OTP", checkMobile.checkMobileNoForLogin(mobile, null).status)
    }
}
