// Stand-in for the micro-ATM device app: an outside app that reads the customer's card on a card
// reader and talks to its bank, which cannot be had here. It answers the hand-off intent as the app
// sends it (action "matm.device.action.TRANSACTION", extras transactionType, amount, transactionId)
// with RESULT_OK, a "status" flag and a JSON "response" built from the request, against one
// simulated card account kept in memory: a withdrawal larger than its balance is declined.
package devices

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import org.json.JSONObject
import java.util.Locale

class MicroAtmDeviceActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val withdrawal = intent.getStringExtra("transactionType") == "Withdrawal"
        val amount = if (withdrawal) intent.getStringExtra("amount")?.toDoubleOrNull() ?: 0.0 else 0.0
        val approved = synchronized(Companion) {
            (!withdrawal || amount in 0.01..cardBalance).also { if (it) cardBalance -= amount }
        }
        val response = JSONObject()
            .put("CARD_NAME", "CARD HOLDER")
            .put("CARD_TYPE", "DEBIT")
            .put("BALANCE_AMOUNT", String.format(Locale.US, "%.2f", cardBalance))
            .put("TRANS_AMOUNT", String.format(Locale.US, "%.2f", if (approved) amount else 0.0))
            .put("TXN_ID", "MD" + intent.getStringExtra("transactionId").orEmpty())
            .put("RRN", (System.currentTimeMillis() % 1_000_000_000_000L).toString().padStart(12, '0'))
            .put("MESSAGE", if (approved) "Approved" else "Declined: insufficient balance")
        setResult(RESULT_OK, Intent().putExtra("status", approved).putExtra("response", response.toString()))
        finish()
    }

    companion object {
        private var cardBalance = 25000.0
    }
}
