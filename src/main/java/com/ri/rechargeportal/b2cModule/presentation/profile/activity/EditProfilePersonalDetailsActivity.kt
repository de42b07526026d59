/*
 * Lets the user view and edit their personal profile details and change their profile photo with
 * the camera. Two view-model LiveData streams drive the screen. One carries loading, errors, the
 * state list, routing and field errors. The other carries the user record that fills the form.
 * Submit passes the trimmed field text, the chosen state id and a local image path in profileUrl
 * to the view model. That path comes from downloading the existing photo or from a camera capture,
 * optionally cropped with UCrop, and imageUri is kept across recreation so a pending camera result
 * still finds its file.
 */
package com.ri.rechargeportal.b2cModule.presentation.profile.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.ri.rechargeportal.R
import com.ri.rechargeportal.b2cModule.presentation.profile.dialog.StateDialog
import com.ri.rechargeportal.b2cModule.presentation.profile.viewmodel.EditProfilePersonalDetailsActivityViewModel
import com.ri.rechargeportal.b2cModule.presentation.profile.viewmodel.EditProfilePersonalDetailsActivityViewModel.Route
import com.ri.rechargeportal.b2cModule.presentation.profile.viewmodel.EditProfilePersonalDetailsActivityViewModel.UiState
import com.ri.rechargeportal.b2cModule.presentation.profile.viewmodel.EditProfilePersonalDetailsActivityViewModel.UserDetailsUiState
import com.ri.rechargeportal.databinding.ActivityEditProfilePersonalDetailsBinding
import com.ri.rechargeportal.domain.profile.model.StateItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.yalantis.ucrop.UCrop
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class EditProfilePersonalDetailsActivity : BaseActivity() {

    /**
     * Inflated in onCreate before any observer or listener is set up, so every handler below can
     * use it.
     */
    private lateinit var binding: ActivityEditProfilePersonalDetailsBinding
    private val viewModel: EditProfilePersonalDetailsActivityViewModel by viewModel()

    /**
     * All three launchers are registered in onCreate through setupLaunchers, because
     * registerForActivityResult must be called before the activity reaches STARTED.
     */
    private lateinit var cameraLauncher: ActivityResultLauncher<Uri>
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private lateinit var cropLauncher: ActivityResultLauncher<Intent>

    /**
     * Content URI of the file the camera writes into. It also serves as the fallback image when
     * the crop screen is cancelled.
     */
    private var imageUri: Uri? = null
    /**
     * Local file path sent on submit. It is written by the download of the existing photo and by
     * handleCroppedImage, and whichever runs later wins.
     */
    private var profileUrl: String? = null

    /**
     * Sent as the state id on submit. It is set from the user record and from the state dialog,
     * not from the state field's text.
     */
    private var selectedStateID: String? = null
    /**
     * Replaced on every uiState emission, even with null. It is used both to resolve a state name
     * and to fill the state dialog.
     */
    private var stateList: List<StateItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before the launchers are registered so that a TakePicture result delivered
        // after recreation can still reach the captured file.
        savedInstanceState?.getString("image_uri")?.let { imageUri = Uri.parse(it) }
        binding = ActivityEditProfilePersonalDetailsBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh from the base layout is turned off for this screen.
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        setupLaunchers()
        handleErrorTextChange()

        // The state name is looked up in whatever stateList holds when user details arrive. If the
        // list is not there yet, the state field gets null text while selectedStateID still
        // receives the id.
        viewModel.uiState.observe(this) { handleUiState(it) }
        viewModel.userDetailsUiState.observe(this) { handleUserDetailsUiState(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only while a camera target exists, so nothing is written when no capture was
        // started.
        imageUri?.let { outState.putString("image_uri", it.toString()) }
    }

    /**
     * Each emission reapplies every part of the state, so loader, error, routing and field errors
     * always reflect the latest UiState as a whole.
     */
    private fun handleUiState(uiState: UiState) {
        // Loader
        handleLoading(uiState.loading)

        showErrorDialog(uiState.error)

        // Cached here so the dialog and handleUserDetailsUiState can use it outside this callback.
        stateList = uiState.state

        // Routing
        handleRoute(uiState.route)

        // handle field-level errors
        handleErrorMessages(uiState)

    }

    /**
     * Fills the form from the user record and locks the email and phone fields whenever the record
     * already has a value for them.
     */
    private fun handleUserDetailsUiState(uiState: UserDetailsUiState) {
        val user = uiState.user

        // An existing photo is shown and also downloaded to a local file, so a submit without a
        // new photo still sends a path.
        if (!user?.profileImage.isNullOrEmpty()) {
            Glide.with(this).load(user?.profileImage).into(binding.ivUserProfile)
            user?.profileImage?.let {
                downloadImageToFile(this, it) { file ->
                    if (file != null && file.exists()) {
                        val path = file.absolutePath
                        // If the download yields no file, profileUrl keeps its previous value.
                        profileUrl = path
                    }
                }
            }
        } else {
            // The placeholder only changes the image; profileUrl is left as it was.
            Glide.with(this).load(R.drawable.ic_user_dummy_icon).into(binding.ivUserProfile)
        }
        // Bind data to fields
        binding.etFirstName.setText(user?.firstName)
        binding.etLastName.setText(user?.lastName)

        // TYPE_NULL plus non-focusable blocks typing. The click listener on etEmail relies on
        // isFocusable being false to show the support notice.
        if (!user?.email.isNullOrEmpty()) {
            binding.etEmail.setText(uiState.user?.email)
            binding.etEmail.apply {
                inputType = InputType.TYPE_NULL
                isFocusable = false
                isFocusableInTouchMode = false
                isCursorVisible = false
            }
            // Use the context of the TextInputLayout
            binding.textInputLayoutEmail.apply {
                setBoxStrokeColor(ContextCompat.getColor(context, R.color.shuttle_gray))
                // Dimming to 0.7 marks the field as read-only; the else branch restores alpha to
                // 1.
                alpha = 0.7f
            }
        } else {
            binding.etEmail.apply {
                // An empty email in the record makes the field editable again with a plain text
                // keyboard.
                inputType = InputType.TYPE_CLASS_TEXT
                isFocusable = true
                isFocusableInTouchMode = true
                isCursorVisible = true
            }
            binding.textInputLayoutEmail.alpha = 1f
            // Use the context of the TextInputLayout
            binding.textInputLayoutEmail.setBoxStrokeColor(
                ContextCompat.getColor(
                    binding.textInputLayoutEmail.context,
                    R.color.shuttle_gray
                )
            )
        }

        if (!user?.mobile.isNullOrEmpty()) {
            binding.etPhone.setText(uiState.user?.mobile)
            // Locked the same way as email, so the phone click listener can detect the lock
            // through isFocusable.
            binding.etPhone.apply {
                inputType = InputType.TYPE_NULL
                isFocusable = false
                isFocusableInTouchMode = false
                isCursorVisible = false
            }
            // Use the context of the TextInputLayout
            binding.textInputLayoutPhone.apply {
                setBoxStrokeColor(ContextCompat.getColor(context, R.color.shuttle_gray))
                alpha = 0.7f
            }
        } else {
            binding.etPhone.apply {
                // An empty mobile number reopens the field with a phone keyboard.
                inputType = InputType.TYPE_CLASS_PHONE
                isFocusable = true
                isFocusableInTouchMode = true
                isCursorVisible = true
            }
            // Use the context of the TextInputLayout
            binding.textInputLayoutPhone.setBoxStrokeColor(
                ContextCompat.getColor(
                    binding.textInputLayoutPhone.context,
                    R.color.shuttle_gray
                )
            )
        }

        binding.etPinCode.setText(user?.pincode)

        // Gives null when the list is missing or no item has a matching id, which leaves the state
        // field blank.
        val stateName = stateList?.find { it.id == user?.stateId }?.name
        binding.etState.setText(stateName)
        // Taken from the record even when no name was found, so submit still sends the stored id.
        selectedStateID = user?.stateId
    }

    private fun handleRoute(route: Route?) {
        route?.let {
            when (it) {
                is Route.Submit -> {
                    // Show toast
                    showToastMessage(it.message)
                    // Handle back press to the previous screen
                    onBackPressedDispatcher.onBackPressed()
                    // Clear field errors and the routed flag
                    viewModel.allErrorTextChange()
                    // Clears the route after handling it, so a later emission of the same state
                    // does not repeat the toast and back navigation.
                    viewModel.onRouted()
                }
            }
        }
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.profile)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            handleFinishAnimationWithBack(DashboardActivity())
        }
        // Support + WhatsApp
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }

        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }

        // The state value is only picked through the dialog, which is why etState is not part of
        // handleErrorTextChange.
        binding.etState.setOnClickListener {
            openStateDialog()
        }

        binding.btnSubmit.setOnClickListener {
            val firstName = binding.etFirstName.text.toString().trim()
            val lastName = binding.etLastName.text.toString().trim()
            val state = binding.etState.text.toString().trim()
            // Read from the field rather than the text, so a name and id always come as a pair
            // from the record or the dialog.
            val stateID = selectedStateID
            val email = binding.etEmail.text.toString().trim()
            val phone = binding.etPhone.text.toString().trim()
            val pinCode = binding.etPinCode.text.toString().trim()

            // profileUrl is null when there is neither a stored photo nor a new capture.
            viewModel.onSubmitClick(
                firstName, lastName, state, stateID, email, phone, pinCode, profileUrl
            )
        }

        binding.cvCameraBtn.setOnClickListener {
            requestCameraPermission()
        }

        binding.etEmail.setOnClickListener {
            // The notice shows only when the field is locked and holds a value.
            if (!binding.etEmail.isFocusable && binding.etEmail.text.toString().trim().isNotEmpty()) {
                showAlertDialog(
                    "Info", "Plz contact support team for the change", "OK", ""
                )
            }
        }

        binding.etPhone.setOnClickListener {
            if (!binding.etPhone.isFocusable && binding.etPhone.text.toString().trim().isNotEmpty()) {
                showAlertDialog(
                    "Info", "Plz contact support team for the change", "OK", ""
                )
            }
        }
    }

    // open Dialog where we show State
    private fun openStateDialog() {
        // The callback sets the id and the name together and clears the state error by hand,
        // because the state field has no text-change clearing.
        StateDialog({ stateItem ->
            selectedStateID = stateItem.id
            binding.etState.setText(stateItem.name)
            binding.textInputLayoutState.error = null
            binding.textInputLayoutState.isErrorEnabled = false
        }, stateList).show(supportFragmentManager, "BankDialog")
    }

    private fun handleErrorMessages(uiState: UiState) {
        // Each field gets its error from the latest UiState on every emission.
        setTextInputError(binding.textInputLayoutFirstName, uiState.firstNameError)
        setTextInputError(binding.textInputLayoutLastName, uiState.lastNameError)
        setTextInputError(binding.textInputLayoutEmail, uiState.emailError)
        setTextInputError(binding.textInputLayoutPhone, uiState.mobileNumberError)
        setTextInputError(binding.textInputLayoutState, uiState.stateError)
        setTextInputError(binding.textInputLayoutPinCode, uiState.pinCodeError)

        // profileImageError is a string resource id. The toast shows on every emission in which it
        // is non-null.
        uiState.profileImageError?.let { showToastMessage(getString(it)) }
    }

    private fun handleErrorTextChange() {
        clearErrorOnTextChange(binding.etFirstName, binding.textInputLayoutFirstName)
        clearErrorOnTextChange(binding.etLastName, binding.textInputLayoutLastName)
        clearErrorOnTextChange(binding.etEmail, binding.textInputLayoutEmail)
        clearErrorOnTextChange(binding.etPhone, binding.textInputLayoutPhone)
        clearErrorOnTextChange(binding.etPinCode, binding.textInputLayoutPinCode)
    }

    private fun requestCameraPermission() {
        // With the permission already granted the camera opens directly; otherwise the request
        // result is handled in permissionLauncher.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            launchCamera()
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun launchCamera() {
        try {
            // The file lives in cacheDir and is exposed through FileProvider. The authority
            // "$packageName.provider" must match the provider declared in the manifest, or
            // getUriForFile throws and the catch below shows the message.
            val imageFile = File.createTempFile("IMG_", ".jpg", cacheDir)
            imageFile.createNewFile()
            imageFile.deleteOnExit()

            imageUri = FileProvider.getUriForFile(
                this, "$packageName.provider", imageFile
            )

            imageUri?.let {
                cameraLauncher.launch(it)
            }
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    private fun startCrop(sourceUri: Uri?) {
        try {
            // A timestamped name gives each crop its own output file, for example
            // profile_image_1700000000000.jpg.
            val fileName = "profile_image_${System.currentTimeMillis()}.jpg"
            val destinationUri = Uri.fromFile(File(cacheDir, fileName))

            val options = UCrop.Options().apply {
                setToolbarTitle(getString(R.string.Crop_Image))
                setFreeStyleCropEnabled(true)
            }

            val uCropIntent = sourceUri?.let {
                // Starts at a square ratio, while the free-style option still lets the user resize
                // the frame.
                UCrop.of(it, destinationUri).withAspectRatio(1f, 1f).withOptions(options)
                    .getIntent(this)
            }
            // A null source means no intent is built and nothing is launched.
            uCropIntent?.let { cropLauncher.launch(it) }
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    /**
     * Choosing yes sends the photo to UCrop, and choosing no uses the uncropped camera file as it
     * is.
     */
    private fun showCropChoiceDialog(imageUri: Uri) {
        showAlertDialog(getString(R.string.image_crop_resize),
            getString(R.string.image_crop_resize_message),
            getString(R.string.image_crop_resize_yes),
            getString(R.string.No),
            {
                startCrop(imageUri)
            },
            {
                handleCroppedImage(imageUri)
            })
    }

    private fun setupLaunchers() {
        // TakePicture reports only success. The image itself is at imageUri, so a failed or
        // cancelled capture shows no dialog.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            try {
                imageUri?.let { uri ->
                    val finalUri = if (success) uri else null
                    finalUri?.let {
                        showCropChoiceDialog(it)
                    }
                }
            } catch (e: Exception) {
                showErrorDialog(e.message)
            }
        }

        cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            try {
                if (result.resultCode == Activity.RESULT_OK) {
                    // UCrop.getOutput reads the destination URI that UCrop put into the result
                    // intent.
                    val resultUri = UCrop.getOutput(result.data!!)
                    resultUri?.let { handleCroppedImage(it) }
                } else {
                    // A cancelled or failed crop falls back to the original camera image, so the
                    // capture is not lost.
                    imageUri?.let { handleCroppedImage(it) }
                }
            } catch (e: Exception) {
                showErrorDialog(e.message)
            }
        }

        // A grant goes straight on to the camera; a denial is handled by handlePermissionDenied.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) launchCamera()
            else handlePermissionDenied()
        }
    }

    /**
     * Turns the URI into a file, previews it and stores its path for the next submit. A missing
     * file only shows a toast and leaves profileUrl unchanged.
     */
    private fun handleCroppedImage(uri: Uri?) {
        val imageFile = uri?.let { uriToFile(this, it) }

        if (imageFile?.exists() == true) {
            Glide.with(this).load(imageFile).into(binding.ivUserProfile)
            profileUrl = imageFile.toString()
        } else {
            showToastMessage(getString(R.string.Image_file_does_not_exist))
        }
    }

    private fun handlePermissionDenied() {
        // The message is the camera-permission text, since the permission checked is always
        // CAMERA.
        val errorMsg = when (Manifest.permission.CAMERA) {
            Manifest.permission.CAMERA -> getString(R.string.Camera_permission_is_required_for_capture_image)
            else -> getString(R.string.Permission_Required_msg)
        }
        val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.CAMERA
        )
        // After a denial, a false rationale flag means the system will not show the prompt again,
        // so the user is sent to app settings; otherwise a toast explains why the camera is
        // needed.
        if (!shouldShowRationale) {
            showAlertDialog(
                getString(R.string.Permission_Required),
                errorMsg,
                getString(R.string.go_to_Settings),
                getString(R.string.No),
                {
                    openAppSettings()
                }
            )
        } else {
            showToastMessage(errorMsg)
        }

    }

    private fun openAppSettings() {
        // Opens this app's details page in system settings, where the user can grant the camera
        // permission by hand.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }
}
