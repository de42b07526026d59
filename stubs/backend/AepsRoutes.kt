// Stand-in backend (see StubBackend.kt): the aeps area's endpoints, seed data and state — service
// activation (AEPS1/AEPS2, MATM, cash deposit, PAN card), AEPS merchant onboarding and transactions
// against a per-Aadhaar bank balance, micro-ATM transactions and cash deposits. Transactions are kept
// in State.transactions with type "AEPS", "MATM" or "CashDeposit".
package backend

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

// Seed data: activation charges (taken off the main wallet), the banks, and the opening balance of
// a customer's bank account the first time an Aadhaar number is used at a bank.
internal val serviceActivationCharges = mapOf(
    "AEPS1" to 99.0, "AEPS2" to 149.0, "MATM" to 199.0, "CASH_DEPOSIT1" to 99.0, "Pancard" to 107.0,
)
private val banks = listOf(
    mapOf("id" to "1", "bankName" to "State Bank of India", "iinNo" to "607094"),
    mapOf("id" to "2", "bankName" to "Punjab National Bank", "iinNo" to "607027"),
    mapOf("id" to "3", "bankName" to "Bank of Baroda", "iinNo" to "606985"),
    mapOf("id" to "4", "bankName" to "Canara Bank", "iinNo" to "607396"),
)
private const val OPENING_BANK_BALANCE = 10000.0
private const val MAX_AEPS_AMOUNT = 10000.0
private const val AADHAAR_PAY_CHARGE_PERCENT = 1.0
private const val CASH_DEPOSIT_CHARGE = 10.0
private const val MATM_PROVIDER = "FingPay"

// State: accountId -> service key -> status; merchant onboarding per "accountId|aepsType";
// customer bank accounts per "aadhaar|bankId" with their statement lines.
private val serviceStatus = ConcurrentHashMap<String, ConcurrentHashMap<String, String>>()
private val merchantRegistrations = ConcurrentHashMap<String, String>()
private val merchantVerifiedOn = ConcurrentHashMap<String, LocalDate>()
private val bankBalances = ConcurrentHashMap<String, Double>()
private val bankStatements = ConcurrentHashMap<String, MutableList<Map<String, String>>>()

/** The activation status of a service ("Verified" once activated), for the dashboard's service list. */
internal fun serviceActivationStatus(accountId: String, key: String): String? = serviceStatus[accountId]?.get(key)

internal fun aepsRoutes() {
    StubBackend.route("aepsServiceActivation") { call -> activate(call, call.param("aepsType"), "AEPS") }
    StubBackend.route("matmServiceActivation") { call -> activate(call, "MATM", "M-ATM") }
    StubBackend.route("cashDepositServiceActivation") { call -> activate(call, call.param("type"), "Cash deposit") }
    StubBackend.route("pancardActivation") { call -> activate(call, "Pancard", "PAN card") }

    StubBackend.route("aepsBankList") { call ->
        call.requireAccount()
        if (call.param("aepsType") !in listOf("AEPS1", "AEPS2")) fail("Unknown AEPS type") else ok(banks)
    }
    StubBackend.route("cashDepositBankList") { call ->
        call.requireAccount()
        if (call.param("type")?.startsWith("CASH_DEPOSIT") != true) fail("Unknown cash deposit type")
        else ok(banks.map { mapOf("id" to it["id"], "bankName" to it["bankName"]) })
    }
    StubBackend.route("aepsMerchantRegistration", ::merchantRegistration)
    StubBackend.route("aepsMerchantVerification", ::merchantVerification)
    StubBackend.route("aepsBalance") { call -> aepsTransaction(call, "Balance") }
    StubBackend.route("aepsMiniStatement") { call -> aepsTransaction(call, "Statement") }
    StubBackend.route("aepsWithdrawMoney") { call -> aepsTransaction(call, "Withdrawal") }
    StubBackend.route("aepsAdharPay") { call -> aepsTransaction(call, "Adhaar Pay") }
    StubBackend.route("aepsTransactionDetails", ::aepsTransactionDetails)
    StubBackend.route("matmBalance") { call -> matmStart(call, "Balance") }
    StubBackend.route("matmWithdrawMoney") { call -> matmStart(call, "Withdrawal") }
    StubBackend.route("matmIntentResponse", ::matmIntentResponse)
    StubBackend.route("matmTransactionDetails", ::matmTransactionDetails)
    StubBackend.route("makeCashDepositTransaction", ::makeCashDeposit)
    StubBackend.route("cashDepositTransactionDetails", ::cashDepositTransactionDetails)
}

private fun activate(call: Call, key: String?, label: String): Any {
    val account = call.requireAccount()
    val charge = serviceActivationCharges[key] ?: return fail("Unknown service")
    val statuses = serviceStatus.getOrPut(account.id) { ConcurrentHashMap() }
    if (statuses[key] == "Verified") return fail("$label service is already active")
    if (!State.debit(account, "main", charge, "$key activation charge")) {
        return fail("Insufficient balance for the activation charge of ₹${money(charge)}")
    }
    statuses[key!!] = "Verified"
    return ok(null, "$label service activated successfully")
}

private fun isActive(account: Account, key: String?) = key != null && serviceStatus[account.id]?.get(key) == "Verified"

/** A capture is good when the PID block's Resp has errCode 0 and it carries biometric Data. */
private fun isGoodCapture(pid: String?): Boolean =
    pid != null && pid.contains("<Data") && Regex("errCode=\"(\\d+)\"").find(pid)?.groupValues?.get(1) == "0"

private fun merchantRegistration(call: Call): Any {
    val account = call.requireAccount()
    val aepsType = call.param("aepsType")
    val key = "${account.id}|$aepsType"
    return when {
        !isActive(account, aepsType) -> fail("$aepsType service is not active")
        merchantRegistrations.containsKey(key) -> fail("Merchant is already registered for $aepsType")
        !isGoodCapture(call.param("fingerprint")) -> fail("Fingerprint capture is not valid, please try again")
        else -> {
            merchantRegistrations[key] = call.param("bankType").orEmpty()
            ok(null, "Merchant registered successfully for $aepsType")
        }
    }
}

private fun merchantVerification(call: Call): Any {
    val account = call.requireAccount()
    val aepsType = call.param("aepsType")
    val key = "${account.id}|$aepsType"
    return when {
        !merchantRegistrations.containsKey(key) -> fail("Merchant is not registered for $aepsType, please register first")
        !isGoodCapture(call.param("fingerprint")) -> fail("Fingerprint capture is not valid, please try again")
        else -> {
            merchantVerifiedOn[key] = LocalDate.now()
            ok(null, "Merchant authentication completed for today")
        }
    }
}

private fun aepsTransaction(call: Call, transactionType: String): Any {
    val account = call.requireAccount()
    val aepsType = call.param("aepsType")
    val aadhaar = call.param("adharNumber").orEmpty()
    val mobile = call.param("mobileNumber").orEmpty()
    val bank = banks.find { it["id"] == call.param("bankId") }
    val withAmount = transactionType == "Withdrawal" || transactionType == "Adhaar Pay"
    val amount = if (withAmount) call.param("amount")?.toDoubleOrNull() ?: 0.0 else 0.0
    val refusal = when {
        !isActive(account, aepsType) -> "$aepsType service is not active"
        merchantVerifiedOn["${account.id}|$aepsType"] != LocalDate.now() ->
            "Merchant authentication is pending for today, please authenticate with your fingerprint"
        !aadhaar.matches(Regex("\\d{12}")) -> "Enter a valid 12 digit Aadhaar number"
        !mobile.matches(Regex("\\d{10}")) -> "Enter a valid 10 digit mobile number"
        bank == null -> "Select a valid bank"
        // The capture passes on the PID block's errCode of 0 and a Data element alone. In this
        // stub no fingerprint is matched against anything, whereas a real AEPS request is
        // authenticated against the Aadhaar holder's biometrics by UIDAI, so a capture that is
        // well formed but from the wrong finger still succeeds here.
        !isGoodCapture(call.param("fingerprint")) -> "Fingerprint capture is not valid, please try again"
        withAmount && (amount <= 0 || amount > MAX_AEPS_AMOUNT) -> "Amount must be between ₹1 and ₹${money(MAX_AEPS_AMOUNT)}"
        else -> null
    }
    if (refusal != null) return fail(refusal)
    val accountKey = "$aadhaar|${bank!!["id"]}"
    // Any valid 12-digit Aadhaar number gets an account at any of the four banks on first use,
    // opened with ₹10,000.00. A real AEPS bank instead refuses an Aadhaar number that is not
    // linked to an account held there.
    val balance = bankBalances.getOrPut(accountKey) { OPENING_BANK_BALANCE }
    val statement = bankStatements.getOrPut(accountKey) {
        mutableListOf(statementLine("C", OPENING_BANK_BALANCE, "OPENING BALANCE"))
    }
    if (withAmount && balance < amount) return fail("Insufficient balance in the customer's bank account")
    val charge = if (transactionType == "Adhaar Pay") amount * AADHAAR_PAY_CHARGE_PERCENT / 100 else 0.0
    if (withAmount) {
        bankBalances[accountKey] = balance - amount
        synchronized(statement) { statement += statementLine("D", amount, "AEPS $transactionType") }
        State.credit(account, "aeps", amount - charge, "AEPS $transactionType $aadhaar")
    }
    val txn = State.addTxn(
        Txn(
            id = State.nextId(), accountId = account.id, type = "AEPS", number = aadhaar,
            operatorName = bank["bankName"], amount = amount, charge = charge,
        )
    )
    txn.extra += mapOf(
        "transactionType" to transactionType, "aepsType" to aepsType, "mobileNumber" to mobile,
        "bankRRN" to rrn(txn), "balance" to money(bankBalances.getValue(accountKey)),
        "miniStatement" to if (transactionType == "Statement") synchronized(statement) { statement.takeLast(5) } else null,
    )
    return ok(mapOf("aepsID" to txn.id), "$transactionType successful")
}

private fun statementLine(type: String, amount: Double, narration: String) =
    mapOf("date" to date(System.currentTimeMillis()), "type" to type, "amount" to money(amount), "narration" to narration)

private fun ownTxn(call: Call, type: String, id: String?): Txn? {
    val account = call.requireAccount()
    return State.transactions.find { it.id == id && it.type == type && it.accountId == account.id }
}

private fun aepsTransactionDetails(call: Call): Any {
    val txn = ownTxn(call, "AEPS", call.param("aepsID")) ?: return fail("Transaction not found")
    return ok(
        mapOf(
            "aepsID" to txn.id, "transactionType" to txn.extra["transactionType"],
            "aadhaarNumber" to masked(txn.number), "mobileNumber" to txn.extra["mobileNumber"],
            "bankName" to txn.operatorName, "amount" to money(txn.amount), "balance" to txn.extra["balance"],
            "bankRRN" to txn.extra["bankRRN"], "status" to txn.status, "date" to date(txn.time),
            "miniStatement" to txn.extra["miniStatement"],
        )
    )
}

/** Opens a pending M-ATM transaction; the device app's result settles it (matmIntentResponse). */
private fun matmStart(call: Call, transactionType: String): Any {
    val account = call.requireAccount()
    val amount = if (transactionType == "Withdrawal") call.param("amount")?.toDoubleOrNull() ?: 0.0 else 0.0
    val refusal = when {
        !isActive(account, "MATM") -> "M-ATM service is not active"
        call.param("pin") != account.tPin -> "Invalid T-PIN"
        transactionType == "Withdrawal" && (amount <= 0 || amount > MAX_AEPS_AMOUNT) ->
            "Amount must be between ₹1 and ₹${money(MAX_AEPS_AMOUNT)}"
        else -> null
    }
    if (refusal != null) return fail(refusal)
    val txn = State.addTxn(
        Txn(
            id = State.nextId(), accountId = account.id, type = "MATM", number = call.param("mobileNo"),
            operatorName = MATM_PROVIDER, amount = amount, status = "Pending",
            extra = mutableMapOf("transactionType" to transactionType),
        )
    )
    return ok(
        mapOf(
            "matmID" to txn.id, "provider" to MATM_PROVIDER, "merchantId" to "M${account.id}",
            "mobileNumber" to txn.number, "amount" to money(amount),
        ),
        "Continue on the M-ATM device",
    )
}

private fun matmIntentResponse(call: Call): Any {
    val account = call.requireAccount()
    val txn = ownTxn(call, "MATM", call.param("matmMerchantLogId")) ?: return fail("Transaction not found")
    if (txn.status != "Pending") return fail("Transaction is already ${txn.status}")
    txn.extra += listOf("cardName", "cardType", "rrn", "txId", "balanceAmount", "response").associateWith { call.param(it) }
    if (call.param("status") == "true") {
        txn.status = "Success"
        if (txn.extra["transactionType"] == "Withdrawal") State.credit(account, "aeps", txn.amount, "M-ATM withdrawal ${txn.id}")
    } else {
        txn.status = "Failed"
    }
    return ok(null, "Transaction ${txn.status}")
}

private fun matmTransactionDetails(call: Call): Any {
    val txn = ownTxn(call, "MATM", call.param("matmID")) ?: return fail("Transaction not found")
    return ok(
        mapOf(
            "matmID" to txn.id, "transactionType" to txn.extra["transactionType"], "mobileNumber" to txn.number,
            "cardName" to txn.extra["cardName"], "cardType" to txn.extra["cardType"], "amount" to money(txn.amount),
            "balance" to txn.extra["balanceAmount"], "rrn" to txn.extra["rrn"], "txId" to txn.extra["txId"],
            "status" to txn.status, "date" to date(txn.time),
        )
    )
}

private fun makeCashDeposit(call: Call): Any {
    val account = call.requireAccount()
    val aadhaar = call.param("custRefNo").orEmpty()
    val mobile = call.param("beneName").orEmpty()
    val bank = banks.find { it["id"] == call.param("bankCode") }
    val amount = call.param("amount")?.toDoubleOrNull() ?: 0.0
    val refusal = when {
        !isActive(account, call.param("type")) -> "Cash deposit service is not active"
        !aadhaar.matches(Regex("\\d{12}")) -> "Enter a valid 12 digit Aadhaar number"
        !mobile.matches(Regex("\\d{10}")) -> "Enter a valid 10 digit mobile number"
        bank == null -> "Select a valid bank"
        amount <= 0 -> "Enter a valid amount"
        !isGoodCapture(call.param("pidData")) -> "Fingerprint capture is not valid, please try again"
        else -> null
    }
    if (refusal != null) return fail(refusal)
    if (!State.debit(account, "main", amount + CASH_DEPOSIT_CHARGE, "Cash deposit $aadhaar")) {
        return fail("Insufficient wallet balance")
    }
    val accountKey = "$aadhaar|${bank!!["id"]}"
    bankBalances.merge(accountKey, OPENING_BANK_BALANCE + amount) { old, _ -> old + amount }
    val txn = State.addTxn(
        Txn(
            id = State.nextId(), accountId = account.id, type = "CashDeposit", number = aadhaar,
            operatorName = bank["bankName"], amount = amount, charge = CASH_DEPOSIT_CHARGE,
            extra = mutableMapOf("mobileNumber" to mobile, "latitude" to call.param("latitude"), "longitude" to call.param("longitude")),
        )
    )
    txn.extra["bankRRN"] = rrn(txn)
    return ok(mapOf("cashDepositID" to txn.id), "Cash deposit of ₹${money(amount)} successful")
}

private fun cashDepositTransactionDetails(call: Call): Any {
    val txn = ownTxn(call, "CashDeposit", call.param("cashDepositID")) ?: return fail("Transaction not found")
    return ok(
        mapOf(
            "cashDepositID" to txn.id, "bankName" to txn.operatorName, "aadhaarNumber" to masked(txn.number),
            "mobileNumber" to txn.extra["mobileNumber"], "amount" to money(txn.amount), "charge" to money(txn.charge),
            "bankRRN" to txn.extra["bankRRN"], "status" to txn.status, "date" to date(txn.time),
        )
    )
}

/**
 * The RRN is only 100000000000 plus the transaction id, so id 42 gives 100000000042. It is not a
 * reference issued by the bank network as a real RRN is, and it assumes the id parses as a Long.
 */
private fun rrn(txn: Txn) = (100000000000L + txn.id.toLong()).toString()
private fun money(value: Double) = String.format(Locale.US, "%.2f", value)
private fun masked(aadhaar: String?) = aadhaar?.let { "XXXXXXXX" + it.takeLast(4) }
private fun date(time: Long) = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(Date(time))
