package com.ri.rechargeportal.presentation.profile.newUI

import android.text.InputType
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityEditProfileDetailsBinding
import com.ri.rechargeportal.presentation.base.BaseActivity

/**
 * Screen for editing profile details: personal, contact, shop, bank, PAN and Aadhaar.
 */
class EditProfileDetailsActivity : BaseActivity() {

    /**
     * Must be set before handleProfileDetails runs; reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityEditProfileDetailsBinding

    // Fills the profile, contact, shop, bank, PAN and Aadhaar views from the UI state and loads their images.
    private fun handleProfileDetails(
        uiState: EditProfileDetailsActivityViewModel.EditProfileDetailsUiState,
    ) = with(binding) {

        // profile image
        if (!uiState.selectedProfileImagePath.isNullOrEmpty()) {
            // A locally picked path wins over the server URL, so the pending choice shows until it
            // is saved. Glide.with(activity) ties the load to this activity's lifecycle.
            Glide.with(this@EditProfileDetailsActivity)
                .load(uiState.selectedProfileImagePath).into(ivUserProfile)
        } else {
            if (!uiState.profileImageUrl.isNullOrEmpty()) {
                Glide.with(this@EditProfileDetailsActivity)
                    .load(uiState.profileImageUrl).into(ivUserProfile)
            } else {
                // Only the profile image has a placeholder; the document images below keep their
                // previous content when neither source is set.
                Glide.with(this@EditProfileDetailsActivity)
                    .load(R.drawable.ic_user_dummy_icon)
                    .into(ivUserProfile)
            }
            // Runs only when no local image is selected, so a picked but unsaved image never
            // replaces the stored URL. A non-null empty URL is still stored.
            uiState.profileImageUrl?.let { getPreferenceHelper().storeProfileImage(it) };
        }


        // profile detail
        etPersonalName.setText(uiState.personalName)

        // A known email or mobile number is shown read-only; otherwise the field stays editable
        if (!uiState.email.isNullOrEmpty()) {
            etEmail.setText(uiState.email)
            etEmail.apply {
                // TYPE_NULL hides the soft keyboard, and turning off both focus flags stops taps
                // from giving focus. All three are needed to make the field read-only.
                this.inputType = InputType.TYPE_NULL
                this.isFocusable = false
                this.isFocusableInTouchMode = false
                this.isCursorVisible = false
            }
            textInputLayoutEmail.apply {
                this.setBoxStrokeColor(ContextCompat.getColor(this.context,R.color.shuttle_gray))
                // The lowered alpha marks the field as locked; the stroke color is the same in
                // both branches.
                this.alpha=0.7f
            }

        }
        else {
            // All four flags are set back explicitly because this method runs again on each new
            // state, and a field made read-only earlier must become editable.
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

        // Same read-only rule as email: a known mobile number cannot be edited here.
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
        etWhatsAppNo.setText(uiState.whatsAppNumber)
        etBirthDate.setText(uiState.birthDate)

        // GST image
        if (!uiState.selectedGSTImagePath.isNullOrEmpty()) {
            Glide.with(this@EditProfileDetailsActivity)
                .load(uiState.selectedGSTImagePath)
                .into(ivGSTUploadedImage)
            // The upload prompt is hidden whenever a local or remote image is shown. Neither
            // branch makes it visible again.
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
        etShopName.setText(uiState.shopName)
        etAddress.setText(uiState.shopAddress)
        etCity.setText(uiState.shopCity)
        etPinCode.setText(uiState.shopPinCode)
        etGSTNo.setText(uiState.gstNumber)
        // Shop state and Aadhaar state are separate fields (selectedStateName and
        // selectedStateNameForAadhaar), so the two addresses can differ.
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
        // Shows the bank name only; the selected bank's identity is held in the UI state, not in
        // this text.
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
        etAadhaarNumber.setText(uiState.aadhaarNumber)
        etAddressForAadhaarCardDetail.setText(uiState.address)
        etCityForAadhaarCardDetail.setText(uiState.aadhaarCity)
        etPinCodeForAadhaarCardDetail.setText(uiState.aadhaarPinCode)
        // Aadhaar address, city and PIN code are filled from their own state fields, separate from
        // the shop's.
        etStateForAadhaarCardDetail.setText(uiState.selectedStateNameForAadhaar)
    }

}
