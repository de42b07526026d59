package com.ri.rechargeportal

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Runs the main looper until [condition] holds: coroutines resume there after network calls. */
fun awaitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in ${timeoutMs}ms")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Opens a session for the seeded retailer as a login would store it, and returns its account. */
fun signInSeededRetailer(): backend.Account {
    backend.StubBackend.start()
    val account = backend.State.accountByMobile("9876543210")!!
    if (account.appToken == null) account.appToken = "token-${account.id}"
    val preferences = com.ri.rechargeportal.datastore.PreferenceHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
    preferences.storeUserId(account.id)
    preferences.storeAppToken(account.appToken!!)
    return account
}

/** Runs the app (main looper and clock) until it starts [type], then creates that screen. */
fun <T : Activity> follow(type: Class<T>): T {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        val intent = app.nextStartedActivity
        if (intent?.component?.className == type.name) {
            return Robolectric.buildActivity(type, intent).setup().get()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
    throw AssertionError("${type.simpleName} was not started")
}

/**
 * FileProvider keeps each authority's roots in a static cache, made from the first test's files
 * folder; Robolectric gives every test a new one, so a screen that hands the camera a FileProvider
 * Uri calls this first.
 */
fun forgetFileProviderRoots() =
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

fun Activity.type(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/** Lays the list out at a phone's size and returns its row at [position], or null while it has none. */
fun RecyclerView.laidOutRow(position: Int): View? {
    measure(0, 0)
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(position)?.itemView
}

/** Taps the field [id] until the list dialog it opens has its row [position], and picks that row. */
fun Activity.pickFromListDialog(id: Int, position: Int) = awaitUntil {
    click(id)
    shadowOf(Looper.getMainLooper()).idle()
    ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(com.ri.rechargeportal.R.id.rvListItem)
        ?.laidOutRow(position)?.performClick() == true
}
