/*
 * Builds the dashboard's service catalogue and publishes it to the screen. It reads the cached
 * lists from PreferenceHelper and calls GetAllServicesUseCase only when a refresh is due or
 * nothing is cached. A fetched catalogue is split by category into recharge/bill, fintech and
 * other lists, and those lists and several per-service detail records are persisted before each
 * list is emitted on its own LiveData. After the lists are in place, the payment and complain item
 * fetches start in parallel, and a shared counter keeps UiState's single loading flag true until
 * both finish. Click handlers put a one-shot Route into UiState, which onRouted clears.
 */
package com.ri.rechargeportal.presentation.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.data.dashboard.model.PaymentAndComplainServicesItem
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.aeps.model.AEPS1ServiceDetails
import com.ri.rechargeportal.domain.aeps.model.AEPS2ServiceDetails
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositDetails
import com.ri.rechargeportal.domain.dashboard.model.OtherServicePanCardDetails
import com.ri.rechargeportal.domain.dashboard.usecase.DashboardComplainServiceUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.DashboardPaymentServiceUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.GetAllServicesUseCase
import com.ri.rechargeportal.domain.dmt.model.DMT1ServiceDetails
import com.ri.rechargeportal.domain.dmt.model.DMT2ServiceDetails
import com.ri.rechargeportal.domain.matm.model.MATMServiceDetails
import com.ri.rechargeportal.domain.notification.model.Notification
import kotlinx.coroutines.launch

class DashBoardAllServicesViewModel(
    private val getAllServicesUseCase: GetAllServicesUseCase,
    private val preferenceHelper: PreferenceHelper,
    private val dashboardPaymentServiceUseCase: DashboardPaymentServiceUseCase,
    private val dashboardComplainServiceUseCase: DashboardComplainServiceUseCase,
    ) : ViewModel() {
    /**
     * Screen-wide state. loading is shared by the catalogue fetch and both item fetches. error
     * keeps the last failure message and is cleared only by a successful catalogue fetch, because
     * item fetches copy the state and leave error as it is on success. route is a navigation
     * request that stays set until onRouted runs.
     */
    data class  UiState (
        val loading: Boolean = false,
        val status: String? = null,
        val error: String? = null,
        val route: Route? = null
    )

    /**
     * Each entry is a raw service map from the response or cache, read through keys such as "key",
     * "value", "category", "access" and "charge". The list stays null until the first load; the
     * cached path emits an empty list instead of null.
     */
    data class  RechargeAndBillServicesUiState (
        val rechargeServices: List<Map<String, Any>>? = null,
    )

    data class FintechServicesUiState(
        val fintechServices: List<Map<String, Any>>? = null,
    )

    data class OtherServicesUiState(
        val otherServices: List<Map<String, Any>>? = null,
    )

    /**
     * Holds the items shown on the payment screen, emitted by fetchPaymentServiceItems; null until
     * that fetch succeeds.
     */
    data class PaymentServicesUiState(
        val getPaymentServiceItems: List<PaymentAndComplainServicesItem>? = null,
    )
    /**
     * Holds the items shown on the complain screen, emitted by fetchComplainServiceItems; null
     * until that fetch succeeds.
     */
    data class ComplainServicesUiState(
        val getComplainServiceItems: List<PaymentAndComplainServicesItem>? = null,
    )

    /**
     * Navigation targets that the dashboard's buttons can request; each is a singleton, so
     * equality checks are identity checks.
     */
    sealed class Route {
        data object AddMoneyRoute : Route()
        data object MyQRRoute : Route()
        data object SummaryRoute : Route()
        data object TXNReportRoute : Route()
    }

    /**
     * Starts from default values, so the ?.copy calls below always have a state to copy.
     */
    private val _uiState = MutableLiveData(UiState())

    val uiState: LiveData<UiState> get() = _uiState

    // Number of payment and complain item fetches still running; only touched on the main thread.
    private var activeItemLoads = 0

    private val _rechargeAndBillServicesUiState = MutableLiveData(RechargeAndBillServicesUiState())

    val rechargeAndBillServicesUiState: LiveData<RechargeAndBillServicesUiState> get() = _rechargeAndBillServicesUiState

    private val _fintechServicesUiState = MutableLiveData(FintechServicesUiState())

    val fintechServicesUiState: LiveData<FintechServicesUiState> get() = _fintechServicesUiState

    private val _otherServicesUiState = MutableLiveData(OtherServicesUiState())

    val otherServicesUiState: LiveData<OtherServicesUiState> get() = _otherServicesUiState

    private val _paymentServicesUiState = MutableLiveData(PaymentServicesUiState())

    val paymentServicesUiState: LiveData<PaymentServicesUiState> get() = _paymentServicesUiState

    private val _complainServicesUiState = MutableLiveData(ComplainServicesUiState())

    val complainServicesUiState: LiveData<ComplainServicesUiState> get() = _complainServicesUiState

    /**
     * Created without an initial value, so observers receive nothing until postNotification is
     * first called.
     */
    private val _notificationEvent = MutableLiveData<Notification>()
    val notificationEvent: LiveData<Notification> get() = _notificationEvent

    /**
     * Services load from here; the payment and complain item fetches are started by getAllServices
     * itself, once the services (and the Khatabook setting) are stored.
     */
    init {
        // Runs once per ViewModel instance. A ViewModel outlives configuration changes, so
        // rotating the screen does not load the catalogue again.
        getAllServices()
    }

    // Function to post notifications
    fun postNotification(notification: Notification) {
        // postValue hands the value to the main thread, so this can be called from any thread. If
        // several posts arrive before that hand-off, only the last one is delivered.
        _notificationEvent.postValue(notification)
    }

    /**
     * Chooses between a network fetch and the cache, then always ends by starting both item
     * fetches. The one exception is a failed fetch or an "Error" response, which only sets error.
     */
    fun getAllServices() {
        viewModelScope.launch {
            val rechargeAndBillPaymentServicesList = preferenceHelper.loadRechargeAndBillPaymentServicesList()
            val fintechServicesList = preferenceHelper.loadFintechServicesList()
            val otherServicesList = preferenceHelper.loadOtherServicesList()
            // The API is skipped only when no refresh is due and at least one of the three cached
            // lists has entries.
            val shouldFetchServicesList = preferenceHelper.shouldFetchServicesList()
            // Fetch when a refresh is due or nothing is cached
            if (shouldFetchServicesList
                || (
                    rechargeAndBillPaymentServicesList.isNullOrEmpty()
                    && fintechServicesList.isNullOrEmpty()
                    && otherServicesList.isNullOrEmpty()
                )
            ) {
                try {
                    // The spinner shows during the catalogue request; it is turned off at the
                    // success, Error and exception exits.
                    _uiState.value = _uiState.value?.copy(loading = true)

                    val response = getAllServicesUseCase.getAllServices()
                    if (response.status == "Success") {
                        //
                        // Save and Emit Recharge And Bill Payment Services
                        //
                        val rechargeServicesList = response.services.filter {
                            // Matches "Recharge" and "BBPS" exactly, with case sensitivity. The
                            // other category filters below ignore case.
                            val category = it["category"]?.toString()
                            category == "Recharge" || category == "BBPS"
                        }.toMutableList()
                        // The inserted entry carries only "key" and "value" and no "category", so
                        // a later category filter would not pick it up.
                        val giftCardMap = mapOf("key" to "GOOGLE_PLAY", "value" to "Google Play")

                        // Runs only when some recharge entry's key equals "GiftCard" ignoring
                        // case. For a 5-entry list the map goes to index 3, making the list 6
                        // entries long; for a 2-entry list it is appended at index 2.
                        if (rechargeServicesList.any { it["key"]?.toString().equals("GiftCard", ignoreCase = true)}
                            && !"flexi".equals("instape", ignoreCase = true)) {
                            // Insert at index 3 if size >= 3, otherwise append at the last
                            if (rechargeServicesList.size >= 3) {
                                rechargeServicesList.add(3, giftCardMap)
                            } else if (rechargeServicesList.isNotEmpty()) {
                                rechargeServicesList.add(giftCardMap)
                            } else {
                                rechargeServicesList.add(giftCardMap)
                            }
                        }
                        // The saved list already includes the inserted gift-card entry, so the
                        // cached path shows it without inserting it again.
                        preferenceHelper.saveRechargeAndBillPaymentServicesList(rechargeServicesList)
                        _rechargeAndBillServicesUiState.value = _rechargeAndBillServicesUiState.value?.copy(rechargeServices = rechargeServicesList)

                        //
                        // Save and Emit FinTechServices
                        //
                        val fintechServicesList = response.services.filter {
                            val category = it["category"]?.toString()
                            category?.equals("Fintech", ignoreCase = true) == true
                                    && !it["key"]?.toString()?.equals("CASH_DEPOSIT1", ignoreCase = true)!!
                        }
                        
                        // Searched in the full response, not in the fintech list, because the
                        // filter above removed this entry from it.
                        val cashDepositServiceMap = response.services.firstOrNull { it["key"]?.toString().equals("CASH_DEPOSIT1", ignoreCase = true) }
                        val cashDepositServiceDetails = cashDepositServiceMap?.let {
                            // Missing text fields become "" and a missing charge becomes 0.0. The
                            // as? cast also turns a non-numeric charge, such as the string "10",
                            // into 0.0.
                            CashDepositDetails(
                                access = it["access"]?.toString() ?: "", // Default to empty string if null
                                charge = (it["charge"] as? Number)?.toDouble() ?: 0.0, // Handle potential null or type mismatch
                                status = it["status"]?.toString() ?: "", // Default to empty string if null
                                provider = it["provider"]?.toString() ?: "" // Default to empty string if null
                            )
                        }
                        // Passes null when the response has no CASH_DEPOSIT1 entry.
                        preferenceHelper.saveCashDepositServiceDetails(cashDepositServiceDetails)

                        // Save DMT1
                        val dmt1ServiceMap = fintechServicesList.firstOrNull { it["key"]?.toString().equals("DMT1",ignoreCase = true) }
                        val dmt1ServiceDetails = dmt1ServiceMap?.let {
                            DMT1ServiceDetails(
                                access = it["access"]?.toString() ?: "", // Default to empty string if null
                                charge = (it["charge"] as? Number)?.toDouble() ?: 0.0, // Handle potential null or type mismatch
                                status = it["status"]?.toString() ?: "", // Default to empty string if null
                                provider = it["provider"]?.toString() ?: "" // Default to empty string if null
                            )
                        }
                        preferenceHelper.saveDMT1ServiceDetails(dmt1ServiceDetails)

                        // Save DMT2
                        val dmt2ServiceMap = fintechServicesList.firstOrNull { it["key"]?.toString().equals("DMT2",ignoreCase = true) }
                        val dmt2ServiceDetails = dmt2ServiceMap?.let {
                            // Unlike DMT1, DMT2 also carries its verification and sender-KYC
                            // charges, and each defaults to 0.0 the same way as charge.
                            DMT2ServiceDetails(
                                access = it["access"]?.toString() ?: "", // Default to empty string if null
                                charge = (it["charge"] as? Number)?.toDouble() ?: 0.0, // Handle potential null or type mismatch
                                verification = (it["verificationCharge"] as? Number)?.toDouble() ?: 0.0,
                                senderKyc = (it["senderKYCCharge"] as? Number)?.toDouble() ?: 0.0,
                                status = it["status"]?.toString() ?: "", // Default to empty string if null
                                provider = it["provider"]?.toString() ?: "" // Default to empty string if null
                            )
                        }
                        preferenceHelper.saveDMT2ServiceDetails(dmt2ServiceDetails)

                        // Save MATM
                        val matmServiceMap = fintechServicesList.firstOrNull { it["key"]?.toString().equals("MATM", ignoreCase = true) }
                        val matmServiceDetails = matmServiceMap?.let {
                            MATMServiceDetails(
                                access = it["access"]?.toString() ?: "", // Default to empty string if null
                                charge = (it["charge"] as? Number)?.toDouble() ?: 0.0, // Handle potential null or type mismatch
                                status = it["status"]?.toString() ?: "", // Default to empty string if null
                                provider = it["provider"]?.toString() ?: "" // Default to empty string if null
                            )
                        }
                        preferenceHelper.saveMATMServiceDetails(matmServiceDetails)

                        // Save AEPS1Services
                        val aeps1ServiceMap = fintechServicesList.firstOrNull {it["value"]?.toString().equals("AEPS1", ignoreCase = true) }
                        val aeps1ServiceDetails = aeps1ServiceMap?.let {
                            AEPS1ServiceDetails(
                                access = it["access"]?.toString() ?: "", // Default to empty string if null
                                charge = (it["charge"] as? Number)?.toDouble() ?: 0.0, // Handle potential null or type mismatch
                                status = it["status"]?.toString() ?: "", // Default to empty string if null
                                aepsId = it["aepsId"]?.toString() ?: "", // Default to empty string if null
                                provider = it["provider"]?.toString() ?: "", // Default to empty string if null
                                both = (it["adharPayCharge"] as? Number)?.toDouble() ?: 0.0
                            )
                        }
                        preferenceHelper.saveAEPS1ServiceDetails(aeps1ServiceDetails)

                        // Save AEPS2Services
                        val aeps2ServiceMap = fintechServicesList.firstOrNull {it["value"]?.toString().equals("AEPS2", ignoreCase = true) }
                        val aeps2ServiceDetails = aeps2ServiceMap?.let {
                            AEPS2ServiceDetails(
                                access = it["access"]?.toString() ?: "", // Default to empty string if null
                                charge = (it["charge"] as? Number)?.toDouble() ?: 0.0, // Handle potential null or type mismatch
                                status = it["status"]?.toString() ?: "", // Default to empty string if null
                                aepsId = it["aepsId"]?.toString() ?: "", // Default to empty string if null
                                provider = it["provider"]?.toString() ?: "", // Default to empty string if null
                                both = (it["adharPayCharge"] as? Number)?.toDouble() ?: 0.0
                            )
                        }
                        preferenceHelper.saveAEPS2ServiceDetails(aeps2ServiceDetails)

                        // The fintech list is saved and emitted only after every fintech detail
                        // record has been stored.
                        preferenceHelper.saveFintechServicesList(fintechServicesList)
                        _fintechServicesUiState.value = _fintechServicesUiState.value?.copy(fintechServices = fintechServicesList)

                        //
                        // Save and Emit OtherServices
                        //
                        val otherServicesList = response.services.filter {
                            val category = it["category"]?.toString()
                            category?.equals("OTHERS", ignoreCase = true) == true
                        }.toMutableList()
                        if (cashDepositServiceMap != null){
                            otherServicesList.add(cashDepositServiceMap)
                        }
                        // Searched after cash deposit is appended, matched on the "value" field.
                        val pancardServiceMap = otherServicesList.firstOrNull { it["value"]?.toString().equals("Pancard", ignoreCase = true) }
                        val pancardServiceDetails = pancardServiceMap?.let {
                            OtherServicePanCardDetails(
                                access = it["access"]?.toString() ?: "", // Default to empty string if null
                                charge = (it["charge"] as? Number)?.toDouble() ?: 0.0, // Handle potential null or type mismatch
                                status = it["status"]?.toString() ?: "", // Default to empty string if null
                                panType = it["panType"]?.toString() ?: ""
                            )

                        }
                        preferenceHelper.savePancardServiceDetails(pancardServiceDetails)
                        preferenceHelper.saveOtherServicesList(otherServicesList)
                        _otherServicesUiState.value = _otherServicesUiState.value?.copy(otherServices = otherServicesList)

                        //
                        // Feature Services(Auto Credit, Khatabook)
                        //
                        val feature = response.services.filter {
                            it["category"]?.toString()?.equals("Features", ignoreCase = true) == true
                        }
                        // Stores the entry's own "value" text as the response spells it, and only
                        // when a matching entry exists; nothing is stored when it is absent.
                        feature.firstOrNull { it["value"]?.toString().equals("Khatabook", ignoreCase = true)}?.get("value")?.toString()?.let { await -> preferenceHelper.storeKhataBookRef(await)}
                        feature.firstOrNull { it["value"]?.toString().equals("Auto Credit", ignoreCase = true)}?.get("value")?.toString()?.let { await -> preferenceHelper.storeKhatabookAutoCreditRef(await)}

                        // The fetch time is recorded only on this success path, so an "Error"
                        // response or an exception leaves it unchanged.
                        preferenceHelper.storeServiceListFetchTime()
                        // Loading turns false here, and the item fetches launched next set it back
                        // to true while they run.
                        _uiState.value = _uiState.value?.copy(loading = false, error = null)

                        // Get Service Items for Payment or Complain screen
                        fetchPaymentServiceItems()
                        fetchComplainServiceItems()
                    } else if (response.status == "Error") {
                        // On an Error response the lists are not emitted and the item fetches are
                        // not started.
                        _uiState.value = _uiState.value?.copy(loading = false, error = response.message)
                    }
                } catch (t: Exception) {
                    _uiState.value = _uiState.value?.copy(loading = false, error = t.message)
                }

            } else {
                // Services are cached, no need to call the API
                _rechargeAndBillServicesUiState.value = _rechargeAndBillServicesUiState.value?.copy(rechargeServices = rechargeAndBillPaymentServicesList ?: emptyList())
                _fintechServicesUiState.value = _fintechServicesUiState.value?.copy(fintechServices = fintechServicesList ?: emptyList())
                _otherServicesUiState.value = _otherServicesUiState.value?.copy(otherServices = otherServicesList ?: emptyList())
                // Get Service Items for Payment or Complain screen
                fetchPaymentServiceItems()
                fetchComplainServiceItems()
            }
        }
    }

    // Get Payment Service Items and Emit
    fun fetchPaymentServiceItems() {
        // Can be called on its own or from getAllServices, and each call adds one to the shared
        // counter.
        viewModelScope.launch {
            activeItemLoads++
            try {
                // Sets loading to true whatever its current value is, so it stays on while the
                // other item fetch is still running.
                _uiState.value = _uiState.value?.copy(loading = true)
                val response = dashboardPaymentServiceUseCase.getPaymentServiceItems()
                // Emit the result to the LiveData
                _paymentServicesUiState.value = _paymentServicesUiState.value?.copy(getPaymentServiceItems = response)
                // The counter is decremented before the comparison. With both fetches running the
                // counter is 2: the first to finish leaves 1 and keeps loading true, and the
                // second leaves 0 and turns it false.
                _uiState.value = _uiState.value?.copy(loading = --activeItemLoads > 0)

            } catch (e: Throwable) {
                // **Emit failure event**
                _uiState.value = _uiState.value?.copy(loading = --activeItemLoads > 0, error = e.message)
            }
        }
    }

    /**
     * Mirrors fetchPaymentServiceItems for the complain items and shares the same counter and
     * loading flag.
     */
    fun fetchComplainServiceItems() {
        viewModelScope.launch {
            activeItemLoads++
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                // Result goes into complainServicesUiState; the earlier error text is left as it
                // is on success.
                val response = dashboardComplainServiceUseCase.getComplainItems()
                // Emit the result to the LiveData
                _complainServicesUiState.value = _complainServicesUiState.value?.copy(getComplainServiceItems = response)
                _uiState.value = _uiState.value?.copy(loading = --activeItemLoads > 0)
            } catch (e: Throwable) {
                // **Emit failure event**
                _uiState.value = _uiState.value?.copy(loading = --activeItemLoads > 0, error = e.message)
            }
        }
    }

    /**
     * Requests navigation to add money. The route stays in UiState until onRouted clears it.
     */
    fun onAddMoneyClick() {
        _uiState.value = _uiState.value?.copy(route = Route.AddMoneyRoute)
    }

    /**
     * Requests navigation to the QR screen, in the same way as onAddMoneyClick.
     */
    fun onMyQRClick() {
        _uiState.value = _uiState.value?.copy(route = Route.MyQRRoute)
    }

    /**
     * Requests navigation to the transaction report, in the same way as onAddMoneyClick.
     */
    fun onTXNReportClick() {
        _uiState.value = _uiState.value?.copy(route = Route.TXNReportRoute)
    }
    /**
     * Requests navigation to the summary screen, in the same way as onAddMoneyClick.
     */
    fun onSummaryClick() {
        _uiState.value = _uiState.value?.copy(route = Route.SummaryRoute)
    }

    /**
     * The screen should call this after it navigates. LiveData re-delivers its last value to new
     * observers, so a route left set would trigger the same navigation again.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null)
    }
}
