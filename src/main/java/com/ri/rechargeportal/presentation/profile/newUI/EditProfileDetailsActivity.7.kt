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

    private lateinit var binding: ActivityEditProfileDetailsBinding
    private lateinit var panImageCropLauncher: ActivityResultLauncher<Intent>
    private lateinit var gstImageCropLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncherForPanCardDetail: ActivityResultLauncher<Intent>
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * Holds the capture target URI between launching the camera and handling its result, because
     * the result intent does not carry it back.
     */
    private var cameraImageUriForPanCardDetail: Uri? = null
    private var cameraImageUriForCompanyDetail: Uri? = null

    private lateinit var galleryLauncherForBank: ActivityResultLauncher<Intent>
    private lateinit var cropLauncherForBank: ActivityResultLauncher<Intent>
    private lateinit var galleryPermissionLauncher: ActivityResultLauncher<String>

    private var selectedImageUri: Uri? = null
    /**
     * Records which company-detail image a gallery pick belongs to, since one gallery launcher
     * serves both.
     */
    enum class ImageType {
        SHOP,
        GST
    }
    private var currentImageType: ImageType? = null

   private fun handleGalleryPermissionResult(granted: Boolean) {
        if (granted) {
            openGallery()
        } else {
            // After a denial, a false rationale flag means the system will not show the prompt
            // again, so only the app settings screen can grant the permission.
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

   /**
    * registerForActivityResult must be called before the activity reaches STARTED, so this belongs
    * in onCreate.
    */
   private fun registerGalleryLauncher() {
        galleryLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            try {
            if (result.resultCode == RESULT_OK) {
                val uri = result.data?.data
                if (uri != null) {
                    // With no current image type set, the picked image is ignored.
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

    private fun registerGSTImageCropLauncher() {
        gstImageCropLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            try {
                if (result.resultCode == RESULT_OK) {
                    // UCrop.getOutput reads the cropped image URI from the result intent; it is
                    // null when the result holds none.
                    val croppedUri = result.data?.let { UCrop.getOutput(it) }
                    if (croppedUri != null) {
                        handleFinalImageForCompanyDetail(croppedUri, ImageType.GST)
                    }
                } else {
                    // A GST crop that does not return RESULT_OK falls back to the last
                    // company-detail camera image, if one is set.
                    cameraImageUriForCompanyDetail?.let {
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
            // The picked image comes back as the result intent's data URI.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            galleryLauncher.launch(intent)
        }catch (e: Exception){
            showErrorDialog(e.message)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // An interrupted request delivers empty grant arrays, hence the size check before
            // reading index 0.
            101 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCameraForCompanyDetail()
                } else {
                    showToastMessage(getString(R.string.Camera_permission_is_required_for_capture_image))
                }

            }

        }
    }

    /* PASSBOOK */

    private fun registerPassbookImageCropLauncher() {
        cropLauncherForBank = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            try {
                if (result.resultCode == RESULT_OK) {
                    val croppedUri = result.data?.let { UCrop.getOutput(it) }
                    if (croppedUri != null) handleFinalImageForBank(croppedUri)
                } else {
                    // A cancelled or failed passbook crop falls back to the original gallery pick
                    // stored when it was selected.
                    selectedImageUri?.let { handleFinalImageForBank(it) }
                }
            } catch (e: Exception) {
                showErrorDialog(e.message)
            }
        }
    }

    private fun openPassbookImageCrop(sourceUri: Uri) {
        try {
            // The timestamp gives each crop its own output file in cacheDir, so an earlier result
            // is not overwritten.
            val destinationUri = Uri.fromFile(
                File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
            )

            val options = UCrop.Options().apply {
                setToolbarTitle("Crop Image")
                setFreeStyleCropEnabled(true)
            }

            // The frame starts square; free-style cropping from the options still lets the user
            // drag it away from 1:1.
            val intent = UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .getIntent(this)

            cropLauncherForBank.launch(intent)
        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

    private fun handleFinalImageForBank(uri: Uri) {
        val file = uriToFile(this, uri)
        // A null from uriToFile is handled the same as a missing file.
        if (file?.exists() == true) {
            Glide.with(this).load(file).into(binding.ivPassbookUploadedImage)
            // The passbook text fields are read when the image is chosen, so later edits are not
            // part of this call.
            viewModel.onPassbookImageSelected(file,binding.etNameAsPassbook.text.toString().trim(),binding.etAccountNumber.text.toString().trim(),binding.etBranchName.text.toString().trim(),binding.etIFSCCode.text.toString().trim())
        } else {
            showToastMessage(getString(R.string.Image_file_does_not_exist))
        }
    }

    private fun registerGalleryPermissionLauncherForBank() {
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
                        // Kept so the crop result handler can fall back to this uncropped image.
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
                    // A crop that does not return RESULT_OK, including a cancel, falls back to the
                    // uncropped camera image instead of dropping it.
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

            // The name and PAN fields are read when the image is chosen, so later edits are not
            // part of this call.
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
                // The capture intent gets the file through EXTRA_OUTPUT, so the result carries no
                // image URI; the URI saved before launch is what gets passed on, and both checks
                // must hold.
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
            // Capture is not started here; it waits for the permission result, and nothing below
            // runs on this call.
            permissionLauncher.launch(android.Manifest.permission.CAMERA)
            return
        }

        try {
            val file = File.createTempFile("IMG_", ".jpg", cacheDir)
            file.createNewFile()
            file.deleteOnExit()

            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws and the error dialog is shown.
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

                // Lets the camera app write the photo into this app's cache file through the
                // content URI.
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            cameraLauncherForPanCardDetail.launch(intent)

        } catch (e: Exception) {
            showErrorDialog(e.message)
        }
    }

}
