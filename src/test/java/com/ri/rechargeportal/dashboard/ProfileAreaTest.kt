/*
 * Robolectric tests that drive the profile area end to end: the edit-profile view model built by
 * hand from real use cases and repositories, the edit-profile screen with its camera and crop
 * steps, the Aadhaar and PAN verification repositories, and the Firebase messaging service
 * handling a wallet push. setUp signs in the seeded retailer and resolves the profile API service
 * and preference helper from the global Koin context, so every test starts from that account and
 * those two objects. tearDown stops Koin after each test. Results are checked in three places: the
 * view model's UI state, the shared backend objects that the submitted calls change, and what the
 * preferences store afterwards.
 */
package com.ri.rechargeportal.dashboard

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.work.Configuration
import androidx.work.WorkManager
import backend.Account
import backend.profiles
import com.google.firebase.messaging.RemoteMessage
import com.ri.rechargeportal.R
import com.ri.rechargeportal.awaitUntil
import com.ri.rechargeportal.forgetFileProviderRoots
import com.ri.rechargeportal.b2cModule.data.mapper.GenerateAdharOTPMapper
import com.ri.rechargeportal.b2cModule.data.repository.GenerateAdharOTPRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.VerifyAadhaarCardRepositoryImpl
import com.ri.rechargeportal.b2cModule.data.repository.VerifyPanCardRepositoryImpl
import com.ri.rechargeportal.data.profile.mapper.BanksMapper
import com.ri.rechargeportal.data.profile.mapper.ProfileDetailMapper
import com.ri.rechargeportal.data.profile.mapper.StatesMapper
import com.ri.rechargeportal.data.profile.repository.UpdateProfileDetailsRepositoryImpl
import com.ri.rechargeportal.data.profile.repository.newUI.NewBankRepositoryImpl
import com.ri.rechargeportal.data.profile.repository.newUI.NewProfileDetailsRepositoryImpl
import com.ri.rechargeportal.data.profile.repository.newUI.NewStateRepositoryImpl
import com.ri.rechargeportal.data.services.firebase.MyFirebaseMessagingService
import com.ri.rechargeportal.data.services.firebase.MyWorker
import com.ri.rechargeportal.data.services.profile.ProfileApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.profile.usecase.GetProfileDetailsUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetUpdateProfileDetailsUseCase
import com.ri.rechargeportal.domain.profile.usecase.newUI.NewGetBankUseCase
import com.ri.rechargeportal.domain.profile.usecase.newUI.NewGetStatesUseCase
import com.ri.rechargeportal.presentation.profile.newUI.EditProfileDetailsActivity
import com.ri.rechargeportal.presentation.profile.newUI.EditProfileDetailsActivityViewModel
import com.ri.rechargeportal.presentation.profile.newUI.EditProfileDetailsActivityViewModel.Route
import com.ri.rechargeportal.signInSeededRetailer
import com.yalantis.ucrop.UCropActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import java.io.File
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class ProfileAreaTest {

    private lateinit var me: Account
    private lateinit var api: ProfileApiService
    private lateinit var prefs: PreferenceHelper

    @Before
    fun setUp() {
        // The account object is read again after later actions (its mobile and firmName), so
        // assertions see the values as they stand at that point.
        me = signInSeededRetailer()
        // Resolved from the Koin context, which has to be running at this point; tearDown stops it
        // again after each test.
        api = GlobalContext.get().get()
        prefs = GlobalContext.get().get()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Writes a temp .jpg holding only three bytes; the selection calls below need a file, not a
     * decodable image.
     */
    private fun image(name: String) = File.createTempFile(name, ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }

    @Test
    fun editProfileChecksEachStepAndSendsTheWholeProfile() {
        // Each use case wraps its repository with the same API service and preferences, so calls
        // go from view model to use case to repository to API as in the app.
        val viewModel = EditProfileDetailsActivityViewModel(
            GetProfileDetailsUseCase(NewProfileDetailsRepositoryImpl(api, ProfileDetailMapper(), prefs)),
            NewGetStatesUseCase(NewStateRepositoryImpl(api, StatesMapper(), prefs)),
            NewGetBankUseCase(NewBankRepositoryImpl(api, BanksMapper(), prefs)),
            GetUpdateProfileDetailsUseCase(UpdateProfileDetailsRepositoryImpl(RuntimeEnvironment.getApplication(), api)),
            prefs
        )
        // The profile loads asynchronously; a non-null personalName shows the first load has
        // finished.
        awaitUntil { viewModel.editProfileDetailsUiState.value?.personalName != null }
        // A snapshot taken once; later checks re-read editProfileDetailsUiState.value, because the
        // state changes after each call.
        val state = viewModel.editProfileDetailsUiState.value!!
        assertEquals(me.mobile, state.mobileNumber)

        // A malformed email must stop the personal step: an error is set and no route is emitted,
        // so the flow does not advance.
        viewModel.onPersonalDetailsNextClick("Ravi Kumar", "not-an-email", me.mobile, "", "")
        assertEquals(R.string.error_enter_valid_email, viewModel.editProfileDetailsUiState.value!!.emailError)
        assertNull(viewModel.editProfileDetailsUiState.value!!.route)

        viewModel.onAdharFrontImageSelected(image("front"), "123412341234", "1 Park St", "Pune", "411001")
        viewModel.onAdharBackImageSelected(image("back"), "123412341234", "1 Park St", "Pune", "411001")
        // Picks the first entry of the state list the view model loaded, so it relies on that list
        // being non-empty.
        viewModel.onSelectAdharState(state.state!!.first(), name = "123412341234", address = "1 Park St", city = "Pune", pinCode = "411001")
        // Every field is fixed except the pin code, so the two calls below differ only in the pin.
        fun submit(pin: String) = viewModel.onAdharDetailsSubmitClick(
            "Ravi", "Ravi Mobiles", "Ravi Kumar", "ravi@example.com", me.mobile, "Pune", "Maharashtra", "2 Shop Rd",
            "411002", "1990-01-01", "ABCDE1234F", "123412341234", "", "1 Park St", "Pune", pin, "", "Kumar", "",
            "18.5", "73.8", "123456789", "SBIN0001"
        )
        // A four-digit pin is rejected with pinCodeError before anything is sent.
        submit("4110")
        assertEquals(R.string.error_enter_valid_pin_code, viewModel.editProfileDetailsUiState.value!!.pinCodeError)
        submit("411001")
        // Route.Submit is only expected once the update call has completed, so the test waits for
        // it rather than checking at once.
        awaitUntil { viewModel.editProfileDetailsUiState.value?.route == Route.Submit }
        // The account object itself shows the new firm name after the submit, with no reload in
        // between.
        assertEquals("Ravi Mobiles", me.firmName)
        assertEquals("123412341234", profiles[me.id]!!["aadhaarNumber"])
        // The stored front image is an https URL, not the local temp-file path that was selected.
        assertEquals(true, profiles[me.id]!!["aadhaarFrontImage"]?.startsWith("https://"))
    }

    @Test
    fun profileSavedWithACroppedPhotoShowsThePhotoWhenReopened() {
        // Every step but the photo is filled in already, so Next and Submit go straight through.
        profiles[me.id] = ConcurrentHashMap(mapOf(
            "shopAddress" to "2 Shop Rd", "shopCity" to "Pune", "shopStateName" to "Maharashtra", "shopPinCode" to "411002",
            "shopImage" to "x", "firstName" to "Ravi", "lastName" to "Kumar", "aadhaarNumber" to "123412341234",
            "address" to "1 Park St", "city" to "Pune", "pincode" to "411001", "aadhaarFrontImage" to "x", "aadhaarBackImage" to "x",
        ))
        // With the camera permission already granted, the camera button can start the camera
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        forgetFileProviderRoots()
        // setup() runs the screen through create, start and resume, so its views and initial load
        // are live.
        val screen = Robolectric.buildActivity(EditProfileDetailsActivity::class.java).setup().get()
        fun click(id: Int) = screen.findViewById<View>(id).performClick()
        // A filled phone field means the profile has loaded into the form.
        awaitUntil { screen.findViewById<EditText>(R.id.etPhone).text.isNotEmpty() }

        click(R.id.cvCameraBtn)
        // The camera request is captured rather than run; its EXTRA_OUTPUT Uri is where the screen
        // expects the photo.
        val camera = shadowOf(screen).nextStartedActivityForResult.intent
        val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes a 40×30 PNG to that Uri as the captured photo, giving a 4:3 picture the later
        // check can recognise.
        screen.contentResolver.openOutputStream(photo)!!
            .use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Data is null because the photo is already at the output Uri.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the dialog's button so the crop request is started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val cropIntent = shadowOf(screen).nextStartedActivityForResult.intent
        // Runs the crop screen with the screen's own intent and keeps its shadow so its result can
        // be read.
        val crop = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, cropIntent).setup().get())
        assertEquals(Activity.RESULT_OK, crop.resultCode)
        // Hands the crop result back as the system would, which gives the screen the cropped file.
        shadowOf(screen).receiveResult(cropIntent, crop.resultCode, crop.resultIntent)
        listOf(R.id.btnNextForPersonalDetail, R.id.btnNextForCompanyDetail, R.id.btnNextForBankDetail, R.id.btnNextForPanCardDetail, R.id.btnSubmit)
            .forEach { shadowOf(Looper.getMainLooper()).idle(); click(it) }
        // The screen finishes itself only after the submit has succeeded.
        awaitUntil { screen.isFinishing }

        // A fresh screen loads the saved profile again, so the photo must come from what was
        // saved.
        val reopened = Robolectric.buildActivity(EditProfileDetailsActivity::class.java).setup().get()
        // The 4:3 photo, not the square placeholder.
        awaitUntil {
            val shown = (reopened.findViewById<ImageView>(R.id.ivUserProfile).drawable as? BitmapDrawable)?.bitmap
            // 40×30 gives 40·3 = 120 and 30·4 = 120; a square image of side s would need 3s = 4s,
            // which fails for any s above 0.
            shown != null && shown.width * 3 == shown.height * 4
        }
    }

    @Test
    fun aadhaarIsVerifiedOnlyWithTheRightOtp() = runBlocking {
        // The request id returned here is what both verification calls below refer to.
        val otp = GenerateAdharOTPRepositoryImpl(api, prefs, GenerateAdharOTPMapper()).generateAdharOTP("123456789012")
        val verify = VerifyAadhaarCardRepositoryImpl(api, prefs)
        // Starting from "No" makes the change to "Yes" visible.
        prefs.storeAKYCRef("No")
        assertEquals("Failure", verify.verifyAadhaarCard(otp.requestId!!, "000000").status)
        // A failed OTP leaves the stored flag unchanged.
        assertEquals("No", prefs.storedAKYCRef)
        assertEquals("Success", verify.verifyAadhaarCard(otp.requestId!!, "210987").status)
        // Only the accepted OTP switches the stored flag to "Yes".
        assertEquals("Yes", prefs.storedAKYCRef)
        assertEquals("Failure", VerifyPanCardRepositoryImpl(api, prefs).verifyPanCard("ABC123", "Ravi").status)
    }

    @Test
    fun walletPushIsStoredInTheChosenLanguageAndRefreshesTheBalance() {
        // Robolectric starts no content providers, so WorkManager's start-up initializer is not run.
        WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().setExecutor { it.run() }.build())
        // The chosen language decides which text in the push is stored.
        prefs.storeSelectedPaymentLanguage("Hindi")
        // The texts are an escaped JSON object so they can sit as a string value inside the body's
        // own JSON.
        val texts = """{\"english\":\"Payment received\",\"hindi\":\"भुगतान मिला\"}"""
        val data = Bundle().apply {
            putString("title", "PaymentNotification")
            putString("body", """{"message":"$texts","target":"payment"}""")
        }
        // The service is created through Robolectric and given the message directly.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(data))
        val stored = prefs.getStoredNotifications().first()
        // The stored message is the "hindi" entry, matching the language chosen above.
        assertEquals("भुगतान मिला", stored.message)
        assertEquals(false, stored.isRead)
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
            .getWorkInfosByTag(MyWorker::class.java.name).get()
        // Exactly one work item tagged with the worker's class name is expected from a single
        // push.
        assertEquals(1, work.size)
    }
}
