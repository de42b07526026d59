/*
 * Drives a form screen for adding a user. It inflates the form into the base layout, wires click
 * listeners and observes two LiveData streams from the view model. On submit it builds an AddUser
 * from trimmed field text plus the state and package IDs held in fields, and hands it to the view
 * model. The view model answers through addUserUiState, which carries per-field errors and an
 * optional route. A Submit route runs onSubmitClick, which notifies every field's error state and
 * then leaves for MyUsersActivity. State, package and user type are chosen from dialogs or a popup
 * rather than typed.
 */
package com.ri.rechargeportal.presentation.users

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityAddNewUserBinding
import com.ri.rechargeportal.domain.users.model.AddUser
import com.ri.rechargeportal.domain.users.model.state.UserStateItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.users.dialog.packages.UserPackagesDialog
import com.ri.rechargeportal.presentation.users.dialog.state.UserStateDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddNewUserActivity : BaseActivity() {

    /**
     * Resolved lazily through Koin's viewModel delegate.
     */
    private val viewModel: AddNewUserActivityViewModel by viewModel()
    private lateinit var binding: ActivityAddNewUserBinding
    /**
     * Stays null until a state is picked in the state dialog, and is sent as stateId.
     */
    private var selectedStateID: String?=null
    /**
     * Stays empty until a package is picked in the package dialog, and is sent as packageId.
     */
    private var selectedPackageID: String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddNewUserBinding.inflate(layoutInflater)
        getBaseBinding().detailContainer.addView(binding.root)
        // Pull-to-refresh is turned off for this screen.
        getBaseBinding().swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        handlePackageFieldState()
        handleTextChangeUI()
        // Observers are registered after the views and listeners are set up, so emitted states
        // find a ready binding.
        viewModel.uiState.observe(this, ::handleUiState)
        viewModel.addUserUiState.observe(this, ::handleAddUserUiState)
    }

    private fun handleUiState(state: AddNewUserActivityViewModel.UiState) {
        handleLoading(state.loading)
        showErrorDialog(state.error)
        handleResponseMessage(state.message)
    }

    /**
     * Handles the route first, then applies errors for all nine fields from the same state.
     */
    private fun handleAddUserUiState(state: AddNewUserActivityViewModel.AddUserUiState) {
        handleRoute(state.route)
        handleAllFieldErrors(state)
    }

    /**
     * A null route does nothing. Otherwise the route is acted on and then reported back through
     * onRouted.
     */
    private fun handleRoute(route: AddNewUserActivityViewModel.AddUserRoute?) {
        route?.let {
            when (it) {
                is AddNewUserActivityViewModel.AddUserRoute.Submit -> onSubmitClick()
            }
            viewModel.onRouted()
        }
    }

    private fun initHeader() {
        with(binding.header) {
            tvHeaderTitle.text = getString(R.string.add_user)
        }
    }

    private fun handlePackageFieldState() {
        // The package field shows only when the stored value is exactly "Yes". Any other value
        // hides it.
        val showPackage = getPreferenceHelper().getStoredShowPackageValue() == "Yes"
        if (!showPackage) {
            binding.textInputLayoutPackage.hide()
        } else {
            binding.textInputLayoutPackage.visible()
        }
    }

    private fun initClickListeners() {
        binding.btnSubmit.setOnClickListener {
            // shopId is always "0". User type, state and package come from picker-filled fields,
            // but state and package are sent by their selected IDs.
            val model = AddUser(
                userType = binding.etUser.text.toString().trim(),
                shopId = "0",
                packageId = selectedPackageID,
                personalName = binding.etPersonalName.text.toString().trim(),
                email = binding.etEmail.text.toString().trim(),
                mobileNumber = binding.etPhone.text.toString().trim(),
                shopName = binding.etShopName.text.toString().trim(),
                city = binding.etCity.text.toString().trim(),
                stateId = selectedStateID,
                pinCode = binding.etPinCode.text.toString().trim()
            )
            // State and package names are passed next to the model as their displayed text.
            viewModel.onSubmitClick(
                model,
                stateName = binding.etState.text.toString().trim(),
                packageName = binding.etPackage.text.toString().trim()
            )
        }
        binding.header.ivBack.setOnClickListener {
            // Goes back through the base class's animated navigation to a new MyUsersActivity
            // instance.
            handleAnimationBack(MyUsersActivity())
        }
        binding.header.flSupport.setOnClickListener {
            openSupportDialog()
        }
        binding.header.ivWhatsappIcon.setOnClickListener {
            onClickWhatsApp()
        }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }
        binding.etState.setOnClickListener {
            openStateDialog()
        }
        binding.etUser.setOnClickListener {
            openUserTypeList()
        }
        binding.etPackage.setOnClickListener {
            openPackageDialog()
        }
    }

    /**
     * Each input layout gets its matching error from the state, so one state update refreshes
     * every field.
     */
    private fun handleAllFieldErrors(uiState: AddNewUserActivityViewModel.AddUserUiState) {
        setTextInputError(binding.textInputLayoutUser, uiState.userTypeError)
        setTextInputError(binding.textInputLayoutPackage, uiState.packageError)
        setTextInputError(binding.textInputLayoutPersonalName, uiState.personalNameError)
        setTextInputError(binding.textInputLayoutEmail, uiState.emailError)
        setTextInputError(binding.textInputLayoutPhone, uiState.mobileNumberError)
        setTextInputError(binding.textInputLayoutShopName, uiState.shopNameError)
        setTextInputError(binding.textInputLayoutCity, uiState.cityError)
        setTextInputError(binding.textInputLayoutState, uiState.stateError)
        setTextInputError(binding.textInputLayoutPinCode, uiState.pinCodeError)
    }

    /**
     * Only the six typed fields clear errors on text change. User type, package and state clear
     * their errors in their selection handlers.
     */
    private fun handleTextChangeUI(){
        clearErrorOnTextChange(binding.etPersonalName, binding.textInputLayoutPersonalName)
        clearErrorOnTextChange(binding.etEmail, binding.textInputLayoutEmail)
        clearErrorOnTextChange(binding.etPhone, binding.textInputLayoutPhone)
        clearErrorOnTextChange(binding.etShopName, binding.textInputLayoutShopName)
        clearErrorOnTextChange(binding.etCity, binding.textInputLayoutCity)
        clearErrorOnTextChange(binding.etPinCode, binding.textInputLayoutPinCode)
    }

    private fun openStateDialog() {
        // States come from the current addUserUiState value. If the value or its list is null, the
        // list is treated as empty and only a toast is shown.
        val stateList: List<UserStateItem> = viewModel.addUserUiState.value?.states ?: emptyList()
        if (stateList.isEmpty()) {
            showToastMessage(getString(R.string.State_list_is_not_available_yet))
            return
        }
        UserStateDialog(stateList) { selectedState ->
            selectedStateID = selectedState.id
            binding.etState.setText(selectedState.name)
            binding.textInputLayoutState.error = null
            binding.textInputLayoutState.isErrorEnabled = false
        }.show(supportFragmentManager, "StateDialog")
    }

    private fun openPackageDialog() {
        val packageList = viewModel.userPackagesUiState.value?.packages
        // With no packages loaded yet, this tap asks the view model to fetch them and opens no
        // dialog.
        if (packageList.isNullOrEmpty()) {
            viewModel.getPackages()
        } else {
            // The dialog also receives the current user-type text as it appears in the field.
            UserPackagesDialog(
                onItemSelected = {
                    selectedPackageID = it.id
                    binding.etPackage.setText(it.packageName)

                    binding.textInputLayoutPackage.error = null
                    binding.textInputLayoutPackage.isErrorEnabled = false
                },
                packages = packageList,
                userType = binding.etUser.text.toString()
            ).show(supportFragmentManager, "PackageDialog")
        }
    }

    private fun openUserTypeList() {
        // The options depend on the stored user type. "MasterDistributor" gives Distributor and
        // Retailer, "Distributor" gives Retailer, and any other value gives an empty list, so no
        // popup opens.
        val typeList = when (getPreferenceHelper().getStoredUserType()) {
            "MasterDistributor" -> {
                listOf(
                    "Distributor",
                    "Retailer"
                )
            }

            "Distributor" -> {
                listOf("Retailer")
            }

            else -> {
                emptyList()
            }
        }
        if (typeList.isEmpty()) return
        val listPopupWindow = ListPopupWindow(this)
        val adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, typeList)
        listPopupWindow.apply {
            setAnchorView(binding.etUser)
            setAdapter(adapter)
            // Makes the popup match the width of the user-type field.
            width = binding.etUser.width
            isModal = true
            setOnItemClickListener { _, _, position, _ ->
                binding.etUser.setText(typeList[position])

                binding.textInputLayoutUser.error = null
                binding.textInputLayoutUser.isErrorEnabled = false

                dismiss()
                // Choosing a user type empties the package text. selectedPackageID keeps whatever
                // value it held before.
                binding.etPackage.setText("")
            }
            show()
        }
    }

    private fun handleResponseMessage(response: String?) {
        response?.let { showToastMessage(it) }
    }

    /**
     * Calls the view model's error-state method for each of the nine form fields, then opens
     * MyUsersActivity and finishes this screen.
     */
    private fun onSubmitClick() {
        viewModel.onUserTypeErrorStateChange()
        viewModel.onPersonalNameErrorStateChange()
        viewModel.onMobileNumberErrorStateChange()
        viewModel.onPackageErrorStateChange()
        viewModel.onEmailErrorStateChange()
        viewModel.onShopNameErrorStateChange()
        viewModel.onCityErrorStateChange()
        viewModel.onStateErrorStateChange()
        viewModel.onPinCodeErrorStateChange()
        handleRedirectionWithFinish(MyUsersActivity())
    }
}
