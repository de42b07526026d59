// Stand-in backend (see StubBackend.kt): the dmt area's endpoints, seed data and state.
// Money transfer (DMT1/DMT2): service activation per account, remitters found by mobile and
// registered with e-KYC plus an OTP, their beneficiaries, and transfers that take amount plus charge
// off the main balance, count against the remitter's monthly limit and are stored as "DMT"
// transactions; a remitter's e-KYC is stored as a "DMTKYC" transaction. Both carry the remitter's
// mobile as number, which the DMT reports show and search as the sender's mobile.
package backend

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Seed: the banks a beneficiary can be added at. */
internal val dmtBanks = listOf(
    mapOf("id" to "1", "bankName" to "State Bank of India", "ifscCode" to "SBIN0001234"),
    mapOf("id" to "2", "bankName" to "HDFC Bank", "ifscCode" to "HDFC0000123"),
    mapOf("id" to "3", "bankName" to "Punjab National Bank", "ifscCode" to "PUNB0012300"),
)

/** Seed: the stand-in bank's accounts, account number to holder name (what verification answers). */
internal val dmtBankAccounts = mapOf(
    "123456789012" to "SUNITA DEVI",
    "50100200300400" to "AMIT VERMA",
    "2233445566" to "PRIYA NAIR",
)

/** Seed: per DMT type, the activation, beneficiary verification and sender KYC charges. */
internal class DmtCharges(val activation: Double, val verification: Double, val senderKyc: Double)

internal val dmtCharges = mapOf("DMT1" to DmtCharges(0.0, 3.0, 0.0), "DMT2" to DmtCharges(99.0, 3.0, 10.0))

internal const val DMT_MONTHLY_LIMIT = 25000.0

/** A transfer's charge: 1% of the amount, at least ₹10. */
internal fun dmtCharge(amount: Double) = maxOf(10.0, Math.round(amount) / 100.0)

internal class Remitter(val mobile: String, val name: String, val aadhaar: String) {
    val beneficiaries = CopyOnWriteArrayList<Beneficiary>()
}

internal class Beneficiary(
    val id: String, val name: String, val accountNo: String, val bank: Map<String, String>,
    val ifsc: String, val mobile: String?, var verified: Boolean,
)

/** An OTP "sent" to a remitter's mobile for one purpose; data holds what it confirms. */
internal class DmtOtp(val mobile: String, val otp: String, val purpose: String, val data: Map<String, String?>)

/** Remitters by mobile number. */
internal val remitters = ConcurrentHashMap<String, Remitter>()

/** Pending OTPs by reference id. */
internal val dmtOtps = ConcurrentHashMap<String, DmtOtp>()

/** Activated services, as "accountId:DMT2". */
internal val dmtActivations: MutableSet<String> = ConcurrentHashMap.newKeySet()

private fun money(value: Double) = String.format(Locale.US, "%.2f", value)

/** What the remitter has sent this calendar month. */
internal fun dmtUsedThisMonth(mobile: String): Double {
    val month = Calendar.getInstance().let { it.get(Calendar.YEAR) * 12 + it.get(Calendar.MONTH) }
    return State.transactions.filter { txn ->
        val time = Calendar.getInstance().apply { timeInMillis = txn.time }
        txn.type == "DMT" && txn.status == "Success" && txn.number == mobile &&
            time.get(Calendar.YEAR) * 12 + time.get(Calendar.MONTH) == month
    }.sumOf { it.amount }
}

private fun remitterData(remitter: Remitter) = mapOf(
    "name" to remitter.name,
    "mobile" to remitter.mobile,
    "limit" to money(DMT_MONTHLY_LIMIT - dmtUsedThisMonth(remitter.mobile)),
)

private fun beneficiaryData(b: Beneficiary) = mapOf(
    "beneficiaryID" to b.id, "beneficiaryName" to b.name, "accountNo" to b.accountNo,
    "bankID" to b.bank["id"], "bankName" to b.bank["bankName"], "ifscCode" to b.ifsc,
    "txnType" to "IMPS", "isVerified" to if (b.verified) "Yes" else "No",
)

private fun issueOtp(mobile: String, purpose: String, data: Map<String, String?>): String {
    val refId = "OTP" + State.nextId()
    val otp = (100000..999999).random().toString()
    dmtOtps[refId] = DmtOtp(mobile, otp, purpose, data)
    println("stand-in SMS to $mobile: your OTP is $otp")
    return refId
}

/** The pending OTP when [otp] is the one sent for [refId] to [mobile] for [purpose]; it is used up. */
private fun takeOtp(refId: String?, otp: String?, mobile: String?, purpose: String): DmtOtp? {
    val pending = dmtOtps[refId ?: return null] ?: return null
    if (pending.otp != otp || pending.mobile != mobile || pending.purpose != purpose) return null
    return dmtOtps.remove(refId)
}

private fun otpSent(data: Map<String, String?>) =
    mapOf("status" to "OTP", "message" to "OTP sent to the remitter's mobile", "data" to data)

private fun validMobile(mobile: String?) = mobile != null && mobile.length == 10 && mobile.all { it.isDigit() }

private class TransferCheck(val account: Account, val remitter: Remitter, val beneficiary: Beneficiary, val amount: Double)

/** Checks a transfer request (T-PIN, remitter, beneficiary, limit, balance): a TransferCheck or a failure. */
private fun checkTransfer(call: Call): Any {
    val account = call.requireAccount()
    if (call.param("tPin") != account.tPin) return fail("Invalid T-PIN")
    val remitter = remitters[call.param("remitterMobileNo")] ?: return fail("Remitter not registered")
    val beneficiary = remitter.beneficiaries.find { it.id == call.param("beneficiaryEncryptedString") }
        ?: return fail("Beneficiary not found")
    val amount = call.param("amount")?.toDoubleOrNull()?.takeIf { it > 0 } ?: return fail("Invalid amount")
    if (amount > DMT_MONTHLY_LIMIT - dmtUsedThisMonth(remitter.mobile)) {
        return fail("Amount exceeds the remitter's monthly limit")
    }
    if (State.balance(account, "main") < amount + dmtCharge(amount)) return fail("Insufficient balance")
    return TransferCheck(account, remitter, beneficiary, amount)
}

internal fun dmtRoutes() {
    StubBackend.route("dmtServiceActivation") { call ->
        val account = call.requireAccount()
        val type = call.param("dmtType")
        val charges = dmtCharges[type] ?: return@route fail("Unknown service")
        val key = "${account.id}:$type"
        when {
            key in dmtActivations -> fail("$type is already active")
            charges.activation > 0 && !State.debit(account, "main", charges.activation, "$type activation") ->
                fail("Insufficient balance")
            else -> {
                dmtActivations += key
                ok(null, "$type activated successfully")
            }
        }
    }

    StubBackend.route("remitterDetails") { call ->
        call.requireAccount()
        val mobile = call.param("remitterMobileNo")
        if (!validMobile(mobile)) return@route fail("Invalid remitter mobile number")
        val remitter = remitters[mobile]
            ?: return@route mapOf(
                "status" to "KYC",
                "message" to "Remitter not registered, complete the remitter's e-KYC",
                "data" to mapOf("mobile" to mobile, "limit" to money(DMT_MONTHLY_LIMIT)),
            )
        ok(remitterData(remitter), "Remitter found")
    }

    StubBackend.route("registerRemitterWithKYC") { call ->
        val account = call.requireAccount()
        val mobile = call.param("remitterMobileNo")
        val aadhaar = call.param("aadhaarNumber").orEmpty()
        val kycCharge = dmtCharges[call.param("dmtType")]?.senderKyc ?: 0.0
        when {
            !validMobile(mobile) -> fail("Invalid remitter mobile number")
            remitters.containsKey(mobile) -> fail("Remitter already registered")
            call.param("firstName").isNullOrBlank() || call.param("lastName").isNullOrBlank() -> fail("Enter the remitter's name")
            aadhaar.length != 12 || !aadhaar.all { it.isDigit() } -> fail("Invalid Aadhaar number")
            call.param("pidData").isNullOrBlank() -> fail("Fingerprint data missing")
            kycCharge > 0 && !State.debit(account, "main", kycCharge, "Remitter KYC $mobile") -> fail("Insufficient balance")
            else -> {
                val eKycRefId = "EKYC" + State.nextId()
                val name = "${call.param("firstName")} ${call.param("lastName")}"
                val kyc = State.addTxn(
                    Txn(
                        id = State.nextId(), accountId = account.id, type = "DMTKYC", number = mobile, amount = 0.0,
                        charge = kycCharge, status = "Pending",
                        extra = mutableMapOf("senderName" to name, "dmtType" to call.param("dmtType")),
                    )
                )
                val data = mapOf("name" to name, "aadhaar" to aadhaar, "eKycRefId" to eKycRefId, "kycTxnId" to kyc.id)
                otpSent(mapOf("otpRefId" to issueOtp(mobile!!, "remitter", data), "eKycRefId" to eKycRefId))
            }
        }
    }

    StubBackend.route("registerRemitterWithOTP") { call ->
        call.requireAccount()
        val mobile = call.param("remitterMobileNo")
        val pending = takeOtp(call.param("otpRefId"), call.param("otp"), mobile, "remitter")
        when {
            pending == null || pending.data["eKycRefId"] != call.param("eKycRefId") -> fail("Invalid OTP")
            remitters.containsKey(mobile) -> fail("Remitter already registered")
            else -> {
                remitters[mobile!!] = Remitter(mobile, pending.data["name"].orEmpty(), pending.data["aadhaar"].orEmpty())
                State.transactions.find { it.id == pending.data["kycTxnId"] }?.status = "Success"
                ok(null, "Remitter registered successfully")
            }
        }
    }

    StubBackend.route("beneficiaryList") { call ->
        call.requireAccount()
        val remitter = remitters[call.param("remitterMobileNo")] ?: return@route fail("Remitter not registered")
        ok(remitter.beneficiaries.map { beneficiaryData(it) })
    }

    StubBackend.route("dmtBankList") { call ->
        call.requireAccount()
        ok(mapOf("dmtBanks" to dmtBanks))
    }

    StubBackend.route("verifyBeneficiary") { call ->
        val account = call.requireAccount()
        val remitter = remitters[call.param("remitterMobileNo")] ?: return@route fail("Remitter not registered")
        val holder = dmtBankAccounts[call.param("accountNo")] ?: return@route fail("Account not found at the bank")
        val charge = dmtCharges[call.param("dmtType")]?.verification ?: 0.0
        if (charge > 0 && !State.debit(account, "main", charge, "Beneficiary verification ${call.param("accountNo")}")) {
            return@route fail("Insufficient balance")
        }
        remitter.beneficiaries.find { it.id == call.param("beneficiaryId") }?.verified = true
        ok(mapOf("accountOwnerName" to holder), "Account verified")
    }

    StubBackend.route("registerBeneficiary") { call ->
        call.requireAccount()
        val mobile = call.param("mobileNo")
        val remitter = remitters[mobile] ?: return@route fail("Remitter not registered")
        val accountNo = call.param("accountNo")
        val bank = dmtBanks.find { it["id"] == call.param("beneficiaryBankId") }
        val fields = mapOf(
            "beneficiaryName" to call.param("beneficiaryName"), "accountNo" to accountNo,
            "bankId" to bank?.get("id"), "ifsc" to call.param("bankIFSCCode"),
            "beneficiaryMobileNo" to call.param("beneficiaryMobileNo"), "verified" to call.param("beneficiaryVerified"),
        )
        when {
            fields["beneficiaryName"].isNullOrBlank() || accountNo.isNullOrBlank() -> fail("Enter the beneficiary's name and account number")
            bank == null -> fail("Select the beneficiary's bank")
            remitter.beneficiaries.any { it.accountNo == accountNo } -> fail("Beneficiary already added")
            call.param("oTPNo").isNullOrEmpty() -> otpSent(mapOf("otpRefId" to issueOtp(remitter.mobile, "beneficiary", fields)))
            else -> {
                val pending = takeOtp(call.param("otpRefId"), call.param("oTPNo"), mobile, "beneficiary")
                if (pending == null || pending.data != fields) return@route fail("Invalid OTP")
                remitter.beneficiaries += Beneficiary(
                    "B" + State.nextId(), fields["beneficiaryName"]!!, accountNo, bank, fields["ifsc"].orEmpty(),
                    fields["beneficiaryMobileNo"], fields["verified"] == "Yes",
                )
                ok(null, "Beneficiary added successfully")
            }
        }
    }

    StubBackend.route("deleteBeneficiary") { call ->
        call.requireAccount()
        val remitter = remitters[call.param("remitterMobileNo")] ?: return@route fail("Remitter not registered")
        val beneficiary = remitter.beneficiaries.find { it.id == call.param("beneficiaryId") }
            ?: return@route fail("Beneficiary not found")
        remitter.beneficiaries.remove(beneficiary)
        ok(null, "Beneficiary deleted successfully")
    }

    StubBackend.route("dmtMargin") { call ->
        call.requireAccount()
        val amount = call.param("amount")?.toDoubleOrNull()?.takeIf { it > 0 } ?: return@route fail("Invalid amount")
        ok(mapOf("calculatedMargin" to money(dmtCharge(amount))))
    }

    StubBackend.route("dmtTransferOTP") { call ->
        val check = checkTransfer(call)
        if (check !is TransferCheck) return@route check
        val data = mapOf("beneficiaryId" to check.beneficiary.id, "amount" to money(check.amount))
        ok(mapOf("otpRefId" to issueOtp(check.remitter.mobile, "transfer", data)), "OTP sent to the remitter's mobile")
    }

    StubBackend.route("dmtTransfer") { call ->
        val check = checkTransfer(call)
        if (check !is TransferCheck) return@route check
        val pending = takeOtp(call.param("otpRefId"), call.param("otp"), check.remitter.mobile, "transfer")
        if (pending == null || pending.data["beneficiaryId"] != check.beneficiary.id || pending.data["amount"] != money(check.amount)) {
            return@route fail("Invalid OTP")
        }
        val b = check.beneficiary
        val charge = dmtCharge(check.amount)
        if (!State.debit(check.account, "main", check.amount + charge, "DMT to ${b.accountNo}")) {
            return@route fail("Insufficient balance")
        }
        val txn = State.addTxn(
            Txn(
                id = State.nextId(), accountId = check.account.id, type = "DMT", number = check.remitter.mobile,
                operatorName = b.bank["bankName"], amount = check.amount, charge = charge,
                extra = mutableMapOf(
                    "accountNumber" to b.accountNo, "beneficiaryName" to b.name,
                    "bankName" to b.bank["bankName"], "ifscCode" to b.ifsc,
                    "transferMode" to (call.param("transferMode") ?: "IMPS"), "dmtType" to call.param("dmtType"),
                    "bankRefNo" to "BRN" + State.nextId(),
                ),
            )
        )
        ok(
            mapOf("transactionsList" to listOf(mapOf("encryptedId" to txn.id, "amount" to money(txn.amount), "status" to txn.status))),
            "Transfer successful"
        )
    }

    StubBackend.route("dmtTransactionDetails") { call ->
        val account = call.requireAccount()
        val txn = State.transactions.find { it.id == call.param("dmtId") && it.type == "DMT" && it.accountId == account.id }
            ?: return@route fail("Transaction not found")
        ok(
            mapOf(
                "dmtId" to txn.id, "status" to txn.status, "amount" to money(txn.amount), "charge" to money(txn.charge),
                "date" to SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(Date(txn.time)),
                "remitterMobile" to txn.number, "beneficiaryName" to txn.extra["beneficiaryName"],
                "accountNo" to txn.extra["accountNumber"], "bankName" to txn.extra["bankName"], "ifscCode" to txn.extra["ifscCode"],
                "transferMode" to txn.extra["transferMode"], "bankRefNo" to txn.extra["bankRefNo"],
            )
        )
    }
}
