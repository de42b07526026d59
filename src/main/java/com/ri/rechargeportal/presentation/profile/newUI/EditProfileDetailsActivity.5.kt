package com.ri.rechargeportal.presentation.profile.newUI

import android.app.DatePickerDialog
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ri.rechargeportal.databinding.ActivityEditProfileDetailsBinding
import com.ri.rechargeportal.domain.profile.model.BankItem
import com.ri.rechargeportal.domain.profile.model.StateItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.profile.dialog.NewStateDialog
import java.util.Calendar

class EditProfileDetailsActivity : BaseActivity() {

    /**
     * These handlers receive the activity as a parameter and keep no reference to it themselves.
     * Only the dialog callbacks capture it.
     */
    companion object {
        private fun onBankSelected(activity: EditProfileDetailsActivity, selectedBank: BankItem) {

            // The bank ID is kept on the activity, and the current trimmed bank field text goes to
            // the view model with the selection.
            activity.selectedBankID = selectedBank.bankId
            activity.binding.textInputLayoutBank.error = null
            activity.binding.textInputLayoutBank.isErrorEnabled = false

            activity.getViewModel().onSelectBank(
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

        private fun onCompanyDetailsNextClick(activity: EditProfileDetailsActivity, it: View) {
            activity.getViewModel().onCompanyDetailsNextClick(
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
            activity.getViewModel().onCompanyDetailsPreviousClick()
        }

        private fun onCompanyStateClick(activity: EditProfileDetailsActivity, it: View) {
            // If the state list hasn't loaded yet, the dialog opens with no entries instead of
            // failing on null.
            val fragment = NewStateDialog(activity.state ?: emptyList(), onStateSelected = { item -> onCompanyStateSelected(activity, item)})
            fragment.show(activity.supportFragmentManager, "StateDialog")
        }

        private fun onCompanyStateSelected(
            activity: EditProfileDetailsActivity,
            selectedState: StateItem
        ) {

            // The error is cleared once a state is chosen, so a message from an earlier failed
            // check disappears.
            activity.selectedStateID = selectedState.id
            activity.binding.textInputLayoutState.error = null
            activity.binding.textInputLayoutState.isErrorEnabled = false

            // The company fields typed so far are sent along with the chosen state.
            activity.getViewModel().onSelectCompanyState(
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

        private fun onGstImageClick(activity: EditProfileDetailsActivity, it: View) {
            // The type is recorded before the gallery opens, so it is already set when the picked
            // image comes back.
            activity.currentImageType = EditProfileDetailsActivity.ImageType.GST
            activity.openGallery()
        }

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

        private fun onAadhaarStateClick(activity: EditProfileDetailsActivity, it: View) {
            // This uses its own tag and its own selection callback, so the Aadhaar state stays
            // separate from the company state picked through "StateDialog".
            val fragment = NewStateDialog(activity.state ?: emptyList(), onStateSelected = { item -> onAadhaarStateSelected(activity, item)})
            fragment.show(activity.supportFragmentManager, "AadhaarStateDialog")
        }

        private fun onAadhaarStateSelected(
            activity: EditProfileDetailsActivity,
            selectedState: StateItem
        ) {

            activity.selectedStateIDForAadhaar = selectedState.id
            activity.binding.textInputLayoutStateForAadhaarCardDetail.error = null
            activity.binding.textInputLayoutStateForAadhaarCardDetail.isErrorEnabled = false

            activity.getViewModel().onSelectAdharState(
                selectedState,
                name = activity.binding.etAadhaarNumber.text.toString().trim(),
                address = activity.binding.etAddressForAadhaarCardDetail.text.toString().trim(),
                city = activity.binding.etCityForAadhaarCardDetail.text.toString().trim(),
                pinCode = activity.binding.etPinCodeForAadhaarCardDetail.text.toString().trim()
            )
        }

        private fun onAadhaarSubmitClick(activity: EditProfileDetailsActivity, it: View) {
            // The arguments are positional, so their order must match the view model's parameter
            // order exactly. A swap between two string fields would still compile but send wrong
            // data. The fields from every step are read here, not just the Aadhaar section.
            activity.getViewModel().onAdharDetailsSubmitClick(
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
            activity.getViewModel().onAdharDetailsPreviousClick()
        }

        private fun onFrontImageClick(activity: EditProfileDetailsActivity, it: View) {
            activity.openCameraForFrontImage()
        }

        private fun onBackImageClick(activity: EditProfileDetailsActivity, it: View) {
            activity.openCameraForBackImage()
        }
    }

    private lateinit var binding: ActivityEditProfileDetailsBinding
    /**
     * This stays null until states are supplied, and the state dialogs treat null as an empty
     * list.
     */
    private var state: List<StateItem>? = null
    /**
     * Each selected ID stays null until the user picks from the matching dialog. The company state
     * and the Aadhaar state are tracked independently.
     */
    private var selectedBankID: String? = null
    private var selectedStateIDForAadhaar: String? = null
    private var selectedStateID: String? = null
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private var currentImageType: ImageType? = null

    /**
     * This identifies which image a gallery pick is for. GST is set by the GST image click.
     */
    enum class ImageType {
        SHOP, GST
    }

    private fun registerPermissionLauncher() {
        // registerForActivityResult must be called before the activity reaches STARTED, so this
        // has to run during creation and not from a click.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            onPermissionResult(this, isGranted)
        }
    }

    private fun onBirthDateClick() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // The picker opens on today's date, which is also the latest date it allows.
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

    /**
     * Calendar and DatePicker months are zero-based, so one is added before formatting. Selected
     * month 0 is written as "01" and day 5 as "05", and the year is padded to four digits, giving
     * the yyyy-MM-dd shape.
     */
    private fun onBirthDateSet(activity: EditProfileDetailsActivity, year: Int, month: Int, day: Int) {
        val formatted = String.format("%04d-%02d-%02d", year, month + 1, day)
        activity.binding.etBirthDate.setText(formatted)
    }

}
