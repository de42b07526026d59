// Stand-in backend (see StubBackend.kt): the users area's endpoints, seed data and state — the
// signed-in user's own users (State.accounts with parentId = that user's id), fund moved to them,
// packages (margin slabs) made for them, the user's own margins, and the credit ledger ("khata
// book"): credit given and repaid per user within a limit, and auto-credit rules.
package backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

// ---- seed data ----
private class UsOperator(val id: String, val name: String, val category: String, val margin: Double, val surcharge: Double = 0.0)

private val usOperators = listOf(
    UsOperator("1", "Airtel", "Mobile", 3.0), UsOperator("2", "Jio", "Mobile", 2.5), UsOperator("3", "Vi", "Mobile", 3.5),
    UsOperator("11", "Tata Play", "DTH", 3.0), UsOperator("12", "Dish TV", "DTH", 3.2),
    UsOperator("31", "State Power Board", "Electricity", 0.0, 5.0),
)
private val usStates = listOf("1" to "Delhi", "2" to "Maharashtra", "3" to "Uttar Pradesh", "4" to "Karnataka")

/** The user types each account type may add, and may make packages for ("Reseller" is a distributor's package). */
private val usAddable = mapOf("MasterDistributor" to listOf("Distributor", "Retailer"), "Distributor" to listOf("Retailer"))
private fun packageType(userType: String?) = if (userType == "Distributor") "Reseller" else "Retailer"

// ---- state ----
private class UsPackage(
    val id: String, val ownerId: String, var name: String, var userType: String, var remark: String,
    val margins: MutableMap<String, Double>,
)

private class UsKhata(var outstanding: Double = 0.0, var limit: Double = 10000.0, var upfront: Double = 0.0)

private class UsCreditEntry(
    val ownerId: String, val memberId: String, val mode: String, val balanceType: String, val amount: Double,
    val upfront: Double, val total: Double, val remark: String, val balanceAfter: Double, val time: Long = System.currentTimeMillis(),
)

private class UsAutoCredit(
    val id: String, val ownerId: String, val memberId: String, val type: String, val value: String,
    val creditAmount: Double, val upfront: Double,
)

private val usPackages = CopyOnWriteArrayList<UsPackage>()
private val usPackageOf = ConcurrentHashMap<String, String>()
private val usKhata = ConcurrentHashMap<String, UsKhata>()
private val usCreditEntries = CopyOnWriteArrayList<UsCreditEntry>()
private val usAutoCredits = CopyOnWriteArrayList<UsAutoCredit>()

private fun usMoney(v: Double) = String.format(Locale.US, "%.2f", v)
private fun usDate(t: Long) = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(Date(t))
private fun usDay(s: String?): Long? = runCatching { SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(s!!.trim())!!.time }.getOrNull()

/** An account's package: the one assigned to it, else the admin's default for its type. */
private fun packageOf(account: Account): UsPackage = usPackages.find { it.id == usPackageOf[account.id] }
    ?: usPackages.first { it.ownerId == "admin" && it.userType == packageType(account.userType) }

/** The margin (percent of the amount) that [account]'s package gives on the operator [operatorId]. */
internal fun packageMargin(account: Account, operatorId: String): Double = packageOf(account).margins[operatorId] ?: 0.0

private fun Call.member(owner: Account): Account? =
    State.accounts.find { it.id == param("memberId") && it.parentId == owner.id }

private fun Call.amount(name: String = "amount"): Double? = param(name)?.trim()?.toDoubleOrNull()
private fun wallet(balanceType: String?) = when (balanceType) {
    "Recharge" -> "main"
    "Utility" -> "utility"
    else -> null
}

private fun userRow(a: Account) = mapOf(
    "id" to a.id, "name" to a.name, "firmName" to a.firmName, "mobileNo" to a.mobile, "email" to a.email,
    "userType" to a.userType, "balanceRecharge" to usMoney(a.mainBalance), "balanceUtility" to usMoney(a.utilityBalance),
    "balanceAEPS" to usMoney(a.aepsBalance), "slabName" to packageOf(a).name, "status" to "Active",
)

private fun entriesOf(call: Call, owner: Account): List<UsCreditEntry>? {
    val from = usDay(call.param("fromDate")) ?: return null
    val to = (usDay(call.param("toDate")) ?: return null) + 24 * 3600 * 1000L
    val memberId = call.param("memberId").orEmpty()
    return usCreditEntries.filter { it.ownerId == owner.id && it.time in from until to && (memberId.isEmpty() || it.memberId == memberId) }
}

private fun firmOf(id: String) = State.accounts.find { it.id == id }?.firmName

internal fun usersRoutes() {
    if (usPackages.isEmpty()) {
        usPackages += UsPackage("1", "admin", "Retailer Default", "Retailer", "Standard retailer margins",
            usOperators.associate { it.id to it.margin }.toMutableMap())
        usPackages += UsPackage("2", "admin", "Distributor Default", "Reseller", "Standard distributor margins",
            usOperators.associate { it.id to it.margin + 0.5 }.toMutableMap())
    }
    if (State.accountByMobile("9876500001") == null) {
        val distributor = Account(
            id = State.nextId(), mobile = "9876500001", password = "Pass@123", tPin = "1234", name = "Sunil Sharma",
            firmName = "Sharma Distributors", email = "sunil@example.com", userType = "Distributor", stateId = "2",
            mainBalance = 20000.0, utilityBalance = 2000.0,
        )
        State.accounts += distributor
        State.accounts += Account(
            id = State.nextId(), mobile = "9876500002", password = "Pass@123", tPin = "1234", name = "Meena Gupta",
            firmName = "Meena Mobile Store", email = "meena@example.com", userType = "Retailer", stateId = "2",
            parentId = distributor.id, mainBalance = 500.0,
        )
    }

    // ---- users ----
    StubBackend.route("myUsers") { call ->
        val me = call.requireAccount()
        val users = State.accounts.filter { it.parentId == me.id }
        if (users.isEmpty()) fail("No users found") else ok(users.map(::userRow))
    }

    StubBackend.route("userStates") { call ->
        call.requireAccount()
        ok(usStates.map { (id, name) -> mapOf("id" to id, "name" to name) })
    }

    StubBackend.route("addUser") { call ->
        val me = call.requireAccount()
        val type = call.param("userType").orEmpty()
        val mobile = call.param("mobileNo").orEmpty().trim()
        val packageId = call.param("packageId").orEmpty()
        val pkg = usPackages.find { it.id == packageId && it.ownerId == me.id }
        when {
            type !in usAddable[me.userType].orEmpty() -> fail("You can not add a ${type.ifEmpty { "user" }}")
            call.param("personalName").isNullOrBlank() || call.param("shopName").isNullOrBlank() -> fail("Please enter the name and shop name")
            !Regex("[6-9][0-9]{9}").matches(mobile) -> fail("Invalid mobile number")
            State.accountByMobile(mobile) != null -> fail("Mobile number already registered")
            !call.param("email").orEmpty().contains("@") -> fail("Invalid email")
            usStates.none { it.first == call.param("stateId") } -> fail("Invalid state")
            !Regex("[0-9]{6}").matches(call.param("pinCode").orEmpty()) -> fail("Invalid pin code")
            packageId.isNotEmpty() && (pkg == null || pkg.userType != packageType(type)) -> fail("Invalid package")
            else -> {
                val account = Account(
                    id = State.nextId(), mobile = mobile, password = "Pass@${mobile.takeLast(4)}", tPin = mobile.takeLast(4),
                    name = call.param("personalName")!!.trim(), firmName = call.param("shopName")!!.trim(),
                    email = call.param("email")!!.trim(), userType = type, stateId = call.param("stateId"), parentId = me.id,
                )
                State.accounts += account
                pkg?.let { usPackageOf[account.id] = it.id }
                ok(message = "User added successfully")
            }
        }
    }

    StubBackend.route("addFundToUser") { call ->
        val me = call.requireAccount()
        val member = call.member(me)
        val amount = call.amount()
        val wallet = wallet(call.param("balanceType"))
        when {
            member == null -> fail("User not found")
            call.param("tPin") != me.tPin -> fail("Invalid T-PIN")
            amount == null || amount <= 0 -> fail("Invalid amount")
            wallet == null -> fail("Invalid balance type")
            !State.debit(me, wallet, amount, "Fund to ${member.mobile}") -> fail("Insufficient balance")
            else -> {
                State.credit(member, wallet, amount, "Fund from ${me.mobile}")
                State.addTxn(Txn(State.nextId(), me.id, "Fund", member.mobile, member.firmName, amount,
                    extra = mutableMapOf("memberId" to member.id, "wallet" to wallet)))
                ok(message = "₹${usMoney(amount)} added to ${member.firmName}")
            }
        }
    }

    // ---- packages and margins ----
    StubBackend.route("myPackages") { call ->
        val me = call.requireAccount()
        ok(usPackages.filter { it.ownerId == me.id }.map {
            mapOf("id" to it.id, "slabName" to it.name, "slabUsertype" to it.userType, "remark" to it.remark)
        })
    }

    fun savePackage(call: Call, pkg: UsPackage?): Map<String, Any?> {
        val me = call.requireAccount()
        val name = call.param("slabName").orEmpty().trim()
        val type = call.param("slabUsertype").orEmpty()
        return when {
            type !in usAddable[me.userType].orEmpty().map(::packageType) -> fail("You can not make a package for ${type.ifEmpty { "this user type" }}")
            name.isEmpty() -> fail("Please enter the package name")
            usPackages.any { it.ownerId == me.id && it !== pkg && it.name.equals(name, ignoreCase = true) } -> fail("A package named $name already exists")
            pkg == null -> {
                usPackages += UsPackage(State.nextId(), me.id, name, type, call.param("remark").orEmpty(), packageOf(me).margins.toMutableMap())
                ok(message = "Package added successfully")
            }
            else -> {
                pkg.name = name
                pkg.userType = type
                pkg.remark = call.param("remark").orEmpty()
                ok(message = "Package updated successfully")
            }
        }
    }

    StubBackend.route("addPackage") { call -> savePackage(call, null) }

    StubBackend.route("editPackage") { call ->
        val me = call.requireAccount()
        val pkg = usPackages.find { it.id == call.param("packageId") && it.ownerId == me.id }
        if (pkg == null) fail("Package not found") else savePackage(call, pkg)
    }

    StubBackend.route("packageMargins") { call ->
        val me = call.requireAccount()
        val pkg = usPackages.find { it.id == call.param("packageId") && it.ownerId == me.id }
        val own = packageOf(me).margins
        if (pkg == null) fail("Package not found") else ok(usOperators.map {
            mapOf("operatorId" to it.id, "operatorName" to it.name, "category" to it.category,
                "margin" to usMoney(pkg.margins[it.id] ?: 0.0), "maxMargin" to usMoney(own[it.id] ?: 0.0))
        })
    }

    StubBackend.route("updatePackageMargins") { call ->
        val me = call.requireAccount()
        val pkg = usPackages.find { it.id == call.param("packageId") && it.ownerId == me.id }
        val own = packageOf(me).margins
        val changes = (call.json?.get("margins") as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
            .map { it["OperatorId"]?.toString() to it["Margin"]?.toString()?.toDoubleOrNull() }
        val wrong = changes.firstOrNull { (id, margin) -> usOperators.none { it.id == id } || margin == null || margin < 0 }
        val above = changes.firstOrNull { (id, margin) -> margin != null && margin > (own[id] ?: 0.0) }
        when {
            pkg == null -> fail("Package not found")
            changes.isEmpty() -> fail("No margins to update")
            wrong != null -> fail("Invalid margin for operator ${wrong.first}")
            above != null -> fail("Margin for ${usOperators.first { it.id == above.first }.name} can not be above ${usMoney(own[above.first] ?: 0.0)}")
            else -> {
                changes.forEach { (id, margin) -> pkg.margins[id!!] = margin!! }
                ok(message = "Margins updated successfully")
            }
        }
    }

    StubBackend.route("changeUserPackage") { call ->
        val me = call.requireAccount()
        val member = call.member(me)
        val pkg = usPackages.find { it.id == call.param("packageId") && it.ownerId == me.id }
        when {
            member == null -> fail("User not found")
            pkg == null -> fail("Package not found")
            pkg.userType != packageType(member.userType) -> fail("${pkg.name} is not a package for a ${member.userType}")
            else -> {
                usPackageOf[member.id] = pkg.id
                ok(message = "Package of ${member.firmName} changed to ${pkg.name}")
            }
        }
    }

    StubBackend.route("myMargins") { call ->
        val margins = packageOf(call.requireAccount()).margins
        ok(usOperators.groupBy { it.category }.map { (category, operators) ->
            mapOf("category" to category, "margins" to operators.map {
                mapOf("operatorName" to it.name, "margin" to usMoney(margins[it.id] ?: 0.0), "surcharge" to usMoney(it.surcharge))
            })
        })
    }

    // ---- credit ledger ----
    StubBackend.route("khataBookUsers") { call ->
        val me = call.requireAccount()
        ok(State.accounts.filter { it.parentId == me.id }.map {
            val khata = usKhata.getOrPut(it.id) { UsKhata() }
            userRow(it) + mapOf("balanceOutstanding" to usMoney(khata.outstanding),
                "balanceOutstandingLimit" to usMoney(khata.limit), "upfrontMargin" to usMoney(khata.upfront))
        })
    }

    StubBackend.route("giveCredit") { call ->
        val me = call.requireAccount()
        val member = call.member(me)
        val amount = call.amount()
        val upfront = call.amount("upfrontMargin")
        val wallet = wallet(call.param("balanceType"))
        val khata = member?.let { usKhata.getOrPut(it.id) { UsKhata() } }
        val total = if (amount != null && upfront != null) amount + amount * upfront / 100 else 0.0
        when {
            member == null || khata == null -> fail("User not found")
            call.param("tPin") != me.tPin -> fail("Invalid T-PIN")
            amount == null || amount <= 0 -> fail("Invalid amount")
            upfront == null || upfront < 0 -> fail("Invalid upfront margin")
            wallet == null -> fail("Invalid balance type")
            khata.outstanding + total > khata.limit -> fail("Credit limit exceeded, available ₹${usMoney(khata.limit - khata.outstanding)}")
            !State.debit(me, wallet, amount, "Credit to ${member.mobile}") -> fail("Insufficient balance")
            else -> {
                State.credit(member, wallet, amount, "Credit from ${me.mobile}")
                khata.outstanding += total
                khata.upfront = upfront
                usCreditEntries += UsCreditEntry(me.id, member.id, "Loan", call.param("balanceType")!!, amount,
                    total - amount, total, call.param("remark").orEmpty(), khata.outstanding)
                ok(message = "Credit of ₹${usMoney(amount)} given to ${member.firmName}")
            }
        }
    }

    StubBackend.route("creditRepayment") { call ->
        val me = call.requireAccount()
        val member = call.member(me)
        val amount = call.amount()
        val khata = member?.let { usKhata.getOrPut(it.id) { UsKhata() } }
        when {
            member == null || khata == null -> fail("User not found")
            call.param("tPin") != me.tPin -> fail("Invalid T-PIN")
            amount == null || amount <= 0 -> fail("Invalid amount")
            amount > khata.outstanding -> fail("Amount is more than the outstanding ₹${usMoney(khata.outstanding)}")
            else -> {
                khata.outstanding -= amount
                usCreditEntries += UsCreditEntry(me.id, member.id, "Repayment", "", amount, 0.0, amount,
                    call.param("remark").orEmpty(), khata.outstanding)
                ok(message = "Repayment of ₹${usMoney(amount)} received from ${member.firmName}")
            }
        }
    }

    StubBackend.route("changeCreditLimit") { call ->
        val me = call.requireAccount()
        val member = call.member(me)
        val limit = call.amount("newLimit")
        val khata = member?.let { usKhata.getOrPut(it.id) { UsKhata() } }
        when {
            member == null || khata == null -> fail("User not found")
            call.param("tPin") != me.tPin -> fail("Invalid T-PIN")
            limit == null || limit < 0 -> fail("Invalid limit")
            limit < khata.outstanding -> fail("The limit can not be below the outstanding ₹${usMoney(khata.outstanding)}")
            else -> {
                khata.limit = limit
                ok(message = "Credit limit of ${member.firmName} changed to ₹${usMoney(limit)}")
            }
        }
    }

    StubBackend.route("khataBookCreditLedger") { call ->
        val entries = entriesOf(call, call.requireAccount()) ?: return@route fail("Invalid date")
        ok(entries.sortedBy { it.time }.map {
            mapOf("date" to usDate(it.time), "firmName" to firmOf(it.memberId), "remark" to it.remark,
                "credit" to usMoney(if (it.mode == "Loan") it.total else 0.0),
                "debit" to usMoney(if (it.mode == "Repayment") it.amount else 0.0), "balance" to usMoney(it.balanceAfter))
        })
    }

    StubBackend.route("khataBookCreditHistory") { call ->
        val entries = entriesOf(call, call.requireAccount()) ?: return@route fail("Invalid date")
        val mode = call.param("entryMode").orEmpty()
        val typeMode = when (call.param("entryType")) {
            "Credit" -> "Loan"
            "Debit" -> "Repayment"
            else -> ""
        }
        val skip = call.param("skip")?.toIntOrNull() ?: 0
        val limit = call.param("limit")?.toIntOrNull() ?: 10
        ok(entries.filter { (mode.isEmpty() || it.mode == mode) && (typeMode.isEmpty() || it.mode == typeMode) }
            .sortedByDescending { it.time }.drop(skip).take(limit).map {
                mapOf("date" to usDate(it.time), "firmName" to firmOf(it.memberId), "entryMode" to it.mode,
                    "balanceType" to it.balanceType, "amount" to usMoney(it.amount), "upfrontAmount" to usMoney(it.upfront),
                    "totalAmount" to usMoney(it.total), "remark" to it.remark)
            })
    }

    StubBackend.route("autoCreditList") { call ->
        val me = call.requireAccount()
        ok(usAutoCredits.filter { it.ownerId == me.id }.map {
            mapOf("id" to it.id, "firmName" to firmOf(it.memberId), "userType" to State.accounts.find { a -> a.id == it.memberId }?.userType,
                "type" to it.type, "value" to it.value, "creditAmount" to usMoney(it.creditAmount), "upfrontPercentage" to usMoney(it.upfront))
        })
    }

    StubBackend.route("saveAutoCredit") { call ->
        val me = call.requireAccount()
        val member = call.member(me)
        val type = call.param("type")
        val value = call.param("value").orEmpty().trim()
        val amount = call.amount("creditAmount")
        val upfront = call.amount("upfrontPercentage")
        when {
            member == null -> fail("User not found")
            call.param("tPin") != me.tPin -> fail("Invalid T-PIN")
            type != "Time" && type != "Balance" -> fail("Invalid type")
            value.isEmpty() || (type == "Balance" && value.toDoubleOrNull() == null) -> fail("Invalid ${if (type == "Balance") "balance" else "time"}")
            amount == null || amount <= 0 -> fail("Invalid credit amount")
            upfront == null || upfront < 0 -> fail("Invalid upfront margin")
            else -> {
                usAutoCredits += UsAutoCredit(State.nextId(), me.id, member.id, type, value, amount, upfront)
                ok(message = "Auto credit saved for ${member.firmName}")
            }
        }
    }

    StubBackend.route("deleteAutoCredit") { call ->
        val me = call.requireAccount()
        val rule = usAutoCredits.find { it.id == call.param("autoCreditId") && it.ownerId == me.id }
        if (rule == null) fail("Auto credit not found") else {
            usAutoCredits.remove(rule)
            ok(message = "Auto credit deleted successfully")
        }
    }
}
