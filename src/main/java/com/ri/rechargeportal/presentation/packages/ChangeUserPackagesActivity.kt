/*
 * Lets an operator pick a user and a package through two dialogs and submit a package change
 * through the view model. The dialog callbacks store the chosen user ID, user type and package ID
 * in fields, and the package dialog receives the stored user type, so a user is expected to be
 * picked first. On Change, the trimmed texts of both fields and the stored IDs go to
 * onChangeClick. The resulting UiState, observed from onCreate, drives loading, the error dialog,
 * the route, the field errors and the success dialog. That success dialog's OK button leads back
 * to the dashboard.
 */
package com.ri.rechargeportal.presentation.packages

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityChangeUserPackagesBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.packages.dialog.PackagesDialogForChangePackage
import com.ri.rechargeportal.presentation.packages.dialog.UsersDialogForChangePackage
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeUserPackagesActivity : BaseActivity() {
    private val viewModel by viewModel<ChangeUserPackagesActivityViewModel>()
    /**
     * A Lazy, not a binding. The first .value, in onCreate, inflates the layout, and every later
     * .value returns that same instance.
     */
    private var binding = lazy { ActivityChangeUserPackagesBinding.inflate(layoutInflater) }
    /**
     * This field and the two below stay null until the matching dialog reports a selection. They
     * are then overwritten on each new pick and never reset.
     */
    private var selectedUserID : String? = null
    private var selectedUserType : String? = null
    private var selectedPackageID: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getBaseBinding().detailContainer.addView(binding.value.root)
        getBaseBinding().swipeToRefresh.isEnabled = false
        initHeader()
        initClickListeners()
        // Tied to this activity's lifecycle, so handleUiState runs for each state emitted while
        // the activity is started.
        viewModel.uiState.observe(this, Observer(::handleUiState))
    }

    /**
     * Every part of the state is applied on each emission, in this order: loading, error dialog,
     * route, field errors, then the success message.
     */
    private fun handleUiState(uiState: ChangeUserPackagesActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState.route)
        handleErrorMessages(uiState)
        handleSuccessDialog(uiState.message)
    }

    private fun handleRoute(route: ChangeUserPackagesActivityViewModel.Route?) {
       // A null route does nothing. The Change route calls allErrorTextChange and then onRouted on
       // the view model, in that order.
       route?.let {
           when (route) {
               ChangeUserPackagesActivityViewModel.Route.Change -> {
                   viewModel.allErrorTextChange()
                   viewModel.onRouted()
               }
           }
       }
    }

    private fun handleSuccessDialog(message: String?) {
        message?.let {
            openSuccessDialog(message)
        }

    }

    /**
     * The dialog is cancelable, so dismissing it by back or by an outside tap leaves the user on
     * this screen; only OK navigates away.
     */
    private fun openSuccessDialog(message:String) {
        val view = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val dialog = AlertDialog.Builder(this).setView(view).setCancelable(true).create()
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        view.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message
        view.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            dialog.dismiss()
            handleFinishAnimationWithBack(DashboardActivity())
        }
        dialog.show()
    }

    private fun initHeader() {
        with(binding.value.header) {
            tvHeaderTitle.text = getString(R.string.change_user_packages)
            // These header icons are hidden, but initClickListeners still attaches handlers to the
            // WhatsApp and notification icons.
            ivLogoutIcon.hide()
            ivNotificationIcon.hide()
            ivWhatsappIcon.hide()
        }
    }

    private fun initClickListeners(){
        binding.value.header.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.value.btnChange.setOnClickListener {
            // The field text is passed as selectedUserType, while the ID comes from the stored
            // selection, which is null if no user was picked in the dialog.
            val userType = binding.value.etUser.text.toString().trim()
            val packageType = binding.value.etPackage.text.toString().trim()
            viewModel.onChangeClick(
                selectedUserType = userType,
                selectedPackageType =  packageType,
                selectedUserId = selectedUserID,
                selectedPackageId = selectedPackageID
            )
        }
        binding.value.etUser.setOnClickListener {
            openUsersDialog()
        }
        binding.value.etPackage.setOnClickListener {
            openPackagesDialog()
        }
        binding.value.header.ivWhatsappIcon.setOnClickListener {
            onClickWhatsApp()
        }
        binding.value.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }
        binding.value.header.flSupport.setOnClickListener {
            openSupportDialog()
        }
    }

    private fun handleErrorMessages(uiState: ChangeUserPackagesActivityViewModel.UiState) {

        // These are the per-field messages from the state; they are cleared again when a new
        // selection is made in either dialog.
        setTextInputError(binding.value.textInputLayoutUser, uiState.userErrorMessage)
        setTextInputError(binding.value.textInputLayoutPackage, uiState.packageTypeErrorMessage)
    }
    private fun openUsersDialog() {
        // Stores the ID and type, shows the firm name, and clears both the error text and the
        // error-enabled flag, so a stale validation message disappears.
        val dialog = UsersDialogForChangePackage { selectedUser ->
            selectedUserID = selectedUser.id
            selectedUserType = selectedUser.userType
            binding.value.etUser.setText(selectedUser.firmName)
            binding.value.textInputLayoutUser.error = null
            binding.value.textInputLayoutUser.isErrorEnabled = false
        }
        dialog.show(supportFragmentManager, "UsersDialog")
    }
    private fun openPackagesDialog() {
        // The user type is read when the dialog is created. It is null if no user was chosen, and
        // a later user change does not clear an already chosen package.
        val dialog = PackagesDialogForChangePackage(selectedUserType) { selectedPackages ->
            selectedPackageID = selectedPackages.id
            binding.value.etPackage.setText(selectedPackages.slabName)
            binding.value.textInputLayoutPackage.error = null
            binding.value.textInputLayoutPackage.isErrorEnabled = false
        }
        dialog.show(supportFragmentManager, "PackageDialog")
    }

}
