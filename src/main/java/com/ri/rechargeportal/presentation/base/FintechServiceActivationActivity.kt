/*
 * Base screen for turning on a fintech service. onCreate fills the shared layout with the
 * service's title, its activation charge and the stored news text, wires the header and activate
 * buttons, and then lets the subclass start observing its view model. Pressing activate opens a
 * confirmation through showAlertDialog, with the subclass's activate as its callback. The subclass
 * passes each state update to handleUiState, which shows loading, an error dialog when there is an
 * error, and a success dialog leading to the dashboard when the state carries a route.
 */
package com.ri.rechargeportal.presentation.base

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityFintechServiceActivationBinding
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity

/**
 * The screen that activates one fintech service for its activation charge; each service gives its
 * title, its charge, the activate call and hands its view model's state to [handleUiState].
 */
abstract class FintechServiceActivationActivity : BaseActivity() {

    private lateinit var binding: ActivityFintechServiceActivationBinding

    protected abstract val headerTitle: String
    /**
     * Read during onCreate, so it must be available by then. A null charge is shown as 0.
     */
    protected abstract val charge: Double?
    protected abstract fun activate()
    /**
     * Called last in onCreate; the subclass attaches its observers here and forwards each state to
     * handleUiState.
     */
    protected abstract fun observeUiState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFintechServiceActivationBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // This screen has nothing to refresh, so the base layout's pull-to-refresh is turned off.
        baseBinding.swipeToRefresh.isEnabled = false

        binding.header.tvHeaderTitle.text = headerTitle
        // Only the whole-rupee part is shown, because toInt drops the fraction. For example, 99.9
        // shows as "(INR 99)".
        binding.tvChargeTitle.text = "${getString(R.string.activation_charge)} (INR ${charge?.toInt() ?: 0})"
        binding.tvWelcomeText.text = preferenceHelper.getStoredNewsText()
        // A TextView runs a marquee only while it is selected, so this starts the news text
        // scrolling when the layout uses marquee ellipsizing.
        binding.tvWelcomeText.isSelected = true
        initClickListeners()

        // Runs after the views and listeners exist, because a LiveData observer can deliver its
        // current state straight away.
        observeUiState()
    }

    /** [routed] is true when the state routes to the dashboard; [onRouted] clears that route. */
    protected fun handleUiState(loading: Boolean, error: String?, message: String?, routed: Boolean, onRouted: () -> Unit) {
        handleLoading(loading)
        // showServiceErrorDialog returns at once for a null error, so a state without an error
        // opens no dialog.
        showServiceErrorDialog(error)
        if (routed) {
            showSuccessDialog(message)
            // Runs right after the dialog is shown so the subclass can clear its route. Without
            // that, a later delivery of the same state would open the dialog again.
            onRouted()
        }
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        binding.btnActivate.setOnClickListener { confirmActivation() }
    }

    /**
     * Open so a service can confirm differently. By default the message repeats the charge
     * truncated the same way as the title, for example 250.75 as ₹250.
     */
    protected open fun confirmActivation() {
        showAlertDialog(
            getString(R.string.confirm),
            getString(R.string.Do_you_want_to_activate_your_KYC_now) + "\n\n" +
                getString(R.string.activation_charge) + " : ₹" + (charge?.toInt() ?: 0),
            getString(R.string.Yes),
            getString(R.string.No),
            { activate() }
        )
    }

    private fun showSuccessDialog(message: String?) {
        // Inflated with no parent, so the dialog layout's root layout params are ignored and the
        // dialog window sizes it.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        // Not cancelable, so back or an outside tap cannot close it. OK is the only way out, and
        // it always leads to the dashboard.
        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create()
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message
        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            dialog.dismiss()
            // The dialog is dismissed before leaving, so it is not left attached to a finishing
            // activity.
            handleFinishAnimationWithBack(DashboardActivity())
        }
        dialog.show()
    }

    private fun showServiceErrorDialog(message: String?) {
        // A null message means there is no error, so no dialog is shown.
        if (message == null) return
        val dialogView = LayoutInflater.from(this).inflate(R.layout.service_error_dialog_layout, null)
        // Cancelable, unlike the success dialog, because after an error the user stays on this
        // screen.
        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(true).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogView.findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.Warning)
        dialogView.findViewById<AppCompatTextView>(R.id.tvMessage).text = message
        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
