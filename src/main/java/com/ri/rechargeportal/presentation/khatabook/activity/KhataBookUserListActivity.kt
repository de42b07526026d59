/*
 * Lists the users of a credit ledger and lets the operator search, filter by type, sort by
 * outstanding balance, and act on one user through dialogs to give credit, record a repayment or
 * change a credit limit, or to call or message them. The view model drives the screen through
 * LiveData: the general state and the filtered list both go to updateList, and each of the three
 * dialog states is copied into shared error fields. On submit, a dialog sends its trimmed inputs
 * to the view model and then shows the error fields on its own inputs. After a success message is
 * acknowledged, the user list is reloaded.
 */
package com.ri.rechargeportal.presentation.khatabook.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityKhataBookUserListBinding
import com.ri.rechargeportal.databinding.ChangeCreditLimitLayoutBinding
import com.ri.rechargeportal.databinding.GiveCreditFormLayoutBinding
import com.ri.rechargeportal.databinding.RepaymentDialogLayoutBinding
import com.ri.rechargeportal.domain.khatabook.model.KhataBookUsersItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.khatabook.adapter.KhataBookUsersAdapter
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookUserListActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen state lives in the view model; the activity only mirrors it into views and dialogs.
 */
class KhataBookUserListActivity : BaseActivity() {

    private lateinit var binding: ActivityKhataBookUserListBinding

    private val viewModel: KhataBookUserListActivityViewModel by viewModel()

    /**
     * These five error holders are shared by all three dialogs. Amount, remark and T-PIN hold
     * whichever dialog state was emitted last, so they can carry messages from another form.
     */
    var balanceTypeErrorMessage: Int? = null
    var amountErrorMessage: Int? = null
    var upFrontMarginErrorMessage: Int? = null
    var remarkErrorMessage: Int? = null
    var tPinErrorMessage: Int? = null

    /**
     * Built lazily, so the adapter is created when setupRecyclerView first reads it, which happens
     * after super.onCreate. Each row callback receives the tapped KhataBookUsersItem.
     */
    private val adapter by lazy {
        KhataBookUsersAdapter(
            onGiveCreditClick = { giveCreditClick(it) },
            onRepaymentClick = { rePaymentClick(it) },
            onChangeLimitClick = { changeLimitClick(it) },
            onCallClick = { data -> onClickCall(data.mobileNo) },
            onWhatsAppClick = { data -> onClickWhatsApp(data) },
            preferenceHelper = preferenceHelper
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityKhataBookUserListBinding.inflate(layoutInflater)

        // The inflated layout goes inside the base activity's container, not into setContentView,
        // so the base header and container stay in place.
        getBaseBinding().detailContainer.addView(binding.root)

        // Pull-to-refresh is turned off here; the list reloads only when the OK button of the
        // success dialog is pressed.
        getBaseBinding().swipeToRefresh.isEnabled = false

        viewModel.uiState.observe(this, Observer(::handleUiState))

        // Both this observer and handleUiState call updateList, so the list that was emitted last
        // is the one shown.
        viewModel.filteredUsers.observe(this, Observer(::updateList))

        viewModel.giveCreditUiState.observe(this, Observer(::handleGiveCreditErrorMessages))

        viewModel.rePaymentUiState.observe(this, Observer(::handleRePaymentErrorMessages))

        viewModel.changeCreditLimitUiState.observe(this, Observer(::handleChangeLimitErrorMessages))

        initHeader()
        initClickListeners()
        setupRecyclerView()
    }

    /**
     * Each emission is handled in a fixed order: loading, error, success message, then the list. A
     * state that carries a message therefore opens the success dialog even when it also carries
     * users.
     */
    private fun handleUiState(uiState: KhataBookUserListActivityViewModel.UiState) {

        handleLoading(uiState.loading)

        showErrorDialog(uiState.error)

        handleSuccessDialog(uiState.message)

        handleMyUsersState(uiState)
    }

    private fun handleMyUsersState(uiState: KhataBookUserListActivityViewModel.UiState) {

        updateList(uiState.users)

    }

    private fun initHeader() = with(binding.header) {

        tvHeaderTitle.text = getString(R.string.KhataBook_Users)

        ivWhatsappIcon.hide()

        ivNotificationIcon.hide()
    }

    private fun setupRecyclerView() {
        binding.rvViewPlansRecycler.adapter = adapter
    }

    /**
     * With a null or empty list, the recycler and the sort button are hidden and the not-found
     * view is shown. The adapter is not given the empty list, so its previous items stay in it
     * while hidden.
     */
    private fun updateList(users: List<KhataBookUsersItem>?) {
        val isEmpty = users.isNullOrEmpty()

        with(binding) {
            rvViewPlansRecycler.isVisible = !isEmpty
            ivFilter.isVisible = !isEmpty
            tvNotFound.isVisible = isEmpty
        }

        if (!isEmpty) adapter.submitList(users)
    }

    private fun handleSuccessDialog(message: String?) {
        message?.let {
            openSuccessDialog(it)
        }
    }

    /**
     * Wires the header, the search box, the user-type picker and the sort toggle. Each of them
     * only forwards to the view model or opens a picker.
     */
    private fun initClickListeners() {

        binding.header.ivBack.setOnClickListener { handleAnimationBack(KhataBookActivity()) }

        binding.header.flSupport.setOnClickListener { openSupportDialog() }

        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }

        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The whole current text is sent on every edit, so the view model filters again on
            // each keystroke, not once after typing stops.
            override fun afterTextChanged(s: Editable?) {
                viewModel.searchUsers(s.toString())
            }
        })

        binding.etSelectUserType.setOnClickListener { openUserType() }

        // The view model flips the order first, and the icon is then chosen from the resulting
        // order. If the order is neither DESC nor ASC, the icon is left as it was.
        binding.ivFilter.setOnClickListener {

            viewModel.sortByOutstanding()

            if (viewModel.currentSortOrder == KhataBookUserListActivityViewModel.SortOrder.DESC) {
                binding.ivFilter.setImageResource(R.drawable.ic_desc_filter_icon)
            }
            if (viewModel.currentSortOrder == KhataBookUserListActivityViewModel.SortOrder.ASC) {
                binding.ivFilter.setImageResource(R.drawable.ic_aesc_filter_icon)
            }
        }
    }

    /**
     * Copies all five give-credit messages, replacing any values left by the other dialogs.
     */
    fun handleGiveCreditErrorMessages(uiState: KhataBookUserListActivityViewModel.GiveCreditUiState) {

        balanceTypeErrorMessage = uiState.balanceTypeErrorMessage
        amountErrorMessage = uiState.amountErrorMessage
        upFrontMarginErrorMessage = uiState.upFrontMarginErrorMessage
        remarkErrorMessage = uiState.remarkErrorMessage
        tPinErrorMessage = uiState.tPinErrorMessage
    }

    /**
     * Updates only the three fields the repayment form has; balance-type and upfront-margin
     * messages keep their earlier values.
     */
    fun handleRePaymentErrorMessages(uiState: KhataBookUserListActivityViewModel.RePaymentUiState) {

        amountErrorMessage = uiState.amountErrorMessage
        remarkErrorMessage = uiState.remarkErrorMessage
        tPinErrorMessage = uiState.tPinErrorMessage
    }

    fun handleChangeLimitErrorMessages(uiState: KhataBookUserListActivityViewModel.ChangeCreditLimitUiState) {

        amountErrorMessage = uiState.amountErrorMessage
        tPinErrorMessage = uiState.tPinErrorMessage
    }

    /**
     * Uses a plain inflated layout, not a binding. The dialog can be cancelled with back or an
     * outside tap, and in that case no reload happens.
     */
    private fun openSuccessDialog(message: String) {

        val view = LayoutInflater.from(this)
            .inflate(R.layout.success_dialog_layout, null)

        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .setCancelable(true)
            .create()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val successMessage = view.findViewById<AppCompatTextView>(R.id.tvSuccessMessage)
        val okButton = view.findViewById<MaterialButton>(R.id.btnOk)

        successMessage.text = message

        // Only pressing OK reloads the users, so the list reflects the change that produced the
        // message.
        okButton.setOnClickListener {
            dialog.dismiss()
            viewModel.getKhataBookUsers()
        }

        dialog.show()
    }

    /**
     * The chosen label is written back into the field and passed unchanged to setUserType. For
     * example, tapping row 2 sends "Retailer".
     */
    private fun openUserType() {
        val userList =
            listOf("All", "Distributor", "Retailer")

        val listPopupWindow = ListPopupWindow(this)
        val arrayAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            userList
        )

        listPopupWindow.apply {
            anchorView = binding.etSelectUserType
            setAdapter(arrayAdapter)
            width = binding.etSelectUserType.width
            isModal = true

            setOnItemClickListener { _, _, position, _ ->
                val selectedOperator = userList[position]
                binding.etSelectUserType.setText(selectedOperator)

                viewModel.setUserType(selectedOperator)

                dismiss()
            }
            show()
        }
    }

    private fun giveCreditClick(data: KhataBookUsersItem) {

        showGiveCreditDialog(data)
    }

    private fun rePaymentClick(data: KhataBookUsersItem) {

        showRePaymentDialog(data)
    }

    private fun changeLimitClick(data: KhataBookUsersItem) {

        showChangeLimitDialog(data)
    }

    /**
     * Shows the stored messages on the repayment inputs. It reads the shared fields as they are
     * right after the submit call, so it shows whatever the observers had stored by then.
     */
    private fun rePaymentValidation(dialogBinding: RepaymentDialogLayoutBinding) {

        with(dialogBinding) {

            setTextInputError(textInputLayoutAmount, amountErrorMessage)

            setTextInputError(textInputLayoutTPin, tPinErrorMessage)

            setTextInputError(textInputLayoutRemark, remarkErrorMessage)
        }
    }

    /**
     * The new-limit input shows the shared amount message, because the change-limit state reports
     * its limit error through amountErrorMessage.
     */
    private fun changeLimitValidation(dialogBinding: ChangeCreditLimitLayoutBinding) {
        with(dialogBinding) {

            setTextInputError(textInputLayoutNewLimit, amountErrorMessage)

            setTextInputError(textInputLayoutTPin, tPinErrorMessage)
        }
    }

    private fun giveCreditValidation(dialogBinding: GiveCreditFormLayoutBinding) {
        with(dialogBinding) {

            setTextInputError(textInputLayoutBalanceType, balanceTypeErrorMessage)

            setTextInputError(textInputLayoutAmount, amountErrorMessage)

            setTextInputError(textInputLayoutUpFrontMargin, upFrontMarginErrorMessage)

            setTextInputError(textInputLayoutRemark, remarkErrorMessage)

            setTextInputError(textInputLayoutTPin, tPinErrorMessage)
        }
    }

    /**
     * Each call inflates a new binding and dialog. The binding is local, so nothing from an
     * earlier dialog carries over.
     */
    private fun showChangeLimitDialog(data: KhataBookUsersItem) {

        val binding = ChangeCreditLimitLayoutBinding.inflate(layoutInflater)

        val dialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .setCancelable(true)
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.show()

        clearErrorOnTextChange(binding.etNewLimit, binding.textInputLayoutNewLimit)

        clearErrorOnTextChange(binding.etTPin, binding.textInputLayoutTPin)

        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // The view model is called before the errors are drawn, so validation shows the messages
        // produced by this submit.
        binding.btnSubmit.setOnClickListener {

            val amount = binding.etNewLimit.text.toString().trim()
            val tPin = binding.etTPin.text.toString().trim()

            viewModel.onChangeLimitSubmitClick(
                newLimit = amount,
                tPin = tPin,
                userId = data.id
            )

            changeLimitValidation(binding)

            // The dialog closes on non-empty input alone, even if the view model rejected the
            // values. For example, a limit of "abc" with any T-PIN still closes it.
            if (amount.isNotEmpty() && tPin.isNotEmpty()) {
                dialog.dismiss()
                viewModel.allChangeLimitErrorTextChange()
            }
        }
    }

    private fun showRePaymentDialog(data: KhataBookUsersItem) {

        val binding = RepaymentDialogLayoutBinding.inflate(layoutInflater)

        val dialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .setCancelable(true)
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.show()

        clearErrorOnTextChange(binding.etAmount, binding.textInputLayoutAmount)

        clearErrorOnTextChange(binding.etRemark, binding.textInputLayoutRemark)

        clearErrorOnTextChange(binding.etTPin, binding.textInputLayoutTPin)

        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // Same order as the change-limit dialog: submit to the view model, draw its errors, then
        // close only when amount, remark and T-PIN are all non-empty.
        binding.btnSubmit.setOnClickListener {

            val amount = binding.etAmount.text.toString().trim()
            val remark = binding.etRemark.text.toString().trim()
            val tPin = binding.etTPin.text.toString().trim()

            viewModel.onRePaymentSubmitClick(
                amount = amount,
                remark = remark,
                tPin = tPin,
                userId = data.id
            )

            rePaymentValidation(binding)

            if (amount.isNotEmpty() && remark.isNotEmpty() && tPin.isNotEmpty()) {
                dialog.dismiss()
                viewModel.allRePaymentErrorTextChange()
            }
        }
    }

    /**
     * The upfront margin is prefilled from the user's record, and the balance type defaults to
     * "Main".
     */
    private fun showGiveCreditDialog(data: KhataBookUsersItem) {

        val binding = GiveCreditFormLayoutBinding.inflate(layoutInflater)

        val dialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .setCancelable(true)
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.show()

        clearErrorOnTextChange(binding.etAmount, binding.textInputLayoutAmount)

        clearErrorOnTextChange(binding.etUpFrontMargin, binding.textInputLayoutUpFrontMargin)

        clearErrorOnTextChange(binding.etTotalAmount, binding.textInputLayoutTotalAmount)

        clearErrorOnTextChange(binding.etRemark, binding.textInputLayoutRemark)

        clearErrorOnTextChange(binding.etTPin, binding.textInputLayoutTPin)

        // This text is set before the total calculator is attached, so no total is computed for
        // the prefilled margin until the amount or margin is edited.
        binding.etUpFrontMargin.setText(data.upfrontMargin)

        binding.etBalanceType.setText("Main")

        setupTotalAmountCalculator(binding)

        binding.etBalanceType.setOnClickListener {

            showBalanceTypeList(binding)
        }

        binding.btnCancel.setOnClickListener {

            dialog.dismiss()
        }

        binding.btnSubmit.setOnClickListener {

            var balanceType = binding.etBalanceType.text.toString().trim()
            val amount = binding.etAmount.text.toString().trim()
            val upFrontMargin = binding.etUpFrontMargin.text.toString().trim()
            val remark = binding.etRemark.text.toString().trim()
            val tPin = binding.etTPin.text.toString().trim()

            // The "Main" balance shown to the user is sent as "Recharge"
            if (balanceType == "Main") balanceType = "Recharge" else if (balanceType == "Utility") balanceType = "Utility"

            viewModel.onGiveCreditSubmitClick(
                balanceType = balanceType,
                amount = amount,
                upFrontMargin = upFrontMargin,
                remark = remark,
                tPin = tPin,
                userId = data.id
            )

            giveCreditValidation(binding)

            // The check runs on the mapped balance type, so "Main" is tested as "Recharge".
            // Closing depends only on the fields being non-empty, not on the view model's result.
            if (balanceType.isNotEmpty()
                && amount.isNotEmpty()
                && upFrontMargin.isNotEmpty()
                && remark.isNotEmpty()
                && tPin.isNotEmpty()
            ) {
                dialog.dismiss()
                viewModel.allCreditErrorTextChange()
            }

        }
    }

    /**
     * One watcher object is shared by both inputs, so editing either one rebuilds the total from
     * the current text of both.
     */
    private fun setupTotalAmountCalculator(binding: GiveCreditFormLayoutBinding) {

        // Recomputes the total whenever the amount or the upfront margin changes
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Text that does not parse counts as 0.0. An empty amount gives a total of 0.0
                // instead of an exception.
                val amount = binding.etAmount.text.toString().toDoubleOrNull() ?: 0.0
                val margin = binding.etUpFrontMargin.text.toString().toDoubleOrNull() ?: 0.0
                // The margin is a percentage added on top of the amount. For example, amount 1000
                // with margin 2 gives 1000 + 20 = 1020.0.
                val total = amount + (amount * margin / 100)
                // Writing the total does not trigger this watcher again, because the watcher is
                // attached only to the amount and margin fields.
                binding.etTotalAmount.setText(total.toString())
            }
        }

        binding.etAmount.addTextChangedListener(watcher)

        binding.etUpFrontMargin.addTextChangedListener(watcher)

    }

    /**
     * "Main" is always offered. "Utility" is added only when the stored preference equals exactly
     * "Yes".
     */
    private fun showBalanceTypeList(dialogBinding: GiveCreditFormLayoutBinding) {

        val balanceType = mutableListOf("Main")

        if (preferenceHelper.storedShowUtilityBal == "Yes") balanceType.add("Utility")

        val listPopupWindow = ListPopupWindow(this)

        listPopupWindow.apply {
            anchorView = dialogBinding.etBalanceType
            setAdapter(ArrayAdapter(this@KhataBookUserListActivity, android.R.layout.simple_list_item_1, balanceType))
            width = dialogBinding.etBalanceType.width
            isModal = true
            // Picking a type also clears and disables the field's error, since the error-clearing
            // text watchers are not attached to the balance-type field.
            setOnItemClickListener { _, _, position, _ ->
                val selectedOperator = balanceType[position]
                dialogBinding.etBalanceType.setText(selectedOperator)
                dialogBinding.textInputLayoutBalanceType.error = null
                dialogBinding.textInputLayoutBalanceType.isErrorEnabled = false
                dismiss()
            }
            show()
        }
    }

    /**
     * Any missing field falls back: an absent or unparsable outstanding balance becomes 0.0, and a
     * missing phone number stops here with a toast.
     */
    private fun onClickWhatsApp(userData: KhataBookUsersItem?) {

        val phone = userData?.mobileNo
        val outstanding = userData?.balanceOutstanding?.toDoubleOrNull() ?: 0.0
        val name = userData?.firmName

        if (phone.isNullOrEmpty()) {
            showToastMessage(getString(R.string.WhatsApp_number_not_available))
            return
        } else {
            try {
                // Only "+" and spaces are removed, because wa.me expects the digits of the number.
                // Other characters, such as dashes, are kept.
                val formattedPhone = phone
                    .replace("+", "")
                    .replace(" ", "")

                // A reminder text is added only for a positive balance. For example, "1500.50" is
                // parsed to 1500.5 and shown as ₹1500.5, while zero or a negative balance opens
                // the chat with no text.
                val message = if (outstanding > 0) {
                    "${getString(R.string.Hello)} $name " +
                            "${getString(R.string.You_have_an_outstanding_balance_of)} ₹$outstanding " +
                            getString(R.string.Kindly_settle_it_at_the_earliest)
                } else null

                val url = message?.let {
                    "https://wa.me/$formattedPhone?text=${Uri.encode(it)}"
                } ?: "https://wa.me/$formattedPhone"

                // The intent is tied to the WhatsApp package. If the app is missing, startActivity
                // throws, and the catch below turns that into a toast.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    setPackage("com.whatsapp")
                }

                startActivity(intent)

            } catch (e: Exception) {
                showToastMessage(getString(R.string.WhatsApp_not_installed))
            }
        }
    }

    private fun onClickCall(number: String?) {

        if (number.isNullOrEmpty()) {
            showToastMessage(getString(R.string.Mobile_number_not_available))
            return
        }

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        val callIntent = Intent(Intent.ACTION_DIAL)
        val phoneNumber = "tel:${number.trim()}"
        callIntent.data = phoneNumber.toUri()

        startActivity(callIntent)
    }
}
