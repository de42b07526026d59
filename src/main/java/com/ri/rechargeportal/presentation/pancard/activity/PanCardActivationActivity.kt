/*
 * Supplies the parts of the shared service activation screen that belong to the PAN card service:
 * the title, the charge taken from stored service details, and the activation call. State from the
 * ViewModel goes to handleUiState, together with whether the dashboard route is set and onRouted
 * to clear it.
 */
package com.ri.rechargeportal.presentation.pancard.activity

import com.ri.rechargeportal.R
import com.ri.rechargeportal.presentation.base.FintechServiceActivationActivity
import com.ri.rechargeportal.presentation.pancard.viewmodel.PanCardActivationActivityViewModel
import com.ri.rechargeportal.presentation.pancard.viewmodel.PanCardActivationActivityViewModel.Route
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Activates the PAN card service for its activation charge. */
class PanCardActivationActivity : FintechServiceActivationActivity() {

    private val viewModel by viewModel<PanCardActivationActivityViewModel>()

    override val headerTitle: String get() = getString(R.string.Pancard_Activation)
    /**
     * Null when no PAN card service details are stored.
     */
    override val charge: Double? get() = preferenceHelper.getPancardServiceDetails()?.charge

    override fun activate() = viewModel.pancardActivate()

    override fun observeUiState() = viewModel.uiState.observe(this) {
        handleUiState(it.loading, it.error, it.message, it.route == Route.DashboardActivity, viewModel::onRouted)
    }
}
