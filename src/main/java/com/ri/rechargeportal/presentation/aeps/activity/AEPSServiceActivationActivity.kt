/*
 * Fills FintechServiceActivationActivity's hooks for AEPS. The title and the charge follow the
 * typeKey extra, confirming first requests the current location, and activate passes the type and
 * coordinates to the view model. The view model's UiState is handed to the base class's
 * handleUiState.
 */
package com.ri.rechargeportal.presentation.aeps.activity

import com.ri.rechargeportal.R
import com.ri.rechargeportal.presentation.aeps.viewmodel.AEPSServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.aeps.viewmodel.AEPSServiceActivationActivityViewModel.Route
import com.ri.rechargeportal.presentation.base.FintechServiceActivationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Activates AEPS1 or AEPS2 (the "typeKey" extra) for the activation charge of that service. */
class AEPSServiceActivationActivity : FintechServiceActivationActivity() {

    private val viewModel by viewModel<AEPSServiceActivationActivityViewModel>()

    private val aepsType: String? get() = intent.getStringExtra("typeKey")

    /**
     * Any type other than "AEPS2", including a missing one, gets the AEPS1 title.
     */
    override val headerTitle: String
        get() = getString(if (aepsType == "AEPS2") R.string.AEPS2_Activation else R.string.AEPS1_Activation)

    /**
     * The charge comes from the stored details of the matching service; an unknown or missing type
     * has no charge.
     */
    override val charge: Double?
        get() = when (aepsType) {
            "AEPS1" -> preferenceHelper.getAEPS1ServiceDetails()?.charge
            "AEPS2" -> preferenceHelper.getAEPS2ServiceDetails()?.charge
            else -> null
        }

    override fun confirmActivation() {
        // Location is requested before the base confirmation runs; activate later reads latitude
        // and longitude as they stand then.
        getCurrentLocation()
        super.confirmActivation()
    }

    override fun activate() = viewModel.aepsServiceActivate(aepsType, latitude, longitude)

    override fun observeUiState() = viewModel.uiState.observe(this) {
        // The dashboard route is passed as a flag, together with onRouted so the base class can
        // clear it.
        handleUiState(it.loading, it.error, it.message, it.route == Route.DashboardActivity, viewModel::onRouted)
    }
}
