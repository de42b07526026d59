/*
 * Shows the live status of one recharge, identified by the "rechargeId" intent extra, and lets the
 * user share a receipt image. onCreate attaches this screen's layout to the base activity's
 * container, registers LiveData observers, and then asks the view model to poll. Each
 * detailsUiState emission sets the status animation and text, hides the logos for some service
 * types, and rebuilds the detail rows. Polling is cancelled in onPause and restarted in onResume.
 * The receipt card is drawn to a JPEG in the cache and passed to the system share sheet through a
 * FileProvider URI.
 */
package com.ri.rechargeportal.presentation.recharge.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.bumptech.glide.Glide
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMobileRechargeStatusBinding
import com.ri.rechargeportal.domain.recharge.model.DetailsData
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.recharge.adapter.RechargeStatusDetailsAdapter
import com.ri.rechargeportal.presentation.recharge.viewmodel.MobileRechargeStatusActivityViewModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MobileRechargeStatusActivity : BaseActivity() {

    private val viewModel: MobileRechargeStatusActivityViewModel by viewModel()
    /**
     * Assigned in onCreate before any observer or click listener can read it; any access before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMobileRechargeStatusBinding
    /**
     * One adapter instance serves both detail lists, so a single submitList in
     * handleDetailsUiState fills the screen list and the receipt list together.
     */
    private val adapter: RechargeStatusDetailsAdapter by lazy { RechargeStatusDetailsAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMobileRechargeStatusBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh from the base layout is turned off; status updates come only from the
        // polling started below.
        baseBinding.swipeToRefresh.isEnabled = false
        // Observers are registered before polling starts, so every status the view model publishes
        // reaches handleUiState or the detail handlers.
        observeUiState()
        initHeader()
        initClickListeners()
        setUpRecyclerView()

        // Start polling the recharge status for the recharge id received from the intent
        val rechargeId = intent.getStringExtra("rechargeId")
        // rechargeId may be null if the extra is missing; it is passed through unchanged.
        viewModel.startPollingRechargeStatus(rechargeId)
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.Recharge_Status)
    }

    private fun observeUiState() {
        viewModel.uiState.observe(this) {
            handleUiState(it)
        }

        viewModel.detailsUiState.observe(this) {
            handleLogo(it)
        }
        // This is a second observer on the same LiveData. Each emission therefore runs handleLogo
        // and then this handler, in registration order.
        viewModel.detailsUiState.observe(this) {
            handleDetailsUiState(it)
        }
    }

    private fun handleUiState(uiState: MobileRechargeStatusActivityViewModel.UiState) {
        // Any uiState emission clears the loading indicator and hands uiState.error to
        // showErrorDialog, whatever the error value is.
        handleLoading(false)
        showErrorDialog(uiState.error)
    }

    private fun handleLogo(uiState: MobileRechargeStatusActivityViewModel.DetailsUiState) {
        // The comparison is case-sensitive, so "mobile" or "DTH " leaves both logos at their
        // layout visibility.
        if (uiState.serviceType.equals("DTH") || uiState.serviceType.equals("Mobile")) {
            binding.ivLogo.visibility = View.GONE
            binding.ivReceiptLogo.visibility = View.GONE
        }
    }

    private fun handleDetailsUiState(uiState: MobileRechargeStatusActivityViewModel.DetailsUiState) {


        // Only the exact strings "Failure", "Success" and "Pending" change the animation and
        // label. Any other status leaves them as they were, but the detail list below is still
        // rebuilt.
        when (uiState.rechargeStatus) {
            "Failure" -> {
                binding.waitingAnim.setAnimation(R.raw.failed)               // failure
                binding.tvStatus.apply {
                    text = getString(R.string.Transaction_Failed)
                    setTextColor(ContextCompat.getColor(this@MobileRechargeStatusActivity, R.color.red))
                }
            }

            "Success" -> {
                binding.waitingAnim.setAnimation(R.raw.success)              // success
                binding.tvStatus.apply {
                    text = getString(R.string.Transaction_Success)
                    setTextColor(ContextCompat.getColor(this@MobileRechargeStatusActivity, R.color.green))
                }
                if("No".equals("Yes", ignoreCase = true) && preferenceHelper.storedQuickSignUpFlowRef=="OTPFlow"){
                    val cashback = uiState.cashback?.toDoubleOrNull() ?: 0.0
                    if("ScratchCard".equals("ScratchCard",true)){
                        if (cashback > 0.0) {
                            lifecycleScope.launch {
                                // check for cashback reward status and get if available and show cashback dialog
                                handleScratchCardReward(cashback)
                            }
                        } else {
                            lifecycleScope.launch {    //cashback not success
                                handleScratchCardNoReward(cashback)
                            }
                        }

                    }else if("ScratchCard".equals("Instant",true)){
                        if (cashback > 0.0) {
                            showAnimationDialog(cashback.toString())
                        }

                    }

                }
            }

            "Pending" -> {
                binding.waitingAnim.setAnimation(R.raw.waiting)              // pending
                binding.tvStatus.apply {
                    text = getString(R.string.waiting_)
                    setTextColor(ContextCompat.getColor(this@MobileRechargeStatusActivity, R.color.yellow))
                }
            }

        }
        // The list is copied into a mutable list so a cashback row can be appended without
        // touching the view model's list. A null list becomes empty.
        val detailsList = uiState.detailsList?.toMutableList() ?: mutableListOf()
        // If cashback is greater than 0, add the cashback to the detailsList
        val cashback = uiState.cashback?.toDoubleOrNull() ?: 0.0
        if (cashback > 0.0) {
            detailsList.add(
                DetailsData(
                    title = "Cashback",
                    value = "$cashback",
                )
            )
        }
        adapter.submitList(detailsList)
    }

    private fun initClickListeners() {
        // The same operator image URL is loaded into both the on-screen image and the receipt
        // image. A null extra shows the fallback logo, and a failed load shows the error logo.
        Glide.with(this).load(intent.getStringExtra("selectedOperatorImg")).error(R.drawable.logo)
            .fallback(R.drawable.logo).into(binding.ivOperatorImage)
        Glide.with(this).load(intent.getStringExtra("selectedOperatorImg")).error(R.drawable.logo)
            .fallback(R.drawable.logo).into(binding.ivOperatorImageScreenShort)

        binding.header.ivBack.setOnClickListener {
            // The back arrow and the Go button both end this screen through
            // handleFinishAnimationWithBack with a DashboardActivity.
            handleFinishAnimationWithBack(DashboardActivity())
        }
        binding.header.flSupport.setOnClickListener {
            openSupportDialog()
        }
        binding.header.ivWhatsappIcon.setOnClickListener {
            onClickWhatsApp()
        }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }
        binding.btnGo.setOnClickListener {
            handleFinishAnimationWithBack(DashboardActivity())
        }
        binding.tvPrint.setOnClickListener {
            shareCurrentScreen()
        }
    }

    private fun setUpRecyclerView() {

        binding.rvTransactionDetailsRecycler.adapter = adapter
        binding.rvTransactionDetailsReceiptRecycler.adapter = adapter

    }

    private fun shareCurrentScreen() {
        try {
            // Capture the receipt card
            val screenshot = Bitmap.createBitmap(
                binding.cvReceiptDetails.width,
                binding.cvReceiptDetails.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(screenshot)
            binding.cvReceiptDetails.draw(canvas)

            // Save the screenshot to a file
            val imagesFolder = File(cacheDir, "screenshots/")
            // mkdirs is a no-op when the folder already exists. Each share writes a new file named
            // by the current millisecond timestamp, so earlier screenshots are not overwritten.
            imagesFolder.mkdirs()

            val file = File(imagesFolder, "screenshot_${System.currentTimeMillis()}.jpeg")
            val outputStream = FileOutputStream(file)
            // Quality 100 is the maximum JPEG quality. The stream is flushed and closed before the
            // URI is built, so the receiving app reads a complete file.
            screenshot.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            outputStream.close()

            // Get the file URI using FileProvider
            val fileUri =
                FileProvider.getUriForFile(this, "$packageName.provider", file)

            // Create the share intent
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/jpeg"  // Set the MIME type for the image
                putExtra(Intent.EXTRA_STREAM, fileUri)  // Attach the file URI
                // Without this flag the receiving app could not open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)  // Grant temporary read permission
            }

            // Show the chooser to select the app for sharing
            startActivity(Intent.createChooser(shareIntent, getString(R.string.Share_via)))

        } catch (e: Exception) {
            e.printStackTrace()
            showToastMessage(getString(R.string.Failed_to_share_screenshot))
        }
    }

    /**
     * Builds, shows and returns a cancelable reward dialog. Tapping either celebration animation
     * dismisses it, and dismissal stops and releases the sound player.
     */
    private fun showAnimationDialog(amount : String): AlertDialog {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.cashback_reward_animation_dialog_layout, null)
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .setCancelable(true)
            .create()

        val fireworkAnim = view.findViewById<LottieAnimationView>(R.id.firework_anim)
        fireworkAnim.apply {
            // Set onClickListener to dismiss the dialog when clicked on firework_anim
            setOnClickListener {
                dialog.dismiss()
            }
        }
        val celebrationAnim = view.findViewById<LottieAnimationView>(R.id.celebration_anim)
        celebrationAnim.apply {
            // Set onClickListener to dismiss the dialog when clicked on celebration_anim
            setOnClickListener {
                dialog.dismiss()
            }
        }
        dialog.show()

        val mediaPlayer = MediaPlayer.create(this, R.raw.cashback_sound)
        // Playback starts as the dialog appears. The dismiss listener below is the only place the
        // player is released.
        mediaPlayer.start()
        // Ensure sound stops when dialog is dismissed
        dialog.setOnDismissListener {
            if (mediaPlayer.isPlaying) mediaPlayer.stop()
            mediaPlayer.release()
        }
        val rewardAnim = view.findViewById<LottieAnimationView>(R.id.gift_anim)
        rewardAnim.apply {
            setAnimation(R.raw.reward)
            val textDelegate = TextDelegate(this)
            // TextDelegate swaps the text "100" inside the reward animation for the amount with a
            // rupee sign, so 25.0 displays as "₹25.0".
            textDelegate.setText(
                "100",
                "₹$amount"
            )
            this.setTextDelegate(textDelegate)
            playAnimation()
        }


        dialog.window?.apply {
            attributes?.windowAnimations
            // A transparent window background leaves only the inflated layout visible, without the
            // default dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onPause() {
        super.onPause()
        // Polling stops whenever the screen leaves the foreground; onResume starts it again.
        viewModel.pollingJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Restart polling only if it was stopped by onPause
        if (viewModel.pollingJob?.isCancelled == true) {
            // Polling resumes only when a job exists and was cancelled. A null job or one that
            // finished on its own is not restarted, and the same rechargeId extra is read again
            // from the intent.
            viewModel.startPollingRechargeStatus(intent.getStringExtra("rechargeId"))
        }
    }
}
