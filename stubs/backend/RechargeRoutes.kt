// Stand-in backend (see StubBackend.kt): the recharge area's endpoints, seed data and state.
// Operators, plans, offers, DTH subscribers, rcBills and DTH-sale packs are seed data; recharges,
// bill payments and DTH-sale requests take the amount off the main balance and are stored as
// State.transactions (type "Recharge" / "DTHSale"), a recharge with the margin of the account's
// package (UsersRoutes) as its commission; rcComplaints live here.
package backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

private class RcOperator(val id: String, val name: String, val type: String, val fetchBill: Boolean = false, val inputs: List<Pair<String, String>> = emptyList())
private class RcPlan(val operatorId: String, val category: String, val amount: Int, val validity: String, val description: String)
private class RcSubscriber(val operatorId: String, val id: String, val name: String, val plan: String, val monthly: Double, var balance: Double)
private class RcBill(val operatorId: String, val number: String, val customerName: String, var due: Double)
private class RcSalePack(val id: String, val name: String, val description: String, val amount: Double)
private class RcComplaint(
    val id: String, val accountId: String, val txn: Txn, val message: String,
    var status: String = "Pending", var adminMessage: String? = null, val time: Long = System.currentTimeMillis(),
)

private val rcOperators = listOf(
    RcOperator("1", "Airtel", "Mobile"), RcOperator("2", "Jio", "Mobile"), RcOperator("3", "Vi", "Mobile"), RcOperator("4", "BSNL", "Mobile"),
    RcOperator("11", "Tata Play", "DTH"), RcOperator("12", "Dish TV", "DTH"),
    RcOperator("21", "Airtel Postpaid", "Postpaid", true, listOf("number" to "Mobile Number")),
    RcOperator("31", "State Power Board", "Electricity", true, listOf("number" to "Consumer Number", "billUnit" to "Billing Unit")),
    RcOperator("41", "Google Play", "GiftCard"),
    RcOperator("61", "ICICI Bank Fastag", "Fastag", inputs = listOf("number" to "Vehicle Number")),
    RcOperator("62", "HDFC Bank Fastag", "Fastag", inputs = listOf("number" to "Vehicle Number")),
)
/** Mobile series (first two digits) to operator id. */
private val rcNumberSeries = mapOf("98" to "1", "97" to "2", "70" to "3", "94" to "4")
private val rcPlans = listOf(
    RcPlan("1", "Unlimited", 299, "28 days", "1.5GB/day, unlimited calls"), RcPlan("1", "Data", 19, "1 day", "1GB data"),
    RcPlan("2", "Unlimited", 239, "28 days", "1.5GB/day, unlimited calls"), RcPlan("2", "Data", 15, "1 day", "1GB data"),
    RcPlan("3", "Unlimited", 265, "28 days", "1GB/day, unlimited calls"), RcPlan("4", "Unlimited", 187, "28 days", "2GB/day"),
    RcPlan("11", "DTH", 249, "1 month", "Hindi Basic"), RcPlan("11", "DTH", 399, "1 month", "Family HD"),
    RcPlan("12", "DTH", 299, "1 month", "Super Family"),
)
private val rcROffers = listOf(RcPlan("1", "Offer", 155, "24 days", "Special offer: 1GB/day"), RcPlan("2", "Offer", 149, "20 days", "Special offer: 1GB/day"))
private val rcSubscribers = listOf(
    RcSubscriber("11", "1234567890", "Asha Devi", "Hindi Basic", 249.0, 120.0),
    RcSubscriber("12", "0987654321", "Vikram Singh", "Super Family", 299.0, 0.0),
)
private val rcBills = listOf(
    RcBill("31", "1001001001", "Mohan Lal", 845.0), RcBill("21", "9876500001", "Priya Sharma", 499.0),
)
private val rcSalePacks = listOf(
    RcSalePack("51", "Tata Play New Connection", "HD box with a one month pack", 1499.0),
    RcSalePack("52", "Dish TV New Connection", "SD box with a one month pack", 1199.0),
)
private val rcCountries = listOf(
    mapOf("name" to "India", "code" to "IN", "dialCode" to "+91", "flag" to null),
    mapOf("name" to "Nepal", "code" to "NP", "dialCode" to "+977", "flag" to null),
    mapOf("name" to "United Arab Emirates", "code" to "AE", "dialCode" to "+971", "flag" to null),
)
private val rcComplaints = CopyOnWriteArrayList<RcComplaint>()

private fun rcMoney(v: Double) = String.format(Locale.US, "%.2f", v)
private fun rcStamp(t: Long) = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(Date(t))
private fun rcAnswer(status: String, message: String, data: Any? = null) = mapOf("status" to status, "message" to message, "data" to data)
private fun Call.rcInt(name: String, default: Int) = param(name)?.toIntOrNull() ?: default
private fun <T> List<T>.rcPage(call: Call) = drop(call.rcInt("skip", 0)).take(call.rcInt("limit", 10))

private fun rcOwnTxn(call: Call, type: String): List<Txn> {
    val account = call.requireAccount()
    return State.transactions.filter { it.accountId == account.id && it.type == type }.sortedByDescending { it.time }
}

private fun rcComplaintJson(c: RcComplaint) = mapOf(
    "id" to c.id, "message" to c.message, "adminMessage" to c.adminMessage, "status" to c.status,
    "firmName" to State.accounts.find { it.id == c.accountId }?.firmName, "rechargeId" to c.txn.id,
    "operatorName" to c.txn.operatorName, "rechargeNumber" to c.txn.number, "amount" to rcMoney(c.txn.amount),
    "rechargeCreatedDate" to rcStamp(c.txn.time), "rechargeUpdatedDate" to rcStamp(c.txn.extra["updated"] as? Long ?: c.txn.time),
    "solvedCreatedDate" to if (c.status == "Solved") rcStamp(c.time) else null,
)

private fun rcMarginFields(account: Account) = mapOf(
    "usertype" to account.userType, "firmName" to account.firmName, "retailerMargin" to "0.00",
    "distributorMargin" to "0.00", "masterDistributorMargin" to "0.00", "apiMargin" to "0.00",
    "parentName1" to State.accounts.find { it.id == account.parentId }?.firmName,
    "parentType1" to State.accounts.find { it.id == account.parentId }?.userType,
    "parentName2" to null, "parentType2" to null,
)

/** A pending recharge is confirmed by the (stand-in) operator the first time its status is asked. */
private fun rcSettle(txn: Txn) {
    if (txn.status == "Pending") {
        txn.status = "Success"
        txn.extra["operatorRef"] = "OPR${txn.id}"
        txn.extra["updated"] = System.currentTimeMillis()
    }
}

internal fun rechargeRoutes() {
    State.accountByMobile("9876543210")?.let { seeded ->
        val old = Txn(
            id = "900001", accountId = seeded.id, type = "Recharge", number = "9812345678", operatorName = "Airtel",
            amount = 199.0, time = System.currentTimeMillis() - 7L * 24 * 3600 * 1000,
        )
        rcComplaints += RcComplaint("C1", seeded.id, old, "Recharge not received", "Solved", "Recharge credited by the operator")
    }

    StubBackend.route("operators") { call ->
        call.requireAccount()
        ok(rcOperators.map {
            mapOf(
                "id" to it.id, "name" to it.name, "type" to it.type, "logo" to null,
                "isFetchBill" to if (it.fetchBill) "Yes" else "No", "planSheetFileLink" to null,
                "inputFields" to it.inputs.map { (key, label) -> mapOf("key" to key, "label" to label) },
            )
        })
    }

    StubBackend.route("operatorByNumber") { call ->
        call.requireAccount()
        val number = call.param("mobileNo").orEmpty()
        val operatorId = rcNumberSeries[number.take(2)]
        if (number.length != 10 || operatorId == null) fail("Operator not found for $number")
        else ok(mapOf("operatorId" to operatorId, "circle" to "Delhi NCR"))
    }

    StubBackend.route("rOffers") { call ->
        call.requireAccount()
        val offers = rcROffers.filter { it.operatorId == call.param("operatorId") }
        if (call.param("mobileNo").orEmpty().length != 10) fail("Please enter a valid mobile number")
        else if (offers.isEmpty()) fail("No offers for this number")
        else ok(offers.map { mapOf("amount" to it.amount.toString(), "description" to "${it.description} (${it.validity})") })
    }

    StubBackend.route("viewPlans") { call ->
        call.requireAccount()
        val found = rcPlans.filter { it.operatorId == call.param("operatorId") }
        if (found.isEmpty()) fail("No rcPlans found")
        else ok(found.groupBy { it.category }.mapValues { (_, list) ->
            list.map { mapOf("amount" to it.amount.toString(), "validity" to it.validity, "description" to it.description) }
        })
    }

    StubBackend.route("dthPlans") { call ->
        call.requireAccount()
        val found = rcPlans.filter { it.operatorId == call.param("operatorId") }
        if (found.isEmpty()) fail("No rcPlans found")
        else ok(found.map { mapOf("name" to it.description, "amount" to it.amount.toString(), "validity" to it.validity) })
    }

    StubBackend.route("dthCustomerInfo") { call ->
        call.requireAccount()
        val sub = rcSubscribers.find { it.operatorId == call.param("operatorId") && it.id == call.param("subscriberId") }
        if (sub == null) fail("Subscriber not found")
        else {
            val days = (sub.balance / sub.monthly * 30).toLong()
            ok(mapOf(
                "name" to sub.name, "balance" to rcMoney(sub.balance), "plan" to sub.plan, "monthlyRecharge" to rcMoney(sub.monthly),
                "nextRechargeDate" to SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date(System.currentTimeMillis() + days * 86_400_000L)),
            ))
        }
    }

    StubBackend.route("dthHeavyRefresh") { call ->
        call.requireAccount()
        val sub = rcSubscribers.find { it.operatorId == call.param("operatorId") && it.id == call.param("subscriberId") }
        if (sub == null) fail("Subscriber not found") else ok(null, "Heavy refresh sent to ${sub.id}")
    }

    StubBackend.route("fetchBill") { call ->
        call.requireAccount()
        val bill = rcBills.find { it.operatorId == call.param("operatorId") && it.number == call.param("number") }
        when {
            bill == null -> fail("No bill found for this number")
            bill.due <= 0 -> fail("No bill due")
            else -> ok(mapOf(
                "customerName" to bill.customerName, "billAmount" to rcMoney(bill.due),
                "billDate" to SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date()), "dueDate" to null,
            ))
        }
    }

    StubBackend.route("recharge") { call ->
        val account = call.requireAccount()
        val op = rcOperators.find { it.id == call.param("operatorid") }
        val number = call.param("mobileno").orEmpty()
        val amount = call.param("amount")?.toDoubleOrNull()
        val tPin = call.param("tpin")
        when {
            op == null -> fail("Please select a valid operator")
            number.isEmpty() -> fail("Please enter the number")
            amount == null || amount <= 0 -> fail("Please enter a valid amount")
            !tPin.isNullOrEmpty() && tPin != account.tPin -> fail("Invalid T-PIN")
            !State.debit(account, "main", amount, "Recharge ${op.name} $number") -> fail("Insufficient balance")
            else -> {
                val params = mutableMapOf<String, String>()
                op.inputs.forEachIndexed { i, (key, _) ->
                    (if (i == 0) number else call.param("optional$i"))?.takeIf { it.isNotEmpty() }?.let { params[key] = it }
                }
                val txn = State.addTxn(Txn(
                    id = State.nextId(), accountId = account.id, type = "Recharge", number = number, operatorName = op.name,
                    amount = amount, commission = amount * packageMargin(account, op.id) / 100, status = "Pending",
                    extra = mutableMapOf(
                        "operatorId" to op.id, "circle" to call.param("circle"), "rechargeType" to (call.param("type") ?: op.type),
                        "extraParams" to params, "balance" to account.mainBalance,
                    ),
                ))
                rcBills.find { it.operatorId == op.id && it.number == number }?.let { it.due -= amount }
                rcSubscribers.find { it.operatorId == op.id && it.id == number }?.let { it.balance += amount }
                rcAnswer("Pending", "Recharge of ₹${rcMoney(amount)} for $number is in process", mapOf("rechargeId" to txn.id, "amount" to rcMoney(amount)))
            }
        }
    }

    StubBackend.route("rechargeStatus") { call ->
        val txn = rcOwnTxn(call, "Recharge").find { it.id == call.param("rechargeId") }
        if (txn == null) fail("Recharge not found")
        else {
            rcSettle(txn)
            ok(mapOf(
                "serviceType" to txn.extra["rechargeType"], "rechargeStatus" to txn.status, "cashback" to rcMoney(txn.commission),
                "details" to listOf(
                    "Recharge ID" to txn.id, "Number" to txn.number, "Operator" to txn.operatorName, "Amount" to rcMoney(txn.amount),
                    "Status" to txn.status, "Operator Ref" to txn.extra["operatorRef"], "Date" to rcStamp(txn.time),
                ).map { (title, value) -> mapOf("title" to title, "value" to value) },
            ))
        }
    }

    StubBackend.route("recentTransactions") { call ->
        val account = call.requireAccount()
        ok(rcOwnTxn(call, "Recharge").take(50).map { txn ->
            val repeat = mapOf(
                "RechargeType" to txn.extra["rechargeType"], "RechargeOperatorId" to txn.extra["operatorId"],
                "ExtraParams" to (txn.extra["extraParams"] ?: emptyMap<String, String>()),
            )
            mapOf(
                "rechargeId" to txn.id, "rechargeNumber" to txn.number, "operatorName" to txn.operatorName,
                "amount" to rcMoney(txn.amount), "status" to txn.status, "operatorRef" to txn.extra["operatorRef"],
                "userBalance" to (txn.extra["balance"] as? Double)?.let(::rcMoney), "cashback" to rcMoney(txn.commission),
                "createdDate" to rcStamp(txn.time), "updatedDate" to rcStamp(txn.extra["updated"] as? Long ?: txn.time),
                "makeComplain" to if (rcComplaints.none { it.txn.id == txn.id && it.status == "Pending" }) "Yes" else "No",
                "repeatRecharge" to StubBackend.moshi.adapter(Any::class.java).toJson(repeat),
            ) + rcMarginFields(account)
        })
    }

    StubBackend.route("makeComplain") { call ->
        val account = call.requireAccount()
        val txn = rcOwnTxn(call, "Recharge").find { it.id == call.param("rechargeId") }
        val message = call.param("message").orEmpty().trim()
        when {
            txn == null -> fail("Recharge not found")
            message.isEmpty() -> fail("Please enter remark")
            rcComplaints.any { it.txn.id == txn.id && it.status == "Pending" } -> fail("A complaint is already pending for this recharge")
            else -> {
                val complaint = RcComplaint("C${State.nextId()}", account.id, txn, message)
                rcComplaints += complaint
                ok(null, "Complaint registered, ID ${complaint.id}")
            }
        }
    }

    for ((route, status) in listOf("pendingComplains" to "Pending", "solvedComplains" to "Solved")) {
        StubBackend.route(route) { call ->
            val account = call.requireAccount()
            ok(rcComplaints.filter { it.accountId == account.id && it.status == status }.sortedByDescending { it.time }
                .rcPage(call).map(::rcComplaintJson))
        }
    }

    StubBackend.route("dthSaleOperators") { call ->
        call.requireAccount()
        ok(rcSalePacks.map { mapOf("id" to it.id, "name" to it.name, "description" to it.description, "amount" to rcMoney(it.amount)) })
    }

    StubBackend.route("dthSaleRequest") { call ->
        val account = call.requireAccount()
        val pack = rcSalePacks.find { it.id == call.param("operatorId") }
        val fields = listOf("customerName", "customerMobileNo", "address", "pinCode").associateWith { call.param(it).orEmpty().trim() }
        when {
            pack == null -> fail("Please select operator")
            fields.values.any { it.isEmpty() } -> fail("Please fill all the details")
            !State.debit(account, "main", pack.amount, "DTH sale ${pack.name}") -> fail("Insufficient balance")
            else -> {
                State.addTxn(Txn(
                    id = State.nextId(), accountId = account.id, type = "DTHSale", number = fields["customerMobileNo"],
                    operatorName = pack.name, amount = pack.amount, status = "Pending",
                    extra = (fields + ("operatorId" to pack.id)).toMutableMap(),
                ))
                rcAnswer("Pending", "New connection request placed for ${fields["customerName"]}")
            }
        }
    }

    StubBackend.route("dthSaleReport") { call ->
        val account = call.requireAccount()
        val day = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val from = call.param("fromDate")?.let { runCatching { day.parse(it)!!.time }.getOrNull() } ?: 0L
        val to = call.param("toDate")?.let { runCatching { day.parse(it)!!.time + 86_400_000L }.getOrNull() } ?: Long.MAX_VALUE
        val user = call.param("reportUser")
        val users = if (user == "ALLUSER") State.accounts.filter { it.id == account.id || it.parentId == account.id }.map { it.id }
        else listOf(user ?: account.id).filter { id -> id == account.id || State.accounts.any { it.id == id && it.parentId == account.id } }
        val status = call.param("status").orEmpty()
        val operatorId = call.param("operatorId").orEmpty()
        ok(State.transactions.filter {
            it.type == "DTHSale" && it.accountId in users && it.time in from until to &&
                (operatorId.isEmpty() || it.extra["operatorId"] == operatorId) &&
                (status.isEmpty() || status == "ALL" || it.status == status)
        }.sortedByDescending { it.time }.rcPage(call).map { txn ->
            mapOf(
                "id" to txn.id, "operatorName" to txn.operatorName, "customerName" to txn.extra["customerName"],
                "customerMobileNo" to txn.number, "address" to txn.extra["address"], "pinCode" to txn.extra["pinCode"],
                "amount" to rcMoney(txn.amount), "status" to txn.status, "createdDate" to rcStamp(txn.time),
            ) + rcMarginFields(State.accounts.first { it.id == txn.accountId })
        })
    }

    StubBackend.route("countries") { ok(rcCountries) }
}
