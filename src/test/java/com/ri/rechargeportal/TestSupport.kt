package com.ri.rechargeportal

import android.os.Looper
import org.robolectric.Shadows.shadowOf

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
