/*
 * Collects a bank account's details plus a passbook image and a PAN image, then passes them to the
 * view model for submission. onCreate restores any pending camera URI and image slot, places the
 * form in the base layout, registers the result launchers, wires the listeners, asks for the bank
 * list and starts observing two LiveData streams. An image goes through showImagePicker, then
 * camera or gallery, then the crop choice dialog, an optional UCrop pass, and finally
 * handleFinalImage, which stores a local file path in passbookUrl or panUrl. The Submit button
 * sends trimmed field text, selectedBankID and both paths to the view model, whose UiState then
 * drives loading, error dialogs, field errors and the success dialog.
 */
package com.ri.rechargeportal.presentation.moveToBank.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityAddBankAccountBinding
import com.ri.rechargeportal.domain.moveToBank.model.PayoutAllBanksDataItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.moveToBank.dialog.PayoutBanksDialog
import com.ri.rechargeportal.presentation.moveToBank.viewmodel.AddBankAccountActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.yalantis.ucrop.UCrop
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class AddBankAccountActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any listener is wired, so every handler below can use it;
     * touching it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityAddBankAccountBinding
    /**
     * Koin's viewModel delegate resolves lazily and keeps the same instance across configuration
     * changes, so the bank list and form errors outlive a rotation.
     */
    private val viewModel: AddBankAccountActivityViewModel by viewModel()

    /**
     * Filled only by handleBankUiState; it stays null until the first emission and is handed to
     * PayoutBanksDialog exactly as it is.
     */
    private var bankList: List<PayoutAllBanksDataItem>? = null
    /**
     * Set only from the bank dialog's callback and sent with Submit, so it stays null when no bank
     * has been picked from the dialog.
     */
    private var selectedBankID: String? = null
    /**
     * Content URI of the temporary file the camera app writes into; it is saved in the instance
     * state because the TakePicture result reads it from this field, not from the result.
     */
    private var imageUri: Uri? = null
    /**
     * The uncropped picture from the last camera or gallery pick, used when the user cancels
     * cropping.
     */
    private var selectedImageUri: Uri? = null
    /**
     * Holds a local file path (File.toString), not a remote address; null until an image is
     * accepted for that slot.
     */
    private var passbookUrl: String? = null
    private var panUrl: String? = null
    /**
     * Tells every later callback which slot the image in progress belongs to; it is set before the
     * picker opens and saved alongside imageUri.
     */
    private var currentImageType: ImageType? = null

    enum class ImageType {
        PASSBOOK, PAN
    }

    /**
     * All five launchers must be registered before the activity reaches STARTED, which is why
     * setupLaunchers runs inside onCreate.
     */
    private lateinit var cameraLauncher: ActivityResultLauncher<Uri>
    private lateinit var galleryLauncher: ActivityResultLauncher<Intent>
    private lateinit var cropLauncher: ActivityResultLauncher<Intent>
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private lateinit var galleryPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring before the launchers are registered means a pending camera or crop result
        // delivered after recreation still finds its URI and slot. valueOf only ever sees names
        // that onSaveInstanceState wrote.
        savedInstanceState?.getString("image_uri")?.let { imageUri = Uri.parse(it) }
        savedInstanceState?.getString("current_image_type")?.let { currentImageType = ImageType.valueOf(it) }

        binding = ActivityAddBankAccountBinding.inflate(layoutInflater)
        // The form is added to the base layout's container instead of being set as content view,
        // and pull-to-refresh is turned off for this screen.
        getBaseBinding().detailContainer.addView(binding.root)
        getBaseBinding().swipeToRefresh.isEnabled = false

        setupLaunchers()
        setupHeader()
        setupListeners()
        handleErrorTextChange()
        // Runs on every onCreate, including recreation, so the bank list is requested again after
        // each rotation.
        viewModel.getAllBanks()

        viewModel.uiState.observe(this, Observer(::handleUiState))

        viewModel.payoutAllBanksUiState.observe(this, Observer(::handleBankUiState))
    }

    /**
     * Only the pending camera URI and the slot survive; passbookUrl, panUrl, selectedBankID and
     * selectedImageUri are not written here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageUri?.let { outState.putString("image_uri", it.toString()) }
        currentImageType?.let { outState.putString("current_image_type", it.name) }
    }

    private fun setupHeader() {
        binding.header.apply {
            tvHeaderTitle.text = getString(R.string.add_bank_account)
            ivBack.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
            flSupport.setOnClickListener { openSupportDialog() }
            ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
            ivNotificationIcon.setOnClickListener {
                handleRedirection(NotificationActivity())
            }
        }
    }

    private fun setupListeners() {
        // The charge text comes from the ACCOUNT_CHARGE extra supplied by the screen that started
        // this activity.
        binding.tvCharges.text = "Charges Apply :- ₹" + intent.getStringExtra("ACCOUNT_CHARGE")

        binding.etSelectBank.setOnClickListener {
            openBankDialog()
        }

        // Account type and owner come from fixed popup lists, and the chosen label text is sent to
        // the view model unchanged.
        binding.etAccountType.setOnClickListener {
            showListPopup(
                binding.etAccountType,
                binding.textInputLayoutAccountType,
                listOf("Saving", "Current")
            )
        }

        binding.etAccountOwner.setOnClickListener {
            showListPopup(
                binding.etAccountOwner,
                binding.textInputLayoutAccountOwner,
                listOf("Self", "Other")
            )
        }

        // Both the upload icon and the preview open the picker for the same slot, so an image that
        // was already chosen can be replaced.
        binding.ivPassbookImageUpload.setOnClickListener {
            showImagePicker(ImageType.PASSBOOK)
        }

        binding.ivPassbookUploadedImage.setOnClickListener {
            showImagePicker(ImageType.PASSBOOK)
        }

        binding.ivPanNoImageUpload.setOnClickListener {
            showImagePicker(ImageType.PAN)
        }

        binding.ivPanNoUploadedImage.setOnClickListener {
            showImagePicker(ImageType.PAN)
        }

        // No validation happens here; the view model checks the values and reports problems
        // through the UiState error fields. Bank ID and image paths come from fields, not from the
        // text boxes.
        binding.btnSubmit.setOnClickListener {
            val accountOwner = binding.etAccountOwner.text.toString().trim()
            val name = binding.etName.text.toString().trim()
            val selectBank = binding.etSelectBank.text.toString().trim()
            val accountNumber = binding.etAccountNumber.text.toString().trim()
            val confirmAccountNumber = binding.etConfirmAccountNumber.text.toString().trim()
            val ifscCode = binding.etIFSCCode.text.toString().trim()
            val accountType = binding.etAccountType.text.toString().trim()
            val pancardNumber = binding.etPanNo.text.toString().trim()
            val tPin = binding.etTPin.text.toString().trim()
            viewModel.onSubmitClick(accountOwner, name, selectBank, selectedBankID, accountNumber, confirmAccountNumber, ifscCode, accountType, pancardNumber, tPin, passbookUrl, panUrl)
        }

    }

    /**
     * Yes sends the picture through UCrop; No accepts the uncropped picture straight away.
     */
    private fun showCropChoiceDialog(uri: Uri) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.image_crop_resize))
            .setMessage(getString(R.string.image_crop_resize_message))
            .setPositiveButton(getString(R.string.image_crop_resize_yes)) { _, _ -> startCrop(uri) }
            .setNegativeButton(getString(R.string.No)) { _, _ -> handleFinalImage(uri) }
            .show()
    }

    /**
     * The slot is recorded before the dialog opens, so camera, gallery and crop results all land
     * in it. Index 0 and 1 follow the order of the options array.
     */
    private fun showImagePicker(type: ImageType) {
        currentImageType = type
        val options = arrayOf(getString(R.string.Take_Photo), getString(R.string.Choose_from_Gallery))
        AlertDialog.Builder(this).setTitle(getString(R.string.Select_Option)).setItems(
            options
        ) { _, which ->
            when (which) {
                0 -> requestCameraPermission()
                1 -> openGallery()
            }
        }.show()
    }

    /**
     * Only the camera path checks a permission; the gallery path launches ACTION_PICK directly.
     */
    private fun requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            launchCamera()
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun launchCamera() {
        try {
            val file = File.createTempFile("IMG_", ".jpg", cacheDir).apply {
                createNewFile()
                deleteOnExit()
            }
            // FileProvider.getUriForFile throws when no provider matches this authority or the
            // cache path is not configured for it; the catch below turns that into an error
            // dialog.
            imageUri = FileProvider.getUriForFile(this, "$packageName.provider", file)
            imageUri?.let { cameraLauncher.launch(it) }
        } catch (ex: Exception) {
            showErrorDialog(ex.message)
        }
    }

    /**
     * If no app can handle ACTION_PICK for images, launch throws ActivityNotFoundException, which
     * is caught and shown.
     */
    private fun openGallery() {
        try {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            galleryLauncher.launch(intent)
        } catch (ex: Exception) {
            showErrorDialog(ex.message)
        }
    }

    private fun startCrop(sourceUri: Uri) {
        try {
            // The file name is built from the slot and the current time, e.g. PASSBOOK at 12345 ms
            // gives "passbook_12345.jpg" in cacheDir, so successive crops do not overwrite each
            // other.
            val filePrefix = currentImageType?.name?.lowercase()
            val fileName = "${filePrefix}_${System.currentTimeMillis()}.jpg"
            val destinationUri = File(cacheDir, fileName).toUri()
            val options = UCrop.Options().apply {
                setToolbarTitle(getString(R.string.Crop_Image))
                setFreeStyleCropEnabled(true)
            }

            // The crop frame starts square, but freestyle cropping lets the user reshape it.
            val cropIntent = UCrop.of(sourceUri, destinationUri).withAspectRatio(1f, 1f).withOptions(options).getIntent(this)
            cropLauncher.launch(cropIntent)
        } catch (ex: Exception) {
            showErrorDialog(ex.message)
        }
    }

    private fun setupLaunchers() {
        // TakePicture reports only success or failure; the picture itself is already in the file
        // behind imageUri, which is why that field must still be set when this runs.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                try {
                    imageUri?.let { uri ->
                        selectedImageUri = uri
                        showCropChoiceDialog(uri)
                    }
                } catch (ex: Exception) {
                    showErrorDialog(ex.message)
                }
            }
        }
        // The picked image's URI arrives as the result intent's data; a null URI or a cancelled
        // pick does nothing.
        galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            try {
                if (result.resultCode == Activity.RESULT_OK) {
                    val uri = result.data?.data
                    if (uri != null) {
                        selectedImageUri = uri
                        showCropChoiceDialog(uri)
                    }
                }
            } catch (ex: Exception) {
                showErrorDialog(ex.message)
            }
        }
        cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            try {
                if (result.resultCode == Activity.RESULT_OK) {
                    // UCrop.getOutput returns the destination URI chosen in startCrop; a null
                    // output is ignored without falling back.
                    val resultUri = UCrop.getOutput(result.data!!)
                    if (resultUri != null) handleFinalImage(resultUri)
                } else {
                    // Cropping was cancelled: fall back to the original image
                    selectedImageUri?.let { handleFinalImage(it) }
                }
            } catch (ex: Exception) {
                showErrorDialog(ex.message)
            }
        }
        // A grant continues straight into launchCamera; a denial goes to handlePermissionDenied,
        // which picks between a settings prompt and a toast.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) launchCamera()
            else handlePermissionDenied(Manifest.permission.CAMERA)
        }
        // Follows the same grant and denial pattern as handlePermissionDenied, but for
        // READ_EXTERNAL_STORAGE, and opens the gallery when granted.
        galleryPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) openGallery()
            else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    showAlertDialog(
                        title = getString(R.string.Permission_Required),
                        message = getString(R.string.Gallery_Permission_Required_msg),
                        positiveButtonTitle = getString(R.string.go_to_Settings),
                        negativeButtonTitle = getString(R.string.No),
                        onYesClick = ::openAppSettings
                    )
                } else {
                    showToastMessage(getString(R.string.Storage_permission_is_required_to_pick_image_from_gallery))
                }
            }
        }
    }

    /**
     * Converts the URI to a File with uriToFile, previews it with Glide and hides that slot's
     * upload icon. A missing file only shows a toast, and a null slot stores nothing.
     */
    private fun handleFinalImage(uri: Uri) {
        try {
            val file = uriToFile(this, uri)
            if (file == null || !file.exists()) {
                showToastMessage(message = getString(R.string.Image_file_does_not_exist))
                return
            }
            when (currentImageType) {
                ImageType.PASSBOOK -> {
                    Glide.with(this).load(file).into(binding.ivPassbookUploadedImage)
                    // This path is what Submit later sends as the passbook value; panUrl below
                    // plays the same role for the PAN slot.
                    passbookUrl = file.toString()
                    binding.ivPassbookImageUpload.hide()
                }

                ImageType.PAN -> {
                    Glide.with(this).load(file).into(binding.ivPanNoUploadedImage)
                    panUrl = file.toString()
                    binding.ivPanNoImageUpload.hide()
                }

                else -> Unit
            }
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    /**
     * The popup's width is read from the anchor at click time, when it is already laid out.
     * Picking an item fills the field and clears its error, because these fields have no
     * text-change listener.
     */
    private fun showListPopup(anchorEditText: TextInputEditText, textInputLayout: TextInputLayout, items: List<String>) {
        with(ListPopupWindow(this)) {
            setAnchorView(anchorEditText)
            setAdapter(ArrayAdapter(this@AddBankAccountActivity, android.R.layout.simple_list_item_1, items))
            width = anchorEditText.width
            isModal = true

            setOnItemClickListener { _, _, position, _ ->
                anchorEditText.setText(items[position])
                textInputLayout.error = null
                textInputLayout.isErrorEnabled = false
                dismiss()
            }
            show()
        }
    }

    /**
     * Public because it is passed as a method reference to the Observer; each emission replaces
     * the whole list.
     */
    fun handleBankUiState(uiState: AddBankAccountActivityViewModel.PayoutAllBanksUiState) {
        bankList = uiState.allBanks
    }

    /**
     * The dialog gets whatever bankList holds right now, so it can be null if the banks have not
     * loaded yet. A null selection clears both the ID and the shown name.
     */
    private fun openBankDialog() {
        PayoutBanksDialog(
            onBankSelected = { bank ->
                selectedBankID = bank?.id
                binding.etSelectBank.setText(bank?.bankName)
                binding.textInputLayoutBank.error = null
                binding.textInputLayoutBank.isErrorEnabled = false
            }, bankList = bankList
        ).show(supportFragmentManager, "BankDialog")
    }

    /**
     * Runs on every emission: loading, the error dialog, routing and then all field errors are
     * applied from the same state.
     */
    fun handleUiState(uiState: AddBankAccountActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(message = uiState.error)
        handleRoute(uiState.route)
        handleErrorMessages(uiState)
    }

    /**
     * onRouted is called once the dialog is shown, so the route is consumed; LiveData replays its
     * last value to a new observer, and without this the success dialog would appear again after
     * recreation.
     */
    private fun handleRoute(route: AddBankAccountActivityViewModel.Route?) {
        when (route) {
            null -> Unit
            is AddBankAccountActivityViewModel.Route.Submit -> {
                showSuccessDialog(message = route.message)
                viewModel.onRouted()
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out; it finishes the activity and asks
     * the view model to clear its error texts.
     */
    private fun showSuccessDialog(message: String?) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create()
        // The transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message
        val okButton = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        okButton.setOnClickListener {
            finish()
            viewModel.allErrorTextChange()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Field messages go to their TextInputLayouts; passbook and PAN errors are string resource IDs
     * shown as toasts, and they repeat on each emission while they stay set.
     */
    private fun handleErrorMessages(uiState: AddBankAccountActivityViewModel.UiState) {
        setTextInputError(binding.textInputLayoutAccountOwner, uiState.accountOwnerErrorMessage)
        setTextInputError(binding.textInputLayoutName, uiState.nameErrorMessage)
        setTextInputError(binding.textInputLayoutBank, uiState.bankErrorMessage)
        setTextInputError(binding.textInputLayoutAccountNumber, uiState.accountNumberErrorMessage)
        setTextInputError(binding.textInputLayoutConfirmAccountNumber, uiState.confirmAccountNumberErrorMessage)
        setTextInputError(binding.textInputLayoutIFSCCOde, uiState.ifscErrorMessage)
        setTextInputError(binding.textInputLayoutAccountType, uiState.accountTypeErrorMessage)
        setTextInputError(binding.textInputLayoutPanNo, uiState.panNumberErrorMessage)
        setTextInputError(binding.textInputLayoutTPin, uiState.pinErrorMessage)
        uiState.passbookErrorMessage?.let { showToastMessage(message = getString(it)) }
        uiState.pancardErrorMessage?.let { showToastMessage(message = getString(it)) }
    }

    /**
     * Owner, bank and account type are left out because the popup and dialog handlers clear their
     * errors themselves.
     */
    private fun handleErrorTextChange() {
        binding.etName.clearErrorOnTextChange(binding.textInputLayoutName)
        binding.etTPin.clearErrorOnTextChange(binding.textInputLayoutTPin)
        binding.etPanNo.clearErrorOnTextChange(binding.textInputLayoutPanNo)
        binding.etAccountNumber.clearErrorOnTextChange(binding.textInputLayoutAccountNumber)
        binding.etConfirmAccountNumber.clearErrorOnTextChange(binding.textInputLayoutConfirmAccountNumber)
        binding.etIFSCCode.clearErrorOnTextChange(binding.textInputLayoutIFSCCOde)
    }

    /**
     * A false rationale result after a denial is treated as not askable in-app, so the user is
     * offered the system settings; otherwise a toast explains why the permission is needed.
     */
    private fun handlePermissionDenied(permission: String) {
        val message = when (permission) {
            Manifest.permission.CAMERA -> getString(R.string.Camera_permission_is_required_for_capture_image)
            Manifest.permission.READ_EXTERNAL_STORAGE -> getString(R.string.Storage_permission_is_required_to_pick_image_from_gallery)
            else -> getString(R.string.Permission_Required_msg)
        }

        val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission)

        if (!shouldShowRationale) {
            showAlertDialog(
                title = getString(R.string.Permission_Required),
                message = message,
                positiveButtonTitle = getString(R.string.go_to_Settings),
                negativeButtonTitle = getString(R.string.No),
                onYesClick = ::openAppSettings
            )
        } else {
            showToastMessage(message)
        }
    }

    /**
     * Opens this app's own details page in system settings, where the user can grant the
     * permission by hand.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }
}
