/*
 * Robolectric tests of money transfer (DMT): registering a remitter, adding, verifying and
 * deleting a beneficiary, activating the service and transferring money, through real use cases
 * and repositories. Each repository test calls suspend functions inside runBlocking and checks the
 * returned status ("Success", "Failure", "KYC" or "OTP") together with the account balance and the
 * backend objects: remitters, dmtOtps and State.transactions. OTPs are read from dmtOtps, by
 * reference id or by mobile and purpose, so the tests use the exact code that was issued. The last
 * test drives the same steps through the registration, add-beneficiary and transfer screens. setUp
 * signs in the seeded retailer and resolves the API and preferences from Koin; tearDown stops Koin
 * after each test.
 */
package com.ri.rechargeportal.dmt

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.ri.rechargeportal.R
import com.ri.rechargeportal.awaitUntil
import com.ri.rechargeportal.follow
import com.ri.rechargeportal.pickFromListDialog
import com.ri.rechargeportal.click
import com.ri.rechargeportal.type
import com.ri.rechargeportal.presentation.dmt.activity.AddBeneficiaryActivity
import com.ri.rechargeportal.presentation.dmt.activity.DMTTransactionReceiptActivity
import com.ri.rechargeportal.presentation.dmt.activity.RemitterRegistrationActivity
import com.ri.rechargeportal.presentation.dmt.activity.TransferActivity
import devices.FingerprintCaptureActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import backend.Account
import backend.Remitter
import backend.State
import backend.dmtOtps
import backend.remitters
import com.ri.rechargeportal.data.dmt.mapper.BeneficiaryListMapper
import com.ri.rechargeportal.data.dmt.mapper.DMTBankListMapper
import com.ri.rechargeportal.data.dmt.mapper.DMTMarginMapper
import com.ri.rechargeportal.data.dmt.mapper.DMTTransactionDetailsMapper
import com.ri.rechargeportal.data.dmt.mapper.DMTTransferMapper
import com.ri.rechargeportal.data.dmt.mapper.DMTTransferOTPMapper
import com.ri.rechargeportal.data.dmt.mapper.RegisterBeneficiaryMapper
import com.ri.rechargeportal.data.dmt.mapper.RegisterRemitterWithKYCMapper
import com.ri.rechargeportal.data.dmt.mapper.RegisterRemitterWithOTPMapper
import com.ri.rechargeportal.data.dmt.mapper.RemitterDetailsMapper
import com.ri.rechargeportal.data.dmt.mapper.VerifyBeneficiaryDetailsMapper
import com.ri.rechargeportal.data.dmt.repository.BeneficiaryListRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTBankListRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTMarginRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTServiceActivationRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTTransferOTPRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DMTTransferRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.DeleteBeneficiaryDetailsRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.RegisterBeneficiaryRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.RegisterRemitterWithKYCRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.RegisterRemitterWithOTPRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.RemitterDetailsRepositoryImpl
import com.ri.rechargeportal.data.dmt.repository.VerifyBeneficiaryDetailsRepositoryImpl
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.DMTTransferOTPRequest
import com.ri.rechargeportal.domain.dmt.model.DMTTransferRequest
import com.ri.rechargeportal.domain.dmt.model.RegisterBeneficiaryRequest
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryRequest
import com.ri.rechargeportal.domain.dmt.usecase.GetBeneficiaryListUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTBankListUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTMarginUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTServiceActivationUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTTransactionDetailsUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTTransferOTPUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDMTTransferUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetDeleteBeneficiaryDetailsUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRegisterBeneficiaryUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRegisterRemitterWithKYCUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRegisterRemitterWithOTPUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetRemitterDetailsUseCase
import com.ri.rechargeportal.domain.dmt.usecase.GetVerifyBeneficiaryDetailsUseCase
import com.ri.rechargeportal.signInSeededRetailer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Money transfer through the real use cases and repositories (built as the Koin modules build them) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DmtTest {
    /**
     * Its mainBalance is read before and after calls to measure charges.
     */
    private lateinit var account: Account
    private lateinit var api: DashBoardApiService
    private lateinit var prefs: PreferenceHelper

    @Before
    fun setUp() {
        account = signInSeededRetailer()
        api = GlobalContext.get().get()
        prefs = GlobalContext.get().get()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * A getter, not a stored value: a stored value would be built when the test object is created,
     * before setUp fills the lateinit api and prefs.
     */
    private val remitterDetails get() = GetRemitterDetailsUseCase(RemitterDetailsRepositoryImpl(api, prefs, RemitterDetailsMapper()))
    /**
     * Builds a new use case on each access, in the same way as remitterDetails above.
     */
    private val transferOtp get() = GetDMTTransferOTPUseCase(DMTTransferOTPRepositoryImpl(api, prefs, DMTTransferOTPMapper()))

    /** A registered remitter with one beneficiary (stand-in state), for the transfer tests. */
    private fun remitterWithBeneficiary(mobile: String): String {
        // Puts the remitter straight into the remitters map, skipping KYC so the transfer tests
        // can begin at the transfer step.
        val remitter = Remitter(mobile, "Ramesh Kumar", "111122223333").also { remitters[mobile] = it }
        // The beneficiary uses the first bank in dmtBanks; its account number is what the receipt
        // test later finds on the transaction.
        remitter.beneficiaries += backend.Beneficiary(
            "B$mobile", "SUNITA DEVI", "123456789012", backend.dmtBanks[0], "SBIN0001234", null, true
        )
        // The beneficiary id is derived from the mobile, for example "B9000000003", so each test
        // gets its own.
        return "B$mobile"
    }

    /**
     * tPin defaults to "1234"; the transfer test passes "9999" to get a refusal at the OTP step.
     */
    private fun otpRequest(mobile: String, beneficiaryId: String, amount: String, tPin: String = "1234") =
        DMTTransferOTPRequest(mobile, amount, beneficiaryId, null, null, tPin, "IMPS", "DMT2")

    @Test
    fun activationIsChargedOnceAndNotRepeated() = runBlocking {
        val activation = GetDMTServiceActivationUseCase(DMTServiceActivationRepositoryImpl(api, prefs))
        val before = account.mainBalance
        assertEquals("Success", activation.dmtServiceActivate(dmtType = "DMT2", latitude = null, longitude = null).status)
        // Balances are doubles, so they are compared with a 0.001 tolerance.
        assertEquals(before - 99.0, account.mainBalance, 0.001)
        val again = activation.dmtServiceActivate(dmtType = "DMT2", latitude = null, longitude = null)
        assertEquals("Failure", again.status)
        assertEquals(before - 99.0, account.mainBalance, 0.001)
    }

    @Test
    fun unknownRemitterRegistersWithKycThenOtp() = runBlocking {
        val mobile = "9000000001"
        // An unknown mobile comes back with status "KYC", meaning it has to register before it can
        // do anything else.
        assertEquals("KYC", remitterDetails.getRemitterDetails(remitterMobileNo = mobile, dmtType = "DMT2").status)

        val kyc = GetRegisterRemitterWithKYCUseCase(RegisterRemitterWithKYCRepositoryImpl(api, prefs, RegisterRemitterWithKYCMapper()))
            .registerRemitterWithKYC(mobile, "123412341234", "Mohan", "Lal", null, null, "DMT2", "<PidData/>")
        // KYC registration answers "OTP" and returns the OTP and eKYC reference ids that the next
        // step needs.
        assertEquals("OTP", kyc.status)
        val refs = kyc.data!!
        val otpStep = GetRegisterRemitterWithOTPUseCase(RegisterRemitterWithOTPRepositoryImpl(api, prefs, RegisterRemitterWithOTPMapper()))
        // The code issued for that reference, taken from dmtOtps rather than guessed.
        val otp = dmtOtps[refs.otpRefId]!!.otp
        val wrong = otpStep.registerRemitterWithOTP(mobile, "123412341234", "Mohan", "Lal", null, null, "DMT2", "000000", refs.otpRefId, refs.eKycRefId)
        // A wrong OTP is refused before the right one is tried, so a later success shows the
        // correct code is required.
        assertEquals("Failure", wrong.status)
        val done = otpStep.registerRemitterWithOTP(mobile, "123412341234", "Mohan", "Lal", null, null, "DMT2", otp, refs.otpRefId, refs.eKycRefId)
        assertEquals("Success", done.status)
        // single() throws on zero or several matches, so exactly one KYC transaction must exist
        // for this mobile.
        assertEquals("Success", State.transactions.single { it.type == "DMTKYC" && it.number == mobile }.status)

        val found = remitterDetails.getRemitterDetails(remitterMobileNo = mobile, dmtType = "DMT2")
        assertEquals("Success", found.status)
        assertEquals("Mohan Lal", found.data?.name)
        // A newly registered remitter reports a limit of 25000.00.
        assertEquals("25000.00", found.data?.limit)
    }

    @Test
    fun beneficiaryIsAddedWithOtpVerifiedAndDeleted() = runBlocking {
        val mobile = "9000000002"
        remitters[mobile] = Remitter(mobile, "Geeta Rani", "999988887777")
        // Uses the second bank in the list returned for DMT2.
        val bank = GetDMTBankListUseCase(DMTBankListRepositoryImpl(api, prefs, DMTBankListMapper())).getBanks("DMT2").data!!.dmtBanks!![1]
        val register = GetRegisterBeneficiaryUseCase(RegisterBeneficiaryRepositoryImpl(api, prefs, RegisterBeneficiaryMapper()))
        fun request(otp: String?, ref: String?) = RegisterBeneficiaryRequest(
            mobile, "Amit", bank.id, "50100200300400", bank.ifscCode, "9111111111", otp, ref, "DMT2", "No", null, null
        )
        // The first call has no OTP or reference, so it only starts the OTP step and returns a
        // reference id.
        val sent = register.registerBeneficiary(request(null, null))
        assertEquals("OTP", sent.status)
        val ref = sent.data!!.otpRefId
        // Repeating the request with the issued OTP and its reference completes the registration.
        assertEquals("Success", register.registerBeneficiary(request(dmtOtps[ref]!!.otp, ref)).status)

        val list = GetBeneficiaryListUseCase(BeneficiaryListRepositoryImpl(api, prefs, BeneficiaryListMapper()))
        val added = list.getBeneficiaryList(mobile, "DMT2").data!!.single()
        // A beneficiary added this way begins unverified.
        assertEquals("No", added.isVerified)
        assertEquals("HDFC Bank", added.bankName)

        val verify = GetVerifyBeneficiaryDetailsUseCase(VerifyBeneficiaryDetailsRepositoryImpl(api, prefs, VerifyBeneficiaryDetailsMapper()))
        val before = account.mainBalance
        fun verifyRequest(accountNo: String?) = VerifyBeneficiaryRequest(
            mobile, added.beneficiaryName, added.bankID, accountNo, added.ifscCode, "", added.beneficiaryID, null, null, "DMT2", added.bankName
        )
        assertEquals("AMIT VERMA", verify.verifyBeneficiaryDetails(verifyRequest(added.accountNo)).data?.accountOwnerName)
        // Verifying the account charges 3.0 and marks the beneficiary verified, as the next check
        // shows.
        assertEquals(before - 3.0, account.mainBalance, 0.001)
        assertEquals("Yes", list.getBeneficiaryList(mobile, "DMT2").data!!.single().isVerified)
        // An account number that does not match is refused.
        assertEquals("Failure", verify.verifyBeneficiaryDetails(verifyRequest("999")).status)

        val delete = GetDeleteBeneficiaryDetailsUseCase(DeleteBeneficiaryDetailsRepositoryImpl(api, prefs))
        assertEquals("Success", delete.deleteBeneficiaryDetails(mobile, added.beneficiaryID, "", "", "DMT2").status)
        // After deletion the list is empty, not null.
        assertEquals(emptyList<Any>(), list.getBeneficiaryList(mobile, "DMT2").data)
    }

    @Test
    fun transferTakesAmountPlusChargeAndShowsOnReceipt() = runBlocking {
        val mobile = "9000000003"
        val beneficiaryId = remitterWithBeneficiary(mobile)
        val margin = GetDMTMarginUseCase(DMTMarginRepositoryImpl(api, prefs, DMTMarginMapper())).getDMTMargin("2000", "DMT2")
        // The margin on 2000 is 20.00, the charge the transfer below is expected to take.
        assertEquals("20.00", margin.data?.calculatedMargin)

        // A wrong transaction PIN is refused at the OTP step, before any OTP is issued.
        assertEquals("Failure", transferOtp.doTransferOTP(otpRequest(mobile, beneficiaryId, "2000", tPin = "9999")).status)
        val sent = transferOtp.doTransferOTP(otpRequest(mobile, beneficiaryId, "2000"))
        assertEquals("Success", sent.status)
        val ref = sent.data!!.otpRefId
        val before = account.mainBalance
        val transfer = GetDMTTransferUseCase(DMTTransferRepositoryImpl(api, prefs, DMTTransferMapper()))
        val done = transfer.doTransfer(
            DMTTransferRequest(mobile, "2000", beneficiaryId, null, null, "1234", "IMPS", "DMT2", dmtOtps[ref]!!.otp, ref)
        )
        assertEquals("Success", done.status)
        // The balance drops by amount plus charge: 2000 + 20.00 = 2020.
        assertEquals(before - 2020.0, account.mainBalance, 0.001)
        // The remitter limit falls by the amount alone: 25000 − 2000 = 23000.00.
        assertEquals("23000.00", remitterDetails.getRemitterDetails(remitterMobileNo = mobile, dmtType = "DMT2").data?.limit)

        // The encryptedId in the response matches the id of the record in State.transactions.
        val id = done.data!!.transactionsList!!.first().encryptedId
        val txn = State.transactions.single { it.id == id }
        assertEquals("DMT", txn.type)
        assertEquals(mobile, txn.number)
        // The record keeps the beneficiary's account number among its extra fields.
        assertEquals("123456789012", txn.extra["accountNumber"])
        val receipt = GetDMTTransactionDetailsUseCase(DMTTransactionDetailsRepositoryImpl(api, prefs, DMTTransactionDetailsMapper()))
            .getTransactionDetails(id).data!!
        assertEquals("2000.00", receipt.amount)
        assertEquals("20.00", receipt.charge)
        assertEquals("SUNITA DEVI", receipt.beneficiaryName)
        assertEquals(mobile, receipt.remitterMobile)
    }

    @Test
    fun transferRefusesOverLimitAndOtpOfAnotherAmount() = runBlocking {
        val mobile = "9000000004"
        val beneficiaryId = remitterWithBeneficiary(mobile)
        // 25001 is above the 25000.00 limit, so the OTP is refused.
        assertEquals("Failure", transferOtp.doTransferOTP(otpRequest(mobile, beneficiaryId, "25001")).status)

        val ref = transferOtp.doTransferOTP(otpRequest(mobile, beneficiaryId, "100")).data!!.otpRefId
        val before = account.mainBalance
        // The OTP was issued for 100, and this transfer asks for 500.
        val wrong = GetDMTTransferUseCase(DMTTransferRepositoryImpl(api, prefs, DMTTransferMapper())).doTransfer(
            DMTTransferRequest(mobile, "500", beneficiaryId, null, null, "1234", "IMPS", "DMT2", dmtOtps[ref]!!.otp, ref)
        )
        assertEquals("Failure", wrong.status)
        // The refused transfer leaves the balance unchanged.
        assertEquals(before, account.mainBalance, 0.001)
    }

    @Test
    fun newRemitterRegistersThenAddsABeneficiaryAndTransfersThroughTheScreens() {
        val mobile = "9000000005"
        // Every screen gets the DMT type and the mobile in its intent, plus any extras passed in.
        fun screen(type: Class<out Activity>, vararg extras: Pair<String, java.io.Serializable?>) =
            Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).apply {
                putExtra("typeKey", "DMT2")
                putExtra("MOBILE_NUMBER", mobile)
                extras.forEach { (key, value) -> putExtra(key, value) }
            }).setup().get()
        // Finds the single OTP issued to this mobile for one purpose ("remitter", "beneficiary" or
        // "transfer").
        fun otp(purpose: String) = dmtOtps.values.single { it.mobile == mobile && it.purpose == purpose }.otp

        // Location permission is granted so the screens do not stop at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        // Registration: the fingerprint comes from the scanner's capture service, then the OTP.
        val usb = RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE) as UsbManager
        // Registers a USB device with the shadow UsbManager so the registration screen finds a
        // scanner attached.
        shadowOf(usb).addOrUpdateUsbDevice(
            UsbDevice.Builder("/dev/bus/usb/001/002", 0x0bca, 0x8000, 0, 0, 0, "Scanner", "FP", "1.0", arrayOf(), "1",
                false, false, false, false, false).build(object : android.hardware.usb.IUsbSerialReader.Stub() {
                    override fun getSerial(packageName: String?) = "1"
                }), true
        )
        // The "status" extra of "KYC" opens the screen in the mode for a remitter that has not
        // registered yet.
        val registration = screen(RemitterRegistrationActivity::class.java, "status" to "KYC")
        registration.type(R.id.etFirstName to "Kamal", R.id.etLastName to "Nath", R.id.etAdharNumber to "432143214321")
        // The checkbox is ticked before the finger button is pressed.
        registration.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        registration.click(R.id.btnFinger)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The screen asks for a result; the intent it starts wraps the actual capture intent in
        // EXTRA_INTENT.
        val captureRequest = shadowOf(registration).nextStartedActivityForResult
        // Runs the capture screen with that inner intent, and its result intent is passed back to
        // the registration screen below.
        val capture = Robolectric.buildActivity(
            FingerprintCaptureActivity::class.java, captureRequest.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        ).setup().get()
        shadowOf(registration).receiveResult(captureRequest.intent, Activity.RESULT_OK, shadowOf(capture).resultIntent)
        // The OTP field appears only after the fingerprint step has gone through.
        awaitUntil { registration.findViewById<View>(R.id.textInputLayoutOTP).isShown }
        registration.type(R.id.etOTP to otp("remitter"))
        // The same button now sends the OTP.
        registration.click(R.id.btnFinger)
        awaitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnOk)?.isShown == true }
        // Clears activities started earlier so the check below sees only what the OK button
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        // OK goes back to the search form underneath, which holds the DMT type.
        assertTrue(registration.isFinishing)
        // OK starts nothing new; it only closes the registration screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        val beneficiary = screen(AddBeneficiaryActivity::class.java)
        beneficiary.type(R.id.etName to "Nisha", R.id.etAccountNumber to "60100200300400", R.id.etMobileNumber to "9111111112")
        // Picks the first bank from the list dialog.
        beneficiary.pickFromListDialog(R.id.etSelectBank, 0)
        // An account verified and then replaced by another is added unverified.
        beneficiary.type(R.id.etAccountNumber to "50100200300400")
        // Verification is confirmed in a dialog, and a success message view shows the account was
        // verified.
        beneficiary.click(R.id.btnVerify)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvSuccessMessage) != null }
        beneficiary.type(R.id.etAccountNumber to "60100200300400")
        beneficiary.click(R.id.btnSubmit)
        // The first submit only asks for an OTP; the second one, with the code, adds the
        // beneficiary.
        awaitUntil { beneficiary.findViewById<View>(R.id.etOTP).isShown }
        beneficiary.type(R.id.etOTP to otp("beneficiary"))
        beneficiary.click(R.id.btnSubmit)
        awaitUntil { beneficiary.isFinishing }
        // The beneficiary is stored unverified because its account number changed after
        // verification.
        assertFalse(remitters.getValue(mobile).beneficiaries.single().verified)

        // The money transfer screen hands the remitter and the added beneficiary to the transfer screen.
        val (remitterData, added) = runBlocking {
            // Loads the remitter and the single beneficiary through the use cases so they can be
            // passed as extras, as the money transfer screen does.
            remitterDetails.getRemitterDetails(remitterMobileNo = mobile, dmtType = "DMT2").data to
                GetBeneficiaryListUseCase(BeneficiaryListRepositoryImpl(api, prefs, BeneficiaryListMapper()))
                    .getBeneficiaryList(mobile, "DMT2").data!!.single()
        }
        val transfer = Robolectric.buildActivity(TransferActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TransferActivity::class.java)
                .putExtra("typeKey", "DMT2").putExtra("BENEFICIARY_DATA", added).putExtra("REMITTER_DATA", remitterData)
        ).setup().get()
        // The amount and PIN are typed before the first press, which only requests the OTP.
        transfer.type(R.id.etAmount to "1000", R.id.etTPin to "1234")
        val before = account.mainBalance
        transfer.click(R.id.btnTransfer)
        awaitUntil { transfer.findViewById<View>(R.id.etOTP).isShown }
        transfer.type(R.id.etOTP to otp("transfer"))
        // The second press sends the transfer with the OTP.
        transfer.click(R.id.btnTransfer)
        val receipt = follow(DMTTransactionReceiptActivity::class.java)
        // 1000 plus a 10.00 charge, the same ratio as 2000 to 20.00 earlier, gives 1010.
        assertEquals(before - 1010.0, account.mainBalance, 0.001)
        // The receipt screen gets the id of a transaction recorded in State.transactions.
        assertTrue(receipt.intent.getStringExtra("DMT_ID") in State.transactions.map { it.id })
    }
}
