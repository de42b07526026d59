package com.ri.rechargeportal.presentation.notification

import com.ri.rechargeportal.presentation.dashboard.DashBoardAllServicesViewModel

/**
 * Lets the messaging service reach the open dashboard, so a stored push message updates its
 * unread badge. Holds the dashboard's view model while one has been set.
 */
object ViewModelHolder {
    var dashboardViewModel: DashBoardAllServicesViewModel? = null
        private set

    fun setDashboardViewModel(viewModel: DashBoardAllServicesViewModel) {
        dashboardViewModel = viewModel
    }
}
