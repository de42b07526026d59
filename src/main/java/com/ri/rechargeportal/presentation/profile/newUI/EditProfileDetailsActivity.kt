package com.ri.rechargeportal.presentation.profile.newUI

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import com.ri.rechargeportal.databinding.ActivityEditProfileDetailsBinding
import com.ri.rechargeportal.domain.profile.model.BankItem
import com.ri.rechargeportal.domain.profile.model.StateItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditProfileDetailsActivity : BaseActivity() {

    private val viewModel: EditProfileDetailsActivityViewModel by viewModel()
    private lateinit var binding: ActivityEditProfileDetailsBinding
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    private var selectedImageUri: Uri? = null
    private var cameraLauncher: ActivityResultLauncher<Uri>? = null
    private var cameraImageUri: Uri? = null
    private var cropLauncher: ActivityResultLauncher<Intent>? = null
    private var galleryPermissionLauncher: ActivityResultLauncher<String>? = null
    private var galleryLauncher: ActivityResultLauncher<Intent>? = null
    private var cameraImageUriForCompanyDetail: Uri? = null
    private var shopImageCropLauncher: ActivityResultLauncher<Intent>? = null
    private var gstImageCropLauncher: ActivityResultLauncher<Intent>? = null
    private var cameraLauncherForCompanyDetail: ActivityResultLauncher<Intent>? = null

    /**
     * These stay null until the first editProfileDetailsUiState arrives.
     */
    var state: List<StateItem>? = null
    var banks: List<BankItem>? = null

    private var selectedStateID: String? = null
    private var selectedBankID: String? = null
    private var selectedStateIDForAadhaar: String? = null
    private var currentImageType: ImageType? = null

    private var cameraImageUriForPanCardDetail: Uri? = null
    private var cropLauncherForBank: ActivityResultLauncher<Intent>? = null
    private var panImageCropLauncher: ActivityResultLauncher<Intent>? = null
    private var cameraLauncherForPanCardDetail: ActivityResultLauncher<Intent>? = null
    private var galleryLauncherForBank: ActivityResultLauncher<Intent>? = null
    private var aadhaarFrontImageCropLauncher: ActivityResultLauncher<Intent>? = null
    private var aadhaarBackCropLauncher: ActivityResultLauncher<Intent>? = null

    private var aadhaarFrontImageCameraLauncher: ActivityResultLauncher<Intent>? = null
    private var aadhaarBackImageCameraLauncher: ActivityResultLauncher<Intent>? = null

    private var adharFrontCameraImageUri: Uri? = null
    private var adharBackCameraImageUri: Uri? = null

    enum class ImageType {
        SHOP, GST
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditProfileDetailsBinding.inflate(layoutInflater)
        // binding is assigned here, before any listener, observer or back callback can read it;
        // touching the lateinit earlier would throw.
        baseBinding.detailContainer.addView(binding.root)

        baseBinding.swipeToRefresh.isEnabled = false

        // All launchers are registered in onCreate, while the activity is not yet started, as the
        // Activity Result API requires.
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

        // observe(this) delivers only while the activity is at least started and replays the
        // latest value then, so views and listeners are ready by the first update.
        viewModel.uiState.observe(this) {
            handleUiState(it)
        }
        viewModel.editProfileDetailsUiState.observe(this) {
            handleEditProfileDetailsUiState(it)
        }

        // The callback is enabled from the start and tied to this activity's lifecycle, so every
        // back press goes through handleBackNavigation until the activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackNavigation()
                }
            }
        )
    }

    private fun handleUiState(uiState: EditProfileDetailsActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        // A null message shows no toast.
        uiState.message?.let {
            showToastMessage(it)
        }
    }

    private fun handleEditProfileDetailsUiState(editProfileDetailsUiState: EditProfileDetailsActivityViewModel.EditProfileDetailsUiState) {
        handleRoute(editProfileDetailsUiState.route)
        handleProfileDetails(editProfileDetailsUiState)
        handleAllFieldErrors(editProfileDetailsUiState)
        // Both lists are replaced on every emission, so a later state without them resets them to
        // null.
        state = editProfileDetailsUiState.state
        banks = editProfileDetailsUiState.bank
    }

    // Steps back to the previous section; leaves the screen from the first one.
    private fun handleBackNavigation() {
        // The first visible section in this order wins, so checks run from the last section
        // backward and each press hides only one of them.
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
                finish()
            }
        }
    }

}
