/*
 * Gives every screen a shared base: onCreate loads the overlay animations, inflates an
 * edge-to-edge root layout with a swipe-to-refresh container and a progress overlay, and checks
 * the network, after which subclasses drive that layout through handleLoading and the refresh
 * helpers. The remaining members are on-demand helpers: dialogs, animated navigation, keyboard
 * control, form error display, contact actions built from PreferenceHelper data, a location lookup
 * that fills latitude and longitude, an RD service fingerprint capture with its PID XML, and
 * screenshot sharing. attachBaseContext and applyOverrideConfiguration fix font scale and density
 * from a stored resolution width before any layout inflates. Subclasses must call super.onCreate
 * before touching baseBinding or the loading helpers.
 */
package com.ri.rechargeportal.presentation.base

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.createBitmap
import androidx.core.net.toUri
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.textfield.TextInputLayout
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityBaseBinding
import com.ri.rechargeportal.databinding.SupportDialogLayoutBinding
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.login.LoginActivity
import java.io.File
import java.io.FileOutputStream
import java.io.StringReader
import java.net.URL
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

@Suppress("MemberVisibilityCanBePrivate", "UNUSED", "PrivatePropertyName", "unused")
open class BaseActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate only after loadAnimations runs; reading it earlier throws
     * UninitializedPropertyAccessException, so subclasses use it only after super.onCreate
     * returns.
     */
    lateinit var baseBinding: ActivityBaseBinding

    // Callers also reach these two in the Java getter form.
    @JvmName("baseBindingOf")
    fun getBaseBinding(): ActivityBaseBinding = baseBinding
    /**
     * Each of these two functions would clash on the JVM with the getter generated for the
     * property of the same name, so JvmName gives them other JVM names; Kotlin callers still write
     * getBaseBinding() and getPreferenceHelper().
     */
    @JvmName("preferenceHelperOf")
    fun getPreferenceHelper(): PreferenceHelper = preferenceHelper

    /**
     * Resolved on first access and cached for the activity's lifetime. attachBaseContext reads it
     * before onCreate, so the lookup first happens there, passing this activity as the context.
     * Subclasses may override it.
     */
    open val preferenceHelper: PreferenceHelper by lazy { PreferenceHelper.getInstance(this) }

    /**
     * This and the three animations below are assigned in loadAnimations during onCreate;
     * handleLoading starts them, so it must not run before onCreate.
     */
    private lateinit var fadeIn: Animation

    private lateinit var fadeOut: Animation
    private lateinit var slideUp: Animation
    private lateinit var slideDown: Animation

    /**
     * Assigned at the end of onCreate; getCurrentLocation reads it, so location lookups work only
     * after creation.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Set as decimal strings by the asynchronous success callback in getCurrentLocation; both stay
     * null until a location arrives and keep their old values when the lookup returns no location.
     */
    var latitude: String? = null
    var longitude: String? = null

    /**
     * Passed with the capture chooser in startFingerprintCapture, so the returned PID result can
     * be recognised in onActivityResult.
     */
    val rdServiceRequestCode = 1001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the status bar appearance set to non-light, the bar draws light icons, which suits
        // a dark background behind it.
        enableEdgeToEdge()

        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
        }

        // Loaded before the layout is set so handleLoading can animate the overlay as soon as a
        // subclass's onCreate continues.
        loadAnimations()
        baseBinding = ActivityBaseBinding.inflate(layoutInflater)
        setContentView(baseBinding.root)

        // Neither initSwipeToRefreshFeature overload turns this back on, so the pull gesture stays
        // off until isEnabled is set to true.
        baseBinding.swipeToRefresh.isEnabled = false

        // The check runs once per creation; the dialog's Retry button calls recreate, which runs
        // this check again.
        if (!isNetworkConnected()) {
            showRetryDialog()
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    }

    fun showToastMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // ---------------- ERROR DIALOG ----------------
    fun showErrorDialog(message: String?, onYesClick: (() -> Unit)? = null) {
        // A null or empty message shows nothing and onYesClick is never invoked.
        if (!message.isNullOrEmpty()) {
            // Not cancelable, so the dialog closes only through OK, and onYesClick runs every time
            // it is closed.
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.ERROR))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                    onYesClick?.invoke()
                    dialog.dismiss()
                }
                .show()
        }
    }

    fun showAlertDialog(
        title: String?,
        message: String?,
        positiveButtonTitle: String?,
        negativeButtonTitle: String?,
        onYesClick: (() -> Unit)? = null,
        onNoClick: (() -> Unit)? = null
    ) {
        // Only a null message skips the dialog; an empty string still shows one with a blank body.
        message?.let {
            AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(it)
                .setCancelable(false)
                .setPositiveButton(positiveButtonTitle) { dialog, _ ->
                    onYesClick?.invoke()
                    dialog.dismiss()
                }
                .setNegativeButton(negativeButtonTitle) { dialog, _ ->
                    onNoClick?.invoke()
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * Copies the content behind the uri into a new file in cacheDir named by the current
     * millisecond. It returns null if the resolver gives no stream or any step throws; the use
     * blocks close both streams on success and on failure.
     */
    fun uriToFile(context: Context, uri: Uri): File? {
        return try {
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            val file = File(
                context.cacheDir,
                "temp_profile_${System.currentTimeMillis()}.jpg"
            )

            inputStream.use {
                FileOutputStream(file).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }

            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun downloadImageToFile(
        context: Context,
        imageUrl: String,
        onResult: (File?) -> Unit
    ) {
        // Runs on a new plain thread, so onResult is called on that worker thread, not the main
        // thread, exactly once: with the file on success or null after any exception.
        Thread {
            try {
                val url = URL(imageUrl)
                val connection = url.openConnection()
                connection.connect()

                val inputStream = connection.getInputStream()
                val file = File(
                    context.cacheDir,
                    "profile_${System.currentTimeMillis()}.jpg"
                )

                inputStream.use {
                    FileOutputStream(file).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }

                onResult(file)
            } catch (e: Exception) {
                e.printStackTrace()
                onResult(null)
            }
        }.start()
    }

    // ---------------- NAVIGATION ----------------
    fun handleRedirectionWithFinish(activity: Activity) {
        // Only the runtime class of the passed activity is used to build the Intent, and no extras
        // are sent; finish after starting removes this screen from the back stack.
        startActivity(
            Intent(this, activity::class.java),
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out)
                .toBundle()
        )
        finish()
    }

    /**
     * Same forward slide as handleRedirectionWithFinish, but this screen stays on the back stack.
     */
    fun handleRedirection(activity: Activity) {
        startActivity(
            Intent(this, activity::class.java),
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out)
                .toBundle()
        )
    }

    /**
     * Uses the pop animations for a backward-looking transition and then finishes this screen;
     * handleAnimationBack below does the same without finishing.
     */
    fun handleFinishAnimationWithBack(activity: Activity) {
        startActivity(
            Intent(this, activity::class.java),
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.pop_enter, R.anim.pop_exit)
                .toBundle()
        )
        finish()
    }

    fun handleAnimationBack(activity: Activity) {
        startActivity(
            Intent(this, activity::class.java),
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.pop_enter, R.anim.pop_exit)
                .toBundle()
        )
    }

    // ---------------- KEYBOARD ----------------
    fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Does nothing when no view holds focus; otherwise it hides the keyboard for that view's
        // window and then removes focus from the view.
        currentFocus?.let { view ->
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
        }
    }

    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    // ---------------- LOADING ----------------
    fun handleLoading(isLoading: Boolean = false) {
        // Any pull-to-refresh spinner is stopped on every call, so reporting loading state also
        // ends the refresh indicator.
        baseBinding.swipeToRefresh.isRefreshing = false
        val progress = baseBinding.progressBar.mainProgressbarContainer

        when {
            // Acts only on a state change: calling with true while the overlay already shows, or
            // with false while it is hidden, does nothing.
            isLoading && (progress.isGone || progress.isInvisible) -> {
                progress.visibility = View.VISIBLE
                progress.startAnimation(fadeIn)
                baseBinding.progressBar.mainProgressbar.startAnimation(slideUp)
            }

            !isLoading && progress.isVisible -> {
                progress.visibility = View.GONE
                progress.startAnimation(fadeOut)
                baseBinding.progressBar.mainProgressbar.startAnimation(slideDown)
            }
        }
    }

    // ---------------- SWIPE TO REFRESH ----------------

    fun initSwipeToRefreshFeature(action: (() -> Unit)?) {
        // The listener replaces any listener set earlier, including one from the two-action
        // overload below.
        val swipe = baseBinding.swipeToRefresh
        swipe.setColorSchemeResources(R.color.science_blue)
        swipe.setOnRefreshListener {
            action?.invoke()
        }
    }
    fun initSwipeToRefreshFeature(
        normalAction: (() -> Unit)? = null,
        specialAction: (() -> Unit)? = null
    ) {

        // These locals are captured by the listener and persist between pulls; each call of this
        // overload installs a new listener with fresh counters.
        var lastRefreshTime = 0L
        var refreshCount = 0

        val swipe = baseBinding.swipeToRefresh
        swipe.setColorSchemeResources(R.color.science_blue)

        swipe.setOnRefreshListener {

            val currentTime = System.currentTimeMillis()

            // The window is anchored at the first pull and does not slide. Pulls at 0 s, 2 s and 4
            // s count 1, 2, 3 and fire the special branch; pulls at 0 s, 4 s and 6 s count 1, 2,
            // then restart at 1 because 6 s is past the 5 s window.
            if (lastRefreshTime != 0L &&
                currentTime - lastRefreshTime <= 5_000
            ) {
                refreshCount++
            } else {
                // start a new window on first refresh or if gap > 5 sec
                refreshCount = 1
                lastRefreshTime = currentTime
            }

            // On the third pull inside the window, both cached fetch markers are reset before
            // specialAction runs, and normalAction is skipped for that pull; the counters then
            // restart from zero.
            if (refreshCount >= 3) {
                preferenceHelper.resetServiceListFetchTimeOnly()
                preferenceHelper.resetQuickSummaryCache()
                specialAction?.invoke()

                // reset after trigger
                refreshCount = 0
                lastRefreshTime = 0L
            } else {
                normalAction?.invoke()
            }

            // stop spinner always
            swipe.postDelayed({
                // Runs 500 ms after every pull, whichever branch ran, so the spinner stops even
                // when the action shows no loading of its own.
                swipe.isRefreshing = false
            }, 500)
        }
    }

    private fun loadAnimations() {
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out)
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up)
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down)
    }

    /**
     * Confirms first; on Yes it clears stored preferences through clearSomePreference and opens
     * LoginActivity in a new task with the old back stack cleared. No is a no-op because onNoClick
     * is left null.
     */
    fun logOut() {
        showAlertDialog(
            getString(R.string.logout),
            getString(R.string.Are_you_sure_you_want_to_logout),
            getString(R.string.Yes),
            getString(R.string.No),
            onYesClick = {
                preferenceHelper.clearSomePreference()
                startActivity(
                    Intent(this, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
                    ActivityOptionsCompat.makeCustomAnimation(this, R.anim.pop_enter, R.anim.pop_exit)
                        .toBundle()
                )
                finish()
            }
        )
    }

    // ================= HELPER =================

    private fun setTextOrHide(
        view: View,
        textView: AppCompatTextView,
        value: String?
    ) {
        // view and textView may be the same object; only the container is hidden when there is no
        // value.
        if (!value.isNullOrEmpty()) {
            view.visible()
            textView.text = value
        } else {
            view.hide()
        }
    }

    /**
     * The phone rows hide the text view itself, while the email row hides its card cvEmail and
     * writes the text into tvEmail.
     */
    private fun setupContactUs(binding: SupportDialogLayoutBinding) = with(binding) {
        setTextOrHide(
            tvMobileNumber,
            tvMobileNumber,
            preferenceHelper.contactUsData?.mobileNumber
        )

        setTextOrHide(
            tvWhatsAppNumber,
            tvWhatsAppNumber,
            preferenceHelper.contactUsData?.whatsAppNumber
        )

        setTextOrHide(
            cvEmail,
            tvEmail,
            preferenceHelper.contactUsData?.email
        )
    }

    fun openSupportDialog() {
        val binding = SupportDialogLayoutBinding.inflate(layoutInflater)

        val dialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .setCancelable(true)
            .create()

        // A transparent window background lets only the dialog layout's own shape show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        // Values are read when the dialog opens, but each click handler below reads contactUsData
        // again at click time.
        setupContactUs(binding)

        // close button
        binding.ivClose.setOnClickListener {
            dialog.dismiss()
        }

        binding.tvMobileNumber.setOnClickListener {
            onClickCall(preferenceHelper.contactUsData?.mobileNumber)
        }
        binding.tvWhatsAppNumber.setOnClickListener {
            onClickWhatsApp(preferenceHelper.contactUsData?.whatsAppNumber)
        }

        binding.tvEmail.setOnClickListener {
            onEmailClick(preferenceHelper.contactUsData?.email)
        }
    }

    /**
     * A null email does nothing; an empty one still launches a bare mailto: intent. A missing mail
     * app shows a toast with the exception message appended.
     */
    private fun onEmailClick(email: String?) {
        email?.let {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = "mailto:$it".toUri()
            }
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                showToastMessage(getString(R.string.no_email_app_found)+e.message.toString())
            }
        }
    }

    private fun onClickCall(number: String?) {
        if (!number.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_DIAL).apply {
                // The number is trimmed and +91 prefixed; " 9876543210 " becomes
                // tel:+919876543210.
                data = "tel:+91${number.trim()}".toUri()
            }
            startActivity(intent)
        } else {
            showToastMessage(getString(R.string.Mobile_number_not_available))
        }
    }

    private fun onClickWhatsApp(whatsAppNumber: String?) {
        if (!whatsAppNumber.isNullOrEmpty()) try {
            val number = whatsAppNumber.replace("+", "").replace(" ", "")

            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = "https://wa.me/$number".toUri()
                // Pinning the package sends the link only to that app; if it is not installed,
                // startActivity throws and the catch shows the not-installed toast.
                setPackage("com.whatsapp")
            }

            startActivity(intent)
        } catch (_: Exception) {
            showToastMessage(getString(R.string.WhatsApp_not_installed))
        }
        else {
            showToastMessage(getString(R.string.WhatsApp_number_not_available))
        }
    }

    /**
     * A member extension, so it is callable only with a BaseActivity in scope, such as inside a
     * subclass. A null resource id clears the error and applies successDrawableRes.
     */
    fun EditText.setErrorState(
        errorMessageRes: Int?,
        successDrawableRes: Int = R.drawable.ic_edittext_rounded_border
    ) {
        if (errorMessageRes != null) {
            // ❌ Error state
            setBackgroundResource(R.drawable.ic_edittext_rounded_border_red)
            error = context.getString(errorMessageRes)
        } else {
            // ✅ Normal / Success state
            error = null
            setBackgroundResource(successDrawableRes)
        }
    }

    fun setTextInputError(
        textInputLayout: TextInputLayout,
        errorResId: Int?
    ) {
        // isErrorEnabled is switched together with the message, so clearing also removes the space
        // reserved for the error text.
        if (errorResId != null) {
            textInputLayout.isErrorEnabled = true
            textInputLayout.error = getString(errorResId)
        } else {
            textInputLayout.isErrorEnabled = false
            textInputLayout.error = null
        }
    }

    /**
     * This extension compiles to the same JVM signature as setTextInputError(TextInputLayout,
     * Int?) above, so JvmName renames it; it only forwards to that function.
     */
    @JvmName("setTextInputErrorOf")
    fun TextInputLayout.setTextInputError(errorResId: Int?) = setTextInputError(this, errorResId)

    @JvmName("clearErrorOnTextChangeOf")
    fun EditText.clearErrorOnTextChange(textInputLayout: TextInputLayout) =
        clearErrorOnTextChange(this, textInputLayout)

    fun clearErrorOnTextChange(
        editText: EditText,
        textInputLayout: TextInputLayout
    ) {
        // Every call adds another watcher without removing earlier ones, and any text change,
        // typed or set in code, clears the layout's error.
        editText.doAfterTextChanged {
            textInputLayout.error = null
            textInputLayout.isErrorEnabled = false
        }
    }

    /**
     * Sends the RD service capture action with the PID_OPTIONS XML through a chooser so the user
     * picks the capture service; the result returns under rdServiceRequestCode, and any exception
     * while starting becomes a toast.
     */
    fun startFingerprintCapture(kycWadhValue: String?) {
        val intent = Intent("in.gov.uidai.rdservice.fp.CAPTURE").apply {
            putExtra("PID_OPTIONS", getPidOptions(kycWadhValue))
        }
        try {
            val chooser = Intent.createChooser(
                intent,
                getString(R.string.select_RD_Service)
            )
            startActivityForResult(chooser, rdServiceRequestCode)
        } catch (_: Exception) {
            showToastMessage(getString(R.string.rd_Service_not_available))
        }
    }


    /**
     * wadhValue is inserted as is; a null becomes the literal text null through the string
     * template. trimIndent strips the shared leading indentation.
     */
    fun getPidOptions(wadhValue: String?): String {
        return """
            <PidOptions ver="1.0">
                <Opts fCount="1" fType="2" iCount="0" pCount="0" format="0" pidVer="2.0" timeout="10000" otp="" env="P" wadh="$wadhValue" posh="UNKNOWN"/>
            </PidOptions>
        """.trimIndent()
    }

    /**
     * Scans start tags until the first Resp element and returns its errCode and errInfo
     * attributes, each null when absent. For <PidData><Resp errCode="1" errInfo="abc"/></PidData>
     * it returns ("1", "abc"); malformed XML or no Resp gives (null, null).
     */
    fun parsePidError(pidXml: String): Pair<String?, String?> {
        var errCode: String? = null
        var errInfo: String? = null

        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            parser.setInput(StringReader(pidXml))

            var eventType = parser.eventType

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.name == "Resp") {
                        errCode = parser.getAttributeValue(null, "errCode")
                        errInfo = parser.getAttributeValue(null, "errInfo")
                        break
                    }
                }
                eventType = parser.next()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return errCode to errInfo

    }


    /**
     * Public counterpart of the private WhatsApp handler that reads storedCompanyWhatsAppNumber
     * instead of contactUsData; a missing app is caught and shown as a toast.
     */
    fun onClickWhatsApp() {
        if (!preferenceHelper.storedCompanyWhatsAppNumber.isNullOrEmpty()) {
            val number = preferenceHelper.storedCompanyWhatsAppNumber?.replace("+", "")?.replace(" ", "")
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = "https://wa.me/$number".toUri()
                    setPackage("com.whatsapp")
                }
                startActivity(intent)
            } catch (_: Exception) {
                showToastMessage(getString(R.string.WhatsApp_not_installed))
            }
        } else {
            showToastMessage(getString(R.string.WhatsApp_number_not_available))
        }
    }

    /**
     * Unlike the private onClickCall, this dials the stored number only trimmed, with no +91
     * prefix added.
     */
    fun onClickCall() {
        if (!preferenceHelper.storedCompanyMobileNumber.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = "tel:${preferenceHelper.storedCompanyMobileNumber?.trim()}".toUri()
            }
            startActivity(intent)
        } else {
            showToastMessage(getString(R.string.Mobile_number_not_available))
        }
    }

    fun getCurrentLocation() {
        // Proceeds when either fine or coarse permission is granted. If neither is, it requests
        // both and returns with no location, so the caller has to call again after the grant.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                1001
            )
            return
        }

        // lastLocation returns the cached fix, which can be null when the device has none yet;
        // that case shows the not-found toast and leaves latitude and longitude unchanged.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location ->
                if (location != null) {
                    Log.d(
                        "CurrentLocation",
                        "Latitude: ${location.latitude}, Longitude: ${location.longitude}"
                    )
                    latitude = location.latitude.toString()
                    longitude = location.longitude.toString()
                } else {
                    showToastMessage(getString(R.string.Location_not_found))
                }
            }.addOnFailureListener { e ->
                showToastMessage(getString(R.string.Failed_to_get_location) + ": " + e.localizedMessage)
            }
    }

    // ---------------- ONLY NETWORK CHECK ----------------
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns false when there is no active network or no capabilities for it; INTERNET only
        // means the network claims internet access, not that it was checked.
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false

        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private fun showRetryDialog() {
        // Shown on the UI thread; Retry recreates the activity once the network is back, otherwise
        // it offers settings screens.
        runOnUiThread {
            androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("No Internet Connection")
                .setMessage("Please check your connection and try again.")
                .setCancelable(true)
                .setPositiveButton("Retry") { _, _ ->
                    if (isNetworkConnected()) {
                        recreate()
                    } else {
                        // Item index 0 opens mobile data settings and index 1 opens Wi-Fi settings
                        // in the when below.
                        val options = arrayOf("Mobile Data Settings", "Wi\u2011Fi Settings")

                        AlertDialog.Builder(this)
                            .setTitle("Enable Internet")
                            .setCancelable(false)
                            .setItems(options) { _, which ->
                                when (which) {
                                    0 -> {
                                        try {
                                            // If no screen handles the roaming settings action,
                                            // API 28 and above fall back to data usage settings;
                                            // older versions do nothing.
                                            startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
                                        } catch (e: ActivityNotFoundException) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                                startActivity(Intent(Settings.ACTION_DATA_USAGE_SETTINGS))
                                            }
                                        }
                                    }

                                    1 -> startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                                }
                            }
                            .show()
                    }
                }
                .show()
        }
    }

    /** ---------- FIX FONT SIZE + DENSITY ---------- */
    override fun attachBaseContext(newBase: Context) {
        // Works on a copy so the incoming context's configuration is not changed.
        val config = Configuration(newBase.resources.configuration)
        config.fontScale = 1.0f   // ignore the system font scale

        // API 28 to 30: width 720 gives density 280 and any other width gives 420. Other versions:
        // 720 gives 280, 1080 gives 420, and every other width keeps the device density.
        if (Build.VERSION.SDK_INT in 28..30) {
            if (preferenceHelper.storedResolutionWidth == 720) {
                config.densityDpi = DisplayMetrics.DENSITY_280
            } else {
                config.densityDpi = DisplayMetrics.DENSITY_420
            }
        } else {
            if (preferenceHelper.storedResolutionWidth == 720) {
                config.densityDpi = DisplayMetrics.DENSITY_280
            }
            if (preferenceHelper.storedResolutionWidth == 1080) {
                config.densityDpi = DisplayMetrics.DENSITY_420
            }
        }

        // The configured context becomes the base, so resources inflated by this activity use the
        // fixed scale and density.
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    /** ---------- APPLY SAME OVERRIDE CONFIG ---------- */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {

        // A null configuration passes through unchanged; otherwise the caller's object is changed
        // in place with the same rules as attachBaseContext.
        if (overrideConfiguration != null) {
            overrideConfiguration.fontScale = 1.0f

            if (Build.VERSION.SDK_INT in 28..30) {
                if (preferenceHelper.storedResolutionWidth == 720) {
                    overrideConfiguration.densityDpi = DisplayMetrics.DENSITY_280
                } else {
                    overrideConfiguration.densityDpi = DisplayMetrics.DENSITY_420
                }
            } else {
                if (preferenceHelper.storedResolutionWidth == 720) {
                    overrideConfiguration.densityDpi = DisplayMetrics.DENSITY_280
                }
                if (preferenceHelper.storedResolutionWidth == 1080) {
                    overrideConfiguration.densityDpi = DisplayMetrics.DENSITY_420
                }
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    // ---------------- SCREEN SHOT ----------------
    fun shareCurrentScreen(clReceipt: ConstraintLayout) {
        try {
            // Render the view into a bitmap
            val bitmap = createBitmap(clReceipt.width, clReceipt.height)
            val canvas = Canvas(bitmap)
            clReceipt.draw(canvas)

            // Save to cache
            val cachePath = File(cacheDir, "screenshots/")
            // mkdirs returns without error when the folder already exists.
            cachePath.mkdirs()

            val file = File(cachePath, "screenshot_${System.currentTimeMillis()}.jpeg")
            val fileOut = FileOutputStream(file)

            // Quality 100; each call writes a new file named by the current millisecond, so
            // earlier screenshots stay in the cache folder.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut)
            fileOut.flush()
            fileOut.close()

            // URI via FileProvider
            val contentUri = FileProvider.getUriForFile(
                this,
                "$packageName.provider",
                file
            )

            // Share intent
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/jpeg"
                putExtra(Intent.EXTRA_STREAM, contentUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // lets the receiver read the file
            }

            // The uri above needs a FileProvider with authority packageName.provider covering this
            // cache folder; otherwise getUriForFile throws and the catch shows the failure toast.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.Share_via)))

        } catch (e: Exception) {
            e.printStackTrace()
            showToastMessage(getString(R.string.Failed_to_share_screenshot))
        }
    }

}
