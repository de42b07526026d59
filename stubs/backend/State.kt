// Stand-in backend's in-memory state (see StubBackend.kt): accounts, transactions and the balance
// ledger, seeded with one retailer account. Areas keep their own extra state in their Routes files.
package backend

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class Account(
    val id: String,
    var mobile: String,
    var password: String,
    var tPin: String,
    var name: String,
    var firmName: String,
    var email: String,
    var userType: String,
    var stateId: String? = null,
    var whatsAppNumber: String? = null,
    var address: String? = null,
    var city: String? = null,
    var pinCode: String? = null,
    var parentId: String? = null,
    var mainBalance: Double = 0.0,
    var aepsBalance: Double = 0.0,
    var utilityBalance: Double = 0.0,
    var refCode: String = "REF$id",
    var referredBy: String? = null,
    var appToken: String? = null,
    val created: Long = System.currentTimeMillis(),
)

class Txn(
    val id: String,
    val accountId: String,
    val type: String,
    val number: String? = null,
    val operatorName: String? = null,
    val amount: Double,
    val charge: Double = 0.0,
    val commission: Double = 0.0,
    var status: String = "Success",
    val time: Long = System.currentTimeMillis(),
    val extra: MutableMap<String, Any?> = mutableMapOf(),
)

class LedgerEntry(
    val accountId: String,
    val wallet: String,
    val credit: Double,
    val debit: Double,
    val balance: Double,
    val remark: String,
    val time: Long = System.currentTimeMillis(),
)

object State {
    private val ids = AtomicLong(1000)
    val accounts = CopyOnWriteArrayList<Account>()
    val transactions = CopyOnWriteArrayList<Txn>()
    val ledger = CopyOnWriteArrayList<LedgerEntry>()

    init {
        accounts += Account(
            id = nextId(), mobile = "9876543210", password = "Pass@123", tPin = "1234",
            name = "Ravi Kumar", firmName = "Ravi Telecom", email = "ravi@example.com",
            userType = "Retailer", stateId = "1", mainBalance = 5000.0, aepsBalance = 1200.0,
            utilityBalance = 300.0,
        )
    }

    fun nextId(): String = ids.incrementAndGet().toString()

    fun accountByMobile(mobile: String?): Account? = accounts.find { it.mobile == mobile }

    fun balance(account: Account, wallet: String): Double = when (wallet) {
        "aeps" -> account.aepsBalance
        "utility" -> account.utilityBalance
        else -> account.mainBalance
    }

    private fun setBalance(account: Account, wallet: String, value: Double) = when (wallet) {
        "aeps" -> account.aepsBalance = value
        "utility" -> account.utilityBalance = value
        else -> account.mainBalance = value
    }

    /** Takes [amount] off the wallet ("main", "aeps" or "utility"); false when the balance is short. */
    @Synchronized
    fun debit(account: Account, wallet: String, amount: Double, remark: String): Boolean {
        val balance = balance(account, wallet)
        if (amount <= 0 || balance < amount) return false
        setBalance(account, wallet, balance - amount)
        ledger += LedgerEntry(account.id, wallet, 0.0, amount, balance - amount, remark)
        return true
    }

    @Synchronized
    fun credit(account: Account, wallet: String, amount: Double, remark: String) {
        val balance = balance(account, wallet) + amount
        setBalance(account, wallet, balance)
        ledger += LedgerEntry(account.id, wallet, amount, 0.0, balance, remark)
    }

    fun addTxn(txn: Txn): Txn = txn.also { transactions += it }
}
