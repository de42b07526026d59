package com.ri.rechargeportal.presentation.profile.newUI

import com.ri.rechargeportal.databinding.ActivityEditProfileDetailsBinding
import com.ri.rechargeportal.presentation.base.BaseActivity

class EditProfileDetailsActivity : BaseActivity() {

    /**
     * lateinit, so both handlers must run only after binding is assigned; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityEditProfileDetailsBinding

    // Shows each validation error from the UI state on its input layout; image errors appear as toasts.
    private fun handleAllFieldErrors(uiState: EditProfileDetailsActivityViewModel.EditProfileDetailsUiState) {
        // Profile details errors
        setTextInputError(binding.textInputLayoutPersonalName, uiState.personalNameError)
        setTextInputError(binding.textInputLayoutEmail, uiState.emailError)
        setTextInputError(binding.textInputLayoutPhone, uiState.mobileNumberError)
        // Image fields have no input layout to carry an error, so the value is a string resource
        // id shown as a toast instead.
        uiState.profileImageError?.let {
            showToastMessage(getString(it))
        }

        // Shop details errors
        setTextInputError(binding.textInputLayoutShopName, uiState.shopNameError)
        setTextInputError(binding.textInputLayoutAddress, uiState.shopAddressError)
        setTextInputError(binding.textInputLayoutCity, uiState.shopCityError)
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
        // Each non-null image error gives its own toast, so one call can show up to four, in the
        // order profile, shop, Aadhaar front, Aadhaar back.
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
        clearErrorOnTextChange(binding.etAddress, binding.textInputLayoutAddress)
        clearErrorOnTextChange(binding.etCity, binding.textInputLayoutCity)
        clearErrorOnTextChange(binding.etPinCode, binding.textInputLayoutPinCode)
    }
}
