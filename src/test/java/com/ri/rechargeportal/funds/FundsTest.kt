/*
 * Drives the wallet-funding flows against the backend that StubBackend starts: fund requests,
 * online top-up through a payment gateway, payouts to a bank account, transfers to another user
 * and exchange between wallets, plus three screen-level flows. Each test gets a fresh Account in
 * State with known balances and signs it in through PreferenceHelper. It then either calls the
 * data-layer repositories inside runBlocking or drives activities with Robolectric. Assertions
 * read balances straight off that same Account object, so each expected number is the starting
 * balance moved by the amounts and charges of the calls made.
 */
package com.ri.rechargeportal.funds

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Account
import backend.GatewayStandIn
import backend.State
import backend.StubBackend
import backend.moveToUserOtp
import com.ri.rechargeportal.R
import com.ri.rechargeportal.awaitUntil
import com.ri.rechargeportal.follow
import com.ri.rechargeportal.pickFromListDialog
import com.ri.rechargeportal.laidOutRow
import com.ri.rechargeportal.type
import com.ri.rechargeportal.forgetFileProviderRoots
import com.ri.rechargeportal.data.addfund.mapper.GenerateGatewayTransactionMapper
import com.ri.rechargeportal.data.addfund.mapper.PaymentStatusMapper
import com.ri.rechargeportal.data.addfund.repository.GenerateGatewayTransactionRepositoryImpl
import com.ri.rechargeportal.data.addfund.repository.PaymentStatusRepositoryImpl
import com.ri.rechargeportal.data.fundRequest.mapper.AdminBanksMapper
import com.ri.rechargeportal.data.fundRequest.mapper.FundRequestHistoryMapper
import com.ri.rechargeportal.data.fundRequest.repository.AdminBanksRepositoryImpl
import com.ri.rechargeportal.data.fundRequest.repository.FundRequestHistoryRepositoryImpl
import com.ri.rechargeportal.data.fundRequest.repository.MakeFundRequestRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.mapper.MyBankAccountsMapper
import com.ri.rechargeportal.data.moveToBank.mapper.PlacePayoutRequestMapper
import com.ri.rechargeportal.data.moveToBank.repository.AddBankAccountRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.MyBankAccountsRepositoryImpl
import com.ri.rechargeportal.data.moveToBank.repository.PlacePayoutRequestRepositoryImpl
import com.ri.rechargeportal.data.moveToUser.mapper.ReceiversDataMapper
import com.ri.rechargeportal.data.moveToUser.repository.ReceiversDataRepositoryImpl
import com.ri.rechargeportal.data.moveToUser.repository.SendReceiversOTPRepositoryImpl
import com.ri.rechargeportal.data.moveToUser.repository.TransferUserFundRepositoryImpl
import com.ri.rechargeportal.data.movetowallet.mapper.ExchangeSettingsMapper
import com.ri.rechargeportal.data.movetowallet.repository.ExchangeSettingsRepositoryImpl
import com.ri.rechargeportal.data.movetowallet.repository.ExchangeWalletRepositoryImpl
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.presentation.addfund.AddFundOnlineActivity
import com.ri.rechargeportal.presentation.addfund.GeneratedTransactionStatusActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.login.LoginActivity
import com.ri.rechargeportal.presentation.moveToBank.activity.AddBankAccountActivity
import com.ri.rechargeportal.presentation.moveToBank.activity.MoveToBankActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Fund request, online top-up and the moves to bank, user and wallet against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class FundsTest {

    private lateinit var api: DashBoardApiService
    private lateinit var prefs: PreferenceHelper
    /**
     * The account every call in a test acts on; its balances are read directly after each call, so
     * the backend is expected to update this same object.
     */
    private lateinit var me: Account

    @Before
    fun setUp() {
        // Has to run before the Koin lookups below, which take the API service and
        // PreferenceHelper from the global Koin context.
        StubBackend.start()
        api = GlobalContext.get().get()
        prefs = GlobalContext.get().get()
        me = account()
        // Storing the id and token signs this account in; the repositories are all handed prefs,
        // and the balance checks show each call landing on this account.
        prefs.storeUserId(me.id)
        prefs.storeAppToken(me.appToken)
    }

    /**
     * Clears the global Koin context after each test; Koin will not start again while one is
     * already running.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Builds a Retailer with main 1000, AEPS 2000 and utility 500 and adds it to State.accounts so
     * the backend can find it. The mobile is 7 plus the nano clock modulo a billion, padded with
     * zeros to ten characters: a reading ending in 000012345 gives "712345", then "7123450000".
     * The name takes a second State.nextId(), so it need not match the id.
     */
    private fun account() = Account(
        id = State.nextId(), mobile = "7${System.nanoTime() % 1_000_000_000}".padEnd(10, '0'), password = "Pass@123",
        tPin = "1234", name = "User ${State.nextId()}", firmName = "Firm", email = "u@example.com", userType = "Retailer",
        mainBalance = 1000.0, aepsBalance = 2000.0, utilityBalance = 500.0, appToken = "t-${System.nanoTime()}",
    ).also { State.accounts += it }

    /**
     * Writes three bytes to a new temporary .jpg and returns its path, which the fund-request and
     * bank-account calls take as an uploaded image.
     */
    private fun image() = File.createTempFile("slip", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }.path

    @Test
    fun fundRequestIsStoredPendingAndListedInHistory() = runBlocking {
        val banks = AdminBanksRepositoryImpl(api, AdminBanksMapper(), prefs).getAdminBanks().banks!!
        val make = MakeFundRequestRepositoryImpl(api, prefs)
        val sent = make.makeFundRequest("NEFT", "Main", "2500", banks[0]!!.id!!, "UTR123", "Top up", image())
        assertEquals("Success", sent.status)
        // The same bank reference cannot be claimed twice.
        assertEquals("Failure", make.makeFundRequest("IMPS", "Main", "10", banks[0]!!.id!!, "UTR123", "again", image()).status)

        val history = FundRequestHistoryRepositoryImpl(api, FundRequestHistoryMapper(), prefs).getFundRequestHistory().history!!
        // Only the accepted request is listed: the duplicate left no row, and the amount comes
        // back with two decimals as "2500.00".
        assertEquals(listOf("2500.00" to "Pending"), history.map { it.amount to it.status })
        assertEquals(banks[0]!!.bankName, history[0].bankName)
        // A pending request does not credit the wallet, so main stays at 1000.
        assertEquals(1000.0, me.mainBalance, 0.0)
    }

    @Test
    fun onlineTopUpCreditsTheWalletOnceTheGatewayPaymentIsMade() = runBlocking {
        val generate = GenerateGatewayTransactionRepositoryImpl(api, GenerateGatewayTransactionMapper(), prefs)
        val status = PaymentStatusRepositoryImpl(api, PaymentStatusMapper(), prefs)
        // Creates 300 to Utility and 50 to Main; each result carries the paymentId used for status
        // checks and the upiString that gets paid.
        val paid = generate.generateGatewayTransaction("300", "Utility", "1", null).data!!
        val declined = generate.generateGatewayTransaction("50", "Main", "1", null).data!!
        assertEquals("Pending", status.getPaymentStatus(paid.paymentId!!, null).data!!.status)

        // The payer's UPI app (stand-in) pays one and declines the other.
        assertTrue(GatewayStandIn.pay(paid.upiString!!))
        // pay returns true for a decline too, so true means the payment was settled either way;
        // only an already-settled payment gives false, as the last assert shows.
        assertTrue(GatewayStandIn.pay(declined.upiString!!, approve = false))
        val result = status.getPaymentStatus(paid.paymentId!!, null)
        // Once paid, the status turns Success and trackingRetry turns "No", so whoever polls the
        // status can stop.
        assertEquals("Success" to "No", result.data!!.status to result.trackingRetry)
        assertEquals("Failure", status.getPaymentStatus(declined.paymentId!!, null).data!!.status)
        // Utility goes from 500 to 800 with the paid 300; main stays 1000 because the 50 was
        // declined.
        assertEquals(800.0 to 1000.0, me.utilityBalance to me.mainBalance)
        // A settled payment cannot be paid again.
        assertTrue(!GatewayStandIn.pay(paid.upiString!!))
    }

    @Test
    fun addMoneyReachesTheGatewayAndTheStatusScreenAndCreditsTheWallet() {
        val app = RuntimeEnvironment.getApplication()
        // The login screen fetches the company's settings, online top-up among them.
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // Waits for the fetched settings to land in prefs before the dashboard is built and Add
        // Money is clicked.
        awaitUntil { prefs.storedSAFORef == "Yes" }
        Robolectric.buildActivity(DashboardActivity::class.java).setup().get().findViewById<View>(R.id.cvAddMoney).performClick()

        val addFund = follow(AddFundOnlineActivity::class.java)
        awaitUntil { !addFund.findViewById<View>(R.id.mainProgressbarContainer).isShown } // payment modes loaded
        addFund.findViewById<EditText>(R.id.etAmount).setText("250")
        addFund.findViewById<EditText>(R.id.etBalanceType).setText("Main")
        addFund.findViewById<View>(R.id.etPaymentMode).performClick()
        // Picks the first payment mode from the popup that the click opened.
        shadowOf(app).latestListPopupWindow.performItemClick(0)
        addFund.findViewById<View>(R.id.btnProceed).performClick()

        // The status screen hands the payment to the payer's UPI app (stand-in), which pays it.
        val status = follow(GeneratedTransactionStatusActivity::class.java)
        // The status screen starts a chooser; the UPI intent sits in its EXTRA_INTENT, and that
        // intent's data URI is the string handed to pay.
        val chooser = shadowOf(app).nextStartedActivity
        assertTrue(GatewayStandIn.pay(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data.toString()))
        awaitUntil { // the screen polls the payment's status every few seconds
            // Each pass advances the main looper's clock by one second, so the screen's delayed
            // status polls come due and run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            status.findViewById<TextView>(R.id.tvStatus).text == app.getString(R.string.Payment_Success)
        }
        // 1000 plus the paid 250 gives 1250 in main.
        assertEquals(1250.0, me.mainBalance, 0.0)
    }

    @Test
    fun payoutTakesAmountAndChargeOffTheAepsWalletToAVerifiedAccount() = runBlocking {
        val add = AddBankAccountRepositoryImpl(api, prefs)
        assertEquals("Invalid T-PIN", add.addBankAccount("Self", "User", "2", "123456789012", "HDFC0001234", "Saving", "ABCDE1234F", "9999", image(), image()).message)
        // The same details with the right T-PIN 1234 succeed, with the IFSC in lower case this
        // time.
        assertEquals("Success", add.addBankAccount("Self", "User", "2", "123456789012", "hdfc0001234", "Saving", "ABCDE1234F", "1234", image(), image()).status)
        val account = MyBankAccountsRepositoryImpl(api, MyBankAccountsMapper(), prefs).getMyBankAccounts().data!!.userBankAccounts!!.single()
        assertEquals("HDFC Bank" to "Verified", account.bankName to account.status)
        // 2000 less 1995 is a 5 charge taken from AEPS for verifying the account.
        assertEquals(1995.0, me.aepsBalance, 0.0) // verification charge

        val payout = PlacePayoutRequestRepositoryImpl(api, PlacePayoutRequestMapper(), prefs)
        assertEquals("Invalid T-PIN", payout.placePayoutRequest(account.userBankId, "1000", "1111", null, null, "IMPS").message)
        assertEquals("Success", payout.placePayoutRequest(account.userBankId, "1000", "1234", "12.9", "77.5", "IMPS").status)
        // 1995 less the 1000 paid out and its 10 charge gives 985.
        assertEquals(985.0, me.aepsBalance, 0.0)
        // With 985 left, 981 is refused, so the amount alone fitting the balance is not enough.
        assertEquals("Failure", payout.placePayoutRequest(account.userBankId, "981", "1234", null, null, "NEFT").status)
        val txn = State.transactions.single { it.accountId == me.id && it.type == "Payout" }
        // The one Payout record keeps amount and charge apart: 1000 and 10, not 1010.
        assertEquals(1000.0 to 10.0, txn.amount to txn.charge)
    }

    @Test
    fun moveToUserNeedsTheReceiversOtpAndMovesTheAmount() = runBlocking {
        val receiver = account()
        assertEquals("Success", SendReceiversOTPRepositoryImpl(api, prefs).sendReceiversOTP(receiver.mobile, "400", "Main").status)
        val data = ReceiversDataRepositoryImpl(api, ReceiversDataMapper(), prefs)
        assertEquals("Invalid OTP", data.getReceiversData(receiver.mobile, "000000").message)
        // Takes the OTP that the backend issued for this sender; it is used as the valid one
        // below.
        val otp = moveToUserOtp(me.id)!!
        assertEquals(receiver.name, data.getReceiversData(receiver.mobile, otp).data!!.personName)

        val transfer = TransferUserFundRepositoryImpl(api, prefs)
        assertEquals("Success", transfer.transferUserFund(receiver.mobile, "400", otp, "Main").status)
        // Main goes 1000 to 600 for the sender and 1000 to 1400 for the receiver.
        assertEquals(600.0 to 1400.0, me.mainBalance to receiver.mainBalance)
        // The OTP is spent by the transfer.
        assertEquals("Failure", transfer.transferUserFund(receiver.mobile, "400", otp, "Main").status)
    }

    @Test
    fun walletExchangeMovesTheNetAmountBetweenWallets() = runBlocking {
        val settings = ExchangeSettingsRepositoryImpl(api, ExchangeSettingsMapper(), prefs).getExchangeSettings().data!!
        assertEquals("Percentage" to "1", settings.charges!!.utilityRecharge!!.let { it.type to it.value })
        val exchange = ExchangeWalletRepositoryImpl(api, prefs)
        assertEquals("Success", exchange.exchangeWallet("200", "1234", "Utility_Recharge").status)
        // 200 leaves utility at 300; main gets 200 less the 1% charge of 2, so 1000 plus 198 is
        // 1198.
        assertEquals(300.0 to 1198.0, me.utilityBalance to me.mainBalance) // 1% charge
        // 301 is one more than the 300 now in utility.
        assertEquals("Insufficient balance", exchange.exchangeWallet("301", "1234", "Utility_Recharge").message)
        assertEquals("Invalid T-PIN", exchange.exchangeWallet("10", "0000", "AEPS_Recharge").message)
        // Neither refused exchange moved utility off 300.
        assertEquals(300.0, me.utilityBalance, 0.0)
    }

    @Test
    fun bankPickerOpenWhileTheScreenIsRecreatedLeavesTheFormWorking() {
        val screen = Robolectric.buildActivity(AddBankAccountActivity::class.java).setup()
        // Opens the bank picker dialog; idling the looper lets it show before the recreate.
        screen.get().findViewById<View>(R.id.etSelectBank).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The activity is recreated while the picker is still open; the pick below goes to the new
        // instance.
        screen.recreate()
        screen.get().pickFromListDialog(R.id.etSelectBank, 2)
        // Index 2 of the picker is ICICI Bank, and the new instance's field shows it.
        assertEquals("ICICI Bank", screen.get().findViewById<EditText>(R.id.etSelectBank).text.toString())
    }

    @Test
    fun addedBankAccountIsListedOnTheOpenMoveToBankScreenWithItsBalance() {
        val app = RuntimeEnvironment.getApplication()
        // Granting location and camera up front keeps permission prompts out of the photo steps.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        forgetFileProviderRoots()
        // The dashboard hands the AEPS balance it shows to the move-to-bank screen.
        val moveToBank = Robolectric.buildActivity(MoveToBankActivity::class.java,
            Intent(app, MoveToBankActivity::class.java).putExtra("aepsBal", "2000.00")).setup()
        val balance = moveToBank.get().findViewById<TextView>(R.id.tvAEPSBalance)
        // The screen shows the "aepsBal" extra with a rupee sign in front.
        assertEquals("₹2000.00", balance.text.toString())
        moveToBank.get().findViewById<View>(R.id.btnAddBankAccount).performClick()
        // Pausing puts the screen behind the add-account screen; it is resumed once that screen
        // finishes.
        moveToBank.pause()

        val add = follow(AddBankAccountActivity::class.java)
        fun pick(id: Int, index: Int) {
            add.findViewById<View>(id).performClick()
            shadowOf(app).latestListPopupWindow.performItemClick(index)
        }
        fun photo(id: Int) { // taken with the camera, kept uncropped
            add.findViewById<View>(id).performClick()
            // Item 0 of the source dialog is the camera.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
            // The camera request carries, in MediaStore.EXTRA_OUTPUT, the URI where the photo is
            // to be written; a 4 by 3 PNG is written there.
            val camera = shadowOf(add).nextStartedActivityForResult.intent
            add.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!
                .use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The result carries no data, so the photo exists only at the output URI filled above.
            shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null)
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        pick(R.id.etAccountOwner, 0)
        add.type(R.id.etName to "Ravi Kumar")
        add.pickFromListDialog(R.id.etSelectBank, 2)
        add.type(R.id.etAccountNumber to "123456789012", R.id.etConfirmAccountNumber to "123456789012", R.id.etIFSCCode to "ICIC0001234")
        pick(R.id.etAccountType, 0)
        add.type(R.id.etPanNo to "ABCDE1234F")
        photo(R.id.ivPassbookImageUpload)
        photo(R.id.ivPanNoImageUpload)
        add.type(R.id.etTPin to "1234")
        add.findViewById<View>(R.id.btnSubmit).performClick()
        awaitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnOk)?.isShown == true }
        // Clearing the started activities lets the null check below see only what OK starts.
        shadowOf(app).clearNextStartedActivities()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // OK goes back to the open move-to-bank screen, which holds the balance and lists the new account.
        assertTrue(add.isFinishing)
        // OK starts no activity, so no second move-to-bank screen opens on top.
        assertNull(shadowOf(app).nextStartedActivity)
        moveToBank.resume()
        val accounts = moveToBank.get().findViewById<RecyclerView>(R.id.rvBankAccountRecycler)
        // The wait covers the resumed screen's list fetch until the new account's row is laid out.
        awaitUntil { accounts.laidOutRow(0)?.findViewById<TextView>(R.id.tvAccountNumber)?.text == "123456789012" }
        assertEquals("ICICI Bank", accounts.laidOutRow(0)!!.findViewById<TextView>(R.id.tvBankName).text)
        // The balance still comes from the original extra, unchanged at 2000.00.
        assertEquals("₹2000.00", balance.text.toString())
    }
}
