package com.ri.rechargeportal.presentation.profile.newUI

import android.view.View
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityEditProfileDetailsBinding
import com.ri.rechargeportal.domain.profile.model.BankItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.profile.dialog.NewBankDialog

/**
 * Multi-step profile form with five sections in the order personal, company, bank, PAN card and
 * Aadhaar; one section is shown at a time.
 */
class EditProfileDetailsActivity: BaseActivity() {

    private lateinit var binding: ActivityEditProfileDetailsBinding

    /**
     * Stays null until set; the bank picker treats null as an empty list.
     */
    private var banks: List<BankItem>? = null



    // Moves the form to the section selected by the route; a null route is ignored.
    private fun handleRoute(route: EditProfileDetailsActivityViewModel.Route?) {
        // Each Next route moves one section forward and each Previous route one back; Submit
        // leaves for the dashboard.
        when (route) {
            is EditProfileDetailsActivityViewModel.Route.NextForPersonalDetail->{
                getViewModel().allErrorTextChangeForPersonalDetail()
                showOnly(binding.nsCompanyDetail)
            }
            is EditProfileDetailsActivityViewModel.Route.NextForCompanyDetail -> {
                getViewModel().allErrorTextChangeForCompanyDetail()
                showOnly(binding.nsBankDetail)
            }

            is EditProfileDetailsActivityViewModel.Route.NextForBankDetail -> {
                // No allErrorTextChange call here, unlike the other Next routes.
                showOnly(binding.nsPanCardDetail)
            }

            is EditProfileDetailsActivityViewModel.Route.NextForPanCardDetail -> {
                getViewModel().allErrorTextChangeForPanCardDetail()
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
                getViewModel().allErrorTextChangeForAadhaarCardDetail()
                handleFinishAnimationWithBack(DashboardActivity())
            }

            // A null route returns before onRouted, so only a real route is reported back as
            // handled.
            null -> return
        }
        // Reached after every non-null branch, so the view model hears about each route exactly
        // once.
        getViewModel().onRouted()
    }

    /**
     * Hiding all five sections before showing the target leaves exactly one visible, as long as
     * the target is one of the five.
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
        // Every form value is trimmed before it reaches the view model, so surrounding whitespace
        // never counts as input.
        binding.btnNextForPersonalDetail.setOnClickListener {
            val name = binding.etPersonalName.text.toString().trim()
            val email = binding.etEmail.text.toString().trim()
            val phone = binding.etPhone.text.toString().trim()
            val whatsappNo = binding.etWhatsAppNo.text.toString().trim()
            val birthDate = binding.etBirthDate.text.toString().trim()
            getViewModel().onPersonalDetailsNextClick(name, email, phone, whatsappNo, birthDate)
        }

        binding.etBirthDate.setOnClickListener {
            onBirthDateClick()
        }

        binding.cvCameraBtn.setOnClickListener {
            onCameraClick()
        }

        binding.etEmail.setOnClickListener {
            val emailText = binding.etEmail.text.toString().trim()
            // An empty email can be filled in freely; once it holds text, a tap only shows the
            // contact-support notice.
            if(emailText.isNotEmpty()){
                showAlertDialog("Info", "Plz contact support team for the change", "OK", "")

            }
        }

        binding.etPhone.setOnClickListener {
            val phoneText = binding.etPhone.text.toString().trim()
            // Same rule as the email field: the notice appears only when the phone field already
            // holds text.
            if(phoneText.isNotEmpty()){
                showAlertDialog("Info", "Plz contact support team for the change", "OK", "")

            }
        }

        binding.btnNextForPanCardDetail.setOnClickListener {
            val firstName = binding.etFirstName.text.toString().trim()
            val middleName = binding.etMiddleName.text.toString().trim()
            val lastName = binding.etLastName.text.toString().trim()
            val panNumber = binding.etPanNo.text.toString().trim()
            getViewModel().onPanCardDetailsNextClick(firstName, middleName, lastName, panNumber)
        }

        binding.btnPreviousForPanCardDetail.setOnClickListener {
            getViewModel().onPanCardDetailsPreviousClick()
        }

        binding.ivPanNoUploadedImage.setOnClickListener {
            openCameraForPanCardDetail()
        }

        binding.btnNextForBankDetail.setOnClickListener {
            val accName = binding.etNameAsPassbook.text.toString().trim()
            val bankName = binding.etAccountNumber.text.toString().trim()
            val bankBranchName = binding.etBranchName.text.toString().trim()
            val ifscCode = binding.etIFSCCode.text.toString().trim()
            getViewModel().onBankDetailsNextClick(accName, bankName, bankBranchName, ifscCode)
        }

        binding.btnPreviousForBankDetail.setOnClickListener {
            getViewModel().onBankDetailsPreviousClick()
        }

        binding.etSelectBank.setOnClickListener {
            // With no banks loaded, the dialog opens with an empty list instead of failing.
            val dialog = NewBankDialog(banks ?: emptyList()) { selected ->
                onBankSelected(selected)
            }
            // "BankDialog" is the fragment tag the dialog is registered under in the fragment
            // manager.
            dialog.show(supportFragmentManager, "BankDialog")
        }

        binding.ivPassbookUploadedImage.setOnClickListener {
            onPassbookImageClick(it)
        }

        binding.btnNextForCompanyDetail.setOnClickListener {
            onCompanyDetailNextClick(it)
        }

        binding.btnPreviousForCompanyDetail.setOnClickListener {
            onCompanyDetailPreviousClick(it)
        }

        binding.etState.setOnClickListener {
            onStateClick(it)
        }

        binding.ivGSTUploadedImage.setOnClickListener {
            onGstImageClick(it)
        }

        binding.ivShopUploadedImage.setOnClickListener {
            onShopImageClick(it)
        }

        binding.header.ivBack.setOnClickListener {
            onBackClick(it)
        }

        binding.header.flSupport.setOnClickListener {
            onSupportClick(it)
        }

        binding.header.ivWhatsappIcon.setOnClickListener {
            onWhatsappClick(it)
        }

        binding.header.ivNotificationIcon.setOnClickListener {
            onNotificationClick(it)
        }

        binding.etStateForAadhaarCardDetail.setOnClickListener {
            onAadhaarStateClick(it)
        }

        binding.btnSubmit.setOnClickListener {
            onSubmitClick(it)
        }

        binding.btnPreviousForAadhaarCardDetail.setOnClickListener {
            onAadhaarPreviousClick(it)
        }

        binding.ivAadhaarFrontUploadedImage.setOnClickListener {
            onAadhaarFrontImageClick(it)
        }

        binding.ivAadhaarBackUploadedImage.setOnClickListener {
            onAadhaarBackImageClick(it)
        }

    }


}
