/*
 * Shows the outcome of an online add-fund payment and keeps checking the payment status while the
 * screen is visible. onCreate attaches two LiveData observers from the Koin view model. It then
 * acts on the "FromPhonePeRef" extra: it opens the PhonePe app by deep link, shows an instruction
 * dialog, or shows a saved QR image. onResume asks the view model for the status using a payment
 * id from the "gateway_data" parcelable or a plain "paymentId" extra, and onPause cancels the view
 * model's polling job. Each status result switches the animation and text, and in the gateway flow
 * a success leads on to the recharge status screen.
 */
package com.ri.rechargeportal.presentation.addfund

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityGeneratedTransactionStatusBinding
import com.ri.rechargeportal.databinding.PhonePeUseInstarctionDialogLayoutBinding
import com.ri.rechargeportal.domain.addfund.model.GenerateGatewayTransactionItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.invisible
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.recharge.activity.MobileRechargeStatusActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Payment status screen hosted inside the BaseActivity layout. Status comes only from the view
 * model; the UPI launcher result is only logged.
 */
class GeneratedTransactionStatusActivity : BaseActivity() {

    /**
     * Inflated in onCreate and added to the base detail container; any use before that throws,
     * because the property is lateinit.
     */
    private lateinit var binding: ActivityGeneratedTransactionStatusBinding

    /**
     * Resolved lazily through Koin. Supplies uiState, paymentStatusUiState, getPaymentStatus and
     * the pollingJob that onPause cancels.
     */
    private val viewModel: AddFundOnlineActivityViewModel by viewModel()

    /**
     * Assigned in registerPaymentLauncher; calling launchUpiIntent before that throws
     * UninitializedPropertyAccessException, which its catch block prints.
     */
    private lateinit var upiLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGeneratedTransactionStatusBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh is switched off; the status is fetched from onResume instead.
        baseBinding.swipeToRefresh.isEnabled = false

        // Both observers are attached before the PhonePe branch can return early, so status
        // updates still reach this screen on that path.
        viewModel.uiState.observe(this@GeneratedTransactionStatusActivity) { uiState ->
            handleUiState(uiState)
        }

        viewModel.paymentStatusUiState.observe(this@GeneratedTransactionStatusActivity) { uiState ->
            handlePaymentStatusUiState(uiState)
        }

        // PhonePe path: if the item carries a phonepeUrl it is opened directly in the PhonePe app;
        // otherwise the user gets instructions to scan the saved QR image.
        if (intent.getStringExtra("FromPhonePeRef") == "FromPhonePe") {
            // Returning here skips the header, click-listener, launcher and init setup below, but
            // onResume still runs and requests the status.
            if (!isAppInstalled()) {
                handleLoading(false)
                showToastMessage(getString(R.string.PhonePe_app_is_not_installed))
                return
            }

            // The typed getParcelableExtra overload exists only from API 33; older versions use
            // the untyped one. Both give null when the extra is absent.
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "gateway_data",
                    GenerateGatewayTransactionItem::class.java
                )
            } else {
                intent.getParcelableExtra<GenerateGatewayTransactionItem>("gateway_data")
            }
            // A missing item or an empty URL both lead to the instruction dialog.
            val deepLink = data?.phonepeUrl
            if (!deepLink.isNullOrEmpty()) {
                val uri = deepLink.toUri()
                // This local intent shadows the activity's intent inside this block. setPackage
                // limits resolution to the PhonePe package, so no chooser is shown.
                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    setPackage("com.phonepe.app")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                // resolveActivity returns null when no activity in that package handles the URI,
                // and the error dialog is shown instead of a crash.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    showErrorDialog(
                        getString(R.string.PhonePe_app_is_not_installed)
                    )
                }
            } else {
                openPhonePeInstructionDialog()
            }
        }

        // QR path: the extra holds a file path, not a bitmap. decodeFile returns null for a
        // missing or unreadable file, which leaves the ImageView empty.
        if (intent.getStringExtra("FromPhonePeRef") == "QR") {

            val bitmap = BitmapFactory.decodeFile(intent.getStringExtra("qrBitmap"))

            binding.ivQRCode.setImageBitmap(bitmap)

            // While the QR code is shown, the status animation and text are hidden until a Success
            // or Failure result reveals them.
            binding.ivQRCode.visible()
            binding.tvQRCodeTitle.visible()
            binding.waitingAnim.invisible()
            binding.tvStatus.invisible()
            binding.btnPayAgain.hide()
        }

        // registerPaymentLauncher must run before init, because init may call launchUpiIntent,
        // which needs upiLauncher.
        initHeader()
        initClickListeners()
        registerPaymentLauncher()
        init()
    }

    /**
     * Non-cancelable dialog that opens in English; the language buttons only rewrite its text and
     * button styling in place.
     */
    private fun openPhonePeInstructionDialog() {
        val dialogBinding = PhonePeUseInstarctionDialogLayoutBinding.inflate(layoutInflater)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setCancelable(false)
            .create()

        // A transparent window lets the layout's own background shape show instead of the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        dialogBinding.apply {
            // Inside apply, this is the dialog binding, which is what updateLanguage expects.
            btnEnglish.setOnClickListener { updateLanguage(this) }
            btnHindi.setOnClickListener { updateLanguage(this, false) }

            btnCancel.setOnClickListener { dialog.dismiss() }

            // Opens PhonePe's normal launch screen rather than a deep link, since the user picks
            // the saved QR image from inside the app.
            btnOpen.setOnClickListener {
                dialog.dismiss()
                val phonepeIntent = packageManager.getLaunchIntentForPackage("com.phonepe.app")
                if (phonepeIntent != null) startActivity(phonepeIntent)
                else {
                    showErrorDialog(
                        getString(R.string.PhonePe_app_is_not_installed)
                    )
                }
            }
        }

        // Sets the initial English state, because isEnglish defaults to true.
        updateLanguage(dialogBinding)
    }

    /**
     * Gives the chosen language's button the primary tint with white text and clears the tint of
     * the other. The English branch reads the button and title labels from string resources; the
     * Hindi branch sets them as literal text.
     */
    private fun updateLanguage(
        dialogBinding: PhonePeUseInstarctionDialogLayoutBinding,
        isEnglish: Boolean = true
    ) {
        val selectedBgColorStateList = ContextCompat.getColorStateList(this, R.color.colorPrimarySecond)
        val whiteColorStateList = ContextCompat.getColorStateList(this, R.color.white)

        if (isEnglish) {
            dialogBinding.apply {
                btnEnglish.backgroundTintList = selectedBgColorStateList
                btnEnglish.setTextColor(whiteColorStateList)

                btnHindi.backgroundTintList = null
                btnHindi.setTextColor(selectedBgColorStateList)

                tvInstructionSteps.text = "1. Your QR code has been saved in the gallery.\n\n" +
                        "2. Open the PhonePe app.\n\n" +
                        "3. Select the Scan QR option.\n\n" +
                        "4. Choose the QR code image from the gallery.\n\n" +
                        "5. Enter Pin and complete the payment.\n\n" +
                        "6. Return back to our application."

                btnCancel.text = this@GeneratedTransactionStatusActivity.getString(R.string.cancel)
                btnOpen.text = this@GeneratedTransactionStatusActivity.getString(R.string.open_phonepe)

                tvTitleText.text =
                    this@GeneratedTransactionStatusActivity.getString(R.string.how_to_use_phonepe)
            }
        } else {
            dialogBinding.apply {
                btnHindi.backgroundTintList = selectedBgColorStateList
                btnHindi.setTextColor(whiteColorStateList)

                btnEnglish.backgroundTintList = null
                btnEnglish.setTextColor(selectedBgColorStateList)

                tvInstructionSteps.text = "1. आपका QR कोड गैलरी में सेव हो गया है।\n\n" +
                        "2. PhonePe ऐप खोलें।\n\n" +
                        "3. QR स्कैन करने का विकल्प चुनें।\n\n" +
                        "4. गैलरी से QR कोड इमेज चुनें।\n\n" +
                        "5. पिन दर्ज करें और भुगतान पूरा करें।\n\n" +
                        "6. हमारे आप्लिकेशन पर वापस लौटें।"

                btnCancel.text = "रद्द करना"
                btnOpen.text = "PhonePe खोलें"

                tvTitleText.text = "PhonePe का उपयोग कैसे करें"
            }
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is not found, which is
     * turned into false.
     */
    private fun isAppInstalled(): Boolean {
        return try {
            packageManager.getApplicationInfo("com.phonepe.app", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Every uiState emission is treated as an error: loading stops and its error text is shown.
     */
    private fun handleUiState(uiState: AddFundOnlineActivityViewModel.UiState) {
        handleLoading(false)

        // This calls the one-argument showErrorDialog, not the no-argument processing notice
        // defined below.
        showErrorDialog(uiState.error)
    }

    /**
     * Status strings must match exactly; null or any other value leaves the visuals unchanged. The
     * amount and mode lines are refreshed whenever data is present.
     */
    private fun handlePaymentStatusUiState(uiState: AddFundOnlineActivityViewModel.PaymentStatusUiState) {
        uiState.paymentStatusData?.status?.let {
            when (it) {
                "Success" -> {
                    binding.waitingAnim.setAnimation(R.raw.success)
                    binding.tvStatus.text = getString(R.string.Payment_Success)
                    binding.tvStatus.setTextColor(ContextCompat.getColor(this, R.color.green))

                    binding.ivQRCode.hide()
                    binding.tvQRCodeTitle.hide()

                    binding.waitingAnim.visible()
                    binding.tvStatus.visible()

                    // Only when the "PAYMENT_GATEWAY_FLOW" extra is exactly "Yes" does a success
                    // go on to recharge handling; otherwise the success view simply stays.
                    if (intent.getStringExtra("PAYMENT_GATEWAY_FLOW")=="Yes"){
                        lifecycleScope.launch {
                            // The success state stays on screen for one second before the
                            // processing dialog covers it. The coroutine is tied to
                            // lifecycleScope, so it is cancelled if the activity is destroyed.
                            delay(1000)

                            val dialog = showLoadingDialog()
                            // A non-empty rechargeId leads to the recharge status screen, whatever
                            // the trackingRetry value. "No" without a
                            // rechargeId shows the processing notice. Any other combination leaves
                            // the non-cancelable processing dialog on screen.
                            if (
                                !uiState.trackingRetry.isNullOrEmpty() &&
                                uiState.trackingRetry != "Yes" &&
                                !uiState.paymentStatusData?.rechargeId.isNullOrEmpty()
                            ) {
                                // Example: trackingRetry "No" with rechargeId "R1" takes this
                                // branch.
                                dialog.dismiss()
                                // This local intent shadows the activity's intent, so the original
                                // extras are read through the qualified this@ reference.
                                val intent =
                                    Intent(
                                        this@GeneratedTransactionStatusActivity,
                                        MobileRechargeStatusActivity::class.java
                                    ).apply {
                                        putExtra(
                                            "selectedOperatorImg",
                                            this@GeneratedTransactionStatusActivity.intent.getStringExtra(
                                                "selectedOperatorImg"
                                            )
                                        )
                                        putExtra("rechargeId", uiState.paymentStatusData.rechargeId)
                                    }
                                val options = ActivityOptionsCompat.makeCustomAnimation(
                                    this@GeneratedTransactionStatusActivity,
                                    R.anim.slide_in,
                                    R.anim.slide_out
                                )
                                startActivity(intent, options.toBundle())
                                // finish removes this screen, so Back from the recharge status
                                // does not return here.
                                finish()
                            } else if (
                                (uiState.trackingRetry.isNullOrEmpty() ||
                                uiState.trackingRetry == "Yes") &&
                                !uiState.paymentStatusData?.rechargeId.isNullOrEmpty()
                            ) {
                                // Example: trackingRetry null or "Yes" with rechargeId "R1" takes
                                // this branch, which behaves the same as the one above.
                                dialog.dismiss()
                                val intent =
                                    Intent(
                                        this@GeneratedTransactionStatusActivity,
                                        MobileRechargeStatusActivity::class.java
                                    ).apply {
                                        putExtra(
                                            "selectedOperatorImg",
                                            this@GeneratedTransactionStatusActivity.intent.getStringExtra(
                                                "selectedOperatorImg"
                                            )
                                        )
                                        putExtra("rechargeId", uiState.paymentStatusData.rechargeId)
                                    }
                                val options = ActivityOptionsCompat.makeCustomAnimation(
                                    this@GeneratedTransactionStatusActivity,
                                    R.anim.slide_in,
                                    R.anim.slide_out
                                )
                                startActivity(intent, options.toBundle())
                                finish()
                            } else if (
                                uiState.trackingRetry == "No" &&
                                uiState.paymentStatusData?.rechargeId.isNullOrEmpty()
                            ) {
                                // Example: trackingRetry "No" with an empty or null rechargeId
                                // shows the processing notice.
                                dialog.dismiss()
                                showErrorDialog()
                            }
                        }
                    }
                }

                "Failure" -> {
                    // Failure hides the QR code and shows the failed animation in red. The
                    // pay-again button keeps its current visibility.
                    binding.waitingAnim.setAnimation(R.raw.failed)
                    binding.tvStatus.text = getString(R.string.Payment_Failed)
                    binding.tvStatus.setTextColor(ContextCompat.getColor(this, R.color.red))

                    binding.ivQRCode.hide()
                    binding.tvQRCodeTitle.hide()

                    binding.waitingAnim.visible()
                    binding.tvStatus.visible()
                }

                "Pending" -> {
                    // Pending only changes the animation and text; the QR code and the views'
                    // visibility stay as they are.
                    binding.waitingAnim.setAnimation(R.raw.waiting)
                    binding.tvStatus.text = getString(R.string.waiting)
                    binding.tvStatus.setTextColor(ContextCompat.getColor(this, R.color.yellow))
                }
            }
        }

        uiState.paymentStatusData?.let {
            // Fields are interpolated as they are, so a null amount shows the literal text "null".
            binding.tvAmount.text = "Amount : ${it.amount}"
            binding.tvBalanceType.text = "Balance Type : ${it.walletType}"
            binding.tvPaymentMode.text = "Payment Mode : ${it.paymentMode}"
        }
    }

    /**
     * Returns a non-cancelable dialog that is already showing; the caller must dismiss it, or it
     * stays on screen.
     */
    private fun showLoadingDialog(): AlertDialog {
        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.payment_gateway_flow_recharge_processing_dialog_layout, null)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        dialogView.findViewById<AppCompatTextView>(R.id.tvMessage).text =
            "Processing, please wait..."

        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }

    /**
     * Despite its name, this shows a processing notice that the OK button dismisses. It is used
     * when the payment succeeded but no rechargeId has arrived yet.
     */
    private fun showErrorDialog() {
        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.payment_gateway_flow_recharge_failed_dialog_layout, null)

        val dialog = AlertDialog.Builder(this, R.style.FullScreenTransparentDialog)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        dialogView.findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.processing)
        dialogView.findViewById<AppCompatTextView>(R.id.tvMessage).text =
            "Your payment has been successful, the recharge is being processed, please wait."
        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Sets the title and hides the WhatsApp and notification icons. Their click listeners are
     * still registered in initClickListeners.
     */
    private fun initHeader() = with(binding.header) {
        tvHeaderTitle.text = getString(R.string.Add_Fund_Online)

        ivWhatsappIcon.hide()
        ivNotificationIcon.hide()
    }

    /**
     * trackClick defaults to true when absent, so only an explicit false skips the UPI launch.
     */
    private fun init() {
        if (intent.getBooleanExtra("trackClick", true)) {
            // Example: an item whose upiString is empty or null hides pay-again and launches
            // nothing.
            var upiString: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "gateway_data",
                    GenerateGatewayTransactionItem::class.java
                )
            } else {
                intent.getParcelableExtra<GenerateGatewayTransactionItem>("gateway_data")
            }?.upiString

            if (!upiString.isNullOrEmpty()) {
                // The parcelable is read again for the launch, so this and the check above use the
                // same extra.
                launchUpiIntent(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(
                            "gateway_data",
                            GenerateGatewayTransactionItem::class.java
                        )
                    } else {
                        intent.getParcelableExtra<GenerateGatewayTransactionItem>("gateway_data")
                    }?.upiString
                )

                // In QR mode the user pays by scanning, so pay-again stays hidden; otherwise it is
                // shown so the UPI chooser can be reopened.
                if (intent.getStringExtra("FromPhonePeRef") == "QR") binding.btnPayAgain.hide() else binding.btnPayAgain.visible()
            } else binding.btnPayAgain.hide()

        } else binding.btnPayAgain.hide()
    }

    private fun initClickListeners() {

        // With trackClick true (the default), Back goes to the dashboard through the base helper;
        // otherwise it performs a normal back and also calls finish.
        binding.header.ivBack.setOnClickListener {
            if (intent.getBooleanExtra("trackClick", true)) {
                handleFinishAnimationWithBack(DashboardActivity())
            } else {
                onBackPressedDispatcher.onBackPressed()
                finish()
            }
        }

        binding.header.flSupport.setOnClickListener { openSupportDialog() }

        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }

        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        // Reopens the chooser with the same upiString from the original extras; no new transaction
        // is created here.
        binding.btnPayAgain.setOnClickListener {
            launchUpiIntent(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(
                        "gateway_data",
                        GenerateGatewayTransactionItem::class.java
                    )
                } else {
                    intent.getParcelableExtra<GenerateGatewayTransactionItem>("gateway_data")
                }?.upiString
            )
        }

        binding.btnGo.setOnClickListener {
            handleFinishAnimationWithBack(DashboardActivity())
        }

    }

    /**
     * Must be registered during onCreate, before the activity is started. The result is only
     * printed; the screen is updated by the status polling.
     */
    private fun registerPaymentLauncher() {
        upiLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK && result.data != null) {
                    val response = result.data?.getStringExtra("response")
                    println("UPI Response: $response")
                } else {
                    println(getString(R.string.UPI_Payment_cancelled_or_failed))
                }
            }
    }

    /**
     * createChooser lets the user pick any app that handles the URI. A null string gives an
     * ACTION_VIEW intent without data, and any exception is printed and not shown to the user.
     */
    private fun launchUpiIntent(upiUriString: String?) {
        try {
            val uri = upiUriString?.toUri()
            val intent = Intent(Intent.ACTION_VIEW).apply { data = uri }
            val chooser = Intent.createChooser(intent, "Pay with")
            upiLauncher.launch(chooser)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reacts only to request code 101 returning RESULT_OK or 11, by hiding the pay-again button.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK || resultCode == 11) {
                binding.btnPayAgain.hide()
            }
        }
    }

    /**
     * Runs each time the screen returns to the foreground, for example after leaving the payment
     * app, so the status is requested again.
     */
    override fun onResume() {
        super.onResume()
        // With trackClick true, the payment id comes from the parcelable item; otherwise it comes
        // from the plain "paymentId" extra.
        if (intent.getBooleanExtra("trackClick", true)) {
            viewModel.getPaymentStatus(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(
                        "gateway_data",
                        GenerateGatewayTransactionItem::class.java
                    )
                } else {
                    intent.getParcelableExtra<GenerateGatewayTransactionItem>("gateway_data")
                }?.paymentId,
                intent.getStringExtra("PAYMENT_GATEWAY_FLOW")
            )
        } else viewModel.getPaymentStatus(
            intent.getStringExtra("paymentId"),
            intent.getStringExtra("PAYMENT_GATEWAY_FLOW")
        )
    }

    override fun onPause() {
        super.onPause()

        // pollingJob may be null; cancelling it stops status checks while the screen is hidden,
        // and onResume starts them again.
        viewModel.pollingJob?.cancel()
    }

}
