package com.ri.rechargeportal.presentation.profile.newUI

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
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


    private lateinit var binding : ActivityEditProfileDetailsBinding

    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private var adharFrontCameraImageUri : Uri? = null
    private var adharBackCameraImageUri : Uri? = null


    enum class AadhaarType { FRONT, BACK }

    enum class ImageType { SHOP, GST }

    private lateinit var aadhaarFrontImageCropLauncher: ActivityResultLauncher<Intent>
    private lateinit var aadhaarBackCropLauncher: ActivityResultLauncher<Intent>

    private lateinit var aadhaarFrontImageCameraLauncher: ActivityResultLauncher<Intent>
    private lateinit var aadhaarBackImageCameraLauncher: ActivityResultLauncher<Intent>

    private fun registerPermissionLauncherForPanCardDetail() {
        // This writes the same permissionLauncher field as the Aadhaar registration. Here a grant
        // opens the PAN camera straight away.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                openCameraForPanCardDetail()
            } else {
                showToastMessage(getString(R.string.camera_permission_denied))
                // A denial with no rationale to show means the system will not ask again, so only
                // the app settings screen can grant the camera.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CAMERA
                    )
                ) {
                    showAlertDialog(
                        title = getString(R.string.Permission_Required),
                        msg = getString(R.string.Permission_Required_msg),
                        yesBtnText = getString(R.string.go_to_Settings),
                        noBtnText = "No",
                        onYesAction = { openAppSettings() }
                    )

                } else {
                    showToastMessage(getString(R.string.Camera_permission_is_required_for_capture_image))
                }
            }
        }
    }


    /**
     * This is the single end point for captured, cropped or uncropped Aadhaar images. If the URI
     * cannot be resolved to an existing file, only a toast is shown and the view model is not
     * called.
     */
    private fun handleFinalImageForAadhaarDetail(imageUri: Uri, type: AadhaarType) {

        val imageFile = uriToFile(this, imageUri)
        if (imageFile != null && imageFile.exists()) {

            when (type) {
                AadhaarType.FRONT -> {
                    Glide.with(this).load(imageFile).into(binding.ivAadhaarFrontUploadedImage)
                    // The typed Aadhaar number, address, city and pin code are sent with the
                    // image, read and trimmed at the moment the image is chosen.
                    getViewModel().onAdharFrontImageSelected(imageFile,
                        binding.etAadhaarNumber.text.toString().trim(),
                        binding.etAddressForAadhaarCardDetail.text.toString().trim(),
                        binding.etCityForAadhaarCardDetail.text.toString().trim(),
                        binding.etPinCodeForAadhaarCardDetail.text.toString().trim())
                }

                AadhaarType.BACK -> {
                    Glide.with(this).load(imageFile).into(binding.ivAadhaarBackUploadedImage)
                    getViewModel().onAdharBackImageSelected(imageFile,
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

    private fun showCropChoiceDialogForAadhaarDetail(uri: Uri, type: AadhaarType) {
        showAlertDialog(
            title = getString(R.string.image_crop_resize),
            msg = getString(R.string.image_crop_resize_message),
            yesBtnText = getString(R.string.image_crop_resize_yes),
            noBtnText = getString(R.string.No),
            onYesAction = {
                when (type) {
                    AadhaarType.FRONT -> openAadhaarFrontImageCrop(uri)
                    AadhaarType.BACK -> openAadhaarBackImageCrop(uri)
                }
            },
            onNoAction = {
                handleFinalImageForAadhaarDetail(uri, type)
            }
        )
    }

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
                        // If the crop is cancelled or fails, the uncropped camera photo is used
                        // instead. A RESULT_OK with no UCrop output does nothing.
                        adharFrontCameraImageUri?.let {
                            handleFinalImageForAadhaarDetail(it, AadhaarType.FRONT)
                        }
                    }
                }catch (e : Exception){
                    showErrorDialog(e.message)
                }
            }
    }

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
                        // If the crop is cancelled or fails, the uncropped camera photo is used
                        // instead. A RESULT_OK with no UCrop output does nothing.
                        adharBackCameraImageUri?.let {
                            handleFinalImageForAadhaarDetail(it, AadhaarType.BACK)
                        }
                    }
                }catch (e : Exception){
                    showErrorDialog(e.message)
                }
            }
    }


    private fun openAadhaarFrontImageCrop(sourceUri: Uri) {

        try {
            // A timestamped name gives each crop its own file in cacheDir rather than reusing an
            // earlier output.
            val destinationUri = Uri.fromFile(File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg"))
            val options = UCrop.Options().apply {
                setToolbarTitle(getString(R.string.Crop_Image))
                setFreeStyleCropEnabled(true)
            }
            // The crop starts as a square, but free-style cropping lets the user drag to any
            // ratio.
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
            // The crop starts as a square, but free-style cropping lets the user drag to any
            // ratio.
            val uCrop = UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1f, 1f)
                .withOptions(options)  // Apply options to UCrop instance
            val intent = uCrop.getIntent(this)
            aadhaarBackCropLauncher.launch(intent)
        }catch(e : Exception){
            showErrorDialog(e.message)
        }
    }

    private fun registerAadhaarFrontImageCameraLauncher() {
        aadhaarFrontImageCameraLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                try {
                    // The field is copied to a local val so the null check smart-casts.
                    val uri = adharFrontCameraImageUri
                    // A cancelled capture or a missing URI both end in the same failure toast.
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
        // This writes the same permissionLauncher field as the PAN registration. Whichever
        // register call runs last decides what a grant does. Like every registerForActivityResult
        // call, it must run before the activity reaches STARTED.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (!isGranted) {
                showToastMessage(getString(R.string.camera_permission_denied))
                // A denial with no rationale to show means the system will not ask again, so only
                // the app settings screen can grant the camera.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CAMERA
                    )
                ) {
                    showAlertDialog(
                        title = getString(R.string.Permission_Required),
                        msg = getString(R.string.Permission_Required_msg),
                        yesBtnText = getString(R.string.go_to_Settings),
                        noBtnText = getString(R.string.No),
                        onYesAction = { openAppSettings() }
                    )
                } else {
                    showToastMessage(getString(R.string.Camera_permission_is_required_for_capture_image))
                }
            }
        }
    }

    private fun openCameraForFrontImage() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The camera does not open in this call once permission is requested. The Aadhaar
            // permission callback does nothing on grant, so the user has to tap again after
            // allowing it.
            permissionLauncher.launch(Manifest.permission.CAMERA)
            return
        }

        try {
            val imageFile = File.createTempFile("IMG_", ".jpg", cacheDir).apply {
                createNewFile()
                deleteOnExit()
            }

            // The authority must match the FileProvider declared for this package, or
            // getUriForFile throws and the error dialog shows instead of the camera.
            val imageUri = FileProvider.getUriForFile(
                this,
                "${packageName}.provider",
                imageFile
            )
            // ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT returns no URI in its result, so the target
            // is kept here. The camera callback and the crop-cancel fallback both read it back.
            adharFrontCameraImageUri = imageUri
            val cameraIntent =
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    // These extras are not part of the MediaStore contract. They only hint at the
                    // back camera, and camera apps that don't know them ignore them.
                    putExtra("android.intent.extras.CAMERA_FACING", 0)
                    putExtra("android.intent.extra.USE_FRONT_CAMERA", false)
                    putExtra("camerafacing", "back")

                    // The camera app writes into our FileProvider URI, so it needs a write grant
                    // on it.
                    addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                }
            aadhaarFrontImageCameraLauncher.launch(cameraIntent)
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    private fun openCameraForBackImage() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(Manifest.permission.CAMERA)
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

            // ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT returns no URI in its result, so the target
            // is kept here. The camera callback and the crop-cancel fallback both read it back.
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


    override fun onResume() {
        super.onResume()
        // This runs on every return to the screen, including after the camera, crop and settings
        // screens.
        hideKeyboard()
    }


}
