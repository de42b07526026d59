/*
 * Runs the mobile recharge form: it collects a phone number, operator, amount and an optional
 * T-PIN, confirms them in a dialog and sends a MakeRecharge request through the recharge view
 * model. The operator can come from launch extras, a popup list, or a lookup by number that fires
 * at ten characters. Each of these paths writes the chosen id and logo into the preference helper,
 * and R-Offer, View Plans, the request and the status screen read them back from there, so the
 * last path to run wins. The observed UI state then decides whether to open the status screen or
 * the online add-fund screen, and a contact picker behind the READ_CONTACTS permission can fill
 * the phone field.
 */
package com.ri.rechargeportal.presentation.recharge.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMobileRechargeBinding
import com.ri.rechargeportal.domain.operators.model.OperatorDataItemResponse
import com.ri.rechargeportal.domain.operators.model.recharge.MakeRecharge
import com.ri.rechargeportal.presentation.addfund.AddFundOnlineActivity
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.operators.MobileAndDTHOperatorActivityViewModel
import com.ri.rechargeportal.presentation.operators.MobileAndDTHRechargeActivityViewModel
import com.ri.rechargeportal.presentation.operators.roffer.OperatorROffersActivity
import com.ri.rechargeportal.presentation.operators.viewplans.MobileOperatorViewPlansActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class MobileRechargeActivity : BaseActivity() {
    /**
     * Inflated first thing in onCreate; every listener, observer and lifecycle method below reads
     * views through it, so nothing may touch it before that.
     */
    private lateinit var binding: ActivityMobileRechargeBinding

    /**
     * Sends the recharge; its uiState carries the loading flag, error and the status fields that
     * handleRechargeStatus reads.
     */
    private val viewModel: MobileAndDTHRechargeActivityViewModel by viewModel()
    /**
     * Supplies the operators list and the operator lookup for a typed phone number.
     */
    private val mobileAndDTHOperatorActivityViewModel: MobileAndDTHOperatorActivityViewModel by viewModel()

    /**
     * Rows offered by the operator popup. It is filled from the launch intent in onCreate and
     * again in onResume, or by handleOperatorsUiState. While it is empty, tapping the operator
     * field does nothing.
     */
    private var operatorList: List<OperatorDataItemResponse> = mutableListOf()
    /**
     * Name of the operator last chosen through the intent, the popup or the number lookup; it can
     * be null when none of them supplied one.
     */
    private var selectedOperatorName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMobileRechargeBinding.inflate(layoutInflater)
        // The form's root view is added into the base layout's container rather than being set as
        // the content view.
        getBaseBinding().detailContainer.addView(binding.root)

        // Hide base swipe-refresh
        getBaseBinding().swipeToRefresh.isEnabled = false

        // Unless these literals match, the operator list and the preselected operator come from
        // the launching intent's extras.
        if (!"flexi".equals("examplepartnerportal", true)) {
            val receivedIntent: Intent = intent
            // On API 33 and above the typed getParcelableArrayListExtra is used; older releases
            // use the deprecated untyped form. A missing extra yields an empty list rather than
            // null.
            operatorList =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    (receivedIntent.getParcelableArrayListExtra(
                        "operatorList",
                        OperatorDataItemResponse::class.java
                    ))
                } else {
                    @Suppress("DEPRECATION")
                    (receivedIntent.getParcelableArrayListExtra<OperatorDataItemResponse>("operatorList"))
                } ?: arrayListOf()

            selectedOperatorName = receivedIntent.getStringExtra("selectedOperatorName")
            // The id and logo are written only when their extras exist, so without them any
            // previously stored id and logo stay in preferences and are what the recharge will
            // use.
            if (receivedIntent.getStringExtra("selectedOperatorId") != null) {
                getPreferenceHelper().storeOperatorId(receivedIntent.getStringExtra("selectedOperatorId").orEmpty())
            }
            if (receivedIntent.getStringExtra("selectedOperatorImg") != null) {
                getPreferenceHelper().storeOperatorLogo(receivedIntent.getStringExtra("selectedOperatorImg").orEmpty())
            }
        }

        binding.tvWelcomeText.text = getPreferenceHelper().getStoredNewsText().orEmpty()
        // Selecting the view is what lets a marquee-style text scroll.
        binding.tvWelcomeText.isSelected = true

        viewModel.uiState.observe(this, Observer(::handleUiState))

        if ("flexi".equals("examplepartnerportal", true)) {
            mobileAndDTHOperatorActivityViewModel.operatorsUiState.observe(
                this,
                Observer(::handleOperatorsUiState)
            )
        }

        // Lookups started by the phone watcher in initClickListeners report back here to fill the
        // operator field and stored id and logo.
        mobileAndDTHOperatorActivityViewModel.operatorByNumberUiState.observe(
            this,
            Observer(::handleOperatorByNumberUiState)
        )

        initHeader()
        initClickListeners()
        handleTextChangeUI()
        // Runs after the watchers are attached, so the prefilled text triggers them. A
        // ten-character prefilled number starts an operator lookup when the AOC setting is "Yes",
        // and setting the amount runs the amount watcher.
        setupSelectedOperatorName()

        // In the else branch the callback disables itself before re-dispatching, so the dispatcher
        // falls through to the default back handling instead of calling this callback again in a
        // loop.
        onBackPressedDispatcher.addCallback(this) {
            if ("flexi".equals("examplepartnerportal", true)) {
                handleRedirectionWithFinish(DashboardActivity())
            } else {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * The T-PIN field shows only when AskPIN is not "No" and the quick signup flow is
     * "PasswordFlow"; every other combination hides it. onMakeRechargeClick later uses this
     * visibility to decide whether a PIN is checked and sent.
     */
    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.Mobile_Recharge)

        // T-PIN / Quick Signup logic
        if (getPreferenceHelper().getStoredAskPIN().orEmpty() == "No") {
            binding.textInputLayoutTPin.visibility = View.GONE
            binding.etTPin.visibility = View.GONE
        } else {
            if (getPreferenceHelper().getStoredQuickSignUpFlowRef().orEmpty() == "PasswordFlow") {
                binding.textInputLayoutTPin.visibility = View.VISIBLE
                binding.etTPin.visibility = View.VISIBLE
            } else {
                binding.textInputLayoutTPin.visibility = View.GONE
                binding.etTPin.visibility = View.GONE
            }
        }
    }

    /**
     * Each emission is handled in a fixed order: the loading indicator, then any error, then
     * status-driven navigation.
     */
    private fun handleUiState(uiState: MobileAndDTHRechargeActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRechargeStatus(uiState)
    }

    /**
     * Rebuilds operatorList for the typeKey extra. It prefers the list cached in preferences and
     * uses the view model's operators only when that cache is empty. Matching ignores case, so a
     * typeKey of "mobile" keeps items typed "Mobile".
     */
    private fun handleOperatorsUiState(uiState: MobileAndDTHOperatorActivityViewModel.OperatorsUiState) {
        val typeKey = intent.getStringExtra("typeKey")
        operatorList = if (getPreferenceHelper().getOperatorList().isEmpty()) {
            uiState.operators?.filter { it.type.equals(typeKey, true) } ?: emptyList()
        } else {
            getPreferenceHelper().getOperatorList().filter { it.type.equals(typeKey, true) }
        }
    }

    /**
     * Applies the operator found for the typed number. The id and logo are stored only when
     * non-empty, so a blank result keeps the previous ones. The field text and its error change
     * only for a non-empty name, yet selectedOperatorName is overwritten even with null.
     */
    private fun handleOperatorByNumberUiState(uiState: MobileAndDTHOperatorActivityViewModel.OperatorByNumberUiState) {
        selectedOperatorName = uiState.name
        uiState.id?.takeIf { it.isNotEmpty() }?.let { getPreferenceHelper().storeOperatorId(it) }
        uiState.logo?.takeIf { it.isNotEmpty() }?.let { getPreferenceHelper().storeOperatorLogo(it) }
        if (selectedOperatorName.orEmpty().isNotEmpty()) {
            binding.etOperator.setText(selectedOperatorName)
            binding.textInputLayoutOperator.error = null
            binding.textInputLayoutOperator.isErrorEnabled = false
        }
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            if ("flexi".equals("examplepartnerportal", true)) {
                handleRedirectionWithFinish(DashboardActivity())
            } else {
                finish()
            }
        }

        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        binding.etOperator.setOnClickListener { openOperatorList() }

        // The lookup watcher exists only when the stored AOC value is "Yes". It fires whenever the
        // text becomes exactly ten characters: typing an eleventh digit does not fire it, deleting
        // back to ten fires it again, and a number set by the contact picker fires it too.
        if (getPreferenceHelper().getStoredAOCValue() == "Yes") {
            binding.etPhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.length == 10) {
                        hideKeyboard()
                        mobileAndDTHOperatorActivityViewModel.getOperatorByNumber(s.toString())
                    }
                }
            })
        }

        // R-Offer and View Plans share the same checks: at least ten characters, so an
        // eleven-character number passes, and non-empty operator text. Both errors are set or
        // cleared on every tap before navigation is decided, so stale errors disappear once fixed.
        binding.tvROffer.setOnClickListener {
            val mobileNumber: String = binding.etPhone.text.toString().trim()
            val selectedOperator: String = binding.etOperator.text.toString().trim()
            val isPhoneValid = mobileNumber.length >= 10

            setTextInputError(
                binding.textInputLayoutPhone,
                if (!isPhoneValid) R.string.please_enter_valid_mobile else null
            )
            setTextInputError(
                binding.textInputLayoutOperator,
                if (selectedOperator.isEmpty()) R.string.please_select_operator else null
            )

            if (isPhoneValid && selectedOperator.isNotEmpty()) {
                onROfferClick()
            }
        }

        binding.tvViewPlans.setOnClickListener {
            val mobileNumber = binding.etPhone.text.toString().trim()
            val selectedOperator = binding.etOperator.text.toString().trim()
            val isPhoneValid = mobileNumber.length >= 10

            setTextInputError(
                binding.textInputLayoutPhone,
                if (!isPhoneValid) R.string.please_enter_valid_mobile else null
            )
            setTextInputError(
                binding.textInputLayoutOperator,
                if (selectedOperator.isEmpty()) R.string.please_select_operator else null
            )

            if (isPhoneValid && selectedOperator.isNotEmpty()) {
                onViewPlansClick()
            }

        }

        // A tap on the end drawable of the phone field opens the contact picker
        binding.etPhone.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 of the relative drawables is the end drawable; without one there is no
                // tap area and the touch falls through.
                val drawableEnd = binding.etPhone.compoundDrawablesRelative[2]
                if (drawableEnd != null) {
                    val drawableWidth = drawableEnd.bounds.width()
                    val paddingEnd = binding.etPhone.paddingEnd
                    // A tap counts when it lands within the drawable width plus the end padding of
                    // the field's right edge. For example, width 1000, drawable 48 and padding 16
                    // give a threshold of 936.
                    val rightEdge = binding.etPhone.width - drawableWidth - paddingEnd
                    if (event.x >= rightEdge) {
                        checkContactPermission()
                        // Returning true consumes the release so the field does not also handle it
                        // as an ordinary tap; all other events return false and keep normal
                        // editing.
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }

        binding.btnMakeRecharge.setOnClickListener { onMakeRechargeClick() }
    }

    /**
     * Fills the form from launch extras; a missing extra passes null, which a text view shows as
     * empty.
     */
    private fun setupSelectedOperatorName() {
        binding.etOperator.setText(selectedOperatorName)
        binding.etPhone.setText(intent.getStringExtra("selectedOperatorNumber"))
        binding.etAmount.setText(intent.getStringExtra("selectedOperatorAmount"))
    }

    private fun openOperatorList() {
        // Popup rows are the operator names in list order, so the clicked position indexes
        // straight back into operatorList. Picking one stores its id and logo for the later
        // screens and the request, and clears the operator error.
        if (operatorList.isEmpty()) return
        ListPopupWindow(this).apply {
            val names = operatorList.map { it.name }
            val adapter =
                ArrayAdapter(this@MobileRechargeActivity, android.R.layout.simple_list_item_1, names)
            setAnchorView(binding.etOperator)
            setAdapter(adapter)
            width = binding.etOperator.width
            isModal = true
            setOnItemClickListener { _, _, position, _ ->
                val res = operatorList[position]
                selectedOperatorName = res.name
                getPreferenceHelper().storeOperatorId(res.id)
                getPreferenceHelper().storeOperatorLogo(res.logo)

                binding.etOperator.setText(res.name)
                binding.textInputLayoutOperator.error = null
                binding.textInputLayoutOperator.isErrorEnabled = false
                dismiss()
            }
        }.show()
    }

    /**
     * The id comes from preferences, not from the text field, so it reflects whichever selection
     * path ran last; the name and number are taken from the trimmed fields.
     */
    private fun onROfferClick() {
        val intent = Intent(this, OperatorROffersActivity::class.java).apply {
            putExtra("selectedOperatorName", binding.etOperator.text.toString().trim())
            putExtra("selectedOperatorId", getPreferenceHelper().getStoredOperatorId())
            putExtra("selectedOperatorNumber", binding.etPhone.text.toString().trim())
        }
        val options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out)
        startActivity(intent, options.toBundle())
    }

    /**
     * Uses the same extras and slide animation as onROfferClick, but targets the plans screen.
     */
    private fun onViewPlansClick() {
        val intent = Intent(this, MobileOperatorViewPlansActivity::class.java).apply {
            putExtra("selectedOperatorName", binding.etOperator.text.toString().trim())
            putExtra("selectedOperatorId", getPreferenceHelper().getStoredOperatorId())
            putExtra("selectedOperatorNumber", binding.etPhone.text.toString().trim())
        }
        val options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out)
        startActivity(intent, options.toBundle())
    }

    /**
     * Validates every field, marking or clearing each error so that all problems show at once. It
     * then opens a non-cancelable confirmation dialog, and only that dialog's Confirm button sends
     * the request.
     */
    private fun onMakeRechargeClick() {
        val mobileNumber = binding.etPhone.text.toString().trim()
        val amount = binding.etAmount.text.toString().trim()
        val selectedOperator = binding.etOperator.text.toString().trim()
        val tPin = binding.etTPin.text.toString().trim()

        // The phone needs ten or more characters; the amount only needs to be non-empty, and its
        // format is not checked here.
        val isPhoneValid = mobileNumber.length >= 10
        val isAmountValid = amount.isNotEmpty()
        val isPinRequired = getPreferenceHelper().getStoredAskPIN().orEmpty() == "Yes"
        // The error shown and the check below both need exactly four characters.
        val isTPinValid = tPin.length == 4

        setTextInputError(
            binding.textInputLayoutPhone,
            if (!isPhoneValid) R.string.please_enter_valid_mobile else null
        )
        setTextInputError(
            binding.textInputLayoutAmount,
            if (!isAmountValid) R.string.Please_enter_amount else null
        )
        setTextInputError(
            binding.textInputLayoutOperator,
            if (selectedOperator.isEmpty()) R.string.please_select_operator else null
        )

        // A hidden T-PIN field has its error cleared; a visible one is marked only when AskPIN is
        // "Yes" and the PIN is not four characters.
        if (binding.textInputLayoutTPin.isVisible) {
            setTextInputError(
                binding.textInputLayoutTPin,
                if (isPinRequired && !isTPinValid) R.string.Please_enter_valid_pin else null
            )
        } else {
            setTextInputError(binding.textInputLayoutTPin, null)
        }

        // The submit gate looks only at visibility. In a visible field "123" blocks and "1234"
        // passes, while a hidden field is ignored whatever it holds.
        val isTPinInvalidOrEmpty =
            binding.textInputLayoutTPin.isVisible && (tPin.isEmpty() || tPin.length != 4)
        if (!(isPhoneValid && selectedOperator.isNotEmpty() && isAmountValid && !isTPinInvalidOrEmpty)) return

        // Inflated with a null parent because the dialog supplies the window; the transparent
        // window background lets the layout's own background show.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.confirm_recharge_dialog_layout, null)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create().apply {
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }

        dialogView.run {
            val ivOperatorImage = findViewById<AppCompatImageView>(R.id.ivOperatorImage)
            val tvAmount = findViewById<AppCompatTextView>(R.id.tvAmount)
            val tvType = findViewById<AppCompatTextView>(R.id.tvType)
            val tvMobileNumber = findViewById<AppCompatTextView>(R.id.tvMobileNumber)
            val btnCancel = findViewById<MaterialButton>(R.id.btnCancel)
            val btnConfirm = findViewById<MaterialButton>(R.id.btnConfirm)

            // The logo URL comes from preferences; a failed or null load shows the app logo
            // instead.
            Glide.with(this@MobileRechargeActivity)
                .load(getPreferenceHelper().getStoredOperatorLogo())
                .error(R.drawable.logo)
                .fallback(R.drawable.logo)
                .into(ivOperatorImage)

            // The amount is shown exactly as typed, untrimmed, after the rupee sign.
            tvAmount.text = "Amount : \u20b9" + binding.etAmount.text
            tvType.text = binding.etOperator.text.toString().trim()
            tvMobileNumber.text = binding.etPhone.text.toString()

            btnCancel.setOnClickListener { dialog.dismiss() }
            // Sends the values read and validated when Make Recharge was pressed, not fresh reads
            // of the fields.
            btnConfirm.setOnClickListener {
                // The PIN goes out only when the field is visible, AskPIN is "Yes" and the flow is
                // "PasswordFlow"; otherwise the request carries null.
                val tpinToSend =
                    if (binding.textInputLayoutTPin.isVisible
                        && getPreferenceHelper().getStoredAskPIN().orEmpty() == "Yes"
                        && getPreferenceHelper().getStoredQuickSignUpFlowRef().orEmpty() == "PasswordFlow"
                    ) tPin else null

                // The operator id and recharge type key are read from preferences at this moment.
                // The remaining MakeRecharge values are filled with empty strings.
                viewModel.makeRecharge(
                    MakeRecharge(
                        mobileNumber,
                        amount,
                        getPreferenceHelper().getStoredOperatorId(),
                        getPreferenceHelper().getStoredRechargeTypeKey(),
                        "",
                        "",
                        "",
                        "",
                        "",
                        tpinToSend
                    )
                )
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Only the "Pending" and "PaymentGateway" statuses lead anywhere; any other status leaves the
     * screen as it is.
     */
    private fun handleRechargeStatus(uiState: MobileAndDTHRechargeActivityViewModel.UiState) {
        if (uiState.status == "Pending") {
            // Under this literal check the pending case either shows the success dialog or opens
            // the status screen with the recharge id and logo. In the second case it finishes this
            // screen, so back does not return to the filled form.
            if ("No".equals("Yes", true)) {
                openSuccessDialog(uiState.message.orEmpty())
            } else {
                val intent = Intent(this, MobileRechargeStatusActivity::class.java).apply {
                    putExtra("selectedOperatorImg", getPreferenceHelper().getStoredOperatorLogo())
                    putExtra("rechargeId", uiState.rechargeId)
                }
                val options =
                    ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out)
                startActivity(intent, options.toBundle())
                finish()
            }
        } else if (uiState.status == "PaymentGateway") {
            // The add-fund screen opens only when the stored SAFO reference is "Yes". It receives
            // the balances from this screen's launch extras and the amount and encData from the
            // state, and this activity stays open beneath it.
            if (getPreferenceHelper().getStoredSAFORef().orEmpty() == "Yes") {
                val intent = Intent(this, AddFundOnlineActivity::class.java).apply {
                    putExtra("mainBal", getIntent().getStringExtra("mainBal"))
                    putExtra("utilityBal", getIntent().getStringExtra("utilityBal"))
                    putExtra("selectedOperatorImg", getPreferenceHelper().getStoredOperatorLogo())

                    putExtra("PAYMENT_GATEWAY_FLOW", "Yes")
                    putExtra("PAYMENT_GATEWAY_FLOW_AMOUNT", uiState.amount)
                    putExtra("PAYMENT_GATEWAY_FLOW_DATA", uiState.encData)
                }
                val options =
                    ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out)
                startActivity(intent, options.toBundle())
            }
        }
    }

    /**
     * The dialog is non-cancelable, so OK is the only way out; it dismisses the dialog and then
     * hands the dashboard to handleFinishAnimationWithBack.
     */
    private fun openSuccessDialog(message: String) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create().apply {
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }

        dialogView.run {
            findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message

            findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
                dialog.dismiss()
                handleFinishAnimationWithBack(DashboardActivity())
            }
        }

        dialog.show()
    }

    private fun handleTextChangeUI() {
        binding.etPhone.clearErrorOnTextChange(binding.textInputLayoutPhone)
        binding.etAmount.clearErrorOnTextChange(binding.textInputLayoutAmount)
        binding.etTPin.clearErrorOnTextChange(binding.textInputLayoutTPin)

        // Any change to the amount hides the plan description that onNewIntent shows, so a typed
        // amount is not left beside text filled in for another plan.
        binding.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.tvPlanDesc.isVisible) binding.tvPlanDesc.hide()
            }
        })
    }

    /**
     * When READ_CONTACTS is already granted the picker opens at once. Otherwise the permission is
     * requested with CONTACT_PERMISSION_REQUEST_CODE, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private fun checkContactPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_CONTACTS
                )
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    CONTACT_PERMISSION_REQUEST_CODE
                )
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    CONTACT_PERMISSION_REQUEST_CODE
                )
            }
        } else {
            openContactPicker()
        }
    }

    private fun openContactPicker() {
        // Picks from phone-number rows, so the returned URI points at one number; the result comes
        // back in onActivityResult under CONTACT_PICKER_REQUEST_CODE.
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        startActivityForResult(intent, CONTACT_PICKER_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant opens the picker. A denial with no rationale to show is the case where the
        // system will no longer prompt, so a dialog offers the settings screen. A denial that
        // still allows asking again only shows a toast. An empty result array counts as a denial.
        if (requestCode == CONTACT_PERMISSION_REQUEST_CODE) {
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                openContactPicker()
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_CONTACTS
                )
            ) {
                showPermissionDeniedDialog()
            } else {
                showToastMessage(getString(R.string.Permission_Denied))
            }
        }
    }

    private fun showPermissionDeniedDialog() {
        // The confirm action opens the app's settings page, where the permission can still be
        // granted by hand.
        showAlertDialog(
            getString(R.string.Permission_Required),
            getString(R.string.Contact_permission_is_permanently_denied_Please_allow_permission_from_settings),
            getString(R.string.go_to_Settings),
            getString(R.string.cancel),
            { openAppSettings() }
        )
    }

    private fun openAppSettings() {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package URI targets this app's own details page in system settings.
            data = Uri.fromParts("package", packageName, null)
            startActivity(this)
        }
    }

    @Deprecated("Deprecated in Android")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reads the NUMBER column of the picked row and normalizes it for the field: a leading +91
        // is dropped and spaces are removed, so "+91 12345 67890" becomes "1234567890". Other
        // formats, such as a leading 0 or dashes, pass through unchanged.
        if (requestCode == CONTACT_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.data?.let { contactUri ->
                val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
                contentResolver.query(contactUri, projection, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        var phoneNumber = cursor.getString(numberIndex)
                        if (phoneNumber.startsWith("+91")) phoneNumber = phoneNumber.substring(3)
                        phoneNumber = phoneNumber.replace(" ", "")
                        binding.etPhone.setText(phoneNumber)
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The amount is set first because its watcher hides the description. Showing the
        // description afterwards keeps it visible, while the reverse order would hide it again at
        // once.
        binding.etAmount.setText(intent.getStringExtra("selectedAmount"))
        binding.tvPlanDesc.setText(intent.getStringExtra("selectedDesc"))
        binding.tvPlanDesc.visible()
    }

    override fun onResume() {
        super.onResume()

        // Reload data from intent on resume
        if (!"flexi".equals("examplepartnerportal", true)) {
            val receivedIntent: Intent = intent
            operatorList =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    (receivedIntent.getParcelableArrayListExtra(
                        "operatorList",
                        OperatorDataItemResponse::class.java
                    ))
                } else {
                    @Suppress("DEPRECATION")
                    (receivedIntent.getParcelableArrayListExtra<OperatorDataItemResponse>("operatorList"))
                } ?: arrayListOf()

            val launchOperatorName = receivedIntent.getStringExtra("selectedOperatorName")
            // The launch operator is reapplied only while the field still shows its name. If the
            // screen was launched with one operator and the user then picked another through the
            // popup or the lookup, the text differs, so the later id and logo stay stored and are
            // not reset to the launch values.
            val operatorUnchanged = binding.etOperator.text.toString() == launchOperatorName.orEmpty()
            if (operatorUnchanged) selectedOperatorName = launchOperatorName
            if (operatorUnchanged && receivedIntent.getStringExtra("selectedOperatorId") != null) {
                getPreferenceHelper().storeOperatorId(receivedIntent.getStringExtra("selectedOperatorId").orEmpty())
            }
            if (operatorUnchanged && receivedIntent.getStringExtra("selectedOperatorImg") != null) {
                getPreferenceHelper().storeOperatorLogo(receivedIntent.getStringExtra("selectedOperatorImg").orEmpty())
            }
        }
        // The keyboard is hidden each time the screen resumes, including on return from the plans,
        // offers or contact screens.
        hideKeyboard()
    }

    companion object {
        /**
         * Distinct codes let onRequestPermissionsResult and onActivityResult tell the permission
         * answer and the picked contact apart from other requests.
         */
        private const val CONTACT_PERMISSION_REQUEST_CODE = 1001
        private const val CONTACT_PICKER_REQUEST_CODE = 1002
    }
}
