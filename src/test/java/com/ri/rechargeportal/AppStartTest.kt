package com.ri.rechargeportal

import android.Manifest
import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.State
import backend.StubBackend
import backend.authDeviceOtps
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.login.LoginActivity
import com.ri.rechargeportal.presentation.splash.SplashActivity
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The start command (README): starts the app from its launcher activity against the stand-in
 * backend, signs in with the seeded retailer and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun startsSignsInAndShowsTheDashboard() {
        StubBackend.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS
        )

        // The simulated device is online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(splash)
        val login = follow(LoginActivity::class.java)
        show(login)

        login.findViewById<EditText>(R.id.etPhone).setText("9876543210")
        login.findViewById<EditText>(R.id.etPassword).setText("Pass@123")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // The server asks for an OTP on a new device; the stand-in holds the one it sent.
        awaitUntil { login.findViewById<View>(R.id.etOTP).isShown }
        show(login)
        val deviceId = PreferenceHelper.getInstance(app).storedDeviceId
        login.findViewById<EditText>(R.id.etOTP).setText(authDeviceOtps[deviceId])
        login.findViewById<View>(R.id.btnLogin).performClick()

        val dashboard = follow(DashboardActivity::class.java)
        // The seeded settings show the main and utility wallets: their sum is the total balance.
        val retailer = State.accountByMobile("9876543210")!!
        val total = String.format(Locale.US, "%.2f", retailer.mainBalance + retailer.utilityBalance)
        awaitUntil { total in texts(dashboard.window.decorView) }
        // The Khatabook tile, which the services answer switches on, is on this first dashboard.
        awaitUntil { "Khatabook" in texts(dashboard.window.decorView) }
        show(dashboard)
        assertTrue(texts(dashboard.window.decorView).any { it.contains(retailer.firmName) })
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is EditText -> listOf("[${view.hint ?: ""}: ${view.text}]")
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
