/*
 * Shows a splash screen that resolves the server host's IP address, saves it, and then sends the
 * user to the right screen. onCreate and onResume start the same background lookup, and the
 * splashJob and retryDialog fields keep both from running it twice. After the lookup succeeds, the
 * banner animation runs, and its end action calls checkLoginAndBiometric. That method picks the
 * biometric prompt, goToDashboard or goToLogin. If there is no connection or the lookup throws, a
 * blocking retry dialog appears instead, and it can either recreate the activity or open system
 * settings.
 */
package com.ri.rechargeportal.presentation.splash

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.ri.rechargeportal.R
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.activity.QuickLoginActivity
import com.ri.rechargeportal.databinding.ActivitySplashBinding
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.presentation.changeTpin.ChangeTPinActivity
import com.ri.rechargeportal.presentation.changepassword.ChangePasswordActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.login.LoginActivity
import com.ri.rechargeportal.utils.Constants
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    lateinit var binding: ActivitySplashBinding
    /**
     * Built lazily on first use in onCreate, which runs after super.onCreate, so the activity is
     * usable as a Context by then.
     */
    private val preferenceHelper: PreferenceHelper by lazy {
        PreferenceHelper.getInstance(
            this
        )
    }
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    /**
     * The banner animation length in milliseconds. Navigation waits for the animation to end, so
     * the splash lasts at least the lookup time plus 3 seconds.
     */
    val splashTime = 3000L
    /**
     * Holds the lookup coroutine. It is never reset to null, so once set, onResume never starts a
     * second lookup on this instance.
     */
    private var splashJob: Job? = null
    /**
     * Kept so onResume can tell whether the retry dialog is still on screen.
     */
    private var retryDialog: AlertDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Hide the status bar
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        // Hide the ActionBar
        actionBar?.hide()

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The width, FCM token and device id are saved before the network check, so they are
        // stored even when the device is offline.
        preferenceHelper.storeResolutionWidth(displayMetrics.widthPixels)
        preferenceHelper.storeFcmToken()
        val deviceId = preferenceHelper.retrieveDeviceId(this)
        preferenceHelper.storeDeviceId(deviceId)

        // onResume always follows onCreate, so it skips the lookup and dialog when this path
        // has already started them.
        if (isNetworkConnected()) {
            // resolve the IP address of the server host
            splashJob = CoroutineScope(Dispatchers.IO).launch {
                try {
                    val ipAddress =
                        InetAddress.getByName("https://www.portal-server.example".replace("https://", ""))
                    val ip = ipAddress.hostAddress
                    if (ip != null) {
                        preferenceHelper.storeIPAddress(ip)
                        // move to the next screen after background task completes
                        launch(Dispatchers.Main) {
                            binding.ivBanner.apply {
                                // The banner goes from 0.5 to 1.0 scale and from 0 to 1 alpha over
                                // splashTime (3000 ms), easing in and out.
                                scaleX = 0.5f // Start from 50% size
                                scaleY = 0.5f
                                alpha = 0f // Invisible at start

                                animate()
                                    .scaleX(1.0f) // Grow to full size
                                    .scaleY(1.0f)
                                    .alpha(1.0f) // Fade in
                                    .setDuration(splashTime) // Animation length
                                    .setInterpolator(AccelerateDecelerateInterpolator())
                                    .withEndAction {
                                        // Animation finished, proceed to next screen
                                        checkLoginAndBiometric()
                                    }
                                    .start()
                            }

                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the lookup, such as an unknown host, ends here.
                    // showRetryDialog moves itself onto the UI thread because this code runs on an
                    // IO thread.
                    Log.e("DNS", "Failed to resolve IP", e)
                    showRetryDialog()
                }
            }

        } else {
            showRetryDialog()
        }


    }

    /**
     * Called from the animation end action. A null or empty stored user id goes to login.
     * Otherwise the per-user biometric flag decides between the prompt and goToDashboard.
     */
    fun checkLoginAndBiometric() {
        val savedUserId = preferenceHelper.getStoredUserId()
        if (!savedUserId.isNullOrEmpty()) {
            if (preferenceHelper.isBiometricEnabled(savedUserId)) {
                showBiometricPrompt()
            } else {
                goToDashboard()
            }
        } else {
            goToLogin()
        }
    }

    private fun showBiometricPrompt() {
        val executor = ContextCompat.getMainExecutor(this)

        biometricPrompt = BiometricPrompt(
            this, executor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    goToDashboard()
                }

                // Errors include the user cancelling the prompt. This closes the splash without
                // opening any screen.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    finish()

                }

                // A biometric that is not recognised only shows a toast. The prompt stays open so
                // the user can try again.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()

                    Toast.makeText(
                        this@SplashActivity,
                        R.string.biometric_auth_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })

        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.Biometric_Login))
            .setSubtitle(getString(R.string.use_fingerprint_or_pin))
            .setAllowedAuthenticators(Constants.BIOMETRIC_AUTHENTICATORS)
            .build()

        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * The forced password change is checked before the forced PIN change. If both are "Yes", the
     * password screen opens first, and the dashboard opens only when neither is exactly "Yes".
     */
    private fun goToDashboard() {
        if("Yes"==preferenceHelper.getStoredForcePasswordChangeStatus()){
            startActivityWithAnim(ChangePasswordActivity::class.java)
        } else if("Yes"==preferenceHelper.getStoredForcePinChangeStatus()){
            startActivityWithAnim(ChangeTPinActivity::class.java)
        }else{
            startActivityWithAnim(DashboardActivity::class.java)
        }

    }

    private fun goToLogin() {
        val isQuickLoginEnabled = "No".equals("Yes",true)
        if (isQuickLoginEnabled) {
            val quickloginStoredData = preferenceHelper.getStoredQuickSignUpFlowRef()
            if(!quickloginStoredData.isNullOrEmpty()){
                if(preferenceHelper.getStoredQuickSignUpFlowRef()=="PasswordFlow"){
                    startActivityWithAnim(LoginActivity::class.java)
                }else if(preferenceHelper.getStoredQuickSignUpFlowRef()=="OTPFlow"){
                    startActivityWithAnim(QuickLoginActivity::class.java)
                }
            }else{
                startActivityWithAnim(QuickLoginActivity::class.java)
            }
        } else {
            startActivityWithAnim(LoginActivity::class.java)
        }
    }

    /**
     * The splash is finished right after the target starts, so pressing back from the next screen
     * does not return here.
     */
    private fun startActivityWithAnim(activityClass: Class<*>) {
        val intent = Intent(this, activityClass)
        startActivity(intent)
        finish()

    }

    /**
     * Returns false when there is no active network or it has no capabilities.
     * NET_CAPABILITY_INTERNET only says the network claims internet access, so the lookup can
     * still fail.
     */
    private fun isNetworkConnected(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private fun showRetryDialog() {
        // Posted to the UI thread because the lookup's catch block calls this from an IO thread.
        runOnUiThread {
            retryDialog = AlertDialog.Builder(this)
                .setTitle("No Internet Connection")
                .setMessage("Please check your connection and try again.")
                .setCancelable(false)
                .setPositiveButton("Retry") { _, _ ->
                    if (isNetworkConnected()) {
                        // recreate destroys this instance, and onDestroy cancels its job. The new
                        // instance then runs onCreate again with fresh state.
                        recreate() // refresh activity
                    } else {
                        // Still no internet, offer the settings screens
                        val options = arrayOf("Mobile Data Settings", "Wi‑Fi Settings")

                        // Tapping Retry has already dismissed the first dialog. So when the user
                        // comes back from settings, onResume sees no showing dialog and tries the
                        // lookup again.
                        android.app.AlertDialog.Builder(this)
                            .setTitle("Enable Internet")

                            .setCancelable(false)
                            .setItems(options) { _, which ->
                                when (which) {
                                    // The first item tries the data roaming settings screen. If no
                                    // activity handles it, Android 9 (P) and later fall back to
                                    // the data usage screen, and older versions do nothing.
                                    0 -> {
                                        try {
                                            val intent =
                                                Intent("android.settings.DATA_ROAMING_SETTINGS")
                                            startActivity(intent)

                                        } catch (e: ActivityNotFoundException) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                                val dataUsageIntent =
                                                    Intent("android.settings.DATA_USAGE_SETTINGS")
                                                startActivity(dataUsageIntent)
                                            }
                                        }
                                    }

                                    // The second item opens the Wi-Fi settings screen.
                                    1 -> {
                                        val wifiIntent =
                                            Intent("android.settings.WIFI_SETTINGS")
                                        startActivity(wifiIntent)
                                    }

                                }
                            }
                            .show()
                    }
                }
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the work when onCreate already started a lookup or a retry dialog is up. After a
        // retry dialog is dismissed for settings and splashJob is still null, the lookup runs
        // again here.
        if (splashJob != null || retryDialog?.isShowing == true) return
        if (isNetworkConnected()) {
            // resolve the IP address of the server host
            splashJob = CoroutineScope(Dispatchers.IO).launch {
                try {
                    val ipAddress =
                        InetAddress.getByName("https://www.portal-server.example".replace("https://", ""))
                    val ip = ipAddress.hostAddress
                    if (ip != null) {
                        preferenceHelper.storeIPAddress(ip)
                        // move to the next screen after background task completes
                        launch(Dispatchers.Main) {
                            binding.ivBanner.apply {
                                scaleX = 0.5f // Start from 50% size
                                scaleY = 0.5f
                                alpha = 0f // Invisible at start

                                animate()
                                    .scaleX(1.0f) // Grow to full size
                                    .scaleY(1.0f)
                                    .alpha(1.0f) // Fade in
                                    .setDuration(splashTime) // Animation length
                                    .setInterpolator(AccelerateDecelerateInterpolator())
                                    .withEndAction {
                                        // Animation finished, proceed to next screen
                                        checkLoginAndBiometric()
                                    }
                                    .start()
                            }

                        }
                    }
                } catch (e: Exception) {
                    Log.e("DNS", "Failed to resolve IP", e)
                    showRetryDialog()
                }
            }
        } else {
            showRetryDialog()
        }
    }

    override fun onDestroy() {
        // Cancels the lookup and its child UI coroutine and stops the banner animation. This keeps
        // them from touching the view after the activity is gone.
        splashJob?.cancel()
        binding.ivBanner.animate().cancel()
        super.onDestroy()
    }

}
