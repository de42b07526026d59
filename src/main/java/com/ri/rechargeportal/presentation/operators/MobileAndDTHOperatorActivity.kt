/*
 * Shows the operators for one recharge type, taken from the "typeKey" extra, and opens the
 * matching recharge screen when one is chosen. The view model pushes loading/error state, the full
 * operator list and number-lookup results through LiveData, and each has its own handler here. The
 * operator list is filtered by type into filteredOList, which is the state shared with the click
 * and lookup handlers that forward it to the next screen. For Mobile, typing or picking a
 * contact's 10-digit number asks the view model for the operator. A match then opens
 * MobileRechargeActivity directly.
 */
package com.ri.rechargeportal.presentation.operators

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMobileAndDthoperatorBinding
import com.ri.rechargeportal.domain.operators.model.OperatorDataItemResponse
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.invisible
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.operators.MobileAndDTHOperatorActivityViewModel.OperatorByNumberUiState
import com.ri.rechargeportal.presentation.operators.MobileAndDTHOperatorActivityViewModel.OperatorsUiState
import com.ri.rechargeportal.presentation.operators.MobileAndDTHOperatorActivityViewModel.UiState
import com.ri.rechargeportal.presentation.operators.adapter.MobileAndDTHOperatorAdapter
import com.ri.rechargeportal.presentation.recharge.activity.DTHRechargeActivity
import com.ri.rechargeportal.presentation.recharge.activity.GiftCardRechargeActivity
import com.ri.rechargeportal.presentation.recharge.activity.MobileRechargeActivity
import com.ri.rechargeportal.presentation.recharge.activity.PostPaidRechargeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class MobileAndDTHOperatorActivity : BaseActivity() {

    private lateinit var binding: ActivityMobileAndDthoperatorBinding
    private val viewModel: MobileAndDTHOperatorActivityViewModel by viewModel()
    /**
     * Null until handleOperatorsUiState runs with a non-null list; holds only operators whose type
     * matches typeKey, ignoring case.
     */
    private var filteredOList: List<OperatorDataItemResponse>? = null

    companion object {
        /**
         * These request codes tell the permission callback and the contact-picker result apart
         * from other requests this activity may receive.
         */
        private const val CONTACT_PERMISSION_REQUEST_CODE = 1001
        private const val CONTACT_PICKER_REQUEST_CODE = 1002
    }

    /**
     * Built on first use, which happens in setupRecyclerView during onCreate, so the intent is
     * already available; a missing typeKey gives the adapter an empty type.
     */
    private val adapter by lazy {
        MobileAndDTHOperatorAdapter(
            type = intent.getStringExtra("typeKey") ?: "",
            onItemClick = { selectedOperator ->
                handleOperatorClick(selectedOperator)
            }
        )
    }

    /**
     * Observers are registered before the views are set up; LiveData delivers values only once the
     * activity is started, so the handlers run after initHeader and setupRecyclerView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMobileAndDthoperatorBinding.inflate(layoutInflater)
        
        // Add content to the base activity container
        baseBinding.detailContainer.addView(binding.root)
        
        // Disable pull-to-refresh
        baseBinding.swipeToRefresh.isEnabled = false

        viewModel.uiState.observe(this, ::handleUiState)
        viewModel.operatorsUiState.observe(this, ::handleOperatorsUiState)
        viewModel.operatorByNumberUiState.observe(this, ::handleOperatorByNumberUiState)

        initHeader()
        initClickListeners()
        setupRecyclerView()
    }

    private fun initHeader() {
        // Known types map to localized titles; any other type is shown as the raw extra, which may
        // be null.
        val title = when (intent.getStringExtra("typeKey")) {
            "Mobile" -> {
                getString(R.string.Mobile_Operators)
            }

            "DTH" -> {
                getString(R.string.DTH_Operators)
            }

            "Postpaid" -> {
                getString(R.string.Postpaid_Operators)
            }

            else -> {
                intent.getStringExtra("typeKey")
            }
        }

        binding.header.tvHeaderTitle.text = title
    }


    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            handleAnimationBack(DashboardActivity())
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

        // Only the exact length of 10 starts a lookup, so each edit that brings the text back to
        // 10 characters queries again.
        binding.etMobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.length == 10) {
                        hideKeyboard()
                        viewModel.getOperatorByNumber(s.toString())
                    }
                }
            }

        })


        // Treats a finger lift over the trailing drawable of the number field as a tap on a
        // contact icon; other touches return false so normal editing goes on.
        binding.etMobile.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {

                // Index 2 of compoundDrawablesRelative is the end drawable, in the order start,
                // top, end, bottom.
                val drawableEnd = binding.etMobile.compoundDrawablesRelative[2]
                if (drawableEnd != null) {
                    val drawableWidth = drawableEnd.bounds.width()
                    // Example: right 1000, drawable width 48 and paddingEnd 16 give 936, so a
                    // release at x 936 or more opens the contact flow.
                    val touchArea = binding.etMobile.right - drawableWidth - binding.etMobile.paddingEnd

                    if (event.rawX >= touchArea) {
                        checkContactPermission()
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }





        // Every edit sends the whole text to the view model; results come back through
        // filteredOperators, observed in setupRecyclerView.
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString()
                viewModel.searchOperators(query)
            }
        })

    }

    private fun checkContactPermission() {
        // The rationale branch and the else branch make the same request, so no explanation is
        // shown before asking again.
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED -> {
                openContactPicker()
            }

            ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.READ_CONTACTS
            ) -> {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_CONTACTS),
                     CONTACT_PERMISSION_REQUEST_CODE
                )
            }

            else -> {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    CONTACT_PERMISSION_REQUEST_CODE
                )
            }
        }
    }
    private fun openContactPicker() {
        // Picking from the phone-number table returns the URI of one number row, which
        // onActivityResult queries.
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        startActivityForResult(intent, CONTACT_PICKER_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == CONTACT_PERMISSION_REQUEST_CODE) {
            when {
                // An empty grantResults array means the request was interrupted, and it is handled
                // like a denial.
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                    openContactPicker()
                }
                // After a denial, a false rationale result is the case where the system will not
                // prompt again, so only the settings page can grant access; otherwise a toast is
                // enough.
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_CONTACTS
                ) -> {
                    showPermissionDeniedDialog()
                }
                else -> {
                    showToastMessage(getString(R.string.Permission_Denied))
                }
            }
        }
    }

    private fun showPermissionDeniedDialog() {
        showAlertDialog(
            title = getString(R.string.Permission_Required),
            message = getString(R.string.Contact_permission_is_permanently_denied_Please_allow_permission_from_settings),
            positiveButtonTitle = getString(R.string.go_to_Settings),
            negativeButtonTitle = getString(R.string.cancel),
            onYesClick = { openAppSettings() }
        )
    }

    private fun openAppSettings() {
        // The package URI opens this app's own details page in system settings.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }


    private fun handleUiState(uiState: UiState) {
        // Passes loading and error on to BaseActivity helpers.
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
    }

    private fun handleOperatorsUiState(uiState: OperatorsUiState) {
        // A null operator list leaves filteredOList null.
        filteredOList = uiState.operators?.filter { it.type.equals(intent.getStringExtra("typeKey"), true) }

        // With a null list, empty is null: the recycler keeps its visibility, the not-found text
        // is hidden and the adapter is not updated.
        filteredOList.let {
            val empty = it?.isEmpty()
            empty?.let { bool -> binding.rvOperatorsRecycler.isVisible = !bool }
            binding.tvNotFound.isVisible = empty == true
            // true.not() is false, so this submits the list only when it is non-null and
            // non-empty.
            if (empty == true.not()) adapter.submitFilteredList(it)
        }
    }

    private fun handleOperatorByNumberUiState(uiState: OperatorByNumberUiState) {
        // matchId is checked against true and false explicitly, so a null value does nothing.
        if (uiState.matchId == true) {
            startActivity(
                Intent(this@MobileAndDTHOperatorActivity, MobileRechargeActivity::class.java).apply {
                    // If the operator list has not been loaded, filteredOList is null and an
                    // empty list is passed instead.
                    putExtra("operatorList", ArrayList(filteredOList.orEmpty()))
                    // Name, id and logo come from the lookup result rather than from a list item,
                    // and the number is the trimmed field text.
                    putExtra("selectedOperatorName", uiState.name)
                    putExtra("selectedOperatorId", uiState.id)
                    putExtra("selectedOperatorNumber", binding.etMobile.text.toString().trim())
                    putExtra("selectedOperatorImg", uiState.logo)
                },
                ActivityOptionsCompat.makeCustomAnimation(this@MobileAndDTHOperatorActivity, R.anim.slide_in, R.anim.slide_out).toBundle()
            )
        } else if (uiState.matchId == false) {
            showErrorDialog(getString(R.string.Operator_Not_Found))
        }
    }

    private fun setupRecyclerView() {
        binding.rvOperatorsRecycler.adapter = adapter

        // Only Mobile shows the number input; the other layout is made invisible, not gone, so it
        // keeps its space.
        if (intent.getStringExtra("typeKey") == "Mobile") {
            binding.textInputLayoutSearchMobile.visible()
            binding.textInputLayoutSearch.invisible()
        } else {
            binding.textInputLayoutSearch.visible()
            binding.textInputLayoutSearchMobile.invisible()
        }

        // Observe filtered operators
        viewModel.filteredOperators.observe(this) { filteredList ->
            val size = adapter.submitFilteredList(filteredList)
            // When the adapter returns null, visibility is left as it was.
            size?.let {
                if (size > 0) {
                    binding.tvNotFound.hide()
                    binding.rvOperatorsRecycler.visible()
                } else {
                    binding.rvOperatorsRecycler.hide()
                    binding.tvNotFound.visible()
                }
            }
        }
    }

    private fun handleOperatorClick(selectedOperator: OperatorDataItemResponse) {
        // The adapter was built with the same typeKey, so the branch picked here matches the list
        // the item came from. Any other type, such as a gift card type, gets only the three shared
        // extras added below.
        val intent = when (this.intent.getStringExtra("typeKey")) {
            "Postpaid" -> {
                Intent(this, PostPaidRechargeActivity::class.java).apply {
                    putExtra("selectedOperatorIsFetchBillValue", selectedOperator.isFetchBill)
                    putExtra("mainBal", this@MobileAndDTHOperatorActivity.intent.getStringExtra("mainBal"))
                    putExtra("utilityBal", this@MobileAndDTHOperatorActivity.intent.getStringExtra("utilityBal"))
                }
            }

            "DTH" -> {
                Intent(this, DTHRechargeActivity::class.java).apply {
                    // The non-null assertion requires handleOperatorsUiState to have set
                    // filteredOList before a DTH or Mobile item is clicked.
                    putExtra("operatorList", ArrayList(filteredOList!!))
                    // The plan sheet link goes into preferences rather than the intent, so it is
                    // stored before DTHRechargeActivity starts.
                    preferenceHelper.storePlanSheetFileLink(selectedOperator.planSheetFileLink)
                    putExtra("mainBal", this@MobileAndDTHOperatorActivity.intent.getStringExtra("mainBal"))
                    putExtra("utilityBal", this@MobileAndDTHOperatorActivity.intent.getStringExtra("utilityBal"))
                }

            }

            "Mobile" -> {
                Intent(this, MobileRechargeActivity::class.java).apply {
                    putExtra("operatorList", ArrayList(filteredOList!!))
                    putExtra("mainBal", this@MobileAndDTHOperatorActivity.intent.getStringExtra("mainBal"))
                    putExtra("utilityBal", this@MobileAndDTHOperatorActivity.intent.getStringExtra("utilityBal"))
                    putExtra("selectedOperatorNumber", binding.etMobile.text.toString().trim())
                }
            }

            else -> {
                Intent(this, GiftCardRechargeActivity::class.java)
            }
        }

        // These extras are added after the when, so every branch gets them.
        intent.putExtra("selectedOperatorName", selectedOperator.name)
        intent.putExtra("selectedOperatorId", selectedOperator.id)
        intent.putExtra("selectedOperatorImg", selectedOperator.logo)
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and unrelated request codes are ignored.
        if (requestCode == CONTACT_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            data?.data?.let { contactUri ->
                val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
                // Only the number column is requested, and use closes the cursor even if reading
                // fails.
                val cursor: Cursor? = contentResolver.query(contactUri, projection, null, null, null)

                cursor?.use {
                    // An empty cursor leaves the field unchanged.
                    if (it.moveToFirst()) {
                        val numberIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        var phoneNumber = it.getString(numberIndex)

                        // Remove country code if present
                        if (phoneNumber.startsWith("+91")) {
                            // Example: "+91 12345 67890" becomes " 12345 67890" here and
                            // "1234567890" below. At 10 characters it triggers the text watcher's
                            // operator lookup.
                            phoneNumber = phoneNumber.substring(3)
                        }

                        // Remove spaces
                        phoneNumber = phoneNumber.replace(" ", "")

                        // setText goes through the TextWatcher, so a cleaned number of exactly 10
                        // characters starts the lookup with no further input.
                        binding.etMobile.setText(phoneNumber)
                    }
                }
            }
        }
    }
}
