// Stand-in backend (see StubBackend.kt): the funds area's endpoints, seed data and state — fund
// requests, online top-up through a payment gateway, payouts to bank accounts, moves to another user
// and between wallets. The payment gateway and the payer's UPI app are outside services: their plain
// stand-in is [GatewayStandIn] at the end of this file (it marks a gateway transaction paid or failed).
package backend

import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

// ---- seed data ----
private val adminBanks = listOf(
    mapOf("id" to "1", "bankName" to "State Bank of India", "accountName" to "Recharge Portal Pvt Ltd",
        "accountNumber" to "30012345678", "ifscCode" to "SBIN0001234", "branchName" to "Main Branch"),
    mapOf("id" to "2", "bankName" to "HDFC Bank", "accountName" to "Recharge Portal Pvt Ltd",
        "accountNumber" to "50100123456789", "ifscCode" to "HDFC0000123", "branchName" to "City Branch"),
)
private val gateways = listOf(
    mapOf("id" to "1", "name" to "UPI", "type" to "UPI"),
    mapOf("id" to "2", "name" to "PhonePe", "type" to "PhonePe"),
)
private const val BANK_ADD_CHARGE = 5.0
private val payoutCharges = mapOf( // mode to (below 25000, from 25000)
    "IMPS" to (10.0 to 15.0),
    "NEFT" to (5.0 to 10.0),
)
private val payoutBanks = listOf("State Bank of India", "HDFC Bank", "ICICI Bank", "Axis Bank", "Punjab National Bank")
    .mapIndexed { i, name -> mapOf("id" to "${i + 1}", "bankName" to name) }
private val exchangeWallets = mapOf( // type to (from wallet, to wallet); "Recharge" is the main wallet
    "Utility_Recharge" to ("utility" to "main"),
    "Recharge_Utility" to ("main" to "utility"),
    "AEPS_Recharge" to ("aeps" to "main"),
    "AEPS_Utility" to ("aeps" to "utility"),
)
private val exchangeCharges = mapOf(
    "utilityRecharge" to mapOf("type" to "Percentage", "value" to "1"),
    "rechargeUtility" to mapOf("type" to "Flat", "value" to "0"),
    "aepsRecharge" to mapOf("type" to "Percentage", "value" to "0.5"),
    "aepsUtility" to mapOf("type" to "Flat", "value" to "2"),
)
private val exchangeBonus = mapOf(
    "utilityRecharge" to mapOf("type" to "Flat", "value" to "0"),
    "rechargeUtility" to mapOf("type" to "Percentage", "value" to "1"),
    "aepsRecharge" to mapOf("type" to "Flat", "value" to "0"),
    "aepsUtility" to mapOf("type" to "Percentage", "value" to "0.5"),
)

// ---- state ----
class FundRequest(
    val id: String, val accountId: String, val paymentMode: String, val balanceType: String,
    val amount: Double, val bankName: String, val referenceNumber: String, val remark: String,
    var status: String = "Pending", val time: Long = System.currentTimeMillis(),
)

class UserBankAccount(
    val id: String, val accountId: String, val bankName: String, val holderName: String,
    val accountNumber: String, val ifscCode: String, val accountType: String, val status: String,
)

private class PendingMove(val receiverId: String, val otp: String)

val fundRequests = CopyOnWriteArrayList<FundRequest>()
val userBankAccounts = CopyOnWriteArrayList<UserBankAccount>()
/** The OTP last sent to a receiver, by sender account id (the receiver's SMS, read by tests). */
fun moveToUserOtp(senderId: String): String? = pendingMoves[senderId]?.otp
private val pendingMoves = ConcurrentHashMap<String, PendingMove>()

/**
 * Set by the recharge stand-in to run the recharge a gateway-flow top-up was made for (its
 * encData) once the payment is in; returns the recharge id.
 */
var gatewayFlowRecharge: ((Account, String) -> String?)? = null

private fun money(v: Double) = String.format(Locale.US, "%.2f", v)
private fun date(t: Long) = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(Date(t))
private fun wallet(name: String?) = when (name?.lowercase()) {
    "utility" -> "utility"
    "aeps" -> "aeps"
    else -> "main"
}
private fun Call.amount() = param("amount")?.toDoubleOrNull()?.takeIf { it > 0 }

private fun gatewayTxn(account: Account, paymentId: String?) =
    State.transactions.find { it.id == paymentId && it.accountId == account.id && it.type == "Fund" }

private fun charge(c: Map<String, String>?, amount: Double): Double {
    val v = c?.get("value")?.toDoubleOrNull() ?: 0.0
    return if (c?.get("type") == "Percentage") v * amount / 100 else v
}

private fun bankAccountJson(b: UserBankAccount) = mapOf(
    "userBankId" to b.id, "bankName" to b.bankName, "accountHolderName" to b.holderName,
    "accountNumber" to b.accountNumber, "ifscCode" to b.ifscCode, "accountType" to b.accountType,
    "status" to b.status,
)

internal fun fundsRoutes() {
    // ---- fund request ----
    StubBackend.route("adminBanks") { call -> call.requireAccount(); ok(adminBanks) }

    StubBackend.route("makeFundRequest") { call ->
        val account = call.requireAccount()
        val amount = call.amount() ?: return@route fail("Please enter a valid amount")
        val bank = adminBanks.find { it["id"] == call.param("bankId") } ?: return@route fail("Please select a bank")
        val reference = call.param("referenceNumber").orEmpty()
        if (reference.isBlank()) return@route fail("Please enter the reference number")
        if (call.files["receipt"]?.isNotEmpty() != true) return@route fail("Please upload the payment slip")
        if (fundRequests.any { it.accountId == account.id && it.referenceNumber == reference && it.status != "Rejected" }) {
            return@route fail("A fund request with this reference number already exists")
        }
        fundRequests += FundRequest(
            State.nextId(), account.id, call.param("paymentMode").orEmpty(), call.param("balanceType") ?: "Main",
            amount, bank["bankName"]!!, reference, call.param("remark").orEmpty(),
        )
        ok(null, "Fund request of ₹${money(amount)} submitted, it is pending approval")
    }

    StubBackend.route("fundRequestHistory") { call ->
        val account = call.requireAccount()
        ok(fundRequests.filter { it.accountId == account.id }.sortedByDescending { it.time }.map {
            mapOf(
                "id" to it.id, "amount" to money(it.amount), "paymentMode" to it.paymentMode,
                "balanceType" to it.balanceType, "bankName" to it.bankName, "referenceNumber" to it.referenceNumber,
                "remark" to it.remark, "status" to it.status, "requestDate" to date(it.time),
            )
        })
    }

    // ---- online top-up through the payment gateway ----
    StubBackend.route("paymentGatewaySettings") { call -> call.requireAccount(); ok(gateways) }

    StubBackend.route("generateGatewayTransaction") { call ->
        val account = call.requireAccount()
        val amount = call.amount() ?: return@route fail("Please enter a valid amount")
        val gateway = gateways.find { it["id"] == call.param("gatewayId") } ?: return@route fail("Please select a payment mode")
        val walletType = call.param("walletType") ?: "Main"
        val txn = State.addTxn(Txn(
            id = State.nextId(), accountId = account.id, type = "Fund", operatorName = gateway["name"],
            amount = amount, status = "Pending",
            extra = mutableMapOf("walletType" to walletType, "paymentMode" to gateway["name"], "encData" to call.param("encData")),
        ))
        val upi = "upi://pay?pa=rechargeportal@upi&pn=Recharge%20Portal&am=${money(amount)}&tr=${txn.id}&cu=INR"
        ok(mapOf(
            "paymentId" to txn.id,
            "amount" to money(amount),
            "upiString" to upi,
            "phonepeUrl" to if (gateway["type"] == "PhonePe") upi.replace("upi://", "phonepe://") else null,
        ), "Transaction generated")
    }

    StubBackend.route("paymentStatus") { call ->
        val account = call.requireAccount()
        val txn = gatewayTxn(account, call.param("paymentId")) ?: return@route fail("Payment not found")
        val flow = txn.extra["encData"] != null
        mapOf(
            "status" to "Success", "message" to "Payment ${txn.status}",
            // A gateway-flow top-up is tracked (for its recharge) until its payment is settled.
            "trackingRetry" to if (flow && txn.status == "Pending") "Yes" else "No",
            "data" to mapOf(
                "paymentId" to txn.id, "status" to txn.status, "amount" to money(txn.amount),
                "walletType" to txn.extra["walletType"], "paymentMode" to txn.extra["paymentMode"],
                "rechargeId" to txn.extra["rechargeId"],
            ),
        )
    }

    // ---- move to bank ----
    StubBackend.route("payoutCharges") { call ->
        call.requireAccount()
        ok(mapOf(
            "bankAccountAddCharge" to money(BANK_ADD_CHARGE),
            "impsLessThan25000" to money(payoutCharges.getValue("IMPS").first),
            "impsGreaterThan25000" to money(payoutCharges.getValue("IMPS").second),
            "neftLessThan25000" to money(payoutCharges.getValue("NEFT").first),
            "neftGreaterThan25000" to money(payoutCharges.getValue("NEFT").second),
        ))
    }

    StubBackend.route("payoutAllBanks") { call -> call.requireAccount(); ok(payoutBanks) }

    StubBackend.route("myBankAccounts") { call ->
        val account = call.requireAccount()
        ok(userBankAccounts.filter { it.accountId == account.id }.map(::bankAccountJson))
    }

    StubBackend.route("addBankAccount") { call ->
        val account = call.requireAccount()
        if (call.param("tPin") != account.tPin) return@route fail("Invalid T-PIN")
        val bank = payoutBanks.find { it["id"] == call.param("bankId") } ?: return@route fail("Please select a bank")
        val number = call.param("accountNumber").orEmpty()
        val ifsc = call.param("ifscCode").orEmpty().uppercase()
        if (!Regex("\\d{9,18}").matches(number)) return@route fail("Invalid account number")
        if (!Regex("[A-Z]{4}0[A-Z0-9]{6}").matches(ifsc)) return@route fail("Invalid IFSC code")
        if (call.files["passbookImage"] == null || call.files["panImage"] == null) return@route fail("Please upload the passbook and PAN card images")
        if (userBankAccounts.any { it.accountId == account.id && it.accountNumber == number }) {
            return@route fail("This bank account is already added")
        }
        // The charge pays for verifying the account with the bank.
        if (!State.debit(account, "aeps", BANK_ADD_CHARGE, "Bank account verification charge")) {
            return@route fail("Insufficient balance for the account verification charge")
        }
        userBankAccounts += UserBankAccount(
            State.nextId(), account.id, bank["bankName"]!!, call.param("name").orEmpty(), number, ifsc,
            call.param("accountType").orEmpty(), "Verified",
        )
        ok(null, "Bank account added and verified successfully")
    }

    StubBackend.route("deleteMyBankAccount") { call ->
        val account = call.requireAccount()
        val bank = userBankAccounts.find { it.id == call.param("userBankId") && it.accountId == account.id }
            ?: return@route fail("Bank account not found")
        userBankAccounts.remove(bank)
        ok(null, "Bank account deleted successfully")
    }

    StubBackend.route("placePayoutRequest") { call ->
        val account = call.requireAccount()
        if (call.param("tPin") != account.tPin) return@route fail("Invalid T-PIN")
        val bank = userBankAccounts.find { it.id == call.param("userBankId") && it.accountId == account.id }
            ?: return@route fail("Please select a bank account")
        if (bank.status != "Verified") return@route fail("This bank account is not verified")
        val amount = call.amount() ?: return@route fail("Please enter a valid amount")
        val mode = call.param("payoutMode")
        val tiers = payoutCharges[mode] ?: return@route fail("Please select the payment mode")
        val charge = if (amount < 25000) tiers.first else tiers.second
        if (!State.debit(account, "aeps", amount + charge, "Payout to ${bank.bankName} ${bank.accountNumber}")) {
            return@route fail("Insufficient AEPS balance")
        }
        val txn = State.addTxn(Txn(
            id = State.nextId(), accountId = account.id, type = "Payout", number = bank.accountNumber,
            operatorName = bank.bankName, amount = amount, charge = charge,
            extra = mutableMapOf("payoutMode" to mode, "ifscCode" to bank.ifscCode, "accountHolderName" to bank.holderName,
                "latitude" to call.param("latitude"), "longitude" to call.param("longitude")),
        ))
        ok(mapOf("transactionId" to txn.id), "₹${money(amount)} sent to ${bank.bankName} by $mode")
    }

    // ---- move to another user ----
    StubBackend.route("sendReceiversOTP") { call ->
        val account = call.requireAccount()
        val receiver = State.accountByMobile(call.param("mobile")) ?: return@route fail("No user found with this mobile number")
        if (receiver.id == account.id) return@route fail("You cannot move balance to yourself")
        val amount = call.amount() ?: return@route fail("Please enter a valid amount")
        if (State.balance(account, wallet(call.param("walletType"))) < amount) return@route fail("Insufficient balance")
        pendingMoves[account.id] = PendingMove(receiver.id, (100000..999999).random().toString())
        ok(null, "OTP sent to the receiver's mobile number")
    }

    fun verified(call: Call, account: Account): Account? {
        val move = pendingMoves[account.id] ?: return null
        val receiver = State.accounts.find { it.id == move.receiverId }
        return receiver?.takeIf { it.mobile == call.param("mobile") && move.otp == call.param("otp") }
    }

    StubBackend.route("receiversData") { call ->
        val account = call.requireAccount()
        val receiver = verified(call, account) ?: return@route fail("Invalid OTP")
        ok(mapOf(
            "userId" to receiver.id, "personName" to receiver.name, "firmName" to receiver.firmName,
            "mobile" to receiver.mobile, "city" to null, "email" to receiver.email,
        ))
    }

    StubBackend.route("transferUserFund") { call ->
        val account = call.requireAccount()
        val receiver = verified(call, account) ?: return@route fail("Invalid OTP")
        val amount = call.amount() ?: return@route fail("Please enter a valid amount")
        val wallet = wallet(call.param("walletType"))
        if (!State.debit(account, wallet, amount, "Moved to ${receiver.name} (${receiver.mobile})")) {
            return@route fail("Insufficient balance")
        }
        State.credit(receiver, wallet, amount, "Received from ${account.name} (${account.mobile})")
        pendingMoves.remove(account.id)
        ok(null, "₹${money(amount)} moved to ${receiver.name} successfully")
    }

    // ---- move between wallets ----
    StubBackend.route("exchangeSettings") { call ->
        call.requireAccount()
        ok(mapOf("exchangeTypes" to exchangeWallets.keys.toList(), "charges" to exchangeCharges, "bonus" to exchangeBonus))
    }

    StubBackend.route("exchangeWallet") { call ->
        val account = call.requireAccount()
        if (call.param("tPin") != account.tPin) return@route fail("Invalid T-PIN")
        val type = call.param("exchangeType")
        val (from, to) = exchangeWallets[type] ?: return@route fail("Please select the exchange type")
        val amount = call.amount() ?: return@route fail("Please enter a valid amount")
        val key = type!!.split('_').let { (a, b) -> a.lowercase() + b.replaceFirstChar { it.uppercase() } }
        val charge = charge(exchangeCharges[key], amount)
        val bonus = charge(exchangeBonus[key], amount - charge)
        if (!State.debit(account, from, amount, "Wallet exchange $type")) return@route fail("Insufficient balance")
        val net = amount - charge + bonus
        State.credit(account, to, net, "Wallet exchange $type")
        State.addTxn(Txn(
            id = State.nextId(), accountId = account.id, type = "WalletExchange", number = type,
            amount = amount, charge = charge, commission = bonus,
            extra = mutableMapOf("fromWallet" to from, "toWallet" to to, "netAmount" to net),
        ))
        ok(null, "₹${money(net)} moved from $from to $to wallet")
    }
}

/**
 * Stand-in for the payment gateway and the payer's UPI/PhonePe app — outside services the app
 * hands off to with a upi:// string. [pay] does what the payer's app and the gateway do when the
 * payer approves (or declines) the payment: the gateway transaction named by the string's `tr`
 * becomes Success, crediting the chosen wallet, or Failure.
 */
object GatewayStandIn {
    fun pay(upiString: String, approve: Boolean = true): Boolean {
        val query = upiString.substringAfter('?').split('&').associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val txn = State.transactions.find { it.id == query["tr"] && it.type == "Fund" } ?: return false
        if (txn.status != "Pending" || query["am"]?.toDoubleOrNull() != txn.amount) return false
        val account = State.accounts.find { it.id == txn.accountId } ?: return false
        if (!approve) {
            txn.status = "Failure"
            return true
        }
        txn.status = "Success"
        State.credit(account, wallet(txn.extra["walletType"] as String?), txn.amount, "Online top-up ${txn.id}")
        (txn.extra["encData"] as String?)?.let { enc -> txn.extra["rechargeId"] = gatewayFlowRecharge?.invoke(account, enc) }
        return true
    }
}
