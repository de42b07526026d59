/*
 * Tests the dashboard's view models and use cases against StubBackend while signed in as the
 * seeded retailer. The DashBoardApiService and PreferenceHelper come from Koin. Many of these
 * features cache their results or flags in PreferenceHelper, so each test first sets or clears the
 * prefs it depends on, then waits with awaitUntil for asynchronous results. Several tests add
 * credits, transactions or accounts to State, and those changes show up in what the seeded account
 * sees.
 */
package com.ri.rechargeportal.dashboard

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Account
import backend.State
import backend.Txn
import com.ri.rechargeportal.R
import com.ri.rechargeportal.awaitUntil
import com.ri.rechargeportal.data.contactus.mapper.ContactUsMapper
import com.ri.rechargeportal.data.contactus.repository.ContactUsRepositoryImpl
import com.ri.rechargeportal.data.dashboard.mapper.AllServicesMapper
import com.ri.rechargeportal.data.dashboard.mapper.MyBalanceMapper
import com.ri.rechargeportal.data.dashboard.repository.AllServicesRepositoryImpl
import com.ri.rechargeportal.data.dashboard.repository.GetDashboardRepositoryImpl
import com.ri.rechargeportal.data.dashboard.repository.MyBalanceRepositoryImpl
import com.ri.rechargeportal.data.login.mapper.DefaultSettingsResponseMapper
import com.ri.rechargeportal.data.login.repository.DefaultSettingsRepositoryImpl
import com.ri.rechargeportal.data.quickSummary.mapper.TodayQuickSummaryMapper
import com.ri.rechargeportal.data.quickSummary.repository.TodayQuickSummaryRepositoryImpl
import com.ri.rechargeportal.data.refer.mapper.MyReferralsMapper
import com.ri.rechargeportal.data.refer.mapper.ReferralSettingsMapper
import com.ri.rechargeportal.data.refer.repository.MyReferralsRepositoryImpl
import com.ri.rechargeportal.data.refer.repository.ReferralSettingsRepositoryImpl
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.contactUs.usecase.GetContactUsUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.DashboardComplainServiceUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.DashboardPaymentServiceUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.GetAllServicesUseCase
import com.ri.rechargeportal.domain.dashboard.usecase.MyBalanceUseCase
import com.ri.rechargeportal.domain.login.usecase.DefaultSettingsUseCase
import com.ri.rechargeportal.domain.quickSummary.usecase.GetTodayQuickSummaryUseCase
import com.ri.rechargeportal.domain.refer.usecase.GetMyReferralsUseCase
import com.ri.rechargeportal.domain.refer.usecase.GetReferralSettingsUseCase
import com.ri.rechargeportal.presentation.dashboard.DashBoardAllServicesViewModel
import com.ri.rechargeportal.presentation.dashboard.MyBalanceViewModel
import com.ri.rechargeportal.presentation.operators.RechargeAndBillPaymentOperatorsActivity
import com.ri.rechargeportal.signInSeededRetailer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DashboardAreaTest {

    private lateinit var me: Account
    private lateinit var api: DashBoardApiService
    private lateinit var prefs: PreferenceHelper

    @Before
    fun setUp() {
        // Runs before api and prefs are read from GlobalContext, so Koin must be running once this
        // returns.
        me = signInSeededRetailer()
        api = GlobalContext.get().get()
        prefs = GlobalContext.get().get()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Formats with two decimals in the US locale, so a main balance of 12.5 compares as "12.50"
     * whatever the device's default locale is.
     */
    private fun money(v: Double) = String.format(Locale.US, "%.2f", v)

    /**
     * Builds the view model from new use cases. The default-settings repository takes its api from
     * Koin by its own parameter type, not from the DashBoardApiService field.
     */
    private fun balanceViewModel() = MyBalanceViewModel(
        MyBalanceUseCase(MyBalanceRepositoryImpl(api, MyBalanceMapper(), prefs)),
        prefs,
        GetTodayQuickSummaryUseCase(TodayQuickSummaryRepositoryImpl(api, prefs, TodayQuickSummaryMapper())),
        DefaultSettingsUseCase(DefaultSettingsRepositoryImpl(GlobalContext.get().get(), prefs), DefaultSettingsResponseMapper())
    )

    @Test
    fun balancesAreTheAccountsWalletsAndOnlyTheShownOnesAreListed() {
        // Credits 25 to the account's AEPS wallet, so the AEPS balance checked below is not just
        // an untouched seeded value.
        State.credit(me, "aeps", 25.0, "test top-up")
        prefs.storeShowUtilityBal("Yes")
        // With the utility flag "Yes" and the AEPS flag "No", the list shows only Main and
        // Utility. The AEPS amount is still exposed through uiState.aepsBal.
        prefs.storeShowAEPSBal("No")
        val viewModel = balanceViewModel()
        viewModel.getMyBalance()
        // getMyBalance works asynchronously, so the list is read only once it has been published.
        awaitUntil { viewModel.balanceItems.value != null }
        assertEquals(listOf("Main Balance", "Utility Balance"), viewModel.balanceItems.value!!.map { it.label })
        assertEquals(money(me.mainBalance), viewModel.balanceItems.value!![0].amount)
        assertEquals(money(me.aepsBalance), viewModel.uiState.value!!.aepsBal)
    }

    @Test
    fun defaultSettingsAreFetchedAgainOnlyOnceStale() {
        val viewModel = balanceViewModel()
        // A stored time of 0 marks the settings as stale, so the first check must refetch them.
        prefs.storeDefaultSettingsTime(0)
        viewModel.checkAndCallDefaultSettings()
        awaitUntil { prefs.storedReferralCodeValue == "Yes" }
        // The test overwrites the fetched flag locally. A second check right after a fetch must
        // leave it alone.
        prefs.storeReferralCodeValue("No")
        viewModel.checkAndCallDefaultSettings()
        // Waits and then drains the main looper, so a refetch, if one were started, would have
        // written "Yes" back before the assertion.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("No", prefs.storedReferralCodeValue)
    }

    @Test
    fun todaysSummaryIsKeptUntilItsCacheIsCleared() = runBlocking {
        val useCase = GetTodayQuickSummaryUseCase(TodayQuickSummaryRepositoryImpl(api, prefs, TodayQuickSummaryMapper()))
        // Clears the cache so the first read comes from the backend.
        prefs.resetQuickSummaryCache()
        val first = useCase.getTodayQuickSummary().data!!.todaySale!!.toDouble()
        // A new 10.0 recharge does not change the cached total. Only after the next reset does the
        // total read first + 10, within 0.001.
        State.addTxn(Txn(State.nextId(), me.id, "Recharge", "9876500000", "Airtel", amount = 10.0, commission = 0.3))
        assertEquals(first, useCase.getTodayQuickSummary().data!!.todaySale!!.toDouble(), 0.001)
        prefs.resetQuickSummaryCache()
        assertEquals(first + 10, useCase.getTodayQuickSummary().data!!.todaySale!!.toDouble(), 0.001)
    }

    @Test
    fun serviceListIsSplitIntoTheDashboardSections() {
        prefs.storeMoveToBankRef("Yes")
        prefs.storeMoveToUserRef("No")
        // Clears only the service-list fetch time, so the view model fetches the list again
        // instead of using the cached one.
        prefs.resetServiceListFetchTimeOnly()
        val dashboard = GetDashboardRepositoryImpl(prefs)
        val viewModel = DashBoardAllServicesViewModel(
            GetAllServicesUseCase(AllServicesRepositoryImpl(api, prefs, AllServicesMapper())), prefs,
            DashboardPaymentServiceUseCase(dashboard), DashboardComplainServiceUseCase(dashboard)
        )
        // Waits on the payment section. The other sections' states are read right after this
        // without a wait of their own.
        awaitUntil { viewModel.paymentServicesUiState.value?.getPaymentServiceItems != null }
        val recharge = viewModel.rechargeAndBillServicesUiState.value!!.rechargeServices!!
        assertEquals("GOOGLE_PLAY", recharge[3]["key"])
        val fintech = viewModel.fintechServicesUiState.value!!.fintechServices!!.map { it["key"] }
        // CASH_DEPOSIT1 is moved out of the fintech section to the end of the other services,
        // while AEPS1 stays in fintech.
        assertTrue("CASH_DEPOSIT1" !in fintech && "AEPS1" in fintech)
        assertEquals("CASH_DEPOSIT1", viewModel.otherServicesUiState.value!!.otherServices!!.last()["key"])
        // Splitting the list also stores AEPS1's service details in prefs, including its provider.
        assertEquals("paysprint_aeps", prefs.getAEPS1ServiceDetails()?.provider)
        // The payment tiles and their order, given the move flags set at the start of this test.
        assertEquals(
            listOf("Fund Request", "Move To Bank", "Move To Wallet", "Fund Req. History"),
            viewModel.paymentServicesUiState.value!!.getPaymentServiceItems!!.map { it.serviceTitle }
        )
    }

    @Test
    fun fastagTileListsItsOperators() {
        // What the dashboard's Fastag tile starts.
        val intent = Intent(RuntimeEnvironment.getApplication(), RechargeAndBillPaymentOperatorsActivity::class.java)
            .putExtra("type", "Fastag").putExtra("typeKey", "Fastag")
        // Built with the same extras the dashboard's Fastag tile sends.
        val screen = Robolectric.buildActivity(RechargeAndBillPaymentOperatorsActivity::class.java, intent).setup().get()
        awaitUntil { prefs.getOperatorList().isNotEmpty() }
        // The operators the backend returns for Fastag are stored in prefs and shown as two rows,
        // with no not-found message.
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.rvOperatorsRecycler).adapter!!.itemCount)
        assertFalse(screen.findViewById<View>(R.id.tvNotFound).isShown)
    }

    @Test
    fun referralOfferCarriesTheCodeAndListsWhoJoinedWithIt() = runBlocking {
        val settings = GetReferralSettingsUseCase(ReferralSettingsRepositoryImpl(api, prefs, ReferralSettingsMapper()))
            .getReferralSettings()
        // The referral message embeds the account's own refCode.
        assertTrue(settings.data!!.message!!.contains(me.refCode))
        // The friend's referredBy is the lowercased code, yet the friend is still listed, so the
        // referral match does not depend on case.
        val friend = Account(State.nextId(), "9123400000", "x", "0000", "Asha", "Asha Store", "a@example.com", "Retailer",
            referredBy = me.refCode.lowercase())
        State.accounts += friend
        val referrals = GetMyReferralsUseCase(MyReferralsRepositoryImpl(api, prefs, MyReferralsMapper())).getMyReferrals()
        assertTrue(referrals.data!!.any { it.mobile == friend.mobile })
    }

    @Test
    fun contactDetailsAreStoredForTheSupportDialog() = runBlocking {
        // Clearing the cached contact data makes the use case fetch it again and store it. The
        // next assertions compare the stored copy with what was returned.
        prefs.contactUsData = null
        val contact = GetContactUsUseCase(ContactUsRepositoryImpl(api, prefs, ContactUsMapper())).getContactUs()
        assertEquals("Success", contact.status)
        assertEquals(contact.data!!.mobileNumber, prefs.contactUsData?.mobileNumber)
    }
}
