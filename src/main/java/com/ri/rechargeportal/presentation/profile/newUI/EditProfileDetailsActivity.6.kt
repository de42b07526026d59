package com.ri.rechargeportal.presentation.profile.newUI

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityEditProfileDetailsBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.yalantis.ucrop.UCrop
import java.io.File

class EditProfileDetailsActivity : BaseActivity() {

    private lateinit var binding: ActivityEditProfileDetailsBinding
    private var cameraImageUri: Uri? = null
    /**
     * Kept apart from cameraImageUri so that a profile capture and a company-detail capture do not
     * overwrite each other's file.
     */
    private var cameraImageUriForCompanyDetail: Uri? = null

    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private lateinit var cameraLauncher: ActivityResultLauncher<Uri>
    private lateinit var cropLauncher: ActivityResultLauncher<Intent>

    private lateinit var cameraLauncherForCompanyDetail: ActivityResultLauncher<Intent>
    private lateinit var shopImageCropLauncher: ActivityResultLauncher<Intent>
    private lateinit var gstImageCropLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Carries the target image type across the camera round trip, because that launcher's result
     * does not include it.
     */
    private var currentImageType: ImageType? = null

    enum class ImageType {
        SHOP,
        GST
    }

    /**
     * Handles camera permission result. If granted, opens camera. If denied, checks if never-ask-again to show settings alert.
     */
    private fun onPermissionResult(activity: EditProfileDetailsActivity, isGranted: Boolean) {
        if (isGranted) {
            activity.openCamera()
        } else {
            activity.showToastMessage(activity.getString(R.string.camera_permission_denied))
            // If user selected never ask again, show settings dialog
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                activity.showAlertDialog(
                    title = activity.getString(R.string.Permission_Required),
                    message = activity.getString(R.string.Permission_Required_msg),
                    positiveBtn =  activity.getString(R.string.go_to_Settings),
                    negativeBtn = "No",
                    onYes =  {
                        activity.openAppSettings()
                    }
                )
            } else {
                activity.showToastMessage(activity.getString(R.string.Camera_permission_is_required_for_capture_image))
            }
        }
    }

    /**
     * Opens the app settings screen for the user to manually enable permissions.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // Lets the settings screen start as its own task when launched from this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Shows a dialog with options to crop or use the image as it is.
     */
    private fun showCropChoiceDialog(uri: Uri) {
        this.showAlertDialog(
            title = this.getString(R.string.image_crop_resize),
            message = this.getString(R.string.image_crop_resize_message),
            positiveBtn = this.getString(R.string.image_crop_resize_yes),
            negativeBtn = this.getString(R.string.No)
            , onYes =  {  openCrop(uri)  }
            , onNo = { handleFinalImage(uri) }
        )
    }

    /**
     * Registers the camera launcher for capturing images.
     */
    private fun registerCameraLauncher() {
        // registerForActivityResult must run before the activity reaches STARTED, so this belongs
        // in creation code.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            try {
                // TakePicture reports only success. The image itself is written to the Uri passed
                // at launch.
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
                    // If UCrop provides no output Uri, nothing happens and no message is shown.
                    val resultUri = result.data?.let { UCrop.getOutput(it) }
                    if (resultUri != null) {
                        handleFinalImage(resultUri)
                    }
                } else {
                    // Cancelling or failing the crop still keeps the uncropped camera photo. This
                    // fallback reads only cameraImageUri, which is set in openCamera, so it is
                    // null until a profile photo has been taken.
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
            // A timestamped name gives each crop its own file in the cache directory.
            val destinationUri = Uri.fromFile(File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg"))
            val options = UCrop.Options().apply {
                setToolbarTitle("Crop Image")
                // Freestyle lets the user drag the frame away from the 1:1 ratio set below, which
                // is only the starting shape.
                setFreeStyleCropEnabled(true)
                setHideBottomControls(false)
            }
            // A null source Uri builds no intent, so the crop screen is never launched.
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
            val photoFile = File.createTempFile("IMG_", ".jpg", cacheDir).apply {
                createNewFile()
                deleteOnExit()
            }
            // The authority must match the FileProvider declared for "<package>.provider".
            // Otherwise getUriForFile throws, and the catch shows an error dialog.
            cameraImageUri = FileProvider.getUriForFile(this, "${packageName}.provider", photoFile)
            cameraLauncher.launch(cameraImageUri!!)
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    /**
     * Handles the final image after crop or camera capture. Loads image into UI and calls viewModel.
     */
    private fun handleFinalImage(uri: Uri?) {
        // A null Uri, or one that uriToFile cannot turn into an existing file, ends in the "does
        // not exist" toast.
        val file = uri?.let { uriToFile(this, it) }
        if (file != null && file.exists()) {
            Glide.with(this)
                .load(file)
                .into(binding.ivUserProfile)
            // The view model receives the trimmed text of the personal fields as they are now,
            // alongside the image.
            getViewModel().onProfileImageSelected(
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
        if(
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(android.Manifest.permission.CAMERA)
        } else {
            openCamera()
        }
    }

    private fun showCropChoiceDialogForCompanyDetail(uri: Uri,type: ImageType) {
        this.showAlertDialog(
            title = this.getString(R.string.image_crop_resize),
            message = this.getString(R.string.image_crop_resize_message),
            positiveBtn = this.getString(R.string.image_crop_resize_yes),
            negativeBtn = this.getString(R.string.No),
            onYes =  {  openCropForCompanyDetail(uri,type)  },
            onNo = { handleFinalImageForCompanyDetail(uri,type) }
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
            val intent = (UCrop.of(sourceUri, destinationUri))
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .getIntent(this)
            // The type chooses the launcher, and that launcher's callback decides which image view
            // and view model call receive the crop.
            when (type) {
                ImageType.SHOP -> shopImageCropLauncher.launch(intent)
                ImageType.GST -> gstImageCropLauncher.launch(intent)
            }
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    /**
     * Handles the final image after crop or capture. Loads image into UI and calls viewModel.
     */
    private fun handleFinalImageForCompanyDetail(uri: Uri, type: ImageType) {
        val file = uriToFile(this, uri)
        if (file != null && file.exists()) {
            when (type) {
                ImageType.SHOP -> {
                    Glide.with(this).load(file).into(binding.ivShopUploadedImage)
                    // Every shop-image selection also sends the current shop form fields and
                    // coordinates.
                    getViewModel().onShopImageSelected(
                        imageFile = file
                        , shopName = binding.etShopName.text.toString().trim()
                        , shopAddress = binding.etAddress.text.toString().trim()
                        , city = binding.etCity.text.toString().trim()
                        , pinCode = binding.etPinCode.text.toString().trim()
                        , gstNo = binding.etGSTNo.text.toString().trim()
                        , latitude = getLatitude()
                        , longitude = getLongitude()
                    )
                    // This runs after the view model call, so the coordinates already passed above
                    // are not changed by it.
                    getCurrentLocation()
                }

                ImageType.GST -> {
                    Glide.with(this).load(file).into(binding.ivGSTUploadedImage)
                    getViewModel().onGstImageSelected(
                        imageFile = file
                        , shopName = binding.etShopName.text.toString().trim()
                        , shopAddress = binding.etAddress.text.toString().trim()
                        , city = binding.etCity.text.toString().trim()
                        , pinCode = binding.etPinCode.text.toString().trim()
                        , gstNo = binding.etGSTNo.text.toString().trim()
                        , latitude = getLatitude()
                        , longitude = getLongitude()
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
        shopImageCropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            try {
                if (result.resultCode == RESULT_OK) {
                    val resultUri = result.data?.let { UCrop.getOutput(it) }
                    if (resultUri != null) {
                        handleFinalImageForCompanyDetail(resultUri, ImageType.SHOP)
                    }
                } else {
                    // Same fallback as the profile crop: a cancelled shop crop keeps the uncropped
                    // company-detail capture, if there is one.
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
                // set. It is set only when camera permission is already held on entry.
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
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The result goes to onRequestPermissionsResult with code 101, not to a launcher. The
            // camera does not open here, and currentImageType stays as it was.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 101)
        } else {
            // This path always records the capture as a shop image.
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
            val intent = (Intent(MediaStore.ACTION_IMAGE_CAPTURE)).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                // Non-standard hints asking for the back camera. Camera apps that do not read
                // these extras ignore them.
                putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_BACK)
                putExtra("android.intent.extra.USE_FRONT_CAMERA", false)
                putExtra("camerafacing", "back")
                // The camera app writes to a content Uri owned by this app, so it needs the write
                // grant.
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
        galleryPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onGalleryPermissionResult(this, isGranted)
        }
    }

}
