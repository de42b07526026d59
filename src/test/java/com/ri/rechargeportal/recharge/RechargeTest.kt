/*
 * Covers recharge, bill payment, receipts, complaints and DTH sale. It calls the data-layer
 * repositories and use cases inside runBlocking and drives the recharge, plans, report and
 * recent-transaction screens with Robolectric. Each test starts with a new Retailer holding 1000
 * in main, signed in through PreferenceHelper, so debits are read straight off that Account
 * object. Results are checked by their status and message strings, and the transaction list in
 * State shows whether a call left a record.
 */
package com.ri.rechargeportal.recharge

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.ri.rechargeportal.R
import com.ri.rechargeportal.awaitUntil
import com.ri.rechargeportal.click
import com.ri.rechargeportal.type
import com.ri.rechargeportal.follow
import com.ri.rechargeportal.laidOutRow
import com.ri.rechargeportal.presentation.operators.viewplans.MobileOperatorViewPlansActivity
import com.ri.rechargeportal.presentation.recharge.activity.DTHRechargeActivity
import com.ri.rechargeportal.presentation.recharge.activity.MobileRechargeActivity
import com.ri.rechargeportal.presentation.recharge.activity.PostPaidRechargeActivity
import com.ri.rechargeportal.presentation.report.activity.RechargeReportActivity
import com.ri.rechargeportal.presentation.transactions.RecentTransactionsActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import backend.Account
import backend.State
import backend.StubBackend
import com.ri.rechargeportal.data.complain.mapper.PendingComplainsMapper
import com.ri.rechargeportal.data.complain.mapper.SolvedComplainsMapper
import com.ri.rechargeportal.data.complain.repository.PendingComplainsRepositoryImpl
import com.ri.rechargeportal.data.complain.repository.SolvedComplainsRepositoryImpl
import com.ri.rechargeportal.data.dthsale.mapper.DTHSaleOperatorsMapper
import com.ri.rechargeportal.data.dthsale.mapper.DTHSaleReportMapper
import com.ri.rechargeportal.data.dthsale.repository.DTHSaleOperatorsRepositoryImpl
import com.ri.rechargeportal.data.dthsale.repository.DTHSaleReportRepositoryImpl
import com.ri.rechargeportal.data.dthsale.repository.MakeDTHRequestRepositoryImpl
import com.ri.rechargeportal.data.operators.mapper.OperatorByNumberMapper
import com.ri.rechargeportal.data.operators.mapper.OperatorMapper
import com.ri.rechargeportal.data.operators.mapper.checkDetails.CheckDetailsMapper
import com.ri.rechargeportal.data.operators.mapper.fetchBill.FetchBillMapper
import com.ri.rechargeportal.data.operators.mapper.recharge.MakeRechargeMapper
import com.ri.rechargeportal.data.operators.mapper.viewPlans.ViewPlansMapper
import com.ri.rechargeportal.data.operators.repository.OperatorByNumberRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.OperatorRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.checkDetails.CheckDetailsRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.fetchBill.FetchBillRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.recharge.MakeRechargeRepositoryImpl
import com.ri.rechargeportal.data.operators.repository.viewPlans.ViewPlansRepositoryImpl
import com.ri.rechargeportal.data.recharge.mapper.RechargeTransactionDetailsMapper
import com.ri.rechargeportal.data.recharge.repository.RechargeTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.transactions.mapper.RecentTransactionMapper
import com.ri.rechargeportal.data.transactions.repository.MakeComplainRepositoryImpl
import com.ri.rechargeportal.data.transactions.repository.RecentTransactionRepositoryImpl
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.signInSeededRetailer
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReportRequest
import com.ri.rechargeportal.domain.operators.model.recharge.MakeRecharge
import com.ri.rechargeportal.domain.operators.usecase.recharge.GetMakeRechargeUseCase
import com.ri.rechargeportal.domain.recharge.usecase.GetRechargeTransactionDetailsUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetMakeComplainUseCase
import com.ri.rechargeportal.domain.transactions.usecase.GetRecentTransactionsUseCase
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
import org.robolectric.RobolectricTestRunner

/** Recharges, bill payment, receipts, complaints and DTH sale against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class RechargeTest {

    private lateinit var api: DashBoardApiService
    private lateinit var prefs: PreferenceHelper
    private lateinit var me: Account

    @Before
    fun setUp() {
        StubBackend.start()
        api = GlobalContext.get().get()
        prefs = GlobalContext.get().get()
        // A ten-character mobile from 7 and the nano clock, main 1000 and T-PIN 1234; adding it to
        // State.accounts lets the backend find it.
        me = Account(
            id = State.nextId(), mobile = "7${System.nanoTime() % 1_000_000_000}".padEnd(10, '0'), password = "Pass@123",
            tPin = "1234", name = "Recharge User", firmName = "Recharge Firm", email = "r@example.com", userType = "Retailer",
            mainBalance = 1000.0, appToken = "t-${System.nanoTime()}",
        ).also { State.accounts += it }
        // Storing the id and token signs this account in for every repository call below.
        prefs.storeUserId(me.id)
        prefs.storeAppToken(me.appToken)
    }

    /**
     * Clears the global Koin context after each test; Koin will not start again while one is
     * running.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * A getter, so each use builds a fresh use case over the current api and prefs.
     */
    private val makeRecharge get() = GetMakeRechargeUseCase(MakeRechargeRepositoryImpl(api, prefs, MakeRechargeMapper()))

    /**
     * Only number, amount, operator, type, the first optional field and the T-PIN vary; the other
     * positions stay empty, and optional1 carries the bill unit for electricity.
     */
    private fun request(number: String, amount: String, operatorId: String, type: String, tPin: String?, optional1: String = "") =
        MakeRecharge(number, amount, operatorId, type, "", "", optional1, "", "", tPin)

    @Test
    fun mobileRechargeTakesTheAmountAndSettlesOnTheStatusScreen() = runBlocking {
        val result = makeRecharge.makeRecharge(request("9876543210", "199", "1", "Mobile", "1234"))
        assertEquals(result.message, "Pending", result.status)
        // 1000 less 199 leaves 801; the debit is taken while the status is still Pending.
        assertEquals(801.0, me.mainBalance, 0.001)
        val txn = State.transactions.single { it.id == result.rechargeId }
        assertEquals(listOf("Recharge", "Airtel", "9876543210", "Pending"), listOf(txn.type, txn.operatorName, txn.number, txn.status))

        val details = GetRechargeTransactionDetailsUseCase(RechargeTransactionDetailsRepositoryImpl(api, prefs, RechargeTransactionDetailsMapper()))
            .getRechargeTransactionDetails(result.rechargeId)
        // The receipt reports Success for the recharge that the make call returned as Pending.
        assertEquals("Success", details.rechargeStatus)
        assertEquals("Mobile", details.serviceType)
        assertTrue(details.details!!.any { it.title == "Amount" && it.value == "199.00" })
    }

    @Test
    fun wrongPinShortBalanceAndUnknownOperatorAreRefusedWithoutDebit() = runBlocking {
        // Record count taken first, so the refused calls can be shown to add no transaction.
        val txns = State.transactions.size
        assertEquals("Invalid T-PIN", makeRecharge.makeRecharge(request("9876543210", "10", "1", "Mobile", "9999")).message)
        // A null T-PIN is not refused as a wrong one; this request fails on balance, 5000 against
        // 1000.
        assertEquals("Insufficient balance", makeRecharge.makeRecharge(request("9876543210", "5000", "1", "Mobile", null)).message)
        assertEquals("Failure", makeRecharge.makeRecharge(request("9876543210", "10", "999", "Mobile", null)).status)
        assertEquals(1000.0, me.mainBalance, 0.001)
        assertEquals(txns, State.transactions.size)
    }

    @Test
    fun operatorsAndOperatorByNumberAndPlans() = runBlocking {
        val operators = OperatorRepositoryImpl(api, prefs, OperatorMapper()).getAllOperators().operators!!
        // Operator 31 is the electricity biller that fetches bills and asks for the number and a
        // bill unit.
        val electricity = operators.single { it.id == "31" }
        assertEquals(listOf("Electricity", "Yes"), listOf(electricity.type, electricity.isFetchBill))
        assertEquals(listOf("number", "billUnit"), electricity.inputFields!!.map { it.key })
        assertEquals("1", OperatorByNumberRepositoryImpl(api, prefs, OperatorByNumberMapper()).getOperatorByNumber("9876543210").operatorId)
        assertEquals("Failure", OperatorByNumberRepositoryImpl(api, prefs, OperatorByNumberMapper()).getOperatorByNumber("1234567890").status)
        val plans = ViewPlansRepositoryImpl(api, prefs, ViewPlansMapper()).getViewPlans("9876543210", "1").plans!!
        // The plans map is keyed by category, and the assertion checks their order too.
        assertEquals(listOf("Unlimited", "Data"), plans.keys.toList())
    }

    @Test
    fun billPaymentLowersTheDueAndIsListedWithItsFieldsForRepeat() = runBlocking {
        val fetchBill = FetchBillRepositoryImpl(api, prefs, FetchBillMapper())
        val due = fetchBill.fetchBill("31", "1001001001", mapOf("billUnit" to "BU7")).billAmount!!.toDouble()
        makeRecharge.makeRecharge(request("1001001001", "45", "31", "Electricity", null, optional1 = "BU7"))
        // The second fetch passes no bill unit yet finds the same bill, its due now 45 lower.
        assertEquals(due - 45, fetchBill.fetchBill("31", "1001001001", emptyMap()).billAmount!!.toDouble(), 0.001)

        val recent = GetRecentTransactionsUseCase(RecentTransactionRepositoryImpl(api, prefs, RecentTransactionMapper()))
            .getRecentTransactions().transactions!!.first()
        assertEquals("Electricity", recent.rechargeType)
        assertEquals("31", recent.repeatRechargeParsed?.rechargeOperatorId)
        // The extra parameters rebuild the form's fields: the number and the bill unit sent as
        // optional1.
        assertEquals(mapOf("number" to "1001001001", "billUnit" to "BU7"), recent.extraParamsList.associate { it.key to it.value })
        assertEquals("Yes", recent.makeComplain)
    }

    @Test
    fun complaintOnARechargeIsPendingOnceAndSolvedOnesAreListed() = runBlocking {
        // Operator 2 is the one the form test finds for 9712345678 and shows as Jio.
        val id = makeRecharge.makeRecharge(request("9712345678", "20", "2", "Mobile", null)).rechargeId!!
        val complain = GetMakeComplainUseCase(MakeComplainRepositoryImpl(api, prefs))
        assertEquals("Success", complain.makeComplain(id, "Not received").status)
        // A second complaint on the same recharge is refused while the first is pending.
        assertEquals("Failure", complain.makeComplain(id, "Again").status)
        assertEquals("Failure", complain.makeComplain("424242", "No such recharge").status)
        val pending = PendingComplainsRepositoryImpl(api, prefs, PendingComplainsMapper()).getPendingComplains("0", "10").complains!!
        assertEquals(listOf(id to "Not received"), pending.map { it.rechargeId to it.message })

        // Solved complaints are checked for the seeded retailer, since the new account has only
        // the pending one just made.
        signInSeededRetailer()
        val solved = SolvedComplainsRepositoryImpl(api, prefs, SolvedComplainsMapper()).getSolvedComplains("0", "10").complains!!
        assertTrue(solved.any { it.status == "Solved" && !it.adminMessage.isNullOrEmpty() })
    }

    @Test
    fun dthDetailsAndDthSaleRequestReport() = runBlocking {
        val details = CheckDetailsRepositoryImpl(api, prefs, CheckDetailsMapper())
        val before = details.getCheckDetails("1234567890", "11").checkDetails!!.balance!!.toDouble()
        makeRecharge.makeRecharge(request("1234567890", "100", "11", "DTH", null))
        // The DTH balance rises by the 100 recharged.
        assertEquals(before + 100, details.getCheckDetails("1234567890", "11").checkDetails!!.balance!!.toDouble(), 0.001)
        assertEquals("Failure", details.getCheckDetails("5555", "11").status)

        val pack = DTHSaleOperatorsRepositoryImpl(api, prefs, DTHSaleOperatorsMapper()).getDTHSaleOperators().data!!.dthOperators!!.first()!!
        val request = MakeDTHRequestRepositoryImpl(api, prefs)
        // The first pack costs more than the 1000 in main, so the request is refused.
        assertEquals("Insufficient balance", request.makeDTHRequest(pack.id, "Kiran", "9000000001", "Main Road", "110001").message)
        me.mainBalance = 2000.0
        // With main raised to 2000 on the Account object, the same request goes through as Pending
        // and the pack price is debited.
        assertEquals("Pending", request.makeDTHRequest(pack.id, "Kiran", "9000000001", "Main Road", "110001").status)
        assertEquals(2000.0 - pack.amount!!.toDouble(), me.mainBalance, 0.001)
        val report = DTHSaleReportRepositoryImpl(api, prefs, DTHSaleReportMapper())
        // Today's date in dd-MM-yyyy, with Locale.US for ASCII digits, bounds the report to the
        // request just made.
        val today = java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.US).format(java.util.Date())
        suspend fun list(status: String) = report.getDTHSaleReport(DTHSaleReportRequest(today, today, me.id, "", status), "0", "10").list!!
        assertEquals(listOf("Kiran"), list("Pending").map { it.customerName })
        // The request is still pending, so the Success filter is empty.
        assertTrue(list("Success").isEmpty())
    }

    @Test
    fun pickedPlanFillsTheOpenRechargeForm() {
        val app = RuntimeEnvironment.getApplication()
        val form = Robolectric.buildActivity(MobileRechargeActivity::class.java, Intent(app, MobileRechargeActivity::class.java)
            .putExtra("selectedOperatorName", "Airtel").putExtra("selectedOperatorId", "1")
            .putExtra("selectedOperatorNumber", "9876543210")).setup()
        form.get().findViewById<View>(R.id.tvViewPlans).performClick()
        val plans = follow(MobileOperatorViewPlansActivity::class.java)
        // Picking the first plan starts an intent meant for the recharge form.
        firstRow(plans.findViewById(R.id.rvViewPlansRecycler)).performClick()
        val pick = shadowOf(app).nextStartedActivity
        // Android hands the pick to the open form only when the form's launch mode keeps one instance.
        for (type in listOf(MobileRechargeActivity::class.java, DTHRechargeActivity::class.java)) {
            // Both forms must be singleTask, so the pick reaches the open form's onNewIntent
            // rather than a new instance.
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.getActivityInfo(ComponentName(app, type), 0).launchMode)
        }
        // Delivers the pick as onNewIntent would; the phone from the launch extras must survive,
        // and the amount comes from the "selectedAmount" extra.
        form.newIntent(pick)
        assertEquals("9876543210", form.get().findViewById<EditText>(R.id.etPhone).text.toString())
        assertEquals(pick.getStringExtra("selectedAmount"), form.get().findViewById<EditText>(R.id.etAmount).text.toString())
    }

    @Test
    fun rechargeFormsConfirmOnlyAWholeFormAndKeepTheOperatorThatTheNumberFound() {
        prefs.storeAOCValue("Yes") // the operator is looked up from the number
        val app = RuntimeEnvironment.getApplication()
        val form = Robolectric.buildActivity(MobileRechargeActivity::class.java, Intent(app, MobileRechargeActivity::class.java)
            .putExtra("selectedOperatorName", "Airtel").putExtra("selectedOperatorId", "1")).setup()
        val mobile = form.get()
        mobile.type(R.id.etPhone to "97123", R.id.etAmount to "199", R.id.etTPin to "1234")
        mobile.click(R.id.btnMakeRecharge)
        assertNull(ShadowAlertDialog.getLatestAlertDialog()) // a short number is not offered for confirmation
        mobile.type(R.id.etPhone to "9712345678")
        // With the full number typed, the operator is looked up and shown as Jio.
        awaitUntil { mobile.findViewById<EditText>(R.id.etOperator).text.toString() == "Jio" }
        form.pause().resume() // as on the return from the plans or offers screen
        // The operator found from the number, id 2, stays stored across the pause and resume
        // instead of going back to the 1 from the extras.
        assertEquals("2", prefs.storedOperatorId)

        val dth = Robolectric.buildActivity(DTHRechargeActivity::class.java).setup().get()
        // The DTH form gets number, amount and T-PIN but no operator, while prefs still hold id 2
        // from above.
        dth.type(R.id.etSubscriberNumber to "1234567890", R.id.etAmount to "300", R.id.etTPin to "1234")
        dth.click(R.id.btnMakeRecharge)
        assertNull(ShadowAlertDialog.getLatestAlertDialog()) // no operator picked: the stored one is not used
    }

    @Test
    fun postpaidRepeatOpensWithTheCustomerNumber() {
        // A postpaid recharge on operator 21 for 9898989898, the newest row in both the recent
        // list and the report.
        runBlocking { makeRecharge.makeRecharge(request("9898989898", "299", "21", "Postpaid", "1234")) }
        val recent = Robolectric.buildActivity(RecentTransactionsActivity::class.java).setup().get()
        firstRow(recent.findViewById(R.id.rvRecentTransactionsRecycler)).findViewById<View>(R.id.btnRepeat).performClick()
        assertEquals("9898989898", customerNumber(follow(PostPaidRechargeActivity::class.java)))

        // The same row's Repeat in the Recharge Report
        val report = Robolectric.buildActivity(RechargeReportActivity::class.java).setup().get()
        report.click(R.id.btnSearch)
        firstRow(report.findViewById(R.id.rvRechargeReportRecycler)).findViewById<View>(R.id.btnRepeat).performClick()
        assertEquals("9898989898", customerNumber(follow(PostPaidRechargeActivity::class.java)))
    }

    @Test
    fun backFromTheRechargeReportWhileTheNextPageLoadsKeepsTheFilterForm() {
        // Eleven recharges give the report a second page to ask for.
        runBlocking { repeat(11) { makeRecharge.makeRecharge(request("9876543210", "10", "1", "Mobile", "1234")) } }
        val report = Robolectric.buildActivity(RechargeReportActivity::class.java).setup().get()
        report.click(R.id.btnSearch)
        val list = report.findViewById<RecyclerView>(R.id.rvRechargeReportRecycler)
        firstRow(list)
        list.scrollBy(0, 100_000) // the last row is shown: the second page is asked for
        // Back is pressed while the second page is still loading.
        report.click(R.id.ivBack)
        // Fifty rounds of idle and a 20 ms sleep give the background response about a second to
        // come back and be posted to the main looper.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } // the second page comes back
        assertTrue(report.findViewById<View>(R.id.clFilter).isShown)
        // The late page must not show the list again over the filter form.
        assertEquals(View.GONE, list.visibility)
    }

    private fun customerNumber(repeat: PostPaidRechargeActivity) =
        (repeat.findViewById<ViewGroup>(R.id.llInputFields).getChildAt(0) as TextInputLayout).editText!!.text.toString()

    /** Lays [list] out until its first row is there, and returns that row. */
    private fun firstRow(list: RecyclerView): View {
        awaitUntil { list.laidOutRow(0) != null }
        return list.laidOutRow(0)!!
    }
}
