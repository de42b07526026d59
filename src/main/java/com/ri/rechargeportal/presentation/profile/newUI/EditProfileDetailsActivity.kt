/*
 * Runs a five-section profile form (personal, shop, bank, PAN card, Aadhaar) that shows one
 * section at a time and leaves validation and saving to EditProfileDetailsActivityViewModel. Taps
 * read the trimmed field texts and pass them to the view model. Its two LiveData streams return
 * through handleUiState and handleEditProfileDetailsUiState, which refill the fields, show errors
 * and act on a route that swaps the visible section. Each image slot has its own chain: a
 * permission check, a camera or gallery launcher, an optional uCrop step, and a final handler that
 * shows the file with Glide and sends it to the view model.
 */
package com.ri.rechargeportal.presentation.profile.newUI

import android.Manifest
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.InputType
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityEditProfileDetailsBinding
import com.ri.rechargeportal.domain.profile.model.BankItem
import com.ri.rechargeportal.domain.profile.model.StateItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.profile.dialog.NewBankDialog
import com.ri.rechargeportal.presentation.profile.dialog.NewStateDialog
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.Calendar
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen for editing profile details: personal, contact, shop, bank, PAN and Aadhaar.
 *
 * Multi-step profile form with five sections in the order personal, company, bank, PAN card and
 * Aadhaar; one section is shown at a time.
 */
class EditProfileDetailsActivity : BaseActivity() {

    /**
     * Koin supplies the view model, which is kept across configuration changes, so the form data
     * it holds outlives a rotation while the views below are rebuilt.
     */
    private val viewModel: EditProfileDetailsActivityViewModel by viewModel()
    /**
     * Inflated in onCreate and added into the base layout's container; any access before that
     * throws, because the property is lateinit.
     */
    private lateinit var binding: ActivityEditProfileDetailsBinding
    /**
     * Camera permission launcher for the profile picture; its result goes to onPermissionResult,
     * which opens the camera on a grant.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * Camera permission launcher for the PAN image, launched when the PAN image tap finds the
     * permission missing.
     */
    private lateinit var permissionLauncherForPanCardDetail: ActivityResultLauncher<String>
    /**
     * Camera permission launcher shared by both Aadhaar images; its callback acts only on a
     * denial.
     */
    private lateinit var permissionLauncherForAadhaarCardDetail: ActivityResultLauncher<String>
    /**
     * Gallery picture chosen for the passbook, kept so that a cancelled passbook crop can still
     * use the uncropped picture.
     */
    private var selectedImageUri: Uri? = null
    /**
     * TakePicture launcher for the profile photo; the contract reports only success or failure,
     * and the photo itself is written to cameraImageUri.
     */
    private lateinit var cameraLauncher: ActivityResultLauncher<Uri>
    /**
     * FileProvider URI that the profile camera writes into. It is set just before the camera
     * opens, saved and restored across recreation, and reused when the user backs out of the crop.
     */
    private var cameraImageUri: Uri? = null
    /**
     * uCrop launcher for the profile photo; a non-OK result falls back to cameraImageUri.
     */
    private lateinit var cropLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryPermissionLauncher: ActivityResultLauncher<String>
    /**
     * ACTION_PICK launcher used for the GST image; the chosen URI is passed on with whatever
     * currentImageType holds at that moment.
     */
    private lateinit var galleryLauncher: ActivityResultLauncher<Intent>
    /**
     * Camera target for the shop photo, and also the fallback when the shop crop is cancelled.
     */
    private var cameraImageUriForCompanyDetail: Uri? = null
    /**
     * Separate crop launchers for the shop and GST images let each crop result go to the right
     * slot without reading currentImageType again.
     */
    private lateinit var shopImageCropLauncher: ActivityResultLauncher<Intent>
    private lateinit var gstImageCropLauncher: ActivityResultLauncher<Intent>
    /**
     * Plain ACTION_IMAGE_CAPTURE launcher for the shop photo; its callback combines
     * cameraImageUriForCompanyDetail with currentImageType.
     */
    private lateinit var cameraLauncherForCompanyDetail: ActivityResultLauncher<Intent>

    /**
     * State list from the latest UI state, handed to the shop and Aadhaar state dialogs. It is
     * null until the first update, and the dialogs then receive an empty list.
     */
    var state: List<StateItem>? = null
    /**
     * Bank list from the latest UI state for the bank dialog, with the same null-to-empty handling
     * as the state list.
     */
    var banks: List<BankItem>? = null

    /**
     * Ids of the picked shop state, bank and Aadhaar state, written by the dialog callbacks in the
     * companion object.
     */
    private var selectedStateID: String? = null
    private var selectedBankID: String? = null
    private var selectedStateIDForAadhaar: String? = null
    /**
     * The company image slot that the next camera or gallery result belongs to. SHOP is set before
     * the shop camera opens and GST before the gallery opens; the value is saved by name in
     * onSaveInstanceState.
     */
    private var currentImageType: ImageType? = null
    /**
     * Uncropped source of the GST image, set when its crop starts, so that a cancelled GST crop
     * can still use the original picture.
     */
    private var gstSourceImageUri: Uri? = null

    /**
     * Camera target for the PAN photo, which is also the fallback when the PAN crop is cancelled;
     * it is saved across recreation.
     */
    private var cameraImageUriForPanCardDetail: Uri? = null
    /**
     * uCrop launcher for the passbook image; a non-OK result falls back to selectedImageUri.
     */
    private lateinit var cropLauncherForBank: ActivityResultLauncher<Intent>
    private lateinit var panImageCropLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncherForPanCardDetail: ActivityResultLauncher<Intent>
    private lateinit var galleryLauncherForBank: ActivityResultLauncher<Intent>
    /**
     * Each Aadhaar side has its own crop launcher and its own camera launcher, so each result
     * already knows whether it belongs to the front or the back image.
     */
    private lateinit var aadhaarFrontImageCropLauncher: ActivityResultLauncher<Intent>
    private lateinit var aadhaarBackCropLauncher: ActivityResultLauncher<Intent>

    private lateinit var aadhaarFrontImageCameraLauncher: ActivityResultLauncher<Intent>
    private lateinit var aadhaarBackImageCameraLauncher: ActivityResultLauncher<Intent>

    /**
     * Camera targets for the Aadhaar front and back photos. Each is also the fallback when that
     * side's crop is cancelled, and both are saved across recreation.
     */
    private var adharFrontCameraImageUri: Uri? = null
    private var adharBackCameraImageUri: Uri? = null

    /**
     * The constant names are what onSaveInstanceState writes and ImageType.valueOf reads back in
     * onCreate, so the two must stay in step.
     */
    enum class ImageType {
        SHOP, GST
    }

    /**
     * Chooses which Aadhaar side the shared crop-choice dialog and the shared final-image handler
     * act on.
     */
    enum class AadhaarType { FRONT, BACK }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The camera URIs are restored first because the system may destroy this activity while
        // the camera or crop app is in front, and the result callbacks then need the file they
        // asked the camera to write.
        savedInstanceState?.getString(KEY_CAMERA_IMAGE_URI)?.let { cameraImageUri = Uri.parse(it) }
        savedInstanceState?.getString(KEY_COMPANY_CAMERA_IMAGE_URI)?.let { cameraImageUriForCompanyDetail = Uri.parse(it) }
        savedInstanceState?.getString(KEY_PAN_CAMERA_IMAGE_URI)?.let { cameraImageUriForPanCardDetail = Uri.parse(it) }
        savedInstanceState?.getString(KEY_AADHAAR_FRONT_CAMERA_IMAGE_URI)?.let { adharFrontCameraImageUri = Uri.parse(it) }
        savedInstanceState?.getString(KEY_AADHAAR_BACK_CAMERA_IMAGE_URI)?.let { adharBackCameraImageUri = Uri.parse(it) }
        // valueOf throws for an unknown name, and only names written by onSaveInstanceState reach
        // it; for example "GST" becomes ImageType.GST.
        savedInstanceState?.getString(KEY_CURRENT_IMAGE_TYPE)?.let { currentImageType = ImageType.valueOf(it) }
        // The form is inflated into the base activity's container instead of being set as the
        // content view, so the base layout stays around it.
        binding = ActivityEditProfileDetailsBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)

        // Pull-to-refresh from the base layout is switched off on this screen.
        baseBinding.swipeToRefresh.isEnabled = false

        // All activity-result launchers are registered here in onCreate, because
        // registerForActivityResult must be called before the activity is STARTED; registering one
        // later, for example inside a click, throws.
        registerGalleryPermissionLauncher()
        registerCameraLauncherForCompanyDetail()
        registerGalleryLauncher()
        registerShopImageCropLauncher()
        registerGSTImageCropLauncher()
        registerPermissionLauncher()
        registerCameraLauncher()
        registerCropLauncher()
        registerGalleryPermissionLauncherForBank()
        registerGalleryLauncherForBank()
        registerPassbookImageCropLauncher()

        registerPermissionLauncherForPanCardDetail()
        registerCameraLauncherForPanCardDetail()
        registerPanImageCropLauncher()

        registerPermissionLauncherForAadhaarCardDetail()
        registerAadhaarFrontImageCameraLauncher()
        registerAadhaarBackImageCameraLauncher()
        registerAadhaarFrontImageCropLauncher()
        registerAadhaarBackImageCropLauncher()

        initHeader()
        initClickListeners()
        handleTextChangeUI()

        // The uiState stream carries loading, error and toast messages, and
        // editProfileDetailsUiState carries the form itself. Both are bound to this activity's
        // lifecycle, so updates arrive only while it is started.
        viewModel.uiState.observe(this) {
            handleUiState(it)
        }
        viewModel.editProfileDetailsUiState.observe(this) {
            handleEditProfileDetailsUiState(it)
        }

        // System back goes through handleBackNavigation, so it steps back one section instead of
        // closing the screen; the header back arrow uses the same method.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackNavigation()
                }
            }
        )
    }

    /**
     * Loading and error are applied on every emission; a message becomes a toast only when it is
     * non-null.
     */
    private fun handleUiState(uiState: EditProfileDetailsActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        uiState.message?.let {
            showToastMessage(it)
        }
    }

    /**
     * Route handling runs first, so the section switch happens before the fields are refilled and
     * the errors are shown for the same state.
     */
    private fun handleEditProfileDetailsUiState(editProfileDetailsUiState: EditProfileDetailsActivityViewModel.EditProfileDetailsUiState) {
        handleRoute(editProfileDetailsUiState.route)
        handleProfileDetails(editProfileDetailsUiState)
        handleAllFieldErrors(editProfileDetailsUiState)
        // The state and bank lists are copied out for the selection dialogs that later taps open.
        state = editProfileDetailsUiState.state
        banks = editProfileDetailsUiState.bank
    }

    // Steps back to the previous section; leaves the screen from the first one.
    private fun handleBackNavigation() {
        // showOnly keeps one section visible, so the first matching branch is the current section;
        // the checks run from the last section to the first. Unlike the Previous buttons, this
        // switches views directly and does not go through the view model's routes.
        when {
            binding.nsAadhaarDetail.isVisible -> {
                binding.nsAadhaarDetail.hide()
                binding.nsPanCardDetail.visible()
            }
            binding.nsPanCardDetail.isVisible -> {
                binding.nsPanCardDetail.hide()
                binding.nsBankDetail.visible()
            }
            binding.nsBankDetail.isVisible -> {
                binding.nsBankDetail.hide()
                binding.nsCompanyDetail.visible()
            }
            binding.nsCompanyDetail.isVisible -> {
                binding.nsCompanyDetail.hide()
                binding.nsPersonalDetail.visible()
            }
            binding.nsPersonalDetail.isVisible -> {
                finish()
            }
            else -> {
                // Reached when no section is visible; the screen then closes, as it does from the
                // first section.
                finish()
            }
        }
    }

    // Fills the profile, contact, shop, bank, PAN and Aadhaar views from the UI state and loads their images.
    private fun handleProfileDetails(
        uiState: EditProfileDetailsActivityViewModel.EditProfileDetailsUiState,
    ) = with(binding) {

        // profile image
        if (!uiState.selectedProfileImagePath.isNullOrEmpty()) {
            // A locally picked image path wins over the server URL, and the dummy icon is used
            // when both are null or empty.
            Glide.with(this@EditProfileDetailsActivity)
                .load(uiState.selectedProfileImagePath).into(ivUserProfile)
        } else {
            if (!uiState.profileImageUrl.isNullOrEmpty()) {
                Glide.with(this@EditProfileDetailsActivity)
                    .load(uiState.profileImageUrl).into(ivUserProfile)
            } else {
                Glide.with(this@EditProfileDetailsActivity)
                    .load(R.drawable.ic_user_dummy_icon)
                    .into(ivUserProfile)
            }
            // The server URL is stored in preferences only on this branch, that is when no local
            // image has been picked; a null URL stores nothing.
            uiState.profileImageUrl?.let { preferenceHelper.storeProfileImage(it) };
        }


        // profile detail
        etPersonalName.setText(uiState.personalName)

        // A known email or mobile number is shown read-only; otherwise the field stays editable
        if (!uiState.email.isNullOrEmpty()) {
            etEmail.setText(uiState.email)
            etEmail.apply {
                // TYPE_NULL, with focus and the cursor turned off, keeps the field from being
                // edited while it still receives clicks. That is what lets the listener in
                // initClickListeners show the contact-support notice.
                this.inputType = InputType.TYPE_NULL
                this.isFocusable = false
                this.isFocusableInTouchMode = false
                this.isCursorVisible = false
            }
            textInputLayoutEmail.apply {
                this.setBoxStrokeColor(ContextCompat.getColor(this.context,R.color.shuttle_gray))
                // Reduced alpha marks the locked field; the editable branch below sets only the
                // stroke color and leaves alpha as it was.
                this.alpha=0.7f
            }

        }
        else {
            etEmail.apply {
                this.inputType = InputType.TYPE_CLASS_TEXT
                this.isFocusable = true
                this.isFocusableInTouchMode = true
                this.isCursorVisible = true
            }
            textInputLayoutEmail.apply {
                this.setBoxStrokeColor(ContextCompat.getColor(this.context,R.color.shuttle_gray))
            }
        }

        // The mobile number follows the same rule as email: a known number is read-only, and an
        // empty one stays editable as plain text.
        if (!uiState.mobileNumber.isNullOrEmpty()) {
            etPhone.setText(uiState.mobileNumber)
            etPhone.apply {
                this.inputType = InputType.TYPE_NULL
                this.isFocusable = false
                this.isFocusableInTouchMode = false
                this.isCursorVisible = false
            }
            textInputLayoutPhone.apply {
                this.setBoxStrokeColor(ContextCompat.getColor(this.context,R.color.shuttle_gray))
                this.alpha=0.7f
            }

        }
        else {
            etPhone.apply {
                this.inputType = InputType.TYPE_CLASS_TEXT
                this.isFocusable = true
                this.isFocusableInTouchMode = true
                this.isCursorVisible = true
            }
            textInputLayoutPhone.apply {
                this.setBoxStrokeColor(ContextCompat.getColor(this.context,R.color.shuttle_gray))
            }
        }
        // The WhatsApp number and birth date are overwritten from state each time this runs; a
        // null value clears the field.
        etWhatsAppNo.setText(uiState.whatsAppNumber)
        etBirthDate.setText(uiState.birthDate)

        // GST image
        if (!uiState.selectedGSTImagePath.isNullOrEmpty()) {
            // The GST, shop, passbook, PAN and both Aadhaar images all use the same order: local
            // path, then server URL. When either is present the upload prompt icon is hidden. When
            // neither is, nothing here changes, so the prompt keeps the visibility it had.
            Glide.with(this@EditProfileDetailsActivity)
                .load(uiState.selectedGSTImagePath)
                .into(ivGSTUploadedImage)
            ivGSTImageUpload.visibility = View.GONE
        } else {
            if (!uiState.gstImageUrl.isNullOrEmpty()) {
                Glide.with(this@EditProfileDetailsActivity)
                    .load(uiState.gstImageUrl).into(ivGSTUploadedImage)
                ivGSTImageUpload.visibility = View.GONE
            }
        }

        // Shop details
        // shop image
        if (!uiState.selectedShopImagePath.isNullOrEmpty()) {
            Glide.with(this@EditProfileDetailsActivity)
                .load(uiState.selectedShopImagePath)
                .into(ivShopUploadedImage)
            ivShopImageUpload.visibility = View.GONE
        } else {
            if (!uiState.shopImageUrl.isNullOrEmpty()) {
                Glide.with(this@EditProfileDetailsActivity)
                    .load(uiState.shopImageUrl).into(ivShopUploadedImage)
                ivShopImageUpload.visibility = View.GONE
            }
        }
        // The shop texts are rewritten from state on every update, so text typed but not yet sent
        // to the view model is replaced by the state's value.
        etShopName.setText(uiState.shopName)
        etAddress.setText(uiState.shopAddress)
        etCity.setText(uiState.shopCity)
        etPinCode.setText(uiState.shopPinCode)
        etGSTNo.setText(uiState.gstNumber)
        // The state field shows the name held in state; the picked id is kept separately in
        // selectedStateID.
        etState.setText(uiState.selectedStateName)

        //Passbook
        if (!uiState.selectedPassbookImagePath.isNullOrEmpty()) {
            Glide.with(this@EditProfileDetailsActivity)
                .load(uiState.selectedPassbookImagePath)
                .into(ivPassbookUploadedImage)
            ivPassbookImageUpload.visibility = View.GONE
        } else {
            if (!uiState.passbookImageUrl.isNullOrEmpty()) {
                Glide.with(this@EditProfileDetailsActivity)
                    .load(uiState.passbookImageUrl).into(ivPassbookUploadedImage)
                ivPassbookImageUpload.visibility = View.GONE
            }
        }
        etNameAsPassbook.setText(uiState.nameAsPerPassbook)
        etAccountNumber.setText(uiState.accountNumber)
        etBranchName.setText(uiState.branchName)
        etIFSCCode.setText(uiState.ifscCode)
        // The bank field shows the bank name from state, which onSelectBank updates after a pick
        // in the dialog.
        etSelectBank.setText(uiState.selectedBankName)

        //Pan Image
        if (!uiState.selectedPanImagePath.isNullOrEmpty()) {
            Glide.with(this@EditProfileDetailsActivity)
                .load(uiState.selectedPanImagePath)
                .into(ivPanNoUploadedImage)
            ivPanNoImageUpload.visibility = View.GONE
        } else {
            if (!uiState.panImageUrl.isNullOrEmpty()) {
                Glide.with(this@EditProfileDetailsActivity)
                    .load(uiState.panImageUrl).into(ivPanNoUploadedImage)
                ivPanNoImageUpload.visibility = View.GONE
            }
        }
        etFirstName.setText(uiState.firstName)
        etMiddleName.setText(uiState.middleName)
        etLastName.setText(uiState.lastName)
        etPanNo.setText(uiState.panNumber)

        // Aadhaar Card
        // Aadhaar front image
        if (!uiState.selectedAadhaarFrontImagePath.isNullOrEmpty()) {
            Glide.with(this@EditProfileDetailsActivity)
                .load(uiState.selectedAadhaarFrontImagePath)
                .into(ivAadhaarFrontUploadedImage)
            ivAadhaarFrontImageUpload.visibility = View.GONE
        } else {
            if (!uiState.aadhaarFrontImageUrl.isNullOrEmpty()) {
                Glide.with(this@EditProfileDetailsActivity)
                    .load(uiState.aadhaarFrontImageUrl).into(ivAadhaarFrontUploadedImage)
                ivAadhaarFrontImageUpload.visibility = View.GONE
            }
        }
        // Aadhaar Back image
        if (!uiState.selectedAadhaarBackImagePath.isNullOrEmpty()) {
            Glide.with(this@EditProfileDetailsActivity)
                .load(uiState.selectedAadhaarBackImagePath)
                .into(ivAadhaarBackUploadedImage)
            ivAadhaarBackImageUpload.visibility = View.GONE
        } else {
            if (!uiState.aadhaarBackImageUrl.isNullOrEmpty()) {
                Glide.with(this@EditProfileDetailsActivity)
                    .load(uiState.aadhaarBackImageUrl).into(ivAadhaarBackUploadedImage)
                ivAadhaarBackImageUpload.visibility = View.GONE
            }
        }
        // The Aadhaar address fields come from state, and their state name is held apart from the
        // shop's state name.
        etAadhaarNumber.setText(uiState.aadhaarNumber)
        etAddressForAadhaarCardDetail.setText(uiState.address)
        etCityForAadhaarCardDetail.setText(uiState.aadhaarCity)
        etPinCodeForAadhaarCardDetail.setText(uiState.aadhaarPinCode)
        etStateForAadhaarCardDetail.setText(uiState.selectedStateNameForAadhaar)
    }

    // Shows each validation error from the UI state on its input layout; image errors appear as toasts.
    private fun handleAllFieldErrors(uiState: EditProfileDetailsActivityViewModel.EditProfileDetailsUiState) {
        // Profile details errors
        setTextInputError(binding.textInputLayoutPersonalName, uiState.personalNameError)
        setTextInputError(binding.textInputLayoutEmail, uiState.emailError)
        setTextInputError(binding.textInputLayoutPhone, uiState.mobileNumberError)
        // Image errors are string resource ids with no field to attach to, so they appear as
        // toasts; every emission that still carries one shows the toast again.
        uiState.profileImageError?.let {
            showToastMessage(getString(it))
        }

        // Shop details errors
        setTextInputError(binding.textInputLayoutShopName, uiState.shopNameError)
        setTextInputError(binding.textInputLayoutAddress, uiState.shopAddressError)
        setTextInputError(binding.textInputLayoutCity, uiState.shopCityError)
        // The shop state error is cleared by the state dialog callback instead, because the state
        // field takes no typing and has no watcher in handleTextChangeUI.
        setTextInputError(binding.textInputLayoutState, uiState.shopStateError)
        setTextInputError(binding.textInputLayoutPinCode, uiState.shopPinCodeError)
        uiState.shopImageError?.let {
            showToastMessage(getString(it))
        }

        // Aadhaar details errors
        setTextInputError(binding.textInputLayoutFirstName, uiState.firstNameError)
        setTextInputError(binding.textInputLayoutLstName, uiState.lastNameError)
        setTextInputError(binding.textInputLayoutAadhaarNumber, uiState.aadhaarNumberError)
        setTextInputError(
            binding.textInputLayoutAddressForAadhaarCardDetail, uiState.addressError
        )
        setTextInputError(
            binding.textInputLayoutCityForAadhaarCardDetail, uiState.aadhaarCityError
        )
        setTextInputError(
            binding.textInputLayoutStateForAadhaarCardDetail, uiState.stateError
        )
        setTextInputError(
            binding.textInputLayoutPinCodeForAadhaarCardDetail, uiState.pinCodeError
        )
        uiState.aadhaarFrontImageError?.let {
            showToastMessage(getString(it))
        }
        uiState.aadhaarBackImageError?.let {
            showToastMessage(getString(it))
        }
    }

    // Clears a field's error as soon as the user edits its text.
    private fun handleTextChangeUI() {
        // Profile details
        clearErrorOnTextChange(binding.etPersonalName, binding.textInputLayoutPersonalName)
        clearErrorOnTextChange(binding.etEmail, binding.textInputLayoutEmail)
        clearErrorOnTextChange(binding.etPhone, binding.textInputLayoutPhone)

        // Shop details
        clearErrorOnTextChange(binding.etShopName, binding.textInputLayoutShopName)
        clearErrorOnTextChange(binding.etAddress, binding.textInputLayoutAddress)
        clearErrorOnTextChange(binding.etCity, binding.textInputLayoutCity)
        clearErrorOnTextChange(binding.etPinCode, binding.textInputLayoutPinCode)

        // Aadhaar details
        clearErrorOnTextChange(binding.etFirstName, binding.textInputLayoutFirstName)
        clearErrorOnTextChange(binding.etLastName, binding.textInputLayoutLstName)
        clearErrorOnTextChange(binding.etAadhaarNumber, binding.textInputLayoutAadhaarNumber)
        clearErrorOnTextChange(binding.etAddressForAadhaarCardDetail, binding.textInputLayoutAddressForAadhaarCardDetail)
        clearErrorOnTextChange(binding.etCityForAadhaarCardDetail, binding.textInputLayoutCityForAadhaarCardDetail)
        clearErrorOnTextChange(binding.etPinCodeForAadhaarCardDetail, binding.textInputLayoutPinCodeForAadhaarCardDetail)
    }

    // Moves the form to the section selected by the route; a null route is ignored.
    private fun handleRoute(route: EditProfileDetailsActivityViewModel.Route?) {
        // Each Next route clears that section's errors in the view model where such a call exists,
        // then shows the following section. Each Previous route only switches the view, and Submit
        // leaves the screen.
        when (route) {
            is EditProfileDetailsActivityViewModel.Route.NextForPersonalDetail->{
                viewModel.allErrorTextChangeForPersonalDetail()
                showOnly(binding.nsCompanyDetail)
            }
            is EditProfileDetailsActivityViewModel.Route.NextForCompanyDetail -> {
                viewModel.allErrorTextChangeForCompanyDetail()
                showOnly(binding.nsBankDetail)
            }

            is EditProfileDetailsActivityViewModel.Route.NextForBankDetail -> {
                // The bank Next route switches straight to the PAN section, with no call to clear
                // errors.
                showOnly(binding.nsPanCardDetail)
            }

            is EditProfileDetailsActivityViewModel.Route.NextForPanCardDetail -> {
                viewModel.allErrorTextChangeForPanCardDetail()
                showOnly(binding.nsAadhaarDetail)
            }

            is EditProfileDetailsActivityViewModel.Route.PreviousForCompanyDetail -> {
                showOnly(binding.nsPersonalDetail)
            }

            is EditProfileDetailsActivityViewModel.Route.PreviousForBankDetail -> {
                showOnly(binding.nsCompanyDetail)
            }

            is EditProfileDetailsActivityViewModel.Route.PreviousForPanCardDetail -> {
                showOnly(binding.nsBankDetail)
            }

            is EditProfileDetailsActivityViewModel.Route.PreviousForAadhaarCardDetail -> {
                showOnly(binding.nsPanCardDetail)
            }

            is EditProfileDetailsActivityViewModel.Route.Submit -> {
                viewModel.allErrorTextChangeForAadhaarCardDetail()
                // After the submit route, the dashboard is opened through the base-class helper
                // instead of switching sections.
                handleFinishAnimationWithBack(DashboardActivity())
            }

            // A null route returns before onRouted, so onRouted runs once for each route that is
            // handled.
            null -> return
        }
        viewModel.onRouted()
    }

    /**
     * Hides all five sections and then shows the requested one, which keeps the
     * single-visible-section rule that handleBackNavigation depends on.
     */
    private fun showOnly(view: View) {
        listOf(
            binding.nsPersonalDetail,
            binding.nsCompanyDetail,
            binding.nsBankDetail,
            binding.nsAadhaarDetail,
            binding.nsPanCardDetail
        ).forEach { it.hide() }
        view.visible()
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = (getString(R.string.profile))
    }

    private fun initClickListeners() {
        binding.btnNextForPersonalDetail.setOnClickListener {
            // The trimmed texts are read at tap time and sent to the view model, which decides
            // whether to emit the next route.
            val name = binding.etPersonalName.text.toString().trim()
            val email = binding.etEmail.text.toString().trim()
            val phone = binding.etPhone.text.toString().trim()
            val whatsappNo = binding.etWhatsAppNo.text.toString().trim()
            val birthDate = binding.etBirthDate.text.toString().trim()
            viewModel.onPersonalDetailsNextClick(name, email, phone, whatsappNo, birthDate)
        }

        binding.etBirthDate.setOnClickListener {
            onBirthDateClick()
        }

        binding.cvCameraBtn.setOnClickListener {
            onCameraClick()
        }

        // A filled email is locked by handleProfileDetails, so a tap shows a notice instead of
        // editing. An empty email is editable, and a tap on it does nothing extra.
        binding.etEmail.setOnClickListener {
            val emailText = binding.etEmail.text.toString().trim()
            if(emailText.isNotEmpty()){
                showAlertDialog("Info", "Plz contact support team for the change", "OK", "")

            }
        }

        binding.etPhone.setOnClickListener {
            val phoneText = binding.etPhone.text.toString().trim()
            if(phoneText.isNotEmpty()){
                showAlertDialog("Info", "Plz contact support team for the change", "OK", "")

            }
        }

        // PAN Next sends all four PAN texts to the view model; the middle name is sent even when
        // it is empty.
        binding.btnNextForPanCardDetail.setOnClickListener {
            val firstName = binding.etFirstName.text.toString().trim()
            val middleName = binding.etMiddleName.text.toString().trim()
            val lastName = binding.etLastName.text.toString().trim()
            val panNumber = binding.etPanNo.text.toString().trim()
            viewModel.onPanCardDetailsNextClick(firstName, middleName, lastName, panNumber)
        }

        // The Previous buttons ask the view model for a Previous route instead of switching views
        // here; the switch itself happens in handleRoute.
        binding.btnPreviousForPanCardDetail.setOnClickListener {
            viewModel.onPanCardDetailsPreviousClick()
        }

        // Tapping the PAN image leads only to the camera; there is no gallery path for PAN.
        binding.ivPanNoUploadedImage.setOnClickListener {
            openCameraForPanCardDetail()
        }

        binding.btnNextForBankDetail.setOnClickListener {
            val accName = binding.etNameAsPassbook.text.toString().trim()
            val bankName = binding.etAccountNumber.text.toString().trim()
            val bankBranchName = binding.etBranchName.text.toString().trim()
            val ifscCode = binding.etIFSCCode.text.toString().trim()
            viewModel.onBankDetailsNextClick(accName, bankName, bankBranchName, ifscCode)
        }

        binding.btnPreviousForBankDetail.setOnClickListener {
            viewModel.onBankDetailsPreviousClick()
        }

        // The bank dialog lists the banks from the last state update, or none before the first
        // one; the pick goes to onBankSelected in the companion object.
        binding.etSelectBank.setOnClickListener {
            val dialog = NewBankDialog(banks ?: emptyList()) { selected ->
                onBankSelected(this, selected)
            }
            dialog.show(supportFragmentManager, "BankDialog")
        }

        // The passbook image opens the gallery directly, with no permission request first.
        binding.ivPassbookUploadedImage.setOnClickListener {
            onBankGalleryClick(this, it)
        }

        binding.btnNextForCompanyDetail.setOnClickListener {
            onCompanyDetailsNextClick(this, it)
        }

        binding.btnPreviousForCompanyDetail.setOnClickListener {
            onCompanyDetailsPreviousClick(this, it)
        }

        binding.etState.setOnClickListener {
            onCompanyStateClick(this, it)
        }

        // The GST image uses the gallery and the shop image uses the camera; both feed the same
        // crop-choice dialog together with their ImageType.
        binding.ivGSTUploadedImage.setOnClickListener {
            onGstImageClick(this, it)
        }

        binding.ivShopUploadedImage.setOnClickListener {
            onCameraPermissionClick(this, it)
        }

        // The header back arrow uses the same section stepping as the system back callback.
        binding.header.ivBack.setOnClickListener {
            onBackClick(this, it)
        }

        binding.header.flSupport.setOnClickListener {
            onSupportClick(this, it)
        }

        binding.header.ivWhatsappIcon.setOnClickListener {
            onWhatsAppClick(this, it)
        }

        binding.header.ivNotificationIcon.setOnClickListener {
            onNotificationClick(this, it)
        }

        binding.etStateForAadhaarCardDetail.setOnClickListener {
            onAadhaarStateClick(this, it)
        }

        binding.btnSubmit.setOnClickListener {
            onAadhaarSubmitClick(this, it)
        }

        binding.btnPreviousForAadhaarCardDetail.setOnClickListener {
            onAadhaarPreviousClick(this, it)
        }

        binding.ivAadhaarFrontUploadedImage.setOnClickListener {
            onFrontImageClick(this, it)
        }

        binding.ivAadhaarBackUploadedImage.setOnClickListener {
            onBackImageClick(this, it)
        }

    }

    /**
     * Holds the saved-state keys and the click handlers. The handlers take the activity as a
     * parameter and, since they sit in this class's companion, may reach its private fields and
     * view model.
     */
    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and onCreate; a key changed in only one place
         * would quietly lose that value on recreation.
         */
        private const val KEY_CAMERA_IMAGE_URI = "camera_image_uri"
        private const val KEY_COMPANY_CAMERA_IMAGE_URI = "company_camera_image_uri"
        private const val KEY_PAN_CAMERA_IMAGE_URI = "pan_camera_image_uri"
        private const val KEY_AADHAAR_FRONT_CAMERA_IMAGE_URI = "aadhaar_front_camera_image_uri"
        private const val KEY_AADHAAR_BACK_CAMERA_IMAGE_URI = "aadhaar_back_camera_image_uri"
        private const val KEY_CURRENT_IMAGE_TYPE = "current_image_type"

        /**
         * Records the bank id and clears the bank field's error by hand, because that field has no
         * text watcher. The pick is sent together with the current passbook texts, since
         * handleProfileDetails rewrites those fields from state on the next update.
         */
        private fun onBankSelected(activity: EditProfileDetailsActivity, selectedBank: BankItem) {

            activity.selectedBankID = selectedBank.bankId
            activity.binding.textInputLayoutBank.error = null
            activity.binding.textInputLayoutBank.isErrorEnabled = false

            activity.viewModel.onSelectBank(
                selectedBank,
                name = activity.binding.etNameAsPassbook.text.toString().trim(),
                accountNumber = activity.binding.etAccountNumber.text.toString().trim(),
                branch = activity.binding.etBranchName.text.toString().trim(),
                ifscCode = activity.binding.etIFSCCode.text.toString().trim()
            )
        }

        private fun onBankGalleryClick(activity: EditProfileDetailsActivity, it: View) {
            activity.openGalleryForBank()
        }

        /**
         * Sends the shop texts plus the base activity's latitude and longitude, converted with
         * toString, in the positional order that the view model expects.
         */
        private fun onCompanyDetailsNextClick(activity: EditProfileDetailsActivity, it: View) {
            activity.viewModel.onCompanyDetailsNextClick(
                activity.binding.etShopName.text.toString().trim(),
                activity.binding.etAddress.text.toString().trim(),
                activity.binding.etCity.text.toString().trim(),
                activity.binding.etState.text.toString().trim(),
                activity.binding.etPinCode.text.toString().trim(),
                activity.binding.etGSTNo.text.toString().trim(),
                activity.latitude.toString(),
                activity.longitude.toString(),
            )
        }

        private fun onCompanyDetailsPreviousClick(activity: EditProfileDetailsActivity, it: View) {
            activity.viewModel.onCompanyDetailsPreviousClick()
        }

        /**
         * Opens the state picker over the last known state list; its dialog tag differs from the
         * Aadhaar picker's tag.
         */
        private fun onCompanyStateClick(activity: EditProfileDetailsActivity, it: View) {
            val fragment = NewStateDialog(activity.state ?: emptyList(), onItemSelected = { item -> onCompanyStateSelected(activity, item)})
            fragment.show(activity.supportFragmentManager, "StateDialog")
        }

        private fun onCompanyStateSelected(
            activity: EditProfileDetailsActivity,
            selectedState: StateItem
        ) {

            // Follows the same pattern as onBankSelected: store the id, clear the error, then send
            // the shop texts again with the pick so that the refill keeps them.
            activity.selectedStateID = selectedState.id
            activity.binding.textInputLayoutState.error = null
            activity.binding.textInputLayoutState.isErrorEnabled = false

            activity.viewModel.onSelectCompanyState(
                selectedState = selectedState,
                shopName = activity.binding.etShopName.text.toString().trim(),
                address = activity.binding.etAddress.text.toString().trim(),
                city = activity.binding.etCity.text.toString().trim(),
                pinCode = activity.binding.etPinCode.text.toString().trim(),
                gst = activity.binding.etGSTNo.text.toString().trim(),
                latitude = activity.latitude,
                longitude = activity.longitude
            )
        }

        /**
         * Marks the pending image as GST before the gallery opens, because the gallery result
         * reads currentImageType to choose the slot.
         */
        private fun onGstImageClick(activity: EditProfileDetailsActivity, it: View) {
            activity.currentImageType = EditProfileDetailsActivity.ImageType.GST
            activity.openGallery()
        }

        /**
         * The shop image tap; the permission check and the camera launch are in
         * checkCameraPermissionAndOpen.
         */
        private fun onCameraPermissionClick(activity: EditProfileDetailsActivity, it: View) {
            activity.checkCameraPermissionAndOpen()
        }

        private fun onBackClick(activity: EditProfileDetailsActivity, it: View) {
            activity.handleBackNavigation()
        }

        private fun onSupportClick(activity: EditProfileDetailsActivity, it: View) {
            activity.openSupportDialog()
        }

        private fun onWhatsAppClick(activity: EditProfileDetailsActivity, it: View) {
            activity.onClickWhatsApp()
        }

        private fun onNotificationClick(activity: EditProfileDetailsActivity, it: View) {
            activity.handleRedirection(NotificationActivity())
        }

        /**
         * A separate state picker for the Aadhaar address; its pick updates
         * selectedStateIDForAadhaar, not the shop state.
         */
        private fun onAadhaarStateClick(activity: EditProfileDetailsActivity, it: View) {
            val fragment = NewStateDialog(activity.state ?: emptyList(), onItemSelected = { item -> onAadhaarStateSelected(activity, item)})
            fragment.show(activity.supportFragmentManager, "AadhaarStateDialog")
        }

        private fun onAadhaarStateSelected(
            activity: EditProfileDetailsActivity,
            selectedState: StateItem
        ) {

            // Clears the Aadhaar state error by hand, because that field has no watcher, and
            // passes the current Aadhaar texts along with the pick.
            activity.selectedStateIDForAadhaar = selectedState.id
            activity.binding.textInputLayoutStateForAadhaarCardDetail.error = null
            activity.binding.textInputLayoutStateForAadhaarCardDetail.isErrorEnabled = false

            activity.viewModel.onSelectAdharState(
                selectedState,
                name = activity.binding.etAadhaarNumber.text.toString().trim(),
                address = activity.binding.etAddressForAadhaarCardDetail.text.toString().trim(),
                city = activity.binding.etCityForAadhaarCardDetail.text.toString().trim(),
                pinCode = activity.binding.etPinCodeForAadhaarCardDetail.text.toString().trim()
            )
        }

        /**
         * The final submit sends fields from every section in one call. The arguments are
         * positional and all are strings, so their order must match onAdharDetailsSubmitClick
         * exactly; a swap, such as city for address, would compile without complaint.
         */
        private fun onAadhaarSubmitClick(activity: EditProfileDetailsActivity, it: View) {
            activity.viewModel.onAdharDetailsSubmitClick(
                activity.binding.etFirstName.text.toString().trim(),
                activity.binding.etShopName.text.toString().trim(),
                activity.binding.etPersonalName.text.toString().trim(),
                activity.binding.etEmail.text.toString().trim(),
                activity.binding.etPhone.text.toString().trim(),
                activity.binding.etCity.text.toString().trim(),
                activity.binding.etState.text.toString().trim(),
                activity.binding.etAddress.text.toString().trim(),
                activity.binding.etPinCode.text.toString().trim(),
                activity.binding.etBirthDate.text.toString().trim(),
                activity.binding.etPanNo.text.toString().trim(),
                activity.binding.etAadhaarNumber.text.toString().trim(),
                activity.binding.etGSTNo.text.toString().trim(),
                activity.binding.etAddressForAadhaarCardDetail.text.toString()
                    .trim(),
                activity.binding.etCityForAadhaarCardDetail.text.toString().trim(),
                activity.binding.etPinCodeForAadhaarCardDetail.text.toString()
                    .trim(),
                activity.binding.etMiddleName.text.toString().trim(),
                activity.binding.etLastName.text.toString().trim(),
                activity.binding.etWhatsAppNo.text.toString().trim(),
                activity.latitude.toString(),
                activity.longitude.toString(),
                activity.binding.etAccountNumber.text.toString().trim(),
                activity.binding.etIFSCCode.text.toString().trim(),
            )
        }

        private fun onAadhaarPreviousClick(activity: EditProfileDetailsActivity, it: View) {
            activity.viewModel.onAdharDetailsPreviousClick()
        }

        private fun onFrontImageClick(activity: EditProfileDetailsActivity, it: View) {
            activity.openCameraForFrontImage()
        }

        private fun onBackImageClick(activity: EditProfileDetailsActivity, it: View) {
            activity.openCameraForBackImage()
        }
    }

    /**
     * The result goes to onPermissionResult, which opens the profile camera on a grant.
     */
    private fun registerPermissionLauncher() {
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            onPermissionResult(this, isGranted)
        }
    }

    private fun onBirthDateClick() {
        // The picker opens on today's date, which is also the latest date it allows.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            this,
            { _, selectedYear, selectedMonth, selectedDay ->
                onBirthDateSet(this, selectedYear, selectedMonth, selectedDay)
            },
            year, month, day
        )

        // A birth date can't lie in the future
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()

        datePickerDialog.show()
    }

    private fun onBirthDateSet(activity: EditProfileDetailsActivity, year: Int, month: Int, day: Int) {
        // DatePicker months start at 0, hence month + 1: picking 5 March 1990 arrives as (1990, 2,
        // 5) and is written as "1990-03-05". Locale.US keeps the digits ASCII whatever the device
        // locale.
        val formatted = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
        activity.binding.etBirthDate.setText(formatted)
    }

    /**
     * Handles camera permission result. If granted, opens camera. If denied, checks if never-ask-again to show settings alert.
     */
    private fun onPermissionResult(activity: EditProfileDetailsActivity, isGranted: Boolean) {
        // Called with this activity as the argument, so activity and this refer to the same
        // object.
        if (isGranted) {
            activity.openCamera()
        } else {
            activity.showToastMessage(activity.getString(R.string.camera_permission_denied))
            // If user selected never ask again, show settings dialog
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                // After a denial, a false rationale flag means the system will not show the prompt
                // again, so the app settings screen is the only way left to grant the permission.
                activity.showAlertDialog(
                    title = activity.getString(R.string.Permission_Required),
                    message = activity.getString(R.string.Permission_Required_msg),
                    positiveButtonTitle =  activity.getString(R.string.go_to_Settings),
                    negativeButtonTitle = "No",
                    onYesClick =  {
                        activity.openAppSettings()
                    }
                )
            } else {
                // The permission can still be requested again, so only a toast is shown.
                activity.showToastMessage(activity.getString(R.string.Camera_permission_is_required_for_capture_image))
            }
        }
    }

    /**
     * Opens the app settings screen for the user to manually enable permissions.
     */
    private fun openAppSettings() {
        // Opens this app's own details page in system settings, identified by a package: URI built
        // from packageName.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Shows a dialog with options to crop or use the image as it is.
     */
    private fun showCropChoiceDialog(uri: Uri) {
        // Yes opens uCrop and No uses the photo as taken; both paths end in handleFinalImage.
        this.showAlertDialog(
            title = this.getString(R.string.image_crop_resize),
            message = this.getString(R.string.image_crop_resize_message),
            positiveButtonTitle = this.getString(R.string.image_crop_resize_yes),
            negativeButtonTitle = this.getString(R.string.No)
            , onYesClick =  {  openCrop(uri)  }
            , onNoClick = { handleFinalImage(uri) }
        )
    }

    /**
     * Registers the camera launcher for capturing images.
     */
    private fun registerCameraLauncher() {
        cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            try {
                // The image is read from cameraImageUri, which onCreate restores if the activity
                // was recreated while the camera was open.
                if (success && cameraImageUri != null) {
                    showCropChoiceDialog(cameraImageUri!!)
                } else {
                    showToastMessage(getString(R.string.Failed_to_capture_image))
                }
            } catch (e: Exception) {
                showErrorDialog(e.message)
            }
        }
    }

    /**
     * Registers the crop launcher for handling cropped images.
     */
    private fun registerCropLauncher() {
        cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            try {
                if (result.resultCode == RESULT_OK) {
                    // uCrop returns the cropped file's URI inside the result intent; if it is
                    // missing, nothing happens.
                    val resultUri = result.data?.let { UCrop.getOutput(it) }
                    if (resultUri != null) {
                        handleFinalImage(resultUri)
                    }
                } else {
                    // Any non-OK result, such as the user backing out of uCrop, uses the uncropped
                    // camera photo.
                    if (cameraImageUri != null) {
                        handleFinalImage(cameraImageUri!!)
                    }

                }
            } catch (e: Exception) {
                showErrorDialog(e.message)
            }
        }
    }

    /**
     * Opens the crop activity for the selected image Uri.
     */
    private fun openCrop(sourceUri: Uri?) {
        try {
            // Each crop writes to a new cache file named after the current time, so a later crop
            // does not overwrite an earlier result.
            val destinationUri = Uri.fromFile(File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg"))
            val options = UCrop.Options().apply {
                setToolbarTitle("Crop Image")
                setFreeStyleCropEnabled(true)
                setHideBottomControls(false)
            }
            // The 1:1 ratio is only the starting frame, because freestyle cropping lets the user
            // resize it. A null source produces no intent, and nothing is launched.
            val intent = sourceUri?.let {
                UCrop.of(it, destinationUri)
                    ?.withAspectRatio(1f, 1f)
                    ?.withOptions(options)
                    ?.getIntent(this)
            }
            intent?.let {
                cropLauncher.launch(it)
            }
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    /**
     * Opens the device camera to capture an image and saves it to a temporary file.
     */
    private fun openCamera() {
        try {
            // The temp file in the cache directory gives the camera a place to write the photo.
            val photoFile = File.createTempFile("IMG_", ".jpg", cacheDir).apply {
                createNewFile()
                deleteOnExit()
            }
            // FileProvider turns the file into a content URI that the camera app can write to. The
            // authority must match a provider declared for this package, or getUriForFile throws
            // and the catch shows the error.
            cameraImageUri = FileProvider.getUriForFile(this, "${packageName}.provider", photoFile)
            // The URI is stored before the launch so that the result callback and
            // onSaveInstanceState can both see it.
            cameraLauncher.launch(cameraImageUri!!)
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    /**
     * Handles the final image after crop or camera capture. Loads image into UI and calls viewModel.
     */
    private fun handleFinalImage(uri: Uri?) {
        // uriToFile resolves the URI to a local file; a null or missing file shows a toast and
        // changes nothing.
        val file = uri?.let { uriToFile(this, it) }
        if (file != null && file.exists()) {
            Glide.with(this)
                .load(file)
                .into(binding.ivUserProfile)
            // The WhatsApp number, name and birth date are sent with the picture, read from the
            // fields as they stand.
            viewModel.onProfileImageSelected(
                imageFile = file
                ,whNumber = binding.etWhatsAppNo.text.toString().trim()
                , fullName = binding.etPersonalName.text.toString().trim()
                , dob = binding.etBirthDate.text.toString().trim()
            )

        } else {
            showToastMessage(getString(R.string.Image_file_does_not_exist))
        }
    }

    /**
     * Called when the camera icon is clicked. Checks permission and opens camera if granted.
     */
    private fun onCameraClick() {
        // Without CAMERA, the request goes through permissionLauncher and the camera opens from
        // its callback; with the permission, the camera opens at once.
        if(
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(android.Manifest.permission.CAMERA)
        } else {
            openCamera()
        }
    }

    /**
     * Offers the same choice as showCropChoiceDialog but carries the ImageType, so both answers
     * land in the right company slot.
     */
    private fun showCropChoiceDialogForCompanyDetail(uri: Uri,type: ImageType) {
        this.showAlertDialog(
            title = this.getString(R.string.image_crop_resize),
            message = this.getString(R.string.image_crop_resize_message),
            positiveButtonTitle = this.getString(R.string.image_crop_resize_yes),
            negativeButtonTitle = this.getString(R.string.No),
            onYesClick =  {  openCropForCompanyDetail(uri,type)  },
            onNoClick = { handleFinalImageForCompanyDetail(uri,type) }
        )
    }

    /**
     * Opens the crop activity for the selected image Uri.
     */
    private fun openCropForCompanyDetail(sourceUri: Uri,type: ImageType) {
        try {
            val destinationUri = (Uri.fromFile(File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")))
            val options = UCrop.Options().apply {
                setToolbarTitle("Crop Image")
                setFreeStyleCropEnabled(true)
            }
            // Unlike openCrop, the source here is non-null, so the UCrop chain is built without
            // null checks.
            val intent = (UCrop.of(sourceUri, destinationUri))
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .getIntent(this)
            // The crop intent goes to the launcher for its slot, so the result comes back already
            // marked as SHOP or GST.
            when (type) {
                ImageType.SHOP -> shopImageCropLauncher.launch(intent)
                ImageType.GST -> {
                    // Only GST records its source, which the GST crop launcher falls back to on
                    // cancel; the shop launcher falls back to the shop camera URI instead.
                    gstSourceImageUri = sourceUri
                    gstImageCropLauncher.launch(intent)
                }
            }
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    /**
     * Handles the final image after crop or capture. Loads image into UI and calls viewModel.
     */
    private fun handleFinalImageForCompanyDetail(uri: Uri, type: ImageType) {
        // Both slots show the file and send it with the current shop texts and location; only the
        // shop branch then asks for the current location.
        val file = uriToFile(this, uri)
        if (file != null && file.exists()) {
            when (type) {
                ImageType.SHOP -> {
                    Glide.with(this).load(file).into(binding.ivShopUploadedImage)
                    viewModel.onShopImageSelected(
                        imageFile = file
                        , shopName = binding.etShopName.text.toString().trim()
                        , shopAddress = binding.etAddress.text.toString().trim()
                        , city = binding.etCity.text.toString().trim()
                        , pinCode = binding.etPinCode.text.toString().trim()
                        , gstNo = binding.etGSTNo.text.toString().trim()
                        , latitude = latitude
                        , longitude = longitude
                    )
                    // getCurrentLocation runs after onShopImageSelected, so the latitude and
                    // longitude sent with the shop image are the values held before this call.
                    getCurrentLocation()
                }

                ImageType.GST -> {
                    Glide.with(this).load(file).into(binding.ivGSTUploadedImage)
                    viewModel.onGstImageSelected(
                        imageFile = file
                        , shopName = binding.etShopName.text.toString().trim()
                        , shopAddress = binding.etAddress.text.toString().trim()
                        , city = binding.etCity.text.toString().trim()
                        , pinCode = binding.etPinCode.text.toString().trim()
                        , gstNo = binding.etGSTNo.text.toString().trim()
                        , latitude = latitude
                        , longitude = longitude
                    )
                }
            }
        } else {
            showToastMessage(getString(R.string.Image_file_does_not_exist))
        }
    }

    /**
     * Registers the launcher for shop image cropping.
     */
    private fun registerShopImageCropLauncher() {
        // Shop crop result: OK uses uCrop's output, and anything else reuses the shop camera photo
        // uncropped.
        shopImageCropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            try {
                if (result.resultCode == RESULT_OK) {
                    val resultUri = result.data?.let { UCrop.getOutput(it) }
                    if (resultUri != null) {
                        handleFinalImageForCompanyDetail(resultUri, ImageType.SHOP)
                    }
                } else {
                    if (cameraImageUriForCompanyDetail != null) {
                        handleFinalImageForCompanyDetail(cameraImageUriForCompanyDetail!!, ImageType.SHOP)
                    }

                }
            } catch (e: Exception) {
                showErrorDialog(e.message)
            }
        }
    }

    /**
     * Registers the launcher for camera capture.
     */
    private fun registerCameraLauncherForCompanyDetail() {
        cameraLauncherForCompanyDetail = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            try {
                // A photo that was taken is still reported as failed if currentImageType was never
                // set. It is set before the shop camera opens and kept in onSaveInstanceState.
                if(
                    result.resultCode == RESULT_OK
                    && cameraImageUriForCompanyDetail != null
                    && currentImageType != null
                ) {
                    showCropChoiceDialogForCompanyDetail(cameraImageUriForCompanyDetail!!, currentImageType!!)
                } else {
                    showToastMessage(getString(R.string.Failed_to_capture_image))
                }
            } catch (e: Exception) {
                showErrorDialog(e.message)
            }
        }
    }

    /**
     * Checks camera permission and opens the camera for capturing an image.
     */
    private fun checkCameraPermissionAndOpen() {
        // This path asks through ActivityCompat.requestPermissions with request code 101 instead
        // of a launcher, so the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 101)
        } else {
            // currentImageType must be SHOP before the camera opens, because the camera callback
            // rejects a result without it.
            currentImageType = ImageType.SHOP
            openCameraForCompanyDetail()
        }
    }

    private fun openCameraForCompanyDetail() {
        try {
            val photoFile = File.createTempFile("IMG_", ".jpg", cacheDir).apply {
                createNewFile()
                deleteOnExit()
            }
            val photoUri = FileProvider.getUriForFile(this, "${packageName}.provider", photoFile)
            cameraImageUriForCompanyDetail = photoUri
            // The capture intent writes the full-size photo to photoUri, and the grant flags let
            // the camera app write to and read that content URI.
            val intent = (Intent(MediaStore.ACTION_IMAGE_CAPTURE)).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                // These extras ask for the back camera; EXTRA_OUTPUT above is what decides where
                // the photo is written.
                putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_BACK)
                putExtra("android.intent.extra.USE_FRONT_CAMERA", false)
                putExtra("camerafacing", "back")
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            cameraLauncherForCompanyDetail.launch(intent)
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    /**
     * Registers the launcher for gallery permission.
     */
    private fun registerGalleryPermissionLauncher() {
        // Gallery permission launcher whose result goes to handleGalleryPermissionResult.
        galleryPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            handleGalleryPermissionResult(isGranted)
        }
    }

   private fun handleGalleryPermissionResult(granted: Boolean) {
        if (granted) {
            openGallery()
        } else {
            // After a denial, a false rationale flag means the prompt will not be shown again, so
            // the user is offered the settings screen.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showAlertDialog(
                    getString(R.string.Permission_Required),
                    getString(R.string.Gallery_Permission_Required_msg),
                    getString(R.string.go_to_Settings), "No",
                    { openAppSettings()}
                )
            } else {
                showToastMessage(getString(R.string.Storage_permission_is_required_to_pick_image_from_gallery))
            }
        }
    }

   private fun registerGalleryLauncher() {
        galleryLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            try {
            if (result.resultCode == RESULT_OK) {
                val uri = result.data?.data
                if (uri != null) {
                    // A picked image goes on only when currentImageType is set; otherwise the
                    // result is dropped with no message.
                    currentImageType?.let { type ->
                        showCropChoiceDialogForCompanyDetail(uri, type)
                    }
                }
            }
        }catch (e: Exception){
            showErrorDialog(e.message)
        }
        }
    }

    /**
     * GST crop result: OK uses uCrop's output.
     */
    private fun registerGSTImageCropLauncher() {
        gstImageCropLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            try {
                if (result.resultCode == RESULT_OK) {
                    val croppedUri = result.data?.let { UCrop.getOutput(it) }
                    if (croppedUri != null) {
                        handleFinalImageForCompanyDetail(croppedUri, ImageType.GST)
                    }
                } else {
                    // A GST crop that does not return RESULT_OK falls back to the uncropped
                    // GST source image, if one is set.
                    gstSourceImageUri?.let {
                        handleFinalImageForCompanyDetail(it, ImageType.GST)
                    }
                }
            } catch (e: Exception) {
                showErrorDialog(e.message)
            }
        }
    }

    private fun openGallery() {
        try {
            // ACTION_PICK on the external images collection lets the user choose one picture; the
            // result arrives in galleryLauncher.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            galleryLauncher.launch(intent)
        }catch (e: Exception){
            showErrorDialog(e.message)
        }
    }

    /**
     * Receives the answer to the requestPermissions call made by checkCameraPermissionAndOpen;
     * other request codes fall through and are ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // 101 matches the request code passed in checkCameraPermissionAndOpen.
            101 -> {
                // An empty grantResults array, which occurs when the request is interrupted,
                // counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    currentImageType = ImageType.SHOP
                    openCameraForCompanyDetail()
                } else {
                    showToastMessage(getString(R.string.Camera_permission_is_required_for_capture_image))
                }

            }

        }
    }

    /* PASSBOOK */

    private fun registerPassbookImageCropLauncher() {
        // Passbook crop result: OK uses the cropped file, and anything else uses the gallery
        // picture saved in selectedImageUri.
        cropLauncherForBank = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            try {
                if (result.resultCode == RESULT_OK) {
                    val croppedUri = result.data?.let { UCrop.getOutput(it) }
                    if (croppedUri != null) handleFinalImageForBank(croppedUri)
                } else {
                    selectedImageUri?.let { handleFinalImageForBank(it) }
                }
            } catch (e: Exception) {
                showErrorDialog(e.message)
            }
        }
    }

    /**
     * Uses the same crop setup as the other slots: a new cache file for each crop, a square
     * starting frame and freestyle resizing.
     */
    private fun openPassbookImageCrop(sourceUri: Uri) {
        try {
            val destinationUri = Uri.fromFile(
                File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
            )

            val options = UCrop.Options().apply {
                setToolbarTitle("Crop Image")
                setFreeStyleCropEnabled(true)
            }

            val intent = UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .getIntent(this)

            cropLauncherForBank.launch(intent)
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    /**
     * Shows the passbook file and sends it with the four passbook texts, in the order name,
     * account number, branch, IFSC.
     */
    private fun handleFinalImageForBank(uri: Uri) {
        val file = uriToFile(this, uri)
        if (file?.exists() == true) {
            Glide.with(this).load(file).into(binding.ivPassbookUploadedImage)
            viewModel.onPassbookImageSelected(file,binding.etNameAsPassbook.text.toString().trim(),binding.etAccountNumber.text.toString().trim(),binding.etBranchName.text.toString().trim(),binding.etIFSCCode.text.toString().trim())
        } else {
            showToastMessage(getString(R.string.Image_file_does_not_exist))
        }
    }

    private fun registerGalleryPermissionLauncherForBank() {
        // A grant opens the bank gallery. A denial with no further prompt possible offers the
        // settings screen; otherwise a toast is shown.
        galleryPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (granted) {
                openGalleryForBank()
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showAlertDialog(
                    getString(R.string.Permission_Required),
                    getString(R.string.Gallery_Permission_Required_msg),
                    getString(R.string.go_to_Settings), "No",
                    { openAppSettings() }
                )
            } else {
                showToastMessage(getString(R.string.Storage_permission_is_required_to_pick_image_from_gallery))
            }
        }
    }

    /**
     * Arguments are positional: the yes action crops, and the no action uses the picked image as
     * it is.
     */
    private fun showCropChoiceDialogForBank(uri: Uri) {
        showAlertDialog(
            getString(R.string.image_crop_resize),
            getString(R.string.image_crop_resize_message),
            getString(R.string.image_crop_resize_yes),
            getString(R.string.No),
            { openPassbookImageCrop(uri) },
            { handleFinalImageForBank(uri) }
        )
    }

    private fun registerGalleryLauncherForBank() {
        galleryLauncherForBank = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            try {
                if (result.resultCode == RESULT_OK) {
                    result.data?.data?.let {
                        // The URI is kept before the dialog opens, so a cancelled crop can still
                        // fall back to it.
                        selectedImageUri = it
                        showCropChoiceDialogForBank(it)
                    }
                }
            } catch (e: Exception) {
                showErrorDialog(e.message)
            }
        }
    }

    private fun openGalleryForBank() {
        try {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            galleryLauncherForBank.launch(intent)
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    /* -------------------------
        PAN CARD IMAGE
     ------------------------- */

    private fun registerPanImageCropLauncher() {
        // PAN crop result: OK uses uCrop's output, and anything else falls back to the PAN camera
        // photo.
        panImageCropLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            try {
                if (result.resultCode == RESULT_OK) {
                    val croppedUri = result.data?.let { UCrop.getOutput(it) }
                    if (croppedUri != null) {
                        handleFinalImageForPanCardDetail(croppedUri)
                    }
                } else {
                    cameraImageUriForPanCardDetail?.let {
                        handleFinalImageForPanCardDetail(it)
                    }
                }
            } catch (e: Exception) {
                showErrorDialog(e.message)
            }
        }
    }

    private fun handleFinalImageForPanCardDetail(uri: Uri) {
        val file = uriToFile(this, uri)
        if (file?.exists() == true) {
            Glide.with(this)
                .load(file)
                .into(binding.ivPanNoUploadedImage)

            // Sends the PAN photo with the first, middle and last names and the PAN number as
            // currently typed.
            viewModel.onPanImageSelected(file,
                binding.etFirstName.text.toString().trim(),
                binding.etMiddleName.text.toString().trim(),
                binding.etLastName.text.toString().trim(),
                binding.etPanNo.text.toString().trim())

        } else {
            showToastMessage(getString(R.string.Image_file_does_not_exist))
        }
    }

    private fun showCropChoiceDialogForPanCardDetail(uri: Uri) {
        showAlertDialog(
            getString(R.string.image_crop_resize),
            getString(R.string.image_crop_resize_message),
            getString(R.string.image_crop_resize_yes),
            getString(R.string.No),
            { openPanImageCrop(uri) },
            { handleFinalImageForPanCardDetail(uri) }
        )
    }

    private fun openPanImageCrop(sourceUri: Uri) {
        try {
            val destinationUri = Uri.fromFile(
                File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
            )

            val options = UCrop.Options().apply {
                setToolbarTitle("Crop Image")
                setFreeStyleCropEnabled(true)
            }

            val intent = UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .getIntent(this)

            panImageCropLauncher.launch(intent)
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    /* -------------------------
        PAN CAMERA
     ------------------------- */

    private fun registerCameraLauncherForPanCardDetail() {
        cameraLauncherForPanCardDetail = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            try {
                // Needs both an OK result and the stored URI; after recreation, the URI comes from
                // the saved bundle.
                if (result.resultCode == RESULT_OK && cameraImageUriForPanCardDetail != null) {
                    showCropChoiceDialogForPanCardDetail(cameraImageUriForPanCardDetail!!)
                } else {
                    showToastMessage(getString(R.string.Failed_to_capture_image))
                }
            } catch (e: Exception) {
                showErrorDialog(e.message)
            }
        }
    }

    private fun openCameraForPanCardDetail() {
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without the permission, this returns right after the request; the launcher's grant
            // callback calls this method again, which then passes the check.
            permissionLauncherForPanCardDetail.launch(android.Manifest.permission.CAMERA)
            return
        }

        try {
            val file = File.createTempFile("IMG_", ".jpg", cacheDir)
            file.createNewFile()
            file.deleteOnExit()

            // The content URI is stored in the field before the launch, so the result callback and
            // the saved state both see it.
            cameraImageUriForPanCardDetail = FileProvider.getUriForFile(
                this,
                "$packageName.provider",
                file
            )

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUriForPanCardDetail)

                // ✅ Request back-facing camera
                putExtra("android.intent.extras.CAMERA_FACING", 0)
                putExtra("android.intent.extra.USE_FRONT_CAMERA", false)

                putExtra("camerafacing", "back")

                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            cameraLauncherForPanCardDetail.launch(intent)

        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    private fun registerPermissionLauncherForPanCardDetail() {
        // This writes its own launcher field, used by the PAN camera tap. Here a grant
        // opens the PAN camera straight away.
        permissionLauncherForPanCardDetail = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                openCameraForPanCardDetail()
            } else {
                showToastMessage(getString(R.string.camera_permission_denied))
                // After a denial, a false rationale flag means no further prompt will appear, so
                // the settings screen is offered; otherwise a toast explains why the permission is
                // needed.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CAMERA
                    )
                ) {
                    showAlertDialog(
                        title = getString(R.string.Permission_Required),
                        message = getString(R.string.Permission_Required_msg),
                        positiveButtonTitle = getString(R.string.go_to_Settings),
                        negativeButtonTitle = "No",
                        onYesClick = { openAppSettings() }
                    )

                } else {
                    showToastMessage(getString(R.string.Camera_permission_is_required_for_capture_image))
                }
            }
        }
    }


    /**
     * Shared by both Aadhaar sides: the type chooses the image view and the view-model call, and
     * both send the Aadhaar number, address, city and PIN code as typed.
     */
    private fun handleFinalImageForAadhaarDetail(imageUri: Uri, type: AadhaarType) {

        val imageFile = uriToFile(this, imageUri)
        if (imageFile != null && imageFile.exists()) {

            when (type) {
                AadhaarType.FRONT -> {
                    Glide.with(this).load(imageFile).into(binding.ivAadhaarFrontUploadedImage)
                    viewModel.onAdharFrontImageSelected(imageFile,
                        binding.etAadhaarNumber.text.toString().trim(),
                        binding.etAddressForAadhaarCardDetail.text.toString().trim(),
                        binding.etCityForAadhaarCardDetail.text.toString().trim(),
                        binding.etPinCodeForAadhaarCardDetail.text.toString().trim())
                }

                AadhaarType.BACK -> {
                    Glide.with(this).load(imageFile).into(binding.ivAadhaarBackUploadedImage)
                    viewModel.onAdharBackImageSelected(imageFile,
                        binding.etAadhaarNumber.text.toString().trim(),
                        binding.etAddressForAadhaarCardDetail.text.toString().trim(),
                        binding.etCityForAadhaarCardDetail.text.toString().trim(),
                        binding.etPinCodeForAadhaarCardDetail.text.toString().trim())
                }
            }
        } else {
            showToastMessage(getString(R.string.Image_file_does_not_exist))
        }
    }

    /**
     * Yes starts that side's own crop launcher, so the result is marked FRONT or BACK; No uses the
     * camera photo directly.
     */
    private fun showCropChoiceDialogForAadhaarDetail(uri: Uri, type: AadhaarType) {
        showAlertDialog(
            title = getString(R.string.image_crop_resize),
            message = getString(R.string.image_crop_resize_message),
            positiveButtonTitle = getString(R.string.image_crop_resize_yes),
            negativeButtonTitle = getString(R.string.No),
            onYesClick = {
                when (type) {
                    AadhaarType.FRONT -> openAadhaarFrontImageCrop(uri)
                    AadhaarType.BACK -> openAadhaarBackImageCrop(uri)
                }
            },
            onNoClick = {
                handleFinalImageForAadhaarDetail(uri, type)
            }
        )
    }

    /**
     * Front crop result: OK uses uCrop's output, and anything else falls back to the front camera
     * photo.
     */
    private fun registerAadhaarFrontImageCropLauncher() {
        aadhaarFrontImageCropLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                try {
                    if (result.resultCode == RESULT_OK) {
                        val resultUri = result.data?.let { UCrop.getOutput(it) }
                        resultUri?.let {
                            handleFinalImageForAadhaarDetail(it, AadhaarType.FRONT)
                        }
                    } else {
                        adharFrontCameraImageUri?.let {
                            handleFinalImageForAadhaarDetail(it, AadhaarType.FRONT)
                        }
                    }
                }catch (e : Exception){
                    showErrorDialog(e.message)
                }
            }
    }

    /**
     * Back crop result, mirroring the front launcher but using the back camera URI.
     */
    private fun registerAadhaarBackImageCropLauncher() {

        aadhaarBackCropLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                try {
                    if (result.resultCode == RESULT_OK) {
                        val resultUri = result.data?.let { UCrop.getOutput(it) }
                        resultUri?.let {
                            handleFinalImageForAadhaarDetail(it, AadhaarType.BACK)
                        }
                    } else {
                        adharBackCameraImageUri?.let {
                            handleFinalImageForAadhaarDetail(it, AadhaarType.BACK)
                        }
                    }
                }catch (e : Exception){
                    showErrorDialog(e.message)
                }
            }
    }


    /**
     * The crop toolbar title here comes from a string resource, unlike the fixed title used for
     * the other images.
     */
    private fun openAadhaarFrontImageCrop(sourceUri: Uri) {

        try {
            val destinationUri = Uri.fromFile(File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg"))
            val options = UCrop.Options().apply {
                setToolbarTitle(getString(R.string.Crop_Image))
                setFreeStyleCropEnabled(true)
            }
            val uCrop = UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1f, 1f)
                .withOptions(options)  // Apply options to UCrop instance
            val intent = uCrop.getIntent(this)
            aadhaarFrontImageCropLauncher.launch(intent)
        }catch (e : Exception){
            showErrorDialog(e.message)
        }
    }

    private fun openAadhaarBackImageCrop(sourceUri: Uri) {

        try {
            val destinationUri = Uri.fromFile(File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg"))
            val options = UCrop.Options().apply {
                setToolbarTitle(getString(R.string.Crop_Image))
                setFreeStyleCropEnabled(true)
            }
            val uCrop = UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1f, 1f)
                .withOptions(options)  // Apply options to UCrop instance
            val intent = uCrop.getIntent(this)
            aadhaarBackCropLauncher.launch(intent)
        }catch(e : Exception){
            showErrorDialog(e.message)
        }
    }

    /**
     * The URI is copied to a local value so that the null check and its use see the same value.
     */
    private fun registerAadhaarFrontImageCameraLauncher() {
        aadhaarFrontImageCameraLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                try {
                    val uri = adharFrontCameraImageUri
                    if (result.resultCode == RESULT_OK && uri != null) {
                        showCropChoiceDialogForAadhaarDetail(uri, AadhaarType.FRONT)
                    } else {
                        showToastMessage(getString(R.string.Failed_to_capture_image))
                    }
                } catch (e: Exception) {
                    showErrorDialog(e.message)
                }
            }
    }

    /**
     * Same as the front camera launcher, for the back side.
     */
    private fun registerAadhaarBackImageCameraLauncher() {
        aadhaarBackImageCameraLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                try {
                    val uri = adharBackCameraImageUri
                    if (result.resultCode == RESULT_OK && uri != null) {
                        showCropChoiceDialogForAadhaarDetail(uri, AadhaarType.BACK)
                    } else {
                        showToastMessage(getString(R.string.Failed_to_capture_image))
                    }
                } catch (e: Exception) {
                    showErrorDialog(e.message)
                }
            }
    }


    private fun registerPermissionLauncherForAadhaarCardDetail() {
        // This writes its own launcher field, used by the Aadhaar camera taps. Like every
        // registerForActivityResult call, it must run before the activity reaches STARTED.
        permissionLauncherForAadhaarCardDetail = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (!isGranted) {
                // Only a denial is handled here; after a grant nothing more happens until the user
                // taps an Aadhaar image again.
                showToastMessage(getString(R.string.camera_permission_denied))
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CAMERA
                    )
                ) {
                    showAlertDialog(
                        title = getString(R.string.Permission_Required),
                        message = getString(R.string.Permission_Required_msg),
                        positiveButtonTitle = getString(R.string.go_to_Settings),
                        negativeButtonTitle = getString(R.string.No),
                        onYesClick = { openAppSettings() }
                    )
                } else {
                    showToastMessage(getString(R.string.Camera_permission_is_required_for_capture_image))
                }
            }
        }
    }

    /**
     * Without the permission, this asks through the shared Aadhaar launcher and returns. Otherwise
     * it creates a cache file, stores its URI in adharFrontCameraImageUri and starts the capture.
     */
    private fun openCameraForFrontImage() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncherForAadhaarCardDetail.launch(Manifest.permission.CAMERA)
            return
        }

        try {
            val imageFile = File.createTempFile("IMG_", ".jpg", cacheDir).apply {
                createNewFile()
                deleteOnExit()
            }

            val imageUri = FileProvider.getUriForFile(
                this,
                "${packageName}.provider",
                imageFile
            )
            adharFrontCameraImageUri = imageUri
            val cameraIntent =
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    putExtra("android.intent.extras.CAMERA_FACING", 0)
                    putExtra("android.intent.extra.USE_FRONT_CAMERA", false)
                    putExtra("camerafacing", "back")

                    addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                }
            aadhaarFrontImageCameraLauncher.launch(cameraIntent)
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    /**
     * Back-side counterpart: stores its URI in adharBackCameraImageUri and uses the back camera
     * launcher.
     */
    private fun openCameraForBackImage() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncherForAadhaarCardDetail.launch(Manifest.permission.CAMERA)
            return
        }
        try {
            val imageFile = File.createTempFile("IMG_", ".jpg", cacheDir).apply {
                createNewFile()
                deleteOnExit()
            }

            val imageUri = FileProvider.getUriForFile(
                this,
                "${packageName}.provider",
                imageFile
            )

            adharBackCameraImageUri = imageUri

            val cameraIntent =
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    putExtra("android.intent.extras.CAMERA_FACING", 0)
                    putExtra("android.intent.extra.USE_FRONT_CAMERA", false)
                    putExtra("camerafacing", "back")
                    addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

            aadhaarBackImageCameraLauncher.launch(cameraIntent)
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }


    /**
     * Writes only non-null values, so the null-safe reads in onCreate leave the matching fields
     * null when nothing was pending; the type is saved by name for ImageType.valueOf.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        cameraImageUri?.let { outState.putString(KEY_CAMERA_IMAGE_URI, it.toString()) }
        cameraImageUriForCompanyDetail?.let { outState.putString(KEY_COMPANY_CAMERA_IMAGE_URI, it.toString()) }
        cameraImageUriForPanCardDetail?.let { outState.putString(KEY_PAN_CAMERA_IMAGE_URI, it.toString()) }
        adharFrontCameraImageUri?.let { outState.putString(KEY_AADHAAR_FRONT_CAMERA_IMAGE_URI, it.toString()) }
        adharBackCameraImageUri?.let { outState.putString(KEY_AADHAAR_BACK_CAMERA_IMAGE_URI, it.toString()) }
        currentImageType?.let { outState.putString(KEY_CURRENT_IMAGE_TYPE, it.name) }
    }

    /**
     * Hides the soft keyboard each time the screen returns to the front, for example after the
     * camera, crop or settings screen.
     */
    override fun onResume() {
        super.onResume()
        hideKeyboard()
    }
}
