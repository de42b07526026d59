/*
 * Serves the dashboard three streams: UiState with three balance strings plus a shared loading
 * flag and error, a list of balance cards, and today's quick summary. The quick summary loads on
 * creation, while getMyBalance and checkAndCallDefaultSettings run only when the screen calls
 * them. The cards depend on show flags that checkAndCallDefaultSettings stores in preferences, so
 * a settings refresh changes which cards the next balance load builds. Errors from all three calls
 * land in the same UiState error field.
 */
package com.ri.rechargeportal.presentation.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dashboard.model.MyBalance
import com.ri.rechargeportal.domain.dashboard.model.MyBalanceItemModel
import com.ri.rechargeportal.domain.dashboard.usecase.MyBalanceUseCase
import com.ri.rechargeportal.domain.login.usecase.DefaultSettingsUseCase
import com.ri.rechargeportal.domain.quickSummary.model.TodayQuickSummaryData
import com.ri.rechargeportal.domain.quickSummary.usecase.GetTodayQuickSummaryUseCase
import kotlinx.coroutines.launch

/**
 * The signed-in account's wallets, today's quick summary, and the periodic refresh of the default
 * settings that decide which wallets and services the dashboard shows.
 */
class MyBalanceViewModel(
    private val myBalanceUseCase: MyBalanceUseCase,
    private val preferenceHelper: PreferenceHelper,
    private val getTodayQuickSummaryUseCase: GetTodayQuickSummaryUseCase,
    private val defaultSettingsUseCase: DefaultSettingsUseCase
) : ViewModel() {

    /**
     * The balance strings are kept as the server sent them; only getMyBalance sets them and the
     * loading flag.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val mainBal: String? = null,
        val utilityBal: String? = null,
        val aepsBal: String? = null
    )

    data class QuickSummaryUiState(
        val todayQuickSummaryData: TodayQuickSummaryData? = null
    )

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /**
     * Has no initial value, so observers get nothing until the first successful balance load.
     */
    private val _balanceItems = MutableLiveData<List<MyBalanceItemModel>>()
    val balanceItems: LiveData<List<MyBalanceItemModel>> = _balanceItems

    private val _quickSummaryUiState = MutableLiveData(QuickSummaryUiState())
    val quickSummaryUiState: LiveData<QuickSummaryUiState> = _quickSummaryUiState

    /**
     * Only the quick summary starts on creation; the balance and the settings check wait for the
     * screen.
     */
    init {
        todayQuickSummary()
    }

    /**
     * On success both the balance strings and the cards are replaced. On failure neither changes,
     * so the older figures stay shown next to the error.
     */
    fun getMyBalance() {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value?.copy(loading = true, error = null)
                val balance = myBalanceUseCase.getMyBalance()
                if (balance.status == "Success") {
                    _uiState.value = _uiState.value?.copy(
                        loading = false,
                        mainBal = balance.mainBalance,
                        utilityBal = balance.utilityBalance,
                        aepsBal = balance.aepsBalance
                    )
                    // Built from the preference flags as they are at this moment, so a later
                    // settings change shows only after the next balance load.
                    _balanceItems.value = balanceItemsOf(balance)
                } else {
                    _uiState.value = _uiState.value?.copy(loading = false, error = balance.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

    /**
     * Main balance always; utility and AEPS wallets only where the settings show them; the
     * outstanding credit only when the server reports one.
     */
    private fun balanceItemsOf(balance: MyBalance): List<MyBalanceItemModel> {
        // The list always starts with the main balance, so it is never empty.
        val items = mutableListOf(MyBalanceItemModel(R.drawable.ic_main_bal_img, "Main Balance", balance.mainBalance))
        // Only the exact value "Yes" shows a wallet. Null or any other text hides it, so "yes"
        // hides the utility card.
        if (preferenceHelper.storedShowUtilityBal == "Yes") {
            items += MyBalanceItemModel(R.drawable.ic_utility_bal_img, "Utility Balance", balance.utilityBalance)
        }
        if (preferenceHelper.storedShowAEPSBal == "Yes") {
            items += MyBalanceItemModel(R.drawable.ic_aeps_bal_img, "AEPS Balance", balance.aepsBalance)
        }
        // Shown whenever the server sends any value, even "0"; only null hides it.
        if (balance.outstandingBalance != null) {
            items += MyBalanceItemModel(R.drawable.ic_outstanding_bal_img, "Outstanding", balance.outstandingBalance)
        }
        return items
    }

    /**
     * This call never sets loading, so a slow summary shows no progress.
     */
    fun todayQuickSummary() {
        viewModelScope.launch {
            try {
                val summary = getTodayQuickSummaryUseCase.getTodayQuickSummary()
                if (summary.status == "Success") {
                    // Replaced whole, so a success with null data clears the earlier summary.
                    _quickSummaryUiState.value = QuickSummaryUiState(summary.data)
                } else {
                    // A failure is reported through the balance UiState, because
                    // QuickSummaryUiState has no error field.
                    _uiState.value = _uiState.value?.copy(error = summary.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value?.copy(error = e.message)
            }
        }
    }

    /** Fetches the default settings again once the stored ones are older than the cache time. */
    fun checkAndCallDefaultSettings() {
        // Returns without a request when preferenceHelper says the stored settings are still
        // current.
        if (!preferenceHelper.shouldFetchDefaultSettings()) return
        viewModelScope.launch {
            try {
                val result = defaultSettingsUseCase.getDefaultSettings()
                // A null result is treated as a failure whose message is also null.
                if (result?.status == "Success") {
                    val data = result.data
                    // The time is stored only on success, so after a failure the age check still
                    // asks for a refetch next time.
                    preferenceHelper.storeDefaultSettingsTime(System.currentTimeMillis())
                    // Each value is passed on as is; with null data, every store call below
                    // receives null.
                    preferenceHelper.storeCompanyMobileNumber(data?.companyMobileNumber)
                    preferenceHelper.storeCompanyWhatsAppNumber(data?.companyWhatsAppNumber)
                    preferenceHelper.storeShowPackageValue(data?.showPackage)
                    preferenceHelper.storeShowAEPSBal(data?.showAEPSBalance)
                    preferenceHelper.storeShowUtilityBal(data?.showUtilityBalance)
                    preferenceHelper.storeMoveToBankRef(data?.showAEPSBalance)
                    preferenceHelper.storeMoveToUserRef(data?.showUser)
                    preferenceHelper.storeSAFORef(data?.flowSAFO)
                    preferenceHelper.storeSAMUPIRef(data?.flowSAMUPI)
                    preferenceHelper.storeKYCStatus(data?.kycStatus)
                    preferenceHelper.storeShowMarginRefSM(data?.showMargin)
                    preferenceHelper.storeShowMyMarginRefSMyM(data?.showMyMargin)
                    preferenceHelper.storeYoutubeValue(data?.youtube)
                    preferenceHelper.storeFacebookValue(data?.facebook)
                    preferenceHelper.storeInstagramValue(data?.instagram)
                    preferenceHelper.storeTelegramValue(data?.telegram)
                    preferenceHelper.storeWhatsAppValue(data?.whatsApp)
                    preferenceHelper.storeReferralCodeValue(data?.sRefer)
                    preferenceHelper.storeBannerSizeValue(data?.showHalfBanner)
                    preferenceHelper.storePGKYCRef(data?.pgKYC)
                    preferenceHelper.storeAKYCRef(data?.aKYC)
                    preferenceHelper.storePKYCRef(data?.pKYC)
                    preferenceHelper.storeQKYCRef(data?.qKYC)
                    preferenceHelper.storeQKYCTypeRef(data?.qKYCType)
                } else {
                    // Reported through the balance UiState error, the only error this view model
                    // exposes.
                    _uiState.value = _uiState.value?.copy(error = result?.message)
                }
            } catch (e: Exception) {
                // Loading is not touched here, so this refresh shows nothing except an error.
                _uiState.value = _uiState.value?.copy(error = e.message)
            }
        }
    }
}
