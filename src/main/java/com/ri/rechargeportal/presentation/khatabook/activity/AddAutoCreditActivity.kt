/*
 * Builds a form that sets up an auto-credit for one user, chosen either by time of day or by
 * minimum balance. onCreate places the form in the base layout, wires the pickers and submit
 * button, and starts observing the view model. Submit sends trimmed field text, the mapped type
 * and the picked user ID to the view model. The view model answers through two LiveData streams:
 * one drives loading and the error and success dialogs, the other sets per-field errors. A shared
 * text watcher keeps the total amount in step with the credit amount and up-front margin.
 */
package com.ri.rechargeportal.presentation.khatabook.activity

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityAddAutoCreditBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.invisible
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.khatabook.dialog.UsersDialogForAutoCredit
import com.ri.rechargeportal.presentation.khatabook.viewmodel.AddAutoCreditActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddAutoCreditActivity : BaseActivity() {
    private lateinit var binding: ActivityAddAutoCreditBinding
    private val viewModel: AddAutoCreditActivityViewModel by viewModel()
    /**
     * Stays null until the users dialog calls back. Submit passes whatever it holds, so the view
     * model gets null if no user was picked.
     */
    private var selectedUserID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddAutoCreditBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        initHeader()
        // Runs before setupTotalAmountCalculator, so the default margin of "0" set here does not
        // trigger a total. The first total appears once a credit amount is typed.
        initClickListeners()
        handleErrorTextChange()
        setupTotalAmountCalculator()
        observeViewModelState()
    }

    private fun observeViewModelState() {
        viewModel.uiState.observe(this) { uiState ->
            handleUiState(uiState)
        }

        viewModel.saveAutoCreditUiState.observe(this) {
            handleErrorMessages(it)
        }
    }

    /**
     * Each emission passes all three fields, so a state that carries a message opens a new success
     * dialog every time it is delivered.
     */
    private fun handleUiState(uiState: AddAutoCreditActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleSuccessDialog(uiState.message)
    }

    private fun handleSuccessDialog(message: String?) {
        message?.let {
            openSuccessDialog(it)
        }
    }

    /**
     * Tapping OK dismisses the dialog, asks the view model to clear its error text, then goes back
     * to AutoCreditActivity. Because the dialog is cancelable, dismissing it any other way stays
     * on this screen.
     */
    private fun openSuccessDialog(message: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val dialog = AlertDialog.Builder(this)
            .setView(view).setCancelable(true)
            .create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        view.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message
        view.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            dialog.dismiss()
            viewModel.allErrorTextChange()
            handleAnimationBack(AutoCreditActivity())
        }
        dialog.show()
    }

    private fun initHeader() {
        with(binding.header) {
            tvHeaderTitle.text = getString(R.string.Add_Auto_Credit)
            ivWhatsappIcon.hide()
            ivNotificationIcon.hide()
        }
    }

    private fun initClickListeners() {
        with(binding) {
            // The margin starts at zero, so the total equals the credit amount until a margin is
            // typed.
            etUpFrontMargin.setText("0")
            header.ivBack.setOnClickListener { handleAnimationBack(AutoCreditActivity()) }
            header.flSupport.setOnClickListener { openSupportDialog() }
            header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
            header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

            etUser.setOnClickListener { openUsersDialog() }
            btnSubmit.setOnClickListener {
                // Turns the popup labels into the values sent to the view model. Any other text,
                // including an empty field when no type was picked, is sent unchanged.
                val type = when (etType.text.toString().trim()) {
                    "On Time" -> "Time"
                    "Minimum Balance" -> "Balance"
                    else -> etType.text.toString().trim()
                }
                // Minimum balance and time are both sent whichever type is picked, and all values
                // are raw strings. Any checking or parsing is left to the view model.
                viewModel.onSubmitClick(
                    creditAmount = etCreditAmount.text.toString().trim(),
                    user = etUser.text.toString().trim(),
                    userId = selectedUserID,
                    tPin = etTPin.text.toString().trim(),
                    type =type,
                    bal = etMinBal.text.toString().trim(),
                    time = etTime.text.toString().trim(),
                    upFrontMargin = etUpFrontMargin.text.toString().trim()
                )
            }
            etType.setOnClickListener { showTypeList() }
            etTime.setOnClickListener { showTimeList() }
        }
    }

    /**
     * Each message from the save state goes to its matching input layout, in the same order as the
     * form.
     */
    private fun handleErrorMessages(uiState: AddAutoCreditActivityViewModel.SaveAutoCreditUiState) {
        with(binding) {
            setTextInputError(textInputLayoutUser, uiState.userErrorMessage)
            setTextInputError(textInputLayoutType, uiState.typeErrorMessage)
            setTextInputError(textInputLayoutMinBal, uiState.balErrorMessage)
            setTextInputError(textInputLayoutTime, uiState.timeErrorMessage)
            setTextInputError(textInputLayoutCreditAmount, uiState.creditAmountErrorMessage)
            setTextInputError(textInputLayoutUpFrontMargin, uiState.upFrontErrorMessage)
            setTextInputError(textInputLayoutTPin, uiState.tPinErrorMessage)
        }
    }

    /**
     * User, type and time are not listed because their pickers clear their own errors when a
     * choice is made.
     */
    private fun handleErrorTextChange() {
        binding.apply {
            etMinBal.clearErrorOnTextChange(textInputLayoutMinBal)
            etCreditAmount.clearErrorOnTextChange(textInputLayoutCreditAmount)
            etUpFrontMargin.clearErrorOnTextChange(textInputLayoutUpFrontMargin)
            etTPin.clearErrorOnTextChange(textInputLayoutTPin)
        }
    }

    /**
     * Keeps the picked item's id for submit and shows its firmName, then clears any user error
     * left from an earlier submit.
     */
    private fun openUsersDialog() = UsersDialogForAutoCredit {
        selectedUserID = it.id
        binding.etUser.setText(it.firmName)
        binding.textInputLayoutUser.error = null
        binding.textInputLayoutUser.isErrorEnabled = false

    }.show(supportFragmentManager, "UsersDialog")

    private fun showTypeList() {
        val list = listOf("On Time","Minimum Balance")
        val listPopupWindow = ListPopupWindow(this)

        listPopupWindow.apply {
            anchorView = binding.etType
            setAdapter(ArrayAdapter(this@AddAutoCreditActivity, android.R.layout.simple_list_item_1, list))
            width = binding.etType.width
            isModal = true
            setOnItemClickListener { _, _, position, _ ->
                binding.etType.setText(list[position])
                binding.textInputLayoutType.error = null
                binding.textInputLayoutType.isErrorEnabled = false
                val optionValue = list[position]
                // Only "On Time" contains that text, so the first option shows the time field and
                // the second shows the minimum-balance field.
                toggleFieldsVisibility(optionValue.contains("On Time"))
                dismiss()
            }
            show()
        }
    }

    private fun toggleFieldsVisibility(isOnTime: Boolean) {
        if (isOnTime) {
            binding.textInputLayoutTime.visible()
            binding.textInputLayoutMinBal.invisible()
        } else {
            binding.textInputLayoutTime.hide()
            binding.textInputLayoutMinBal.visible()
        }
    }

    private fun showTimeList() {
        val formatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val calendar = Calendar.getInstance()

        // Start at 00:30
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 30)
        }

        val list = mutableListOf<String>()
        // Starts at 00:30 and steps by 30 minutes. After 23:30 is added, the calendar rolls to
        // 00:00 and the second test ends the loop. That gives 47 entries, from 00:30 to 23:30,
        // shown in 12-hour form such as "12:30 AM" and "11:30 PM".
        while (true) {
            list.add(formatter.format(calendar.time).uppercase(Locale.getDefault()))
            calendar.add(Calendar.MINUTE, 30)
            if ((calendar.get(Calendar.HOUR_OF_DAY) == 23 && calendar.get(Calendar.MINUTE) > 30) ||
                (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0)
            ) break
        }

        val listPopupWindow = ListPopupWindow(this)

        listPopupWindow.apply {
            anchorView = binding.etTime
            setAdapter(ArrayAdapter(this@AddAutoCreditActivity, android.R.layout.simple_list_item_1, list))
            width = binding.etTime.width
            isModal = true

            setOnItemClickListener { _, _, position, _ ->
                binding.etTime.setText(list[position])
                binding.textInputLayoutTime.error = null
                binding.textInputLayoutTime.isErrorEnabled = false
                dismiss()
            }
            show()
        }
    }

    private fun setupTotalAmountCalculator() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Reads both fields directly rather than using s, so one watcher works for whichever
            // field changed.
            override fun afterTextChanged(s: Editable?) {
                val creditAmount = binding.etCreditAmount.text.toString().trim()
                val upFrontMarginStr = binding.etUpFrontMargin.text.toString().trim()

                // If either field is empty or not a number, the method returns and the last shown
                // total stays as it was.
                val creditAmountDouble = creditAmount.toDoubleOrNull() ?: return
                val upFrontMarginDouble = upFrontMarginStr.toDoubleOrNull() ?: return

                // The margin is a percentage added on top of the credit amount. For example, a
                // credit of 1000 with a margin of 2.5 gives 1000 + 25 = 1025, shown as "1025.00".
                val totalAmount = creditAmountDouble + (creditAmountDouble * (upFrontMarginDouble) / 100)

                binding.etTotalAmount.setText("%.2f".format(totalAmount))
            }
        }

        binding.etCreditAmount.addTextChangedListener(textWatcher)
        binding.etUpFrontMargin.addTextChangedListener(textWatcher)
    }
}
