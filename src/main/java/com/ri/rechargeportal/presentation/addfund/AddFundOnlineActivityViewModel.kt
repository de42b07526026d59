/*
 * Holds three LiveData streams: UiState for loading, errors, field errors and the one-shot route;
 * the gateway list; and the latest payment status. getPaymentGatewaySettings fills the gateway
 * list. onProceedClick validates the form and turns a generated transaction into a Generated
 * route. getPaymentStatus polls in a cancellable job kept in pollingJob. Screens call onRouted
 * after acting on a route so it is not replayed.
 */
package com.ri.rechargeportal.presentation.addfund

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.domain.addfund.model.GenerateGatewayTransactionItem
import com.ri.rechargeportal.domain.addfund.model.PaymentGatewayItem
import com.ri.rechargeportal.domain.addfund.model.PaymentStatusItem
import com.ri.rechargeportal.domain.addfund.usecase.GetGenerateGatewayTransactionUseCase
import com.ri.rechargeportal.domain.addfund.usecase.GetPaymentStatusUseCase
import com.ri.rechargeportal.domain.addfund.usecase.PaymentGatewaySettingsUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Online top-up: AddFundOnlineActivity loads the gateway's payment modes and generates a gateway
 * transaction; GeneratedTransactionStatusActivity polls that payment's status until it settles.
 */
class AddFundOnlineActivityViewModel(
    private val paymentGatewaySettingsUseCase: PaymentGatewaySettingsUseCase,
    private val generateGatewayTransactionUseCase: GetGenerateGatewayTransactionUseCase,
    private val paymentStatusUseCase: GetPaymentStatusUseCase,
) : ViewModel() {

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /**
     * This stream has no initial value, so observers receive nothing until a settings call
     * succeeds.
     */
    private val _gateways = MutableLiveData<List<PaymentGatewayItem>>()
    val gateways: LiveData<List<PaymentGatewayItem>> = _gateways

    private val _paymentStatusUiState = MutableLiveData(PaymentStatusUiState())
    val paymentStatusUiState: LiveData<PaymentStatusUiState> = _paymentStatusUiState

    /** The running status poll; the status screen cancels it while it is in the background. */
    var pollingJob: Job? = null
        private set

    fun getPaymentGatewaySettings() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val response = paymentGatewaySettingsUseCase.getPaymentGatewaySettings()
                if (response.status == "Success") {
                    _uiState.value = _uiState.value?.copy(loading = false)
                    // A successful response with a null gateway list publishes an empty list.
                    _gateways.value = response.gateways.orEmpty()
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    fun onProceedClick(amount: String, walletType: String, gateway: PaymentGatewayItem?, encData: String?) {
        // The amount must parse as a number above zero: "0", "-5", "abc" and "" all set the error,
        // while "10.5" passes.
        val amountError = R.string.Please_enter_amount.takeIf { (amount.toDoubleOrNull() ?: 0.0) <= 0.0 }
        val walletTypeError = R.string.Please_select_balance_type.takeIf { walletType.isEmpty() }
        // A gateway whose id is null counts as unselected, the same as having no gateway at all.
        val gatewayError = R.string.Please_select_payment_mode.takeIf { gateway?.id == null }
        // Every field error is rewritten on each click, so a corrected field loses its old
        // message, and any earlier dialog error is cleared.
        _uiState.value = _uiState.value?.copy(
            error = null,
            amountErrorMessage = amountError,
            walletTypeErrorMessage = walletTypeError,
            gatewayErrorMessage = gatewayError,
        )
        // Testing gateway?.id here, rather than gatewayError, lets the compiler treat gateway as
        // non-null in the coroutine below.
        if (amountError != null || walletTypeError != null || gateway?.id == null) return

        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true)
                val response = generateGatewayTransactionUseCase.generateGatewayTransaction(
                    amount, walletType, gateway.id, encData
                )
                // A "Success" status that comes with no data is treated as a failure and shows the
                // response message.
                _uiState.value = if (response.status == "Success" && response.data != null) {
                    // The gateway type travels with the route so the activity can tag PhonePe
                    // payments.
                    _uiState.value?.copy(loading = false, route = Route.Generated(response.data, gateway.type))
                } else {
                    _uiState.value?.copy(loading = false, error = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Asks for the payment's status, and again every few seconds while it is pending or the
     * server is still tracking it (trackingRetry "Yes"). A new call replaces a running poll.
     */
    fun getPaymentStatus(paymentId: String?, paymentGatewayFlow: String?) {
        // Cancelling first keeps at most one poll running, even when the new id is empty and no
        // new poll starts.
        pollingJob?.cancel()
        if (paymentId.isNullOrEmpty()) return
        pollingJob = viewModelScope.launch {
            try {
                while (true) {
                    // The first request goes out at once; the delay comes only between rounds.
                    val response = paymentStatusUseCase.getPaymentStatus(paymentId, paymentGatewayFlow)
                    // A non-"Success" answer stops polling and shows its message, while the last
                    // good status stays in paymentStatusUiState.
                    if (response.status != "Success") {
                        _uiState.value = _uiState.value?.copy(error = response.message)
                        break
                    }
                    _paymentStatusUiState.value = PaymentStatusUiState(response.data, response.trackingRetry)
                    // Example: data status "Pending" leads to another round after 5 s. Any other
                    // status with trackingRetry "Yes" also leads to another round. Any other
                    // status with trackingRetry null stops the poll, and so does null data with
                    // trackingRetry null.
                    if (response.data?.status != "Pending" && response.trackingRetry != "Yes") break
                    delay(POLL_INTERVAL_MS)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(error = e.message)
            }
        }
    }

    /**
     * Clears the error together with the route, so returning to the form shows no leftover dialog.
     */
    fun onRouted() {
        _uiState.value = _uiState.value?.copy(route = null, error = null)
    }

    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val route: Route? = null,
        val amountErrorMessage: Int? = null,
        val walletTypeErrorMessage: Int? = null,
        val gatewayErrorMessage: Int? = null,
    )

    /**
     * Replaced whole after each successful round, never copied from the previous value.
     */
    data class PaymentStatusUiState(
        val paymentStatusData: PaymentStatusItem? = null,
        val trackingRetry: String? = null,
    )

    sealed class Route {
        /** The transaction is ready to pay through the gateway of the given type. */
        class Generated(val item: GenerateGatewayTransactionItem, val gatewayType: String?) : Route()
    }

    private companion object {
        /**
         * Five seconds between payment status requests.
         */
        const val POLL_INTERVAL_MS = 5_000L
    }
}
