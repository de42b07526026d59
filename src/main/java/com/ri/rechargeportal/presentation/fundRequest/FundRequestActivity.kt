/*
 * Collects a fund request from the user and hands it to FundRequestActivityViewModel, which
 * validates it and reports back through two LiveData streams. Payment mode, balance type and bank
 * come from anchored popups, and amount, reference number and remark are typed. A receipt image
 * comes either from the camera or from the gallery, passes an optional uCrop step, and ends in
 * handleFinalImage, which stores its file path in receiptUrl for submission. The result launchers
 * and permission launchers are registered in onCreate, and the camera output URI survives
 * recreation through the saved instance state.
 */
package com.ri.rechargeportal.presentation.fundRequest

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityFundRequestBinding
import com.ri.rechargeportal.databinding.DialogQrFullscreenBinding
import com.ri.rechargeportal.domain.fundRequest.model.BankItems
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.yalantis.ucrop.UCrop
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel

class FundRequestActivity : BaseActivity() {
    private lateinit var binding: ActivityFundRequestBinding
    /**
     * Injected by Koin and scoped to this activity, so its LiveData outlives configuration
     * changes.
     */
    private val viewModel: FundRequestActivityViewModel by viewModel()

    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    /**
     * Content URI of the temp file the camera app writes into. It must stay set until the camera
     * result arrives, so it is saved and restored across recreation.
     */
    private var cameraImageUri: Uri? = null
    /**
     * The last uncropped image, from either the camera or the gallery. The crop-cancel path falls
     * back to it.
     */
    private var selectedImageUri: Uri? = null
    private lateinit var galleryLauncher: ActivityResultLauncher<Intent>
    private lateinit var receiptCameraImageCropLauncher: ActivityResultLauncher<Intent>
    private lateinit var receiptGalleryImageCropLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Stays null until the view model first emits bank data; until then, tapping the bank field
     * does nothing.
     */
    private var banksList: List<BankItems>? = null
    /**
     * Id of the chosen bank, kept apart from the field text, which only holds a "name - account"
     * label.
     */
    private var selectedBankId: String? = null
    /**
     * Local file path of the chosen receipt image, not a remote URL; it stays empty until an image
     * is accepted.
     */
    private var receiptUrl: String = ""
    /**
     * Filled each time the balance popup opens, so the popup's click handler indexes the same list
     * the adapter shows.
     */
    private lateinit var balanceTypes: List<String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pending camera URI when the activity is recreated while the camera app is
        // open. Without it, the camera callback would see null and report a failed capture.
        savedInstanceState?.getString(KEY_CAMERA_IMAGE_URI)?.let { cameraImageUri = Uri.parse(it) }
        binding = ActivityFundRequestBinding.inflate(layoutInflater)
        // The screen's layout is placed inside the base activity's container instead of being set
        // as the content view.
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        // Result launchers must be registered before the activity reaches STARTED, so all of them
        // are registered here in onCreate.
        registerPermissionLauncher()
        initHeader()
        initClickListeners()
        init()
        handleTextChangeUI()
        registerCameraLauncher()
        registerImageCropLauncher()
        registerGalleryPermissionLauncher()
        registerGalleryLauncher()
        registerReceiptImageCropLauncher()
        // Both observers are bound to this activity's lifecycle, so updates stop after it is
        // destroyed.
        viewModel.uiState.observe(this) {
            handleUiState(it)
        }
        viewModel.adminBanksUiState.observe(this) {
            handleAdminBanksUiState(it)
        }
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.Fund_Request)
    }

    /**
     * Runs on every emission of uiState, forwarding loading, error and message to the shared
     * handlers each time.
     */
    private fun handleUiState(uiState: FundRequestActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleResponseMessage(uiState.message)
    }

    /**
     * Field errors are applied before the bank list is stored, so one emission can carry
     * validation results and data together.
     */
    private fun handleAdminBanksUiState(uiState: FundRequestActivityViewModel.AdminBanksUiState) {
        handleAllFieldErrors(uiState)
        handleBankList(uiState.bankList)
    }

    private fun handleBankList(bankList: List<BankItems>) {
        banksList = bankList
    }

    private fun init() {
        // The QR link appears only when a QR image link has been stored. Showing it also adds a
        // 20dp top margin to the payment mode field so the field clears the link.
        if (preferenceHelper.storedQRImageLink.isNullOrEmpty()) {
            binding.tvShowQRLink.hide()
        } else {
            binding.tvShowQRLink.paintFlags = binding.tvShowQRLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.tvShowQRLink.visible()
            val params = binding.textInputLayoutPaymentMode.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = resources.getDimensionPixelSize(R.dimen._20dp)
            binding.textInputLayoutPaymentMode.layoutParams = params
        }
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { handleAnimationBack(DashboardActivity()) }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        binding.etPaymentMode.setOnClickListener { openPaymentTypeList() }
        binding.etBalanceType.setOnClickListener { openBalanceTypeList() }
        binding.etSelectBank.setOnClickListener {
            // The popup opens only after a bank list has arrived; earlier taps are ignored.
            banksList?.let { list ->
                showBankPopup(list)
            }
        }
        binding.ivReceiptImageUpload.setOnClickListener { showImagePickerDialog() }
        binding.ivReceiptUploadedImage.setOnClickListener { showImagePickerDialog() }
        binding.tvShowQRLink.setOnClickListener { showQRImageDialog() }
        binding.btnSubmit.setOnClickListener {
            // Sends the trimmed field texts, the local receipt path and the selected bank id to
            // the view model, which decides what is valid. Popup fields hold exactly the label
            // that was picked, so a trim leaves them unchanged.
            viewModel.onSubmitClick(
                binding.etPaymentMode.text.toString().trim(),
                binding.etBalanceType.text.toString().trim(),
                binding.etAmount.text.toString().trim(),
                binding.etSelectBank.text.toString().trim(),
                binding.etRefNumber.text.toString().trim(),
                binding.etRemark.text.toString().trim(),
                receiptUrl,
                selectedBankId.toString()
            )
        }
    }

    private fun handleResponseMessage(responseMessage: String?) {
        // Shows the server's reply in a dialog. Confirming it resets the view model's error state
        // first, so stale field errors are not kept, and then finishes back to the dashboard.
        showAlertDialog(
            getString(R.string.Make_Fund_Request),
            responseMessage,
            getString(R.string.done),
            "",
            {
                viewModel.onAllErrorStateChange()
                handleFinishAnimationWithBack(DashboardActivity())
            }
        )
    }

    private fun showQRImageDialog() {
        val dialogBinding = DialogQrFullscreenBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.setContentView(dialogBinding.root)
        // The dialog fills the screen on a transparent window, so only the inflated layout is
        // visible.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.FullScreenDialogAnimation
        dialogBinding.btnSubmit.setOnClickListener {
            dialog.dismiss()
        }
        // Icons are sized from the text's line height. For example, a line height of 40px gives
        // 48px icons.
        val iconSize = (dialogBinding.tvStep1.lineHeight * 1.2).toInt()
        val googlePayIcon = getResizedDrawable(iconSize, R.drawable.ic_google_pay_icon)
        val phonePeIcon = getResizedDrawable(iconSize, R.drawable.ic_phonepe_icon)
        val paytmIcon = getResizedDrawable(iconSize, R.drawable.ic_paytm_icon)
        val baseText =
            getString(R.string.scan_and_pay_using_payment_applications_like)
        // Two trailing spaces separate the sentence from the first icon.
        val finalText = SpannableStringBuilder("$baseText  ")
        appendIcon(googlePayIcon, finalText)
        appendIcon(phonePeIcon, finalText)
        appendIcon(paytmIcon, finalText)
        dialogBinding.tvStep1.text = finalText
        val imageView = dialogBinding.qrImageView
        // Memory and disk caching are both skipped, so every opening loads the QR image from the
        // stored link again instead of reusing an earlier copy.
        Glide.with(this)
            .load(preferenceHelper.storedQRImageLink)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
        dialog.show()
    }

    private fun getResizedDrawable(size: Int, resId: Int): Drawable? {
        // ImageSpan draws a drawable at its bounds, so the bounds are set here to a square of the
        // requested size.
        return ContextCompat.getDrawable(this, resId)?.apply {
            setBounds(0, 0, size, size)
        }
    }

    private fun appendIcon(drawable: Drawable?, builder: SpannableStringBuilder) {
        // A drawable that fails to load is skipped without leaving a gap.
        if (drawable == null) return

        // The image span covers only the first of the two appended spaces, followed by three more
        // spaces. For example, at length 40 the span covers 40 to 41 and the builder ends at
        // length 45.
        val start = builder.length
        builder.append("  ")
        builder.setSpan(
            ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
            start,
            start + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append("   ")
    }


    private fun showBankPopup(bankList: List<BankItems>) {
        val popup = ListPopupWindow(this)
        // Each row's label uses the same "name - account" format that is later written into the
        // field.
        val displayList = bankList.map { "${it.bankName} - ${it.accountNumber}" }
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, displayList)
        popup.anchorView = binding.etSelectBank
        popup.setAdapter(adapter)
        popup.width = binding.etSelectBank.width
        popup.isModal = true
        // The position indexes the original bankList, which has the same order as displayList, so
        // the id matches the row tapped.
        popup.setOnItemClickListener { _, _, position, _ ->
            val selectedItem = bankList[position]
            val name = "${selectedItem.bankName} - ${selectedItem.accountNumber}"
            binding.etSelectBank.setText(name)
            selectedBankId = selectedItem.id
            // Picking a value clears the field's error directly, because popup fields have no text
            // watcher to do it.
            binding.textInputLayoutBank.error = null
            binding.textInputLayoutBank.isErrorEnabled = false
            popup.dismiss()
        }
        popup.show()
    }

    private fun openPaymentTypeList() {
        // These literal strings are what the payment mode field, and so the submission, will
        // contain.
        val paymentTypes: List<String> =
            listOf(
                "Cash",
                "NEFT",
                "IMPS",
                "ETransfer",
                "Cheque",
                "UPI"
            )
        val paymentTypePopup = ListPopupWindow(this)
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, paymentTypes)
        paymentTypePopup.anchorView = binding.etPaymentMode
        paymentTypePopup.setAdapter(adapter)
        paymentTypePopup.width = binding.etPaymentMode.width
        paymentTypePopup.isModal = true
        paymentTypePopup.setOnItemClickListener { _, _, position, _ ->
            val selectedItem = paymentTypes[position]
            binding.etPaymentMode.setText(selectedItem)
            binding.textInputLayoutPaymentMode.error = null
            binding.textInputLayoutPaymentMode.isErrorEnabled = false
            paymentTypePopup.dismiss()
        }
        paymentTypePopup.show()
    }

    private fun openBalanceTypeList() {
        // "Utility" is offered only when the stored flag equals exactly "Yes"; any other value
        // leaves "Main" as the sole choice.
        balanceTypes = if (preferenceHelper.storedShowUtilityBal == "Yes") {
            listOf(
                "Main",
                "Utility"
            )
        } else {
            listOf("Main")
        }
        val balancePopup = ListPopupWindow(this)
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, balanceTypes)
        balancePopup.anchorView = binding.etBalanceType
        balancePopup.setAdapter(adapter)
        balancePopup.width = binding.etBalanceType.width
        balancePopup.isModal = true
        balancePopup.setOnItemClickListener { _, _, position, _ ->
            val selectedItem = balanceTypes[position]
            binding.etBalanceType.setText(selectedItem)
            binding.textInputLayoutBalType.error = null
            binding.textInputLayoutBalType.isErrorEnabled = false
            balancePopup.dismiss()
        }
        balancePopup.show()
    }


    /**
     * Every field's error is set from the state on each emission, so a null message clears an
     * earlier error.
     */
    private fun handleAllFieldErrors(uiState: FundRequestActivityViewModel.AdminBanksUiState) {
        setTextInputError(binding.textInputLayoutPaymentMode, uiState.paymentModeErrorMessage)
        setTextInputError(binding.textInputLayoutBalType, uiState.balanceTypeErrorMessage)
        setTextInputError(binding.textInputLayoutAmount, uiState.amountErrorMessage)
        setTextInputError(binding.textInputLayoutBank, uiState.bankErrorMessage)
        setTextInputError(binding.textInputLayoutRefNumber, uiState.referenceNumberErrorMessage)
        setTextInputError(binding.textInputLayoutRemark, uiState.reMarkErrorMessage)

        // The receipt has no text input layout, so its error is an int string resource id shown as
        // a toast instead.
        uiState.receiptPhotoErrorMessage?.let{ errorId ->
            showToastMessage(getString(errorId))
        }
    }

    private fun handleTextChangeUI() {
        // Only the typed fields clear their errors on text change; the popup fields clear theirs
        // when a value is picked.
        clearErrorOnTextChange(binding.etAmount, binding.textInputLayoutAmount)
        clearErrorOnTextChange(binding.etRefNumber, binding.textInputLayoutRefNumber)
        clearErrorOnTextChange(binding.etRemark, binding.textInputLayoutRemark)
    }

    // ---------------- IMAGE PICKER ----------------
    private fun showImagePickerDialog() {
        val options =
            arrayOf(getString(R.string.Take_Photo), getString(R.string.Choose_from_Gallery))
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.Select_Option))
            .setItems(options) { _, index ->
                when (index) {
                    // The index follows the order of options: 0 is the camera and 1 is the
                    // gallery.
                    0 -> openCamera()
                    1 -> openGallery()
                }
            }
            .show()
    }

    private fun showCropChoiceDialog(uri: Uri) {
        // Both camera and gallery images go through this choice. Yes leads to the crop screen, and
        // No accepts the image as it is.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.image_crop_resize))
            .setMessage(getString(R.string.image_crop_resize_message))
            .setPositiveButton(getString(R.string.image_crop_resize_yes)) { _, _ ->
                openReceiptCameraImageCrop(uri)
            }
            .setNegativeButton(getString(R.string.No)) { _, _ ->
                handleFinalImage(uri)
            }
            .show()
    }

    private fun registerImageCropLauncher() {
        receiptCameraImageCropLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                try {
                    // A successful crop with no output URI is ignored without a message.
                    if (result.resultCode == RESULT_OK) {
                        val resultUri = result.data?.let { UCrop.getOutput(it) }
                        if (resultUri != null) {
                            handleFinalImage(resultUri)
                        }
                    } else {
                        // Crop cancelled: fall back to the uncropped image
                        selectedImageUri?.let { handleFinalImage(it) }
                    }
                } catch (e: Exception) {
                    showErrorDialog(e.message)
                }
            }
    }

    private fun handleFinalImage(uri: Uri) {
        // The image is accepted only if uriToFile yields an existing file. Otherwise the previous
        // receiptUrl is kept and a toast is shown.
        val file = uriToFile(this, uri)
        if (file != null && file.exists()) {
            Glide.with(this)
                .load(file)
                .into(binding.ivReceiptUploadedImage)
            // The path string, not the URI, is what onSubmitClick later receives as the receipt.
            receiptUrl = file.toString()
            binding.ivReceiptImageUpload.hide()
        } else {
            showToastMessage(getString(R.string.Image_file_does_not_exist))
        }
    }

    /**
     * Unlike the other crop callback, a cancel here shows a toast and keeps no uncropped fallback.
     */
    private fun registerReceiptImageCropLauncher() {
        receiptGalleryImageCropLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                try {
                    if (result.resultCode == RESULT_OK) {
                        val resultUri = result.data?.let { UCrop.getOutput(it) }

                        if (resultUri != null) {
                            val croppedFile = uriToFile(this, resultUri)

                            if (croppedFile != null && croppedFile.exists()) {
                                Glide.with(this)
                                    .load(croppedFile)
                                    .into(binding.ivReceiptUploadedImage)

                                receiptUrl = croppedFile.toString()
                                binding.ivReceiptImageUpload.hide()
                            } else {
                                showToastMessage(getString(R.string.Image_file_does_not_exist))
                            }
                        }

                    } else {
                        showToastMessage(getString(R.string.Image_crop_cancelled))
                    }
                } catch (e: Exception) {
                    showErrorDialog(e.message)
                }
            }
    }

    private fun openReceiptCameraImageCrop(sourceUri: Uri) {
        try {
            // Each crop writes to a new cache file named from the current milliseconds, such as
            // cropped_<millis>.jpg, so earlier crops are not overwritten.
            val destUri = Uri.fromFile(File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg"))
            val options = UCrop.Options()
            options.setToolbarTitle(getString(R.string.Crop_Image))
            options.setFreeStyleCropEnabled(true)

            // The crop frame starts square, and free-style cropping lets the user reshape it.
            val cropIntent = UCrop.of(sourceUri, destUri)
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .getIntent(this)

            receiptCameraImageCropLauncher.launch(cropIntent)

        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    private fun registerCameraLauncher() {
        cameraLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                try {
                    // A success code alone is not enough. The image exists only at cameraImageUri,
                    // so a null URI, for example after an unrestored recreation, counts as a
                    // failed capture.
                    if (result.resultCode == RESULT_OK && cameraImageUri != null) {
                        // Recorded before the crop choice so that cancelling the crop can fall
                        // back to this image.
                        selectedImageUri = cameraImageUri
                        showCropChoiceDialog(cameraImageUri!!)
                    } else {
                        showToastMessage(getString(R.string.Failed_to_capture_image))
                    }
                } catch (e: Exception) {
                    showErrorDialog(e.message)
                }
            }
    }

    private fun registerGalleryLauncher() {
        galleryLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                try {
                    if (result.resultCode == RESULT_OK) {
                        // The picked image's URI is in the result intent's data. Cancelling or
                        // returning no URI does nothing.
                        val uri = result.data?.data
                        if (uri != null) {
                            selectedImageUri = uri
                            showCropChoiceDialog(uri)
                        }
                    }
                } catch (e: Exception) {
                    showErrorDialog(e.message)
                }
            }
    }

    private fun openCamera() {
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        // Without the permission, the request is launched and this method returns. The permission
        // callback calls openCamera again once access is granted.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.CAMERA)
            return
        }
        try {
            // The capture target is a temp file in the app cache, exposed to the camera app
            // through FileProvider.
            val imageFile = File.createTempFile("IMG_", ".jpg", cacheDir).apply {
                createNewFile()
                deleteOnExit()
            }
            // The authority must match the provider declared for this package, or getUriForFile
            // throws and the error dialog is shown.
            cameraImageUri = FileProvider.getUriForFile(
                this,
                "${packageName}.provider",
                imageFile
            )
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // With EXTRA_OUTPUT, the camera app writes the full image to the given URI instead of
            // returning only a thumbnail in the result.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
            // These extras ask for the rear camera; a camera app that does not read these keys
            // ignores them.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 0)
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", false)
            intent.putExtra("camerafacing", "back")
            // Grants the camera app temporary read and write access to the FileProvider URI, which
            // it could not otherwise open.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            cameraLauncher.launch(intent)
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    private fun openGallery() {
        try {
            // Picks from the shared image store, without a permission check on this path.
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            galleryLauncher.launch(intent)
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }

    }

    // ---------------- PERMISSION ----------------
    private fun registerPermissionLauncher() {
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    openCamera()
                } else {
                    showToastMessage(getString(R.string.camera_permission_denied))
                    val shouldShowRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.CAMERA
                        )
                    // When a denial needs no rationale, Android will not show the request again,
                    // so the user is offered the app settings page instead.
                    if (!shouldShowRationale) {
                        showAlertDialog(
                            getString(R.string.Permission_Required),
                            getString(R.string.Permission_Required_msg),
                            getString(R.string.go_to_Settings),
                            getString(R.string.No),
                            {
                                openAppSettings()
                            }
                        )
                    } else {
                        showToastMessage(getString(R.string.Camera_permission_is_required_for_capture_image))
                    }
                }
            }
    }

    private fun registerGalleryPermissionLauncher() {
        galleryPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    openGallery()
                } else {
                    val shouldShowRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    if (!shouldShowRationale) {
                        showAlertDialog(
                            getString(R.string.Permission_Required),
                            getString(R.string.Gallery_Permission_Required_msg),
                            getString(R.string.go_to_Settings),
                            getString(R.string.No),
                            {
                                openAppSettings()
                            }
                        )
                    } else {
                        showToastMessage(getString(R.string.Storage_permission_is_required_to_pick_image_from_gallery))
                    }
                }
            }
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A "package" URI naming this app opens its own details page in Settings.
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Paired with the restore in onCreate, and saved only while a camera capture URI exists.
        cameraImageUri?.let { outState.putString(KEY_CAMERA_IMAGE_URI, it.toString()) }
    }

    private companion object {
        /**
         * Bundle key shared by onSaveInstanceState and onCreate for the pending camera URI.
         */
        const val KEY_CAMERA_IMAGE_URI = "camera_image_uri"
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is hidden each time the screen resumes, including on return from the
        // camera, gallery or crop screens.
        hideKeyboard()
    }
}
