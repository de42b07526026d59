/*
 * Shows a complaint form inside the base screen's detail container, where the user enters a
 * recharge id and picks a remark from a popup list, or chooses "Other" to type a free remark. On
 * submit, only the remark is checked, and then both values are sent to
 * RegisterComplainActivityViewModel.makeComplain. Every UiState the view model emits goes to the
 * loading, error and route handlers in that order. A ShowSuccessDialog route opens a
 * non-cancelable dialog and then calls onRouted, so the route is consumed once. The dialog's OK
 * button leads back to DashboardActivity.
 */
package com.ri.rechargeportal.presentation.complain

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityRegisterComplainBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterComplainActivity : BaseActivity() {

    private lateinit var binding: ActivityRegisterComplainBinding
    private val viewModel: RegisterComplainActivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterComplainBinding.inflate(layoutInflater)
        getBaseBinding().detailContainer.addView(binding.root)
        getBaseBinding().swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        handleTextChangeUI()

        // Observing starts only after the binding and listeners are set up, so the first emitted
        // state can already use every view.
        viewModel.uiState.observe(this) { handleUiState(it) }
    }

    fun handleUiState(uiState: RegisterComplainActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState)
    }

    private fun handleRoute(uiState: RegisterComplainActivityViewModel.UiState) {
        // A null route means the state carries nothing to navigate to, so only the loading and
        // error handlers act on it.
        val route = uiState.route ?: return
        when (route) {
            RegisterComplainActivityViewModel.Route.ShowSuccessDialog -> {
                openSuccessDialog(uiState.message)
                // Clearing the route matters because LiveData hands its latest value to a new
                // observer, for example after rotation. If the route stayed set, the success
                // dialog would open again.
                viewModel.onRouted()
            }
        }
    }

    private fun openSuccessDialog(message: String?) {
        val dialogView =
            LayoutInflater.from(this)
                .inflate(R.layout.success_dialog_layout, null)

        val dialog =
            AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create()

        // The window background is made transparent so only the inflated layout's own background
        // is visible behind the dialog.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message

        dialogView.findViewById<MaterialButton>(R.id.btnOk).apply {
            setOnClickListener {
                dialog.dismiss()
                handleAnimationBack(DashboardActivity())
            }
        }

        dialog.show()

    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.Register_Complain)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { handleAnimationBack(DashboardActivity()) }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(
                NotificationActivity()
            )
        }

        binding.btnSubmit.setOnClickListener { onSubmitClick() }
        binding.etRemark.setOnClickListener { showRemarkList() }
    }

    private fun showRemarkList() {

        // The literal "Other" is also compared in the click handler below, so all three places
        // must use the same text.
        val remarks =
            listOf(
                getString(R.string.remark_option_1),
                getString(R.string.remark_option_2),
                getString(R.string.remark_option_3),
                getString(R.string.remark_option_4),
                "Other",
            )

        val popup = ListPopupWindow(this)
        popup.anchorView = binding.etRemark
        popup.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, remarks))
        popup.width = binding.etRemark.width
        popup.isModal = true

        popup.setOnItemClickListener { _, _, position, _ ->
            val selected = remarks[position]

            // Choosing "Other" empties the field so the user starts typing on a blank remark. Any
            // other choice puts the chosen text into the field.
            if (selected != "Other") {
                binding.etRemark.setText(selected)
            } else {
                binding.etRemark.setText("")
            }

            // 🔥 REMOVE ERROR HERE
            binding.textInputLayoutRemark.error = null
            binding.textInputLayoutRemark.isErrorEnabled = false

            // Only "Other" makes the field typeable and opens the keyboard. Every other choice
            // keeps it read-only, so the remark can only be one of the list values.
            if (selected == "Other") {
                setRemarkEditable(true)
                showKeyboard(binding.etRemark)
            } else {
                setRemarkEditable(false)
            }

            popup.dismiss()
        }

        popup.show()
    }

    private fun setRemarkEditable(isEditable: Boolean) {
        binding.etRemark.apply {
            isFocusable = isEditable
            isFocusableInTouchMode = isEditable
            isCursorVisible = isEditable
            // TYPE_NULL stops keyboard input, so a click on the read-only field only opens the
            // popup list.
            inputType =
                if (isEditable) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                else InputType.TYPE_NULL

            if (isEditable) {
                requestFocus()
            } else {
                clearFocus()
            }
        }
    }

    private fun onSubmitClick() {
        val remarkText = binding.etRemark.text.toString().trim()
        val rechargeId = binding.etRechargeId.text.toString().trim()

        // Only the remark is required. The trimmed recharge id is sent even when it is empty; for
        // example, "  " becomes "".
        val remarkError = if (remarkText.isEmpty()) R.string.Please_enter_remark else null

        setTextInputError(binding.textInputLayoutRemark, remarkError)

        // On a validation error the request is not sent and the error stays on the remark field
        // until its text changes.
        if (remarkError != null) return

        hideKeyboard()
        viewModel.makeComplain(rechargeId, remarkText)
    }

    private fun handleTextChangeUI() {
        clearErrorOnTextChange(binding.etRemark, binding.textInputLayoutRemark)
    }

    override fun onResume() {
        super.onResume()
        // Hides the keyboard each time the screen comes back to the foreground.
        hideKeyboard()
    }

}
