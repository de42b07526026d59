/*
 * Runs the DTH recharge screen, where the user picks an operator, enters a subscriber ID, an
 * amount and sometimes a PIN, then checks account details, requests a heavy refresh, views plans
 * or submits a recharge. The operator list and chosen name come from the launching intent, while
 * the chosen operator's ID and logo are kept in preferenceHelper, and every request reads the ID
 * from there rather than from the text field. Results come back through two LiveData streams:
 * uiState drives loading, errors, the heavy-refresh dialog and the recharge outcome, and
 * dthDetailsUiState fills the details card. Intent extras must be read before init() copies them
 * into the fields, and onResume reads them again on every return to the screen.
 */
package com.ri.rechargeportal.presentation.recharge.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityOptionsCompat
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityDthrechargeBinding
import com.ri.rechargeportal.domain.operators.model.OperatorDataItemResponse
import com.ri.rechargeportal.domain.operators.model.recharge.MakeRecharge
import com.ri.rechargeportal.presentation.addfund.AddFundOnlineActivity
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.operators.MobileAndDTHOperatorActivityViewModel
import com.ri.rechargeportal.presentation.operators.MobileAndDTHRechargeActivityViewModel
import com.ri.rechargeportal.presentation.recharge.dialog.FileViewerDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Used both for the heavy-refresh success dialog and for routing once a recharge result arrives.
 */
class DTHRechargeActivity : BaseActivity() {

    /**
     * Serves the uiState and dthDetailsUiState streams and sends the details, heavy-refresh and
     * recharge requests.
     */
    private val viewModel: MobileAndDTHRechargeActivityViewModel by viewModel()
    private val mobileAndDTHOperatorActivityViewModel: MobileAndDTHOperatorActivityViewModel by viewModel()
    private lateinit var binding: ActivityDthrechargeBinding
    /**
     * Feeds the operator popup, in the same order as its rows. While it is empty, tapping the
     * operator field does nothing.
     */
    private var operatorList = emptyList<OperatorDataItemResponse>()
    /**
     * Null when the intent has no name, which leaves the operator field empty.
     */
    private var selectedOperatorName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDthrechargeBinding.inflate(layoutInflater)
        // The screen's layout goes inside the base activity's container, and the base
        // pull-to-refresh is switched off because this screen has nothing to reload.
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        // The two literals differ, so the negated test is true and the extras are read on every
        // create.
        if (!"flexi".equals(
                "newhrdigitalsolution",
                ignoreCase = true
            )
        ) {
            // API 33 and later use the typed overload, older versions use the deprecated one, and
            // a missing extra gives an empty list either way.
            operatorList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra(
                    "operatorList",
                    OperatorDataItemResponse::class.java
                ) ?: arrayListOf()
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra("operatorList") ?: arrayListOf()
            }
            selectedOperatorName = intent.getStringExtra("selectedOperatorName")
            // Operator ID and logo are stored only when the extra is present. Otherwise the
            // preference keeps whatever value was stored before.
            intent.getStringExtra("selectedOperatorId")?.let {
                preferenceHelper.storeOperatorId(it)
            }
            intent.getStringExtra("selectedOperatorImg")?.let {
                preferenceHelper.storeOperatorLogo(it)
            }
        }
        binding.tvWelcomeText.text = preferenceHelper.storedNewsText
        binding.tvWelcomeText.isSelected = true

        // initHeader must run before a recharge is tried, because onMakeRechargeClick decides PIN
        // checks from the visibility set here. init then registers observers and fills the fields
        // from extras.
        initHeader()
        initClickListeners()
        handleTextChangeUI()
        init()
        setupSelectedOperatorName()
        // The literals differ, so the else branch runs. The callback turns itself off before
        // re-dispatching, so the default back handling finishes the activity instead of calling
        // this callback again.
        onBackPressedDispatcher.addCallback(this) {
            if ("flexi".equals(
                    "newhrdigitalsolution",
                    ignoreCase = true
                )
            ) {
                handleRedirectionWithFinish(DashboardActivity())
            } else {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Loading and error display come first, then the one-shot route, then the recharge status,
     * which may start another activity.
     */
    fun handleUiState(uiState: MobileAndDTHRechargeActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState)
        handleRechargeStatus(uiState)
    }

    /**
     * Filters operators by the intent's typeKey, from the fresh response when no list is stored
     * and from the stored list otherwise. For the plan-sheet link, the stored-list path keeps only
     * typeKey matches before taking the first DTH entry, so with typeKey "DTH" it takes the first
     * DTH operator's link, and with any other typeKey it stores null.
     */
    fun handleOperatorsUiState(uiState: MobileAndDTHOperatorActivityViewModel.OperatorsUiState) {
        val typeKey = intent.getStringExtra("typeKey")
        if (preferenceHelper.operatorList.isEmpty()) {
            operatorList = uiState.operators?.filter { it.type.equals(typeKey, ignoreCase = true) }
                ?: emptyList()
            preferenceHelper.storePlanSheetFileLink(
                uiState.operators?.firstOrNull { it.type.equals("DTH", ignoreCase = true) }?.planSheetFileLink
            )
        } else {
            operatorList = preferenceHelper.operatorList.filter { it.type.equals(typeKey, ignoreCase = true) }
            preferenceHelper.storePlanSheetFileLink(
                preferenceHelper.operatorList
                    .filter { it.type.equals(typeKey, ignoreCase = true) }
                    .firstOrNull { it.type.equals("DTH", ignoreCase = true) }
                    ?.planSheetFileLink
            )
        }
    }

    /**
     * The PIN field shows only when AskPIN is not "No" and the sign-up flow is "PasswordFlow". For
     * example, AskPIN "Yes" with any other flow hides it, and a null AskPIN falls through to the
     * flow check.
     */
    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.DTH_Recharge)
        if (preferenceHelper.storedAskPIN == "No") {
            binding.textInputLayoutTPin.visibility = View.GONE
            binding.etTPin.visibility = View.GONE
        } else {
            val isFlag =
                preferenceHelper.storedQuickSignUpFlowRef == "PasswordFlow"
            if (isFlag) {
                binding.textInputLayoutTPin.visibility = View.VISIBLE
                binding.etTPin.visibility = View.VISIBLE
            } else {
                binding.textInputLayoutTPin.visibility = View.GONE
                binding.etTPin.visibility = View.GONE
            }
        }
    }

    /**
     * Only the recharge and details streams are observed here, because the literal test below is
     * false.
     */
    private fun init() {
        viewModel.uiState.observe(this, ::handleUiState)
        if ("flexi".equals(
                "newhrdigitalsolution",
                ignoreCase = true
            )
        ) {
            mobileAndDTHOperatorActivityViewModel.operatorsUiState.observe(
                this,
                ::handleOperatorsUiState
            )
        }
        viewModel.dthDetailsUiState.observe(this, ::handleCheckDetailsData)
        binding.etOperator.setText(selectedOperatorName)
        binding.etSubscriberNumber.setText(intent.getStringExtra("selectedOperatorNumber"))

        // A non-empty selectedOperatorAmount wins over selectedAmount. If both are absent, the
        // amount field is left empty.
        if (!intent.getStringExtra("selectedOperatorAmount").isNullOrEmpty())
            binding.etAmount.setText(intent.getStringExtra("selectedOperatorAmount"))
        else
            binding.etAmount.setText(intent.getStringExtra("selectedAmount"))

    }

    /**
     * Heavy refresh, Check Details and View Plans share one gate: the trimmed subscriber ID and
     * operator must both be non-empty. Each error is set or cleared on its own, so both can show
     * at once.
     */
    private fun initClickListeners() {
        binding.apply {
            header.ivBack.setOnClickListener {
                if ("flexi".equals(
                        "newhrdigitalsolution",
                        ignoreCase = true
                    )
                ) {
                    handleRedirectionWithFinish(DashboardActivity())
                } else {
                    finish()
                }
            }
            header.flSupport.setOnClickListener {
                openSupportDialog()
            }
            header.ivWhatsappIcon.setOnClickListener {
                onClickWhatsApp()
            }
            header.ivNotificationIcon.setOnClickListener {
                handleRedirection(NotificationActivity())
            }
            etOperator.setOnClickListener {
                openOperatorList()
            }
            // An operator is required because the request uses the operator ID stored when it was
            // picked.
            tvHeaveRefresh.setOnClickListener {
                val mobile = etSubscriberNumber.text.toString().trim()
                val operator = etOperator.text.toString().trim()

                val isMobileValid = mobile.length > 0
                val isOperatorValid = operator.length > 0

                setTextInputError(
                    textInputLayoutSubscriberNo,
                    if (isMobileValid) null else R.string.please_enter_valid_subscriber_ID
                )

                setTextInputError(
                    textInputLayoutOperator,
                    if (isOperatorValid) null else R.string.please_select_operator
                )

                if (isMobileValid && isOperatorValid) {
                    onHeavyRefreshClick()
                }
            }
            tvCheckDetails.setOnClickListener {
                val mobile = etSubscriberNumber.text.toString().trim()
                val operator = etOperator.text.toString().trim()

                val isMobileValid = mobile.length > 0
                val isOperatorValid = operator.length > 0

                setTextInputError(
                    textInputLayoutSubscriberNo,
                    if (isMobileValid) null else R.string.please_enter_valid_subscriber_ID
                )

                setTextInputError(
                    textInputLayoutOperator,
                    if (isOperatorValid) null else R.string.please_select_operator
                )

                if (isMobileValid && isOperatorValid) {
                    onCheckDetailsClick()
                }
            }

            tvViewPlans.setOnClickListener {
                val mobile = etSubscriberNumber.text.toString().trim()
                val operator = etOperator.text.toString().trim()

                val isMobileValid = mobile.length > 0
                val isOperatorValid = operator.length > 0

                setTextInputError(
                    textInputLayoutSubscriberNo,
                    if (isMobileValid) null else R.string.please_enter_valid_subscriber_ID
                )

                setTextInputError(
                    textInputLayoutOperator,
                    if (isOperatorValid) null else R.string.please_select_operator
                )

                if (isMobileValid && isOperatorValid) {
                    onViewPlansClick()
                }
            }

            // Recharge does its own, stricter validation, which also covers amount and PIN.
            btnMakeRecharge.setOnClickListener {
                onMakeRechargeClick()
            }
        }
    }

    /**
     * Sends the trimmed subscriber ID with the stored operator ID. The reply arrives through
     * dthDetailsUiState.
     */
    private fun onCheckDetailsClick() {
        val subscriberIdOrVc = binding.etSubscriberNumber.text.toString().trim()
        viewModel.getDTHDetails(subscriberIdOrVc, preferenceHelper.storedOperatorId)
    }

    /**
     * Same inputs as Check Details. On success, the view model's route opens the success dialog
     * through handleRoute.
     */
    private fun onHeavyRefreshClick() {
        val subscriberIdOrVc = binding.etSubscriberNumber.text.toString().trim()
        viewModel.dthHeavyRefresh(subscriberIdOrVc, preferenceHelper.storedOperatorId)
    }

    /**
     * A stored plan-sheet link opens in a file viewer dialog. A null or empty link opens
     * DTHViewPlansActivity instead, with the current operator name, stored ID and subscriber ID.
     */
    private fun onViewPlansClick() {
        val planSheet = preferenceHelper.storedPlanSheetFileLink
        // Evaluates to true only when the link is non-null and non-empty; null makes the
        // comparison false.
        if (planSheet?.isEmpty() == false) {
            val planSheetLink = preferenceHelper.storedPlanSheetFileLink
            if (!planSheetLink.isNullOrEmpty()) {
                FileViewerDialogFragment(planSheetLink)
                    .show(supportFragmentManager, "FileViewer")
            }
        } else {
            val intent = Intent(this, DTHViewPlansActivity::class.java).apply {
                putExtra("selectedOperatorName", binding.etOperator.text.toString().trim())
                putExtra("selectedOperatorId", preferenceHelper.storedOperatorId)
                putExtra("selectedOperatorNumber", binding.etSubscriberNumber.text.toString().trim())
            }
            val options =
                ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out)
            startActivity(intent, options.toBundle())
        }
    }

    /**
     * After the dialog is shown, onRouted tells the view model the route was handled.
     */
    private fun handleRoute(uiState: MobileAndDTHRechargeActivityViewModel.UiState) {
        uiState.route?.let { route ->
            when (route) {
                MobileAndDTHRechargeActivityViewModel.Route.ShowSuccessDialog -> {
                    openHeavyRefreshSuccessDialog(uiState.message)
                    viewModel.onRouted()
                }
            }
        }
    }

    /**
     * Fills and shows the details card only for status "Success", and every other status leaves it
     * as it was.
     */
    fun handleCheckDetailsData(dthDetailsUiState: MobileAndDTHRechargeActivityViewModel.DTHDetailsUiState) {
        if (dthDetailsUiState.status == "Success") {
            binding.cvDetails.visibility = View.VISIBLE
            binding.tvDTHName.text = "Name : " + dthDetailsUiState.checkDetails?.name
            binding.tvBalance.text = "Balance : " + dthDetailsUiState.checkDetails?.balance
            binding.tvPlan.text = "Plan : " + dthDetailsUiState.checkDetails?.plan
            binding.tvMonthlyRecharge.text =
                "MonthlyRecharge : " + dthDetailsUiState.checkDetails?.monthlyRecharge
            binding.tvNextRechargeDate.text =
                "NextRechargeDate : " + dthDetailsUiState.checkDetails?.nextRechargeDate
            // Clears the status on the delivered object, so if that same object is delivered
            // again, it is skipped.
            dthDetailsUiState.status = null
        }

    }

    /**
     * The dialog cannot be cancelled from outside, so only OK closes it. The window is made
     * transparent so the layout's own background shows through.
     */
    private fun openHeavyRefreshSuccessDialog(message: String?) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvSuccessMessage: AppCompatTextView = dialogView.findViewById(R.id.tvSuccessMessage)
        tvSuccessMessage.text = message
        val btnOk: MaterialButton = dialogView.findViewById(R.id.btnOk)

        btnOk.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Checks each field and sets or clears its error, then shows a confirmation dialog only when
     * every field passes. The request is sent only from that dialog's Confirm button.
     */
    private fun onMakeRechargeClick() {
        val mobile = binding.etSubscriberNumber.text.toString().trim()
        val amount = binding.etAmount.text.toString().trim()
        val operator = binding.etOperator.text.toString().trim()
        val tPin = binding.etTPin.text.toString().trim()
        val isAskPin = preferenceHelper.storedAskPIN == "Yes"
        val isTPin = tPin.length >= 4

        if (mobile.isEmpty()) {
            setTextInputError(
                binding.textInputLayoutSubscriberNo,
                R.string.please_enter_valid_subscriber_ID
            )
        } else {
            setTextInputError(binding.textInputLayoutSubscriberNo, null)
        }

        if (amount.isEmpty()) {
            setTextInputError(binding.textInputLayoutAmount, R.string.Please_enter_amount)
        } else {
            setTextInputError(binding.textInputLayoutAmount, null)
        }

        if (operator.isEmpty()) {
            setTextInputError(binding.textInputLayoutOperator, R.string.please_select_operator)
        } else {
            setTextInputError(binding.textInputLayoutOperator, null)
        }

        // The PIN is checked only when its field is visible, and it must be exactly four
        // characters. "123" and "12345" both get the error.
        if (binding.etTPin.visibility == View.VISIBLE) {
            if (tPin.length != 4) {
                setTextInputError(binding.textInputLayoutTPin, R.string.Please_enter_valid_pin)
            } else {
                setTextInputError(binding.textInputLayoutTPin, null)
            }
        } else {
            setTextInputError(binding.textInputLayoutTPin, null)
        }

        // A visible PIN field must hold exactly four characters
        val validMPinOrTpin =
            !(binding.etTPin.visibility == View.VISIBLE && (tPin.isEmpty() || tPin.length != 4))

        // All four conditions must hold. Otherwise the errors set above are the only feedback.
        if (mobile.length > 0 && amount.length > 0 && operator.length > 0 && validMPinOrTpin) {
            val dialogView =
                LayoutInflater.from(this).inflate(R.layout.confirm_recharge_dialog_layout, null)
            val dialog = AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create()

            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)


            val ivOperatorImage = dialogView.findViewById<AppCompatImageView>(R.id.ivOperatorImage)
            val tvAmount = dialogView.findViewById<AppCompatTextView>(R.id.tvAmount)
            val tvType = dialogView.findViewById<AppCompatTextView>(R.id.tvType)
            val tvMobileNumber = dialogView.findViewById<AppCompatTextView>(R.id.tvMobileNumber)

            // Shows the operator logo stored in preferences, falling back to the app logo when it
            // is null or fails to load.
            Glide.with(this)
                .load(preferenceHelper.storedOperatorLogo)
                .error(R.drawable.logo)
                .fallback(R.drawable.logo)
                .into(ivOperatorImage)
            tvAmount.text = "Amount : ₹" + binding.etAmount.text
            tvType.text = binding.etOperator.text.toString().trim()
            tvMobileNumber.text = binding.etSubscriberNumber.text.toString()
            val btnCancel: MaterialButton = dialogView.findViewById(R.id.btnCancel)
            val btnConfirm: MaterialButton = dialogView.findViewById(R.id.btnConfirm)

            btnCancel.setOnClickListener {
                dialog.dismiss()
            }

            btnConfirm.setOnClickListener {
                // A PIN is sent only when the field is visible, AskPIN is exactly "Yes" and the
                // flow is "PasswordFlow". Otherwise tpin is null.
                val pin = if (binding.textInputLayoutTPin.visibility == View.VISIBLE && preferenceHelper.storedAskPIN == "Yes" && preferenceHelper.storedQuickSignUpFlowRef == "PasswordFlow") {
                    tPin
                } else {
                    null
                }

                // Operator ID and recharge type come from preferences, the amount is the trimmed
                // text, and the circle, sp_key and optional fields are sent as empty strings.
                val makeRecharge = MakeRecharge(
                    mobileno = mobile,
                    amount = amount,
                    operatorid = preferenceHelper.storedOperatorId,
                    type = preferenceHelper.storedRechargeTypeKey,
                    circle = "",
                    sp_key = "",
                    optional1 = "",
                    optional2 = "",
                    optional3 = "",
                    tpin = pin
                )

                viewModel.makeRecharge(makeRecharge)
                // The outcome arrives later on uiState and is handled in handleRechargeStatus.
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * The operator field is not covered here; its error is cleared when a popup row is picked.
     */
    private fun handleTextChangeUI() {
        clearErrorOnTextChange(
            binding.etSubscriberNumber,
            binding.textInputLayoutSubscriberNo
        )
        clearErrorOnTextChange(
            binding.etAmount,
            binding.textInputLayoutAmount
        )
        clearErrorOnTextChange(
            binding.etTPin,
            binding.textInputLayoutTPin
        )

    }

    /**
     * Sets the same text that init already set from selectedOperatorName.
     */
    private fun setupSelectedOperatorName() {
        binding.etOperator.setText(selectedOperatorName)
    }

    /**
     * Row positions match operatorList because the adapter is built from that list in the same
     * order.
     */
    private fun openOperatorList() {
        if (operatorList.isEmpty()) return

        val popupMenu = ListPopupWindow(this)

        val items = operatorList.map { it.name }

        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            items
        )

        popupMenu.apply {
            anchorView = binding.etOperator
            setAdapter(adapter)
            width = binding.etOperator.width
            isModal = true

            setOnItemClickListener { _, _, position, _ ->
                val selectedOperator = operatorList[position]
                selectedOperatorName = selectedOperator.name
                // Storing the ID here makes the next details, refresh or recharge request use this
                // operator.
                preferenceHelper.storeOperatorId(selectedOperator.id)
                preferenceHelper.storeOperatorLogo(selectedOperator.logo)
                intent.putExtra("selectedOperatorName", selectedOperator.name)
                intent.putExtra("selectedOperatorId", selectedOperator.id)
                intent.putExtra("selectedOperatorImg", selectedOperator.logo)
                binding.etOperator.setText(selectedOperator.name)
                binding.textInputLayoutOperator.error = null
                binding.textInputLayoutOperator.isErrorEnabled = false
                dismiss()
            }
        }

        popupMenu.show()
    }

    /**
     * "Pending" always opens the status screen, because the literal test is false. It passes the
     * recharge ID and logo, then finishes this screen. "PaymentGateway" opens online fund adding
     * only when SAFORef is "Yes", and this screen stays open. Any other status does nothing.
     */
    private fun handleRechargeStatus(uiState: MobileAndDTHRechargeActivityViewModel.UiState) {
        if (uiState.status == "Pending") {
            if ("No".equals("Yes", ignoreCase = true)) {
                openSuccessDialog(uiState.message)
            } else {
                val intent = Intent(this, MobileRechargeStatusActivity::class.java)
                intent.putExtra("selectedOperatorImg", preferenceHelper.storedOperatorLogo)
                intent.putExtra("rechargeId", uiState.rechargeId)
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.slide_in,
                    R.anim.slide_out
                )
                startActivity(intent, options.toBundle())
                finish()
            }
        } else if (uiState.status == "PaymentGateway") {
            if (preferenceHelper.storedSAFORef == "Yes") {
                val intent = Intent(this, AddFundOnlineActivity::class.java)
                // getIntent() is called explicitly because the local val named intent shadows the
                // activity's intent here.
                intent.putExtra("mainBal", getIntent().getStringExtra("mainBal"))
                intent.putExtra("utilityBal", getIntent().getStringExtra("utilityBal"))
                intent.putExtra("selectedOperatorImg", preferenceHelper.storedOperatorLogo)
                intent.putExtra("PAYMENT_GATEWAY_FLOW", "Yes")
                intent.putExtra("PAYMENT_GATEWAY_FLOW_AMOUNT", uiState.amount)
                intent.putExtra("PAYMENT_GATEWAY_FLOW_DATA", uiState.encData)
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.slide_in,
                    R.anim.slide_out
                )
                startActivity(intent, options.toBundle())
            }
        }
    }

    /**
     * OK both closes the dialog and leaves for the dashboard.
     */
    private fun openSuccessDialog(message: String?) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvSuccessMessage: AppCompatTextView = dialogView.findViewById(R.id.tvSuccessMessage)
        tvSuccessMessage.text = message
        val btnOk: MaterialButton = dialogView.findViewById(R.id.btnOk)

        btnOk.setOnClickListener {
            dialog.dismiss()
            handleFinishAnimationWithBack(DashboardActivity())
        }

        dialog.show()
    }

    /**
     * Only the amount is refreshed, and a missing selectedAmount clears it. setIntent is not
     * called, so onResume keeps reading the original extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        binding.etAmount.setText(intent.getStringExtra("selectedAmount"))
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume. A pick from the popup is written back into these extras, so
        // re-reading them keeps that choice. The operator field text is not refreshed here.
        if (!"flexi".equals(
                "newhrdigitalsolution",
                ignoreCase = true
            )
        ) {
            operatorList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra(
                    "operatorList",
                    OperatorDataItemResponse::class.java
                ) ?: arrayListOf()
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra("operatorList") ?: arrayListOf()
            }
            selectedOperatorName = intent.getStringExtra("selectedOperatorName")
            intent.getStringExtra("selectedOperatorId")?.let {
                preferenceHelper.storeOperatorId(it)
            }
            intent.getStringExtra("selectedOperatorImg")?.let {
                preferenceHelper.storeOperatorLogo(it)
            }
        }
        hideKeyboard()
    }

}
