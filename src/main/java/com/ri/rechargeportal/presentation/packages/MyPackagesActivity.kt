/*
 * Shows the user's packages in a list and runs the add and edit package dialogs on top of it. Two
 * LiveData streams from the view model drive the screen: uiState feeds loading, errors, routes,
 * the success dialog and the list, while addPackageUiState only copies per-field error values into
 * fields that the dialogs read. Tapping Add goes through the view model and comes back as an
 * AddPackage route, which opens the dialog. Submitting calls the view model, then applies the
 * stored field errors. The success dialog's OK button reloads the list.
 */
package com.ri.rechargeportal.presentation.packages

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityOptionsCompat
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMyPackagesBinding
import com.ri.rechargeportal.databinding.AddPackageDialogLayoutBinding
import com.ri.rechargeportal.domain.packages.model.MyPackagesDataItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.packages.adapter.MyPackagesAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyPackagesActivity : BaseActivity() {
    private val viewModel: MyPackagesActivityViewModel by viewModel()
    private lateinit var binding: ActivityMyPackagesBinding
    /**
     * Created on first use; taps on an item open the edit dialog for that item, and margin taps
     * open the margin screen with the item's id.
     */
    private val myPackagesAdapter: MyPackagesAdapter by lazy {
        MyPackagesAdapter(
            openDetailDialog = {
                openEditPackageDialog(it)
            },
            onMarginClick = {
                onMarginClick(it.id)
            }
        )
    }
    /**
     * Set by handleAddPackageUiState and read by handleAllFieldErrors when a dialog's submit is
     * pressed, so a dialog shows whatever values the latest observed addPackageUiState emission
     * held.
     */
    var packageNameErrorMessage: Int? = null
    var userTypeErrorMessage: Int? = null
    var descriptionErrorMessage: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyPackagesBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh is turned off; the list reloads only when the success dialog's OK button
        // is pressed.
        baseBinding.swipeToRefresh.isEnabled = false
        initHeader()
        initClickListeners()
        setupRecyclerView()
        // Observers are registered after setupRecyclerView, so the first list emission already
        // finds the adapter attached.
        viewModel.uiState.observe(this) {
            handleUiState(it)
        }
        viewModel.addPackageUiState.observe(this) {
            handleAddPackageUiState(it)
        }
    }

    /**
     * Every emission goes through all five handlers in this order, and each handler checks for
     * itself whether its part of the state applies.
     */
    private fun handleUiState(uiState: MyPackagesActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState.route)
        handleSuccessDialog(uiState.message)
        handleMyPackagesUiState(uiState)
    }

    /**
     * When the list is null or empty, the recycler is hidden and the not-found text is shown.
     * Nothing is submitted in that case, so the adapter keeps its previous items while hidden.
     */
    private fun handleMyPackagesUiState(uiState: MyPackagesActivityViewModel.UiState) {
        val isListEmpty = uiState.packages.isNullOrEmpty()
        with(binding) {
            rvMyPackagesRecycler.visibility = if (isListEmpty) View.GONE else View.VISIBLE
            tvNotFound.visibility = if (isListEmpty) View.VISIBLE else View.GONE
        }
        if (!isListEmpty){
            myPackagesAdapter.submitList(uiState.packages)
        }
    }

    private fun setupRecyclerView() {
        binding.rvMyPackagesRecycler.adapter = myPackagesAdapter
    }

    private fun handleAddPackageUiState(uiState: MyPackagesActivityViewModel.AddPackageUiState) {
        this.packageNameErrorMessage = uiState.packageNameErrorMessage
        this.userTypeErrorMessage = uiState.userTypeErrorMessage
        this.descriptionErrorMessage = uiState.descriptionErrorMessage
    }

    private fun handleSuccessDialog(message: String?) {
        message?.let { openSuccessDialog(it) }
    }

    private fun openSuccessDialog(message: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)

        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .setCancelable(true)
            .create()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        view.findViewById<AppCompatTextView>(R.id.tvSuccessMessage)
            .text = message

        view.findViewById<MaterialButton>(R.id.btnOk)
            .setOnClickListener {
                dialog.dismiss()
                // The list reloads only after the user confirms the success message.
                viewModel.getMyPackage()
            }

        dialog.show()
    }

    /**
     * A null route is ignored; onRouted is called only after a non-null route has been acted on.
     */
    private fun handleRoute(route: MyPackagesActivityViewModel.Route?) {
        if (route == null) return

        when (route) {
            MyPackagesActivityViewModel.Route.AddPackage -> openAddPackageDialog()
            MyPackagesActivityViewModel.Route.Submit -> viewModel.allErrorTextChange()
        }
        viewModel.onRouted()
    }

    private fun initHeader() {
        with(binding.header) {
            tvHeaderTitle.text = getString(R.string.my_packages)
            ivWhatsappIcon.hide()
            ivNotificationIcon.hide()
            ivLogoutIcon.hide()
        }
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.btnAddPackage.setOnClickListener { viewModel.onAddPackageClick() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
    }


    /**
     * Pushes the three stored error values onto the matching input layouts of the given dialog
     * binding.
     */
    private fun handleAllFieldErrors(binding: AddPackageDialogLayoutBinding) {
        setTextInputError(binding.textInputLayoutPackageName, packageNameErrorMessage)
        setTextInputError(binding.textInputLayoutUser, userTypeErrorMessage)
        setTextInputError(binding.textInputLayoutDescription, descriptionErrorMessage)
    }

    private fun onMarginClick(id: String) {
        val intent = Intent(this, PackageMarginActivity::class.java)
        // PackageMarginActivity receives the package id under the "packageId" key.
        intent.putExtra("packageId", id)
        val options = ActivityOptionsCompat.makeCustomAnimation(
            this,
            R.anim.slide_in,
            R.anim.slide_out
        )
        startActivity(intent, options.toBundle())
    }

    /**
     * The dialog is shown before its listeners are wired. The user field is not typed into;
     * clicking it opens the user type popup.
     */
    private fun openAddPackageDialog() {
        val binding = AddPackageDialogLayoutBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .setCancelable(true)
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        binding.etPackageName.clearErrorOnTextChange(binding.textInputLayoutPackageName)
        binding.etDescription.clearErrorOnTextChange(binding.textInputLayoutDescription)
        binding.etUser.setOnClickListener { openUserTypeList(binding) }

        with(binding) {
            btnCancel.setOnClickListener { dialog.dismiss() }
            btnSubmit.setOnClickListener {
                val packageName = etPackageName.text.toString().trim()
                val user = etUser.text.toString().trim()
                val description = etDescription.text.toString().trim()
                // "Distributor" is the label the user sees, but "Reseller" is sent, for example a
                // chosen "Distributor" becomes "Reseller" while "Retailer" passes through
                // unchanged. The edit dialog maps the other way when it fills the field.
                val displayedUserRole = if (user == "Distributor") "Reseller" else user
                viewModel.onSubmitClick(packageName, displayedUserRole, description)
                // Errors are applied right after the submit call, using whatever addPackageUiState
                // values have been observed by this point.
                handleAllFieldErrors(binding)
                // Whether the dialog closes is decided here by a plain non-empty check on all
                // three trimmed fields, separate from any validation in the view model.
                if (packageName.isNotEmpty() && user.isNotEmpty() && description.isNotEmpty()) {
                    dialog.dismiss()
                }
            }
        }
    }

    private fun openEditPackageDialog(data: MyPackagesDataItem) {

        val binding = AddPackageDialogLayoutBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .setCancelable(true)
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        with(binding) {
            etPackageName.setText(data.slabName)
            // Reverse of the submit mapping: a stored "Reseller" is shown as "Distributor".
            val userTypeToShow = if (data.slabUsertype == "Reseller") "Distributor" else data.slabUsertype
            etUser.setText(userTypeToShow)
            etDescription.setText(data.remark)
            btnSubmit.setText(getString(R.string.update))
            tvAddPackageText.setText(getString(R.string.Update_Package))
            // The dropdown icon is removed, and this dialog sets no click listener on etUser, so
            // the user type popup cannot be opened when editing.
            etUser.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)


            btnCancel.setOnClickListener { dialog.dismiss() }

            btnSubmit.setOnClickListener {
                val packageName = etPackageName.text.toString().trim()
                val user = etUser.text.toString().trim()
                val description = etDescription.text.toString().trim()
                val displayedUserRole = if (user == "Distributor") "Reseller" else user
                // The existing package id is passed along with the edited values, with the same
                // Distributor-to-Reseller mapping as in the add dialog.
                viewModel.editPackage(packageName, displayedUserRole, description, data.id)
                handleAllFieldErrors(binding)
                if (packageName.isNotEmpty() && user.isNotEmpty() && description.isNotEmpty()) {
                    dialog.dismiss()
                }
            }
        }
    }


    private fun openUserTypeList(binding: AddPackageDialogLayoutBinding) {
        // The choices depend on the stored user type: "MasterDistributor" gets Distributor and
        // Retailer, and any other value gets only Retailer.
        val userTypeItem =
            if (preferenceHelper.getStoredUserType() == "MasterDistributor") listOf(
                "Distributor",
                "Retailer"
            ) else listOf("Retailer")

        // Create ListPopupWindow
        val popupWindow = ListPopupWindow(this)
        val adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, userTypeItem)

        popupWindow.anchorView = binding.etUser   // anchor exactly below etUser
        popupWindow.setAdapter(adapter)
        // The width is read when the popup is built, so etUser must already be laid out; the
        // dialog has been shown before this can be clicked.
        popupWindow.width = binding.etUser.width          // match EditText width
        popupWindow.isModal = true

        popupWindow.setOnItemClickListener { _, _, position, _ ->
            val selectedState = userTypeItem[position]

            // Set the selected user type
            binding.etUser.setText(selectedState)

            // Reset error if previously set
            binding.textInputLayoutUser.error = null
            // Selecting a type clears that field's error right away, the way the text fields clear
            // theirs on text change.
            binding.textInputLayoutUser.isErrorEnabled = false

            popupWindow.dismiss()
        }

        popupWindow.show()
    }

}
