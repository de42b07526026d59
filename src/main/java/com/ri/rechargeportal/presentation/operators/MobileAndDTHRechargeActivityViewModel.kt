/*
 * Serves the recharge and bill screens. Each public call runs a use case through request, which
 * sets loading and clears the last message, error and status. The answer then either fills one of
 * the three LiveData states or becomes an error through failed. Offers and plans for a number, DTH
 * plans and details, DTH heavy refresh and the payment are separate calls that share one loading
 * flag. makeRecharge reports its outcome through status, while dthHeavyRefresh uses the
 * ShowSuccessDialog route, which the screen clears with onRouted.
 */
package com.ri.rechargeportal.presentation.operators

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.domain.operators.model.checkDetails.CheckDetails
import com.ri.rechargeportal.domain.operators.model.dthPlans.DTHPlanDataItem
import com.ri.rechargeportal.domain.operators.model.recharge.MakeRecharge
import com.ri.rechargeportal.domain.operators.model.roffer.ROfferDataItem
import com.ri.rechargeportal.domain.operators.model.viewPlans.VPlanDataResponse
import com.ri.rechargeportal.domain.operators.usecase.checkDetails.GetCheckDetailsUseCase
import com.ri.rechargeportal.domain.operators.usecase.dthPlans.GetDTHViewPlansUseCase
import com.ri.rechargeportal.domain.operators.usecase.heavyRefresh.GetDTHHeavyRefreshUseCase
import com.ri.rechargeportal.domain.operators.usecase.recharge.GetMakeRechargeUseCase
import com.ri.rechargeportal.domain.operators.usecase.roffer.GetROffersUseCase
import com.ri.rechargeportal.domain.operators.usecase.viewPlans.GetViewPlansUseCase
import kotlinx.coroutines.launch

/** Plans, offers, DTH customer details and heavy refresh, and the recharge / bill payment itself. */
class MobileAndDTHRechargeActivityViewModel(
    private val rOffersUseCase: GetROffersUseCase,
    private val viewPlansUseCase: GetViewPlansUseCase,
    private val makeRechargeUseCase: GetMakeRechargeUseCase,
    private val checkDetailsUseCase: GetCheckDetailsUseCase,
    private val heavyRefreshUseCase: GetDTHHeavyRefreshUseCase,
    private val dthViewPlansUseCase: GetDTHViewPlansUseCase
) : ViewModel() {

    /** status, rechargeId, amount and encData come from the last recharge answer. */
    data class UiState(
        val loading: Boolean = false,
        val message: String? = null,
        val error: String? = null,
        val route: Route? = null,
        val status: String? = null,
        val rechargeId: String? = null,
        val amount: String? = null,
        val encData: String? = null,
        val plans: List<ROfferDataItem>? = null,
        val dthPlans: List<DTHPlanDataItem>? = null
    )

    sealed class Route {
        object ShowSuccessDialog : Route()
    }

    /**
     * plansKeys holds the category names of plansMap in the map's own iteration order.
     */
    data class RechargePlansUiState(
        val plansKeys: List<String>? = null,
        val plansMap: Map<String, List<VPlanDataResponse>>? = null
    )

    /** status is cleared by the screen once the details are shown. */
    data class DTHDetailsUiState(
        var status: String? = null,
        val checkDetails: CheckDetails? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    private val _plansUiState = MutableLiveData(RechargePlansUiState())
    val plansUiState: LiveData<RechargePlansUiState> = _plansUiState

    private val _dthDetailsUiState = MutableLiveData(DTHDetailsUiState())
    val dthDetailsUiState: LiveData<DTHDetailsUiState> = _dthDetailsUiState

    /** Runs [block] with the loading state; a thrown error becomes the state's error. */
    private fun request(block: suspend () -> Unit) {
        viewModelScope.launch {
            // status is cleared before each call, so an observer that reacts to "Success" or
            // "Pending" does not fire again on the previous payment's answer. route is not cleared
            // here.
            _uiState.value = _uiState.value?.copy(loading = true, message = null, error = null, status = null)
            try {
                // Each block sets loading back to false itself, on success or through failed; only
                // a thrown exception is handled here.
                block()
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Shared failure path for every call: it ends loading and shows the server's message, which
     * may be null.
     */
    private fun failed(message: String?) {
        _uiState.value = _uiState.value?.copy(loading = false, error = message)
    }

    fun getROffers(mobileNo: String?, operatorId: String?) = request {
        val response = rOffersUseCase.getROffers(mobileNo, operatorId)
        // Offers go into UiState.plans; the view-plans state is left untouched.
        if (response.status == "Success") _uiState.value = _uiState.value?.copy(loading = false, plans = response.offers)
        else failed(response.message)
    }

    fun getViewPlans(mobileNo: String?, operatorId: String?) = request {
        val response = viewPlansUseCase.getViewPlans(mobileNo, operatorId)
        if (response.status == "Success") {
            // Null plans give null keys and a null map, and searchPlans then returns an empty
            // list.
            _plansUiState.value = RechargePlansUiState(plansKeys = response.plans?.keys?.toList(), plansMap = response.plans)
            _uiState.value = _uiState.value?.copy(loading = false)
        } else failed(response.message)
    }

    /** Plans of every category whose amount or description contains [query]. */
    fun searchPlans(query: String): List<VPlanDataResponse> =
        _plansUiState.value?.plansMap?.values?.flatten().orEmpty().filter {
            // Matches substrings in the amount or the description. For example, "99" finds plans
            // priced 99 and 199, plus any whose description contains 99. The same plan object
            // listed under two categories appears twice.
            it.amount.orEmpty().contains(query, ignoreCase = true) || it.description.orEmpty().contains(query, ignoreCase = true)
        }

    fun getDTHPlans(subscriberId: String?, operatorId: String?) = request {
        val response = dthViewPlansUseCase.getDTHPlans(subscriberId, operatorId)
        if (response.status == "Success") _uiState.value = _uiState.value?.copy(loading = false, dthPlans = response.plans)
        else failed(response.message)
    }

    fun getDTHDetails(subscriberId: String?, operatorId: String?) = request {
        val response = checkDetailsUseCase.getCheckDetails(subscriberId, operatorId)
        if (response.status == "Success") {
            // The whole details state is replaced, so details of an earlier subscriber never mix
            // with the new ones.
            _dthDetailsUiState.value = DTHDetailsUiState(status = response.status, checkDetails = response.checkDetails)
            _uiState.value = _uiState.value?.copy(loading = false)
        } else failed(response.message)
    }

    fun dthHeavyRefresh(subscriberId: String?, operatorId: String?) = request {
        val response = heavyRefreshUseCase.dthHeavyRefresh(subscriberId, operatorId)
        if (response.status == "Success") {
            // The route asks the screen to show the message once, and it stays set until onRouted.
            _uiState.value = _uiState.value?.copy(loading = false, message = response.message, route = Route.ShowSuccessDialog)
        } else failed(response.message)
    }

    /** "Pending", "Success" and "PaymentGateway" answers are passed on as the status; others are errors. */
    fun makeRecharge(request: MakeRecharge) = request {
        val response = makeRechargeUseCase.makeRecharge(request)
        // Only these three statuses are passed on, together with the recharge id, amount and
        // encData. Any other status, null included, becomes an error.
        if (response.status in listOf("Pending", "Success", "PaymentGateway")) {
            _uiState.value = _uiState.value?.copy(
                loading = false,
                message = response.message,
                status = response.status,
                rechargeId = response.rechargeId,
                amount = response.amount,
                encData = response.encData
            )
        } else failed(response.message)
    }

    /**
     * Clears only the route; the message stays until the next call's request clears it.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
