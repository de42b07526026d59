/*
 * Holds the pending navigation for the packages menu as a nullable route. Each click sets one, and
 * the view calls onRouted after navigating, so each route is acted on only once.
 */
package com.ri.rechargeportal.presentation.packages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The drawer's package menu: each entry routes to its screen. */
class PackagesFragmentViewModel : ViewModel() {

    sealed class Route {
        object MyPackages : Route()
        object ChangeUserPackages : Route()
        object MyMargins : Route()
    }

    private val _route = MutableLiveData<Route?>()
    val route: LiveData<Route?> = _route

    fun onMyPackagesClick() { _route.value = Route.MyPackages }
    fun onChangeUserPackagesClick() { _route.value = Route.ChangeUserPackages }
    fun onMyMarginsClick() { _route.value = Route.MyMargins }

    fun onRouted() { _route.value = null }
}
