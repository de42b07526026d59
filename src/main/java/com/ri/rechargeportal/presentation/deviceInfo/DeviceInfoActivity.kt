/*
 * Shows the device's manufacturer, brand, model, SDK level with Android release, and screen pixel
 * size, and lets the user share a JPEG snapshot of the whole window. onCreate inflates this
 * screen's layout into the base container, disables the refresh gesture, then sets the header,
 * wires the listeners and fills the fields in one pass. Sharing draws the window's root view into
 * a bitmap and writes it under the app cache. It then exposes the file through a FileProvider
 * content URI and opens a chooser. Any failure along that path ends in a toast instead of a crash.
 */
package com.ri.rechargeportal.presentation.deviceInfo

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.core.content.FileProvider
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityDeviceInfoBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import java.io.File
import java.io.FileOutputStream

class DeviceInfoActivity : BaseActivity() {

    /**
     * Assigned first thing in onCreate; any helper that touches it before then throws because it
     * is lateinit.
     */
    private lateinit var binding: ActivityDeviceInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceInfoBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // The refresh gesture is off because these values are read only once, in setDeviceInfo.
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        setDeviceInfo()

        // Loading is cleared at once, since every value here is read synchronously.
        handleLoading(false)
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.device_info)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            handleAnimationBack(DashboardActivity())
        }

        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }

        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }

        // The icon and the text label start the same share action.
        binding.ivShare.setOnClickListener {
            shareCurrentScreen()
        }

        binding.tvShare.setOnClickListener {
            shareCurrentScreen()
        }
    }

    private fun setDeviceInfo() {
        val metrics = DisplayMetrics()
        // getMetrics fills the metrics object in place, giving for example widthPixels 1080 and
        // heightPixels 2340, which becomes "1080 x 2340".
        windowManager.defaultDisplay.getMetrics(metrics)

        val screenResolution = "${metrics.widthPixels} x ${metrics.heightPixels}"

        binding.apply {
            tvManufacture.text = Build.MANUFACTURER
            tvBrand.text = Build.BRAND
            tvModel.text = Build.MODEL
            // For example, SDK_INT 33 with release "13" shows "33 - Android 13".
            tvVersion.text = "${Build.VERSION.SDK_INT} - Android ${Build.VERSION.RELEASE}"
            tvResolution.text = screenResolution
        }
    }

    private fun shareCurrentScreen() {
        try {
            // 1. Get the root view and capture bitmap
            val view = window.decorView.rootView
            // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 2340 window needs about 10.1 MB; a
            // view not yet laid out has width 0, createBitmap throws, and the catch below shows
            // the toast.
            val bitmap = Bitmap.createBitmap(
                view.width,
                view.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            view.draw(canvas)

            // 2. Save bitmap to cache
            val cachePath = File(cacheDir, "screenshots/")
            cachePath.mkdirs()
            // The millisecond timestamp gives each share its own file name; earlier files stay in
            // the folder.
            val file = File(cachePath, "screenshot_${System.currentTimeMillis()}.jpeg")
            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()

            // 3. Create share intent
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/jpeg"
                putExtra(Intent.EXTRA_STREAM, uri)
                // The read grant lets the receiving app open the content URI without its own file
                // access.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(Intent.createChooser(shareIntent, getString(R.string.Share_via)))
        } catch (e: Exception) {
            e.printStackTrace()
            showToastMessage(getString(R.string.Failed_to_share_screenshot))
        }
    }
}
