/*
 * Builds the app's AEPS, micro-ATM, cash deposit and PAN card use cases by hand, around the
 * DashBoardApiService and PreferenceHelper taken from Koin, and calls them against StubBackend.
 * setUp registers a new retailer with 3000 in the main wallet and stores its id and token, so each
 * test starts from that balance. The tests then read wallet changes from that same Account object.
 * Suspend calls run in runBlocking. fingerprint() and MicroAtmDeviceActivity supply capture and
 * device results through Robolectric.
 */
package com.ri.rechargeportal.aeps

import android.content.Intent
import backend.Account
import backend.State
import backend.StubBackend
import com.ri.rechargeportal.data.aeps.mapper.AEPSBankListMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSMiniStatementMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSServiceActivationMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSTransactionDetailsMapper
import com.ri.rechargeportal.data.aeps.mapper.AEPSWithdrawMoneyBalanceMapper
import com.ri.rechargeportal.data.aeps.repository.AEPSBankListRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSMerchantRegistrationRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSMerchantVerificationRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSMiniStatementRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSServiceActivationRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.aeps.repository.AEPSWithdrawMoneyBalanceRepositoryImpl
import com.ri.rechargeportal.data.cashDeposit.mapper.CashDepositBankListMapper
import com.ri.rechargeportal.data.cashDeposit.mapper.CashDepositTransactionDetailsMapper
import com.ri.rechargeportal.data.cashDeposit.mapper.MakeCashDepositTransactionMapper
import com.ri.rechargeportal.data.cashDeposit.repository.CashDepositBankListRepositoryImpl
import com.ri.rechargeportal.data.cashDeposit.repository.CashDepositServiceActivationRepositoryImpl
import com.ri.rechargeportal.data.cashDeposit.repository.CashDepositTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.cashDeposit.repository.MakeCashDepositTransactionRepositoryImpl
import com.ri.rechargeportal.data.matm.mapper.MATMTransactionDetailsMapper
import com.ri.rechargeportal.data.matm.mapper.MATMWithdrawMoneyMapper
import com.ri.rechargeportal.data.matm.repository.MATMIntentRepositoryImpl
import com.ri.rechargeportal.data.matm.repository.MATMServiceActivationRepositoryImpl
import com.ri.rechargeportal.data.matm.repository.MATMTransactionDetailsRepositoryImpl
import com.ri.rechargeportal.data.matm.repository.MATMWithdrawMoneyRepositoryImpl
import com.ri.rechargeportal.data.pancard.repository.PancardActivationRepositoryImpl
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.model.AEPSMiniStatementRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSWithdrawMoneyBalanceRequest
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSBankListUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMerchantRegistrationUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMerchantVerificationUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSMiniStatementUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSServiceActivationUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSTransactionDetailsUseCase
import com.ri.rechargeportal.domain.aeps.usecase.GetAEPSWithdrawMoneyBalanceUseCase
import com.ri.rechargeportal.domain.cashDeposit.model.MakeTransactionRequest
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositBankListUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositServiceActivationUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetCashDepositTransactionDetailsUseCase
import com.ri.rechargeportal.domain.cashDeposit.usecase.GetMakeCashDepositTransactionUseCase
import com.ri.rechargeportal.domain.matm.model.MATMIntentRequest
import com.ri.rechargeportal.domain.matm.usecase.GetMATMIntentUseCase
import com.ri.rechargeportal.domain.matm.usecase.GetMATMServiceActivationUseCase
import com.ri.rechargeportal.domain.matm.usecase.GetMATMTransactionDetailsUseCase
import com.ri.rechargeportal.domain.matm.usecase.GetMATMWithdrawMoneyUseCase
import com.ri.rechargeportal.domain.pancard.usecase.GetPancardActivationUseCase
import devices.FingerprintCaptureActivity
import devices.MicroAtmDeviceActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** AEPS, micro-ATM, cash deposit and PAN card jobs through the app's DashBoardApiService and the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AepsTest {

    /**
     * These are set again before every test. account is the object added to backend.State, and
     * each test checks its balances directly.
     */
    private lateinit var api: DashBoardApiService
    private lateinit var prefs: PreferenceHelper
    private lateinit var account: Account
    /**
     * This gives twelve digits taken from the clock. A shorter reading is padded with 1s, so
     * "987654321" becomes "111987654321". JUnit builds a new instance for each test, so each test
     * gets its own number.
     */
    private val aadhaar = "${System.nanoTime()}".takeLast(12).padStart(12, '1')

    @Before
    fun setUp() {
        // The api and prefs come from the global Koin context, so that context must exist when
        // setUp runs.
        StubBackend.start()
        api = GlobalContext.get().get()
        prefs = GlobalContext.get().get()
        // A retailer of this test's own, so that balances of other tests stay as they are.
        account = Account(
            id = State.nextId(), mobile = "6${System.nanoTime() % 1_000_000_000}".padEnd(10, '0'),
            password = "Pass@123", tPin = "2468", name = "Test", firmName = "Test Store",
            email = "t@example.com", userType = "Retailer", mainBalance = 3000.0, appToken = "t-${System.nanoTime()}",
        )
        // Adding the account to State.accounts is what lets the backend find it.
        State.accounts += account
        // The repositories below are built with these prefs, and the balance checks on account
        // hold only if the calls are made as this account.
        prefs.storeUserId(account.id)
        prefs.storeAppToken(account.appToken)
    }

    /**
     * Stopping Koin clears the global context that setUp reads from, so the next test does not see
     * this one's.
     */
    @After
    fun tearDown() = stopKoin()

    /** A PID block from the capture service stand-in, as the screens prefix and send it. */
    private fun fingerprint(): String {
        val options = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" env=\"P\" wadh=\"\"/></PidOptions>"
        // The capture activity sets its result during setup. Each call builds a new one, so every
        // request sends a fresh capture.
        val capture = Robolectric.buildActivity(
            FingerprintCaptureActivity::class.java, Intent().putExtra("PID_OPTIONS", options)
        ).setup().get()
        return "<?xml version=\"1.0\"?>\n" + shadowOf(capture).resultIntent.getStringExtra("PID_DATA")
    }

    @Test
    fun aepsWithdrawalNeedsTheMerchantVerifiedAndCreditsTheAepsWallet() = runBlocking {
        // Activation takes 99 off the main wallet, so 3000 becomes 2901.
        val activation = GetAEPSServiceActivationUseCase(
            AEPSServiceActivationRepositoryImpl(api, prefs, AEPSServiceActivationMapper())
        ).aepsServiceActivate("AEPS1", "26.9", "75.8")
        assertEquals("Success", activation.status)
        assertEquals(3000.0 - 99.0, account.mainBalance, 0.001)

        // The test uses the first bank offered. A null list fails at !! and an empty one fails at
        // first().
        val bank = GetAEPSBankListUseCase(AEPSBankListRepositoryImpl(api, prefs, AEPSBankListMapper()))
            .getBankList("AEPS1").data.bankList!!.first()
        val withdraw = GetAEPSWithdrawMoneyBalanceUseCase(
            AEPSWithdrawMoneyBalanceRepositoryImpl(api, prefs, AEPSWithdrawMoneyBalanceMapper())
        )
        // A new fingerprint is taken on every call, with the same coordinates used for activation.
        fun request(amount: String) = AEPSWithdrawMoneyBalanceRequest(
            "9812345678", aadhaar, bank.id, "26.9", "75.8", fingerprint(), amount, "AEPS1", bank.name
        )
        // Transactions wait for the merchant's registration and daily verification.
        assertEquals("Failure", withdraw.aepsWithdrawMoney(request("500")).status)
        // Verification fails while the merchant is not registered. It succeeds only after
        // registration, so the order of these calls matters.
        val verification = GetAEPSMerchantVerificationUseCase(AEPSMerchantVerificationRepositoryImpl(api, prefs))
        assertEquals("Failure", verification.aepsMerchantVerification("26.9", "75.8", fingerprint(), "AEPS1").status)
        val registration = GetAEPSMerchantRegistrationUseCase(AEPSMerchantRegistrationRepositoryImpl(api, prefs))
        assertEquals("Success", registration.aepsMerchantRegistration("26.9", "75.8", fingerprint(), "AEPS1", "p1").status)
        assertEquals("Success", verification.aepsMerchantVerification("26.9", "75.8", fingerprint(), "AEPS1").status)

        // After registration and verification, the withdrawal of 500 credits the AEPS wallet with
        // 500.
        val done = withdraw.aepsWithdrawMoney(request("500"))
        assertEquals("Success", done.status)
        assertEquals(500.0, account.aepsBalance, 0.001)
        // More than is left in the customer's account is refused and moves nothing.
        assertEquals("Failure", withdraw.aepsWithdrawMoney(request("9600")).status)
        // The mini statement below shows a credit of 10000 and a debit of 500, leaving 9500. That
        // is less than 9600, so the wallet stays at 500.
        assertEquals(500.0, account.aepsBalance, 0.001)

        // The receipt is looked up by the withdrawal's aepsID. Its balance of 9500.00 is the
        // customer's, not the retailer's.
        val details = GetAEPSTransactionDetailsUseCase(
            AEPSTransactionDetailsRepositoryImpl(api, prefs, AEPSTransactionDetailsMapper())
        ).getAEPSTransactionDetails(done.data?.aepsID).data!!
        assertEquals("Withdrawal", details.transactionType)
        assertEquals("500.00", details.amount)
        assertEquals("9500.00", details.balance)
        // The twelve-digit number comes back as eight X characters followed by its last four
        // digits.
        assertEquals("XXXXXXXX" + aadhaar.takeLast(4), details.aadhaarNumber)

        val statement = GetAEPSMiniStatementUseCase(
            AEPSMiniStatementRepositoryImpl(api, prefs, AEPSMiniStatementMapper())
        ).getAEPSMiniStatement(
            AEPSMiniStatementRequest("9812345678", aadhaar, bank.id, null, null, fingerprint(), "AEPS1", bank.name)
        )
        // The statement request returns only an aepsID, and its lines are read through the same
        // transaction details call.
        val lines = GetAEPSTransactionDetailsUseCase(
            AEPSTransactionDetailsRepositoryImpl(api, prefs, AEPSTransactionDetailsMapper())
        ).getAEPSTransactionDetails(statement.data?.aepsID).data!!.miniStatement!!
        // The lines are the opening credit of 10000.00 and the 500.00 withdrawal made above, in
        // that order.
        assertEquals(listOf("C" to "10000.00", "D" to "500.00"), lines.map { it.type to it.amount })
    }

    @Test
    fun matmWithdrawalIsSettledByTheDeviceResult() = runBlocking {
        val withdraw = GetMATMWithdrawMoneyUseCase(MATMWithdrawMoneyRepositoryImpl(api, prefs, MATMWithdrawMoneyMapper()))
        // Before micro-ATM activation, even a withdrawal with the correct tPin fails.
        assertEquals("Failure", withdraw.matmWithdrawMoney(account.mobile, null, null, "300", "2468").status)
        assertEquals(
            "Success", GetMATMServiceActivationUseCase(MATMServiceActivationRepositoryImpl(api, prefs)).matmServiceActivate().status
        )
        // The PIN "1111" does not match the account's "2468", so the request is refused.
        assertEquals("Failure", withdraw.matmWithdrawMoney(account.mobile, null, null, "300", "1111").status)
        // The correct PIN only starts the transaction. The AEPS wallet stays at 0 until the device
        // result is reported.
        val started = withdraw.matmWithdrawMoney(account.mobile, null, null, "300", "2468").data!!
        assertEquals(0.0, account.aepsBalance, 0.001)

        // The device app stand-in answers the hand-off; its result is reported as the screen does.
        val device = Robolectric.buildActivity(
            MicroAtmDeviceActivity::class.java,
            Intent().putExtra("transactionType", "Withdrawal").putExtra("amount", started.amount)
                .putExtra("transactionId", started.matmID)
        ).setup().get()
        val result = shadowOf(device).resultIntent
        val json = JSONObject(result.getStringExtra("response")!!)
        // The report is built from the device's JSON fields. optString gives "" for any key that
        // is missing.
        val report = MATMIntentRequest(
            started.matmID, json.optString("CARD_NAME"), json.optString("BALANCE_AMOUNT"), json.optString("RRN"),
            json.optString("CARD_TYPE"), result.getBooleanExtra("status", false), json.toString(),
            json.optString("TXN_ID"), json.optString("TRANS_AMOUNT"),
        )
        val intent = GetMATMIntentUseCase(MATMIntentRepositoryImpl(api, prefs))
        // Reporting the result settles the transaction and credits the 300 to the AEPS wallet.
        assertEquals("Success", intent.matmIntentResponse(report).status)
        assertEquals(300.0, account.aepsBalance, 0.001)
        // A transaction is settled once only.
        assertEquals("Failure", intent.matmIntentResponse(report).status)
        // The repeated report is refused, and the balance stays at the 300 from the first
        // settlement.
        assertEquals(300.0, account.aepsBalance, 0.001)

        val details = GetMATMTransactionDetailsUseCase(
            MATMTransactionDetailsRepositoryImpl(api, prefs, MATMTransactionDetailsMapper())
        ).getMATMTransactionDetails(started.matmID).data!!
        assertEquals("Success", details.status)
        // The receipt carries the RRN that the device returned.
        assertEquals(json.optString("RRN"), details.rrn)
    }

    @Test
    fun cashDepositTakesAmountAndChargeOffTheMainWallet() = runBlocking {
        val activation = GetCashDepositServiceActivationUseCase(CashDepositServiceActivationRepositoryImpl(api, prefs))
        // The cash deposit service must be activated before a bank list or deposit is requested.
        assertEquals("Success", activation.cashDepositActivate("CASH_DEPOSIT1").status)
        val bank = GetCashDepositBankListUseCase(CashDepositBankListRepositoryImpl(api, prefs, CashDepositBankListMapper()))
            .getCashDepositBankList("CASH_DEPOSIT1").data!!.first()
        val deposit = GetMakeCashDepositTransactionUseCase(
            MakeCashDepositTransactionRepositoryImpl(api, prefs, MakeCashDepositTransactionMapper())
        )
        fun request(amount: String) =
            MakeTransactionRequest(bank.id, "9812345678", aadhaar, amount, null, null, fingerprint(), "CASH_DEPOSIT1")

        val done = deposit.makeTransaction(request("2000"))
        assertEquals("Success", done.status)
        // The expected wallet is 3000 − 99 − 2000 − 10 = 891: the activation, the deposit amount
        // and its charge, all taken from the main wallet.
        assertEquals(3000.0 - 99.0 - 2000.0 - 10.0, account.mainBalance, 0.001)
        // With 891 left, a deposit of 1000 fails and the wallet stays at 891.
        assertEquals("Failure", deposit.makeTransaction(request("1000")).status)
        assertEquals(891.0, account.mainBalance, 0.001)

        val details = GetCashDepositTransactionDetailsUseCase(
            CashDepositTransactionDetailsRepositoryImpl(api, prefs, CashDepositTransactionDetailsMapper())
        ).getCashDepositTransactionDetails(done.cashDepositID).data!!
        assertEquals(bank.name, details.bankName)
        assertEquals("2000.00", details.amount)
        // The deposit is also recorded in State.transactions under its id, with type
        // "CashDeposit".
        assertTrue(State.transactions.any { it.id == done.cashDepositID && it.type == "CashDeposit" })
    }

    @Test
    fun panCardActivationIsChargedOnce() = runBlocking {
        val activation = GetPancardActivationUseCase(PancardActivationRepositoryImpl(api, prefs))
        assertEquals("Success", activation.pancardActivate().status)
        // The first activation takes 107 off the main wallet, leaving 2893.
        assertEquals(3000.0 - 107.0, account.mainBalance, 0.001)
        // A second activation returns "Failure" and charges nothing, so the wallet stays at 2893.
        assertEquals("Failure", activation.pancardActivate().status)
        assertEquals(3000.0 - 107.0, account.mainBalance, 0.001)
    }
}
