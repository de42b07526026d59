/*
 * Supplies the micro-ATM details to the shared service activation screen: its title, its charge
 * read from the stored service details, the activation call, and the mapping of the view model's
 * state onto handleUiState.
 */
package com.ri.rechargeportal.presentation.matm.activity

import com.ri.rechargeportal.R
import com.ri.rechargeportal.presentation.base.FintechServiceActivationActivity
import com.ri.rechargeportal.presentation.matm.viewmodel.MATMServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.matm.viewmodel.MATMServiceActivationActivityViewModel.Route
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Activates the micro-ATM service for its activation charge. */
class MATMServiceActivationActivity : FintechServiceActivationActivity() {

    private val viewModel by viewModel<MATMServiceActivationActivityViewModel>()

    override val headerTitle: String get() = getString(R.string.MATM_Activation)
    /**
     * Null when no micro-ATM service details are stored.
     */
    override val charge: Double? get() = preferenceHelper.getMATMServiceDetails()?.charge

    override fun activate() = viewModel.matmServiceActivate()

    override fun observeUiState() = viewModel.uiState.observe(this) {
        // The fourth argument is true only for the DashboardActivity route. onRouted is handed
        // over as the callback that clears the route.
        handleUiState(it.loading, it.error, it.message, it.route == Route.DashboardActivity, viewModel::onRouted)
    }
}
