// Stand-in backend (see StubBackend.kt): the reports area's endpoints. Every report is computed from
// State.transactions (or State.ledger for the account ledger) for the signed-in account or the
// chosen sub-user, within the request's dates (dd-MM-yyyy, both days included) and filters.
package backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val DAY = 24 * 60 * 60 * 1000L
private val walletNames = mapOf("main" to "Main", "aeps" to "AEPS", "utility" to "Utility")

private fun amount(v: Double) = String.format(Locale.US, "%.2f", v)
private fun stamp(t: Long) = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(Date(t))
private fun accountById(id: String?) = State.accounts.find { it.id == id }

/** The request's period as [start, end) in millis; null when a date is missing or unreadable. */
private fun period(call: Call): LongRange? {
    val format = SimpleDateFormat("dd-MM-yyyy", Locale.US).apply { isLenient = false }
    val from = runCatching { format.parse(call.param("fromDate")!!).time }.getOrNull() ?: return null
    val to = runCatching { format.parse(call.param("toDate")!!).time }.getOrNull() ?: return null
    return from until to + DAY
}

/** The accounts a report covers: the caller, one of his own users ("reportUser") or all of them ("ALLUSER"). */
private fun reportAccounts(call: Call, me: Account): Set<String>? {
    val children = State.accounts.filter { it.parentId == me.id }.map { it.id }
    return when (val user = call.param("reportUser").orEmpty()) {
        "", me.id -> setOf(me.id)
        "ALLUSER" -> setOf(me.id) + children
        in children -> setOf(user)
        else -> null
    }
}

private fun statusOf(t: Txn) = if (t.status == "Failed") "Failure" else t.status

/** Newest first; transactions made in the same millisecond by their (increasing) ids. */
private fun List<Txn>.newestFirst() = sortedWith(compareByDescending<Txn> { it.time }.thenByDescending { it.id.toLongOrNull() ?: 0L })

private fun <T> page(call: Call, rows: List<T>): List<T> {
    val skip = call.param("skip")?.toIntOrNull() ?: 0
    val limit = call.param("limit")?.toIntOrNull() ?: rows.size
    return rows.drop(skip).take(limit)
}

/** One transaction as a report row: its own fields, its extra data and the margins of its user and his parents. */
private fun row(t: Txn): Map<String, Any?> {
    val user = accountById(t.accountId)
    val parent1 = accountById(user?.parentId)
    val parent2 = accountById(parent1?.parentId)
    val margins = mutableMapOf("retailerMargin" to "0.00", "distributorMargin" to "0.00", "masterDistributorMargin" to "0.00", "apiMargin" to "0.00")
    listOf(user, parent1, parent2).forEachIndexed { i, a ->
        val key = when (a?.userType) {
            "Retailer" -> "retailerMargin"; "Distributor" -> "distributorMargin"
            "MasterDistributor" -> "masterDistributorMargin"; else -> "apiMargin"
        }
        val value = if (i == 0) t.commission else (t.extra[key] as? Number)?.toDouble()
        if (a != null && value != null) margins[key] = amount(value)
    }
    val row = t.extra.filterValues { it is String || it is Number }.mapValues { it.value.toString() }.toMutableMap<String, Any?>()
    row += margins
    row += mapOf(
        "id" to t.id, "biUserId" to t.accountId, "firmName" to user?.firmName, "usertype" to user?.userType,
        "number" to t.number, "operatorName" to t.operatorName, "operatorId" to t.extra["operatorRef"],
        "bankName" to (t.extra["bankName"] ?: t.operatorName), "aadhaarNumber" to t.number?.takeLast(4)?.let { "XXXXXXXX$it" },
        "amount" to amount(t.amount), "charge" to amount(t.charge), "commission" to amount(t.commission),
        "cashback" to amount(t.commission), "userBalance" to (t.extra["balance"] as? Double)?.let(::amount), "status" to statusOf(t),
        "createdDateTime" to stamp(t.time), "updatedDateTime" to stamp(t.time),
        "makeComplain" to if (statusOf(t) == "Success" || statusOf(t) == "Pending") "Yes" else "No",
        "parentName1" to parent1?.firmName, "parentType1" to parent1?.userType,
        "parentName2" to parent2?.firmName, "parentType2" to parent2?.userType,
        "repeatRecharge" to StubBackend.moshi.adapter(Any::class.java).toJson(
            mapOf(
                "RechargeType" to t.extra["rechargeType"],
                "ExtraParams" to (t.extra["extraParams"] as? Map<*, *> ?: emptyMap<String, String>()),
                "RechargeOperatorId" to t.extra["operatorId"],
            )
        ),
    )
    return row
}

/**
 * A paged list of the caller's (or the chosen users') transactions of [types] in the period,
 * newest first, kept by the "reportStatus" ("ALL" or empty for every status) and "reportSearch"
 * (part of the number) filters and by [keep].
 */
private fun transactionReport(call: Call, vararg types: String, keep: (Txn) -> Boolean = { true }): Any {
    val me = call.requireAccount()
    val users = reportAccounts(call, me) ?: return fail("Invalid user")
    val period = period(call) ?: return fail("Please select valid dates")
    val status = call.param("reportStatus").orEmpty()
    val search = call.param("reportSearch").orEmpty()
    val rows = State.transactions.filter {
        it.type in types && it.accountId in users && it.time in period &&
            (status.isEmpty() || status.equals("ALL", true) || statusOf(it).equals(status, true)) &&
            (search.isEmpty() || it.number.orEmpty().contains(search)) && keep(it)
    }.newestFirst()
    return ok(page(call, rows).map(::row))
}

private fun extraIs(t: Txn, key: String, value: String?) = value.isNullOrEmpty() || t.extra[key]?.toString() == value

private fun isUtility(t: Txn) = t.extra["rechargeType"]?.toString().let { it != null && it != "Mobile" && it != "DTH" }

private fun summary(txns: List<Txn>): Map<String, String> {
    fun of(vararg s: String) = txns.filter { statusOf(it) in s }
    val success = of("Success")
    val failure = of("Failure", "Refunded")
    val pending = of("Pending")
    return mapOf(
        "successCount" to success.size.toString(), "successAmount" to amount(success.sumOf { it.amount }),
        "failureCount" to failure.size.toString(), "failureAmount" to amount(failure.sumOf { it.amount }),
        "pendingCount" to pending.size.toString(), "pendingAmount" to amount(pending.sumOf { it.amount }),
        "commission" to amount(success.sumOf { it.commission }),
    )
}

/** A "Payment" moves extra "wallet" (main) money from account extra "fromId" to accountId; "direction" "debit" marks a reversal. */
private fun paymentRow(t: Txn, viewer: String): Map<String, Any?> {
    val receives = (t.extra["direction"] != "debit") == (t.accountId == viewer)
    val other = accountById(if (t.accountId == viewer) t.extra["fromId"]?.toString() else t.accountId)
    val receiver = accountById(t.accountId)
    val upfront = (t.extra["upfront"] as? Number)?.toDouble() ?: 0.0
    val left = t.amount - ((t.extra["reversed"] as? Number)?.toDouble() ?: 0.0)
    val reversible = t.extra["fromId"] == viewer && t.extra["direction"] != "debit" && t.status == "Success" && left > 0
    return mapOf(
        "id" to t.id, "firmName" to other?.firmName, "paymentMode" to (t.extra["paymentMode"] ?: "Payment"),
        "entryType" to if (receives) "Credit" else "Debit", "remark" to t.extra["remark"],
        "createdDateTime" to stamp(t.time), "amount" to amount(t.amount), "upfrontAmount" to amount(upfront),
        "totalAmount" to amount(t.amount + upfront),
        "balanceRecharge" to receiver?.let { amount(State.balance(it, t.extra["wallet"]?.toString() ?: "main")) },
        "reverse" to if (reversible) "Yes" else "No",
    )
}

private fun reversePayment(call: Call): Any {
    val me = call.requireAccount()
    if (call.param("tPin") != me.tPin) return fail("Invalid T-PIN")
    val payment = State.transactions.find { it.id == call.param("paymentId") && it.type == "Payment" }
    if (payment == null || payment.extra["fromId"] != me.id || payment.extra["direction"] == "debit") return fail("Payment not found")
    val amount = call.param("amount")?.toDoubleOrNull()?.takeIf { it > 0 } ?: return fail("Please enter a valid amount")
    val reversed = (payment.extra["reversed"] as? Number)?.toDouble() ?: 0.0
    if (amount > payment.amount - reversed) return fail("Amount is more than the payment left to reverse")
    val user = accountById(payment.accountId) ?: return fail("User not found")
    val wallet = payment.extra["wallet"]?.toString() ?: "main"
    val remark = call.param("remark").orEmpty()
    if (!State.debit(user, wallet, amount, "Payment ${payment.id} reversed: $remark")) return fail("Insufficient balance in the user's wallet")
    State.credit(me, wallet, amount, "Payment ${payment.id} reversed from ${user.firmName}: $remark")
    payment.extra["reversed"] = reversed + amount
    State.addTxn(
        Txn(
            id = State.nextId(), accountId = user.id, type = "Payment", amount = amount,
            extra = mutableMapOf("fromId" to me.id, "direction" to "debit", "paymentMode" to "Reverse", "wallet" to wallet, "remark" to remark),
        )
    )
    return ok(null, "₹${amount(amount)} taken back from ${user.firmName}")
}

internal fun reportsRoutes() {
    StubBackend.route("rechargeReport") { call ->
        transactionReport(call, "Recharge") { extraIs(it, "operatorId", call.param("reportOperator")) }
    }
    StubBackend.route("rechargeReportByNumber") { call ->
        val me = call.requireAccount()
        val number = call.param("number").orEmpty()
        if (number.length < 10) return@route fail("Please enter a valid mobile number")
        ok(State.transactions.filter { it.type == "Recharge" && it.accountId == me.id && it.number == number }
            .newestFirst().map(::row))
    }
    StubBackend.route("aepsReport") { call -> transactionReport(call, "AEPS") }
    StubBackend.route("matmReport") { call -> transactionReport(call, "MATM") }
    StubBackend.route("cashDepositReport") { call -> transactionReport(call, "CashDeposit") }
    StubBackend.route("dmtReport") { call -> transactionReport(call, "DMT") { extraIs(it, "dmtType", call.param("dmtType")) } }
    StubBackend.route("dmtKYCReport") { call -> transactionReport(call, "DMTKYC") { extraIs(it, "dmtType", call.param("dmtType")) } }
    StubBackend.route("payoutReport") { call -> transactionReport(call, "Payout") }
    StubBackend.route("walletExchangeReport") { call -> transactionReport(call, "WalletExchange") }
    StubBackend.route("onlineFundPaymentReport") { call -> transactionReport(call, "OnlineFund", "Fund") }

    StubBackend.route("marginReport") { call ->
        val me = call.requireAccount()
        val period = period(call) ?: return@route fail("Please select valid dates")
        val rows = State.transactions.filter {
            it.type == "Recharge" && it.accountId == me.id && it.time in period && statusOf(it) == "Success" &&
                extraIs(it, "operatorId", call.param("reportOperator"))
        }.groupBy { it.operatorName.orEmpty() }.toSortedMap().map { (operator, txns) ->
            mapOf(
                "operatorName" to operator, "count" to txns.size.toString(),
                "amount" to amount(txns.sumOf { it.amount }), "commission" to amount(txns.sumOf { it.commission }),
            )
        }
        ok(page(call, rows))
    }

    StubBackend.route("paymentReport") { call ->
        val me = call.requireAccount()
        val users = reportAccounts(call, me) ?: return@route fail("Invalid user")
        val period = period(call) ?: return@route fail("Please select valid dates")
        val mode = call.param("paymentMode").orEmpty()
        val entry = call.param("entryType").orEmpty()
        val rows = State.transactions.filter {
            it.type == "Payment" && it.time in period && (it.accountId in users || it.extra["fromId"] in users)
        }.newestFirst().map { paymentRow(it, if (it.accountId in users) it.accountId else it.extra["fromId"].toString()) }
            .filter { (mode.isEmpty() || it["paymentMode"] == mode) && (entry.isEmpty() || entry == "Both" || it["entryType"] == entry) }
        ok(page(call, rows))
    }
    StubBackend.route("reversePayment") { call -> reversePayment(call) }

    StubBackend.route("todaySummary") { call ->
        val me = call.requireAccount()
        val period = period(call) ?: return@route fail("Please select valid dates")
        val mine = State.transactions.filter { it.accountId == me.id && it.time in period }
        val recharges = mine.filter { it.type == "Recharge" }
        ok(
            mapOf(
                "sections" to mapOf("recharge" to "Yes", "aeps" to "Yes", "utility" to "Yes"),
                "todaySummary" to mapOf(
                    "recharge" to summary(recharges.filterNot(::isUtility)),
                    "aeps" to summary(mine.filter { it.type == "AEPS" || it.type == "MATM" || it.type == "CashDeposit" }),
                    "utility" to summary(recharges.filter(::isUtility)),
                ),
            )
        )
    }

    StubBackend.route("accountLedger") { call ->
        val me = call.requireAccount()
        val period = period(call) ?: return@route fail("Please select valid dates")
        val wallet = when (call.param("walletType")?.lowercase()) {
            "recharge", "main" -> "main"; "utility" -> "utility"; "aeps" -> "aeps"; else -> null
        }
        ok(State.ledger.filter { it.accountId == me.id && it.time in period && (wallet == null || it.wallet == wallet) }.map {
            mapOf(
                "createdDateTime" to stamp(it.time), "wallet" to walletNames[it.wallet],
                "remark" to it.remark, "credit" to amount(it.credit), "debit" to amount(it.debit), "balance" to amount(it.balance),
            )
        })
    }
}
