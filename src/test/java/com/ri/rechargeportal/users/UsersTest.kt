/*
 * Drives the sub-user, fund, package, margin and credit-ledger use cases, along with four view
 * models, against StubBackend while signed in as an account looked up by mobile in State. setUp
 * starts the backend, resolves api and prefs from Koin and stores that account's id and token. The
 * lazy use cases are built on first use, which comes after setUp has filled in api and prefs. Most
 * tests add a fresh retailer through retailer() and act on its id. View-model tests wait with
 * awaitUntil for loads that finish after the call returns. Outcomes are checked as status strings
 * and formatted amounts, and sometimes directly on State.
 */
package com.ri.rechargeportal.users

import backend.Account
import backend.State
import backend.StubBackend
import com.ri.rechargeportal.awaitUntil
import com.ri.rechargeportal.data.khatabook.mapper.AutoCreditMapper
import com.ri.rechargeportal.data.khatabook.mapper.KhataBookCreditHistoryMapper
import com.ri.rechargeportal.data.khatabook.mapper.KhataBookCreditLedgerMapper
import com.ri.rechargeportal.data.khatabook.mapper.KhataBookUsersMapper
import com.ri.rechargeportal.data.khatabook.repository.AutoCreditRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.ChangeCreditLimitRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.CreditRepaymentRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.DeleteAutoCreditRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.GiveCreditRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.KhataBookCreditHistoryRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.KhataBookCreditLedgerRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.KhataBookUsersRepositoryImpl
import com.ri.rechargeportal.data.khatabook.repository.SaveAutoCreditRepositoryImpl
import com.ri.rechargeportal.data.margin.mapper.MarginsCategoryMapper
import com.ri.rechargeportal.data.margin.repository.MarginsRepositoryImpl
import com.ri.rechargeportal.data.packages.mapper.MyPackagesMapper
import com.ri.rechargeportal.data.packages.mapper.PackageMarginsMapper
import com.ri.rechargeportal.data.packages.repository.AddPackageRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.ChangeUserPackageRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.EditPackageRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.MyPackagesRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.PackageMarginsRepositoryImpl
import com.ri.rechargeportal.data.packages.repository.UpdatePackageMarginsRepositoryImpl
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.users.mapper.MyUsersMapper
import com.ri.rechargeportal.data.users.mapper.packages.UserPackagesMapper
import com.ri.rechargeportal.data.users.mapper.state.UserStatesMapper
import com.ri.rechargeportal.data.users.repository.AddUserRepositoryImpl
import com.ri.rechargeportal.data.users.repository.MyUsersRepositoryImpl
import com.ri.rechargeportal.data.users.repository.fund.AddFundRepositoryImpl
import com.ri.rechargeportal.data.users.repository.packages.UserPackagesRepositoryImpl
import com.ri.rechargeportal.data.users.repository.state.UserStateRepositoryImpl
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.khatabook.usecase.GetAutoCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetChangeCreditLimitUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetCreditRePaymentUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetDeleteAutoCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetGiveCreditUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookCreditHistoryUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookCreditLedgerUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetKhataBookUsersUseCase
import com.ri.rechargeportal.domain.khatabook.usecase.GetSaveAutoCreditUseCase
import com.ri.rechargeportal.domain.margin.usecase.GetMarginsCategoryUseCase
import com.ri.rechargeportal.domain.packages.model.MarginRequestItem
import com.ri.rechargeportal.domain.packages.usecase.GetAddPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetChangeUserPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetEditPackageUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetMyPackagesUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetPackageMarginsUseCase
import com.ri.rechargeportal.domain.packages.usecase.GetUpdatePackageMarginsUseCase
import com.ri.rechargeportal.domain.users.model.AddUser
import com.ri.rechargeportal.domain.users.usecase.AddUserUseCase
import com.ri.rechargeportal.domain.users.usecase.GetMyUsersUseCase
import com.ri.rechargeportal.domain.users.usecase.fund.AddFundUseCase
import com.ri.rechargeportal.domain.users.usecase.packages.GetUserPackagesUseCase
import com.ri.rechargeportal.domain.users.usecase.state.GetUserStateUseCase
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookCreditHistoryActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookUserListActivityViewModel
import com.ri.rechargeportal.presentation.users.AddNewUserActivityViewModel
import com.ri.rechargeportal.presentation.users.MyUsersActivityViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Sub-users, fund, packages, margins and the credit ledger, signed in as the seeded distributor. */
@RunWith(RobolectricTestRunner::class)
class UsersTest {

    private lateinit var api: DashBoardApiService
    private lateinit var prefs: PreferenceHelper
    private lateinit var me: Account
    /**
     * Day-month-year string used as both ends of the ledger and history date ranges.
     */
    private val today = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date())

    /**
     * Lazy, so that construction waits until setUp has assigned the lateinit api and prefs. JUnit
     * creates a new instance for each test, so each test builds its own use cases.
     */
    private val myUsers by lazy { GetMyUsersUseCase(MyUsersRepositoryImpl(api, MyUsersMapper(), prefs)) }
    private val addUser by lazy { AddUserUseCase(AddUserRepositoryImpl(api, prefs)) }
    private val packages by lazy { GetMyPackagesUseCase(MyPackagesRepositoryImpl(api, prefs, MyPackagesMapper())) }
    private val addPackage by lazy { GetAddPackageUseCase(AddPackageRepositoryImpl(api, prefs)) }
    private val khataUsers by lazy { GetKhataBookUsersUseCase(KhataBookUsersRepositoryImpl(api, prefs, KhataBookUsersMapper())) }
    private val giveCredit by lazy { GetGiveCreditUseCase(GiveCreditRepositoryImpl(api, prefs)) }

    @Before
    fun setUp() {
        StubBackend.start()
        api = GlobalContext.get().get()
        prefs = GlobalContext.get().get()
        // !! fails setUp if the seeded account is not in State.
        me = State.accountByMobile("9876500001")!!
        // Gives the account a token when it has none, so the !! below always has a value to store.
        if (me.appToken == null) me.appToken = "token-${me.id}"
        prefs.storeUserId(me.id)
        prefs.storeAppToken(me.appToken!!)
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * "8" followed by 100,000,000 + nanoTime mod 900,000,000. A non-negative remainder keeps the
     * added number at nine digits and the mobile at ten: a remainder of 5 gives "8100000005".
     */
    private fun newMobile() = "8" + (100000000L + System.nanoTime() % 900000000L)

    /**
     * Adds a retailer under me and asserts Success, showing the backend message if it fails. It
     * then finds the new id by mobile in my users list; single throws unless exactly one user has
     * that mobile.
     */
    private fun retailer(mobile: String = newMobile(), packageId: String = ""): String = runBlocking {
        val result = addUser.addUser(AddUser("Retailer", "0", packageId, "Asha", "asha@example.com", mobile, "Asha Store", "Pune", "2", "411001"))
        assertEquals(result.message, "Success", result.status)
        myUsers.getMyUsers().users!!.single { it.mobileNo == mobile }.id
    }

    @Test
    fun addedUserIsListedAndAMobileIsTakenOnce() = runBlocking {
        val mobile = newMobile()
        retailer(mobile)
        // Reusing a mobile that is already registered fails.
        val again = addUser.addUser(AddUser("Retailer", "0", "", "B", "b@example.com", mobile, "B", "Pune", "2", "411001"))
        assertEquals("Failure", again.status)
        // Creating a Distributor under this account is expected to fail.
        assertEquals("Failure", addUser.addUser(AddUser("Distributor", "0", "", "C", "c@example.com", newMobile(), "C", "Pune", "2", "411001")).status)
        assertEquals("Delhi", GetUserStateUseCase(UserStateRepositoryImpl(api, UserStatesMapper(), prefs)).getUserStates().first().name)
    }

    @Test
    fun addFundMovesTheAmountAndNeedsTheTPin() = runBlocking {
        val userId = retailer()
        val user = State.accounts.single { it.id == userId }
        val before = me.mainBalance
        val fund = AddFundUseCase(AddFundRepositoryImpl(api, prefs))
        // A wrong tPin fails and moves nothing, so the balance checks below reflect only the 150
        // transfer.
        assertEquals("Failure", fund.addFund(userId, "100", "9999", "Recharge").status)
        assertEquals("Success", fund.addFund(userId, "150", "1234", "Recharge").status)
        // me loses exactly 150, and the new retailer's balance is expected to be exactly 150.
        assertEquals(before - 150, me.mainBalance, 0.001)
        assertEquals(150.0, user.mainBalance, 0.001)
        // The transfer is also recorded as a "Fund" transaction whose extra memberId is the
        // receiving user.
        assertTrue(State.transactions.any { it.type == "Fund" && it.extra["memberId"] == userId && it.amount == 150.0 })
    }

    @Test
    fun packagesAreMadeEditedAndAssignedToMatchingUsers() = runBlocking {
        val name = "Gold ${System.nanoTime()}"
        assertEquals("Success", addPackage.addPackage(name, "Retailer", "Better margins").status)
        // A second package with the same name fails.
        assertEquals("Failure", addPackage.addPackage(name, "Retailer", "Again").status)
        // A Reseller package cannot be made by this account.
        assertEquals("Failure", addPackage.addPackage("Resellers", "Reseller", "A distributor can't").status)
        val pkg = packages.getMyPackages().packages!!.single { it.slabName == name }
        val renamed = "$name+"
        // Edits by package id. The new name is then expected both in the user-package list and as
        // the slab name of a retailer moved onto that package.
        assertEquals("Success", GetEditPackageUseCase(EditPackageRepositoryImpl(api, prefs)).editPackage(renamed, "Retailer", "Edited", pkg.id).status)
        assertTrue(GetUserPackagesUseCase(UserPackagesRepositoryImpl(api, prefs, UserPackagesMapper())).getUserPackages().any { it.packageName == renamed })
        val userId = retailer()
        assertEquals("Success", GetChangeUserPackageUseCase(ChangeUserPackageRepositoryImpl(api, prefs)).changeUserPackage(userId, pkg.id).status)
        assertEquals(renamed, myUsers.getMyUsers().users!!.single { it.id == userId }.slabName)
    }

    @Test
    fun packageMarginsStayWithinTheOwnersOwnMargins() = runBlocking {
        val name = "Silver ${System.nanoTime()}"
        addPackage.addPackage(name, "Retailer", "Margins")
        val pkg = packages.getMyPackages().packages!!.single { it.slabName == name }
        val margins = GetPackageMarginsUseCase(PackageMarginsRepositoryImpl(api, prefs, PackageMarginsMapper()))
        val update = GetUpdatePackageMarginsUseCase(UpdatePackageMarginsRepositoryImpl(api, prefs))
        // The picked operator's ceiling is 3.50, the same as the owner's own Mobile margin checked
        // at the end. 3.6 is above it and rejected, while 2.25 is accepted and read back. The
        // owner's own margin stays at 3.50.
        val airtel = margins.getPackageMargins(pkg.id).single { it.operatorName == "Airtel" }
        assertEquals("3.50", airtel.maxMargin)
        assertEquals("Failure", update.updatePackageMargins(pkg.id, listOf(MarginRequestItem(airtel.operatorId, "3.6"))).status)
        assertEquals("Success", update.updatePackageMargins(pkg.id, listOf(MarginRequestItem(airtel.operatorId, "2.25"))).status)
        assertEquals("2.25", margins.getPackageMargins(pkg.id).single { it.operatorId == airtel.operatorId }.margin)
        val own = GetMarginsCategoryUseCase(MarginsRepositoryImpl(api, MarginsCategoryMapper(), prefs)).getMarginsCategory()
        assertEquals("3.50", own.single { it.category == "Mobile" }.margins!!.single { it.operatorName == "Airtel" }.margin)
    }

    @Test
    fun creditIsGivenWithinTheLimitAndRepaidIntoTheLedger() = runBlocking {
        val userId = retailer()
        val repay = GetCreditRePaymentUseCase(CreditRepaymentRepositoryImpl(api, prefs))
        val limit = GetChangeCreditLimitUseCase(ChangeCreditLimitRepositoryImpl(api, prefs))
        // Giving 1000 with "2" leaves 1020.00 outstanding, and the later test gives 300 with "10"
        // for a total of 330. Each time the fourth argument adds that percentage on top of the
        // amount.
        assertEquals("Success", giveCredit.giveCredit(userId, "Recharge", "1000", "2", "Stock", "1234").status)
        assertEquals("1020.00", khataUsers.getKhataBookUsers().list!!.single { it.id == userId }.balanceOutstanding)
        // A 9000 credit is expected to be refused.
        assertEquals("Failure", giveCredit.giveCredit(userId, "Recharge", "9000", "0", "Too much", "1234").status)
        // 2000 is more than the 1020 owed, so it fails. Repaying 520 then leaves 500.
        assertEquals("Failure", repay.creditRepayment(userId, "2000", "More than owed", "1234").status)
        assertEquals("Success", repay.creditRepayment(userId, "520", "Cash", "1234").status)
        // A limit of 400 is below the 500 outstanding and fails. 600 is accepted and read back.
        assertEquals("Failure", limit.changeCreditLimit(userId, "400", "1234").status)
        assertEquals("Success", limit.changeCreditLimit(userId, "600", "1234").status)
        assertEquals("600.00", khataUsers.getKhataBookUsers().list!!.single { it.id == userId }.balanceOutstandingLimit)
        val ledger = GetKhataBookCreditLedgerUseCase(KhataBookCreditLedgerRepositoryImpl(api, prefs, KhataBookCreditLedgerMapper()))
            .getCreditLedger(today, today, userId).list!!
        // The running balance in order: 1020.00 after the credit, then 1020 − 520 = 500.00 after
        // the repayment.
        assertEquals(listOf("1020.00", "500.00"), ledger.map { it.balance })
        val history = GetKhataBookCreditHistoryUseCase(KhataBookCreditHistoryRepositoryImpl(api, prefs, KhataBookCreditHistoryMapper()))
            .getCreditHistory(today, today, "Repayment", userId, "Both", 0, 10).list!!
        assertEquals(listOf("520.00"), history.map { it.amount })
    }

    @Test
    fun autoCreditRulesAreSavedListedAndDeleted() = runBlocking {
        val userId = retailer()
        val save = GetSaveAutoCreditUseCase(SaveAutoCreditRepositoryImpl(api, prefs))
        val list = GetAutoCreditUseCase(AutoCreditRepositoryImpl(api, prefs, AutoCreditMapper()))
        // This save, with threshold "low" and flag "0", is expected to fail. The next one, with a
        // numeric threshold of 200 and flag "1", succeeds.
        assertEquals("Failure", save.saveAutoCredit(userId, "Balance", "low", "500", "0", "1234").status)
        assertEquals("Success", save.saveAutoCredit(userId, "Balance", "200", "500", "1", "1234").status)
        val firm = State.accounts.single { it.id == userId }.firmName
        // last picks the newest matching rule for this retailer's firm.
        val rule = list.getAutoCredit().list!!.last { it.firmName == firm }
        assertEquals("500.00", rule.creditAmount)
        assertEquals("Success", GetDeleteAutoCreditUseCase(DeleteAutoCreditRepositoryImpl(api, prefs)).deleteAutoCredit(rule.id).status)
        // After deleting by id, the rule no longer appears in the list.
        assertTrue(list.getAutoCredit().list!!.none { it.id == rule.id })
    }

    @Test
    fun myUsersScreenSearchesAndReportsTheAddedFund() {
        val userId = retailer()
        val viewModel = MyUsersActivityViewModel(myUsers, AddFundUseCase(AddFundRepositoryImpl(api, prefs)))
        viewModel.getMyUsers()
        // Waits until the fresh retailer is in the loaded list, so the search below runs over the
        // full list.
        awaitUntil { viewModel.uiState.value?.users?.any { it.id == userId } == true }
        // The search term is expected to match exactly one seeded firm.
        viewModel.searchUsers("Meena")
        assertEquals(listOf("Meena Mobile Store"), viewModel.filteredUsers.value!!.map { it.firmName })
        viewModel.addFund(userId, "10", "1234", "Recharge")
        awaitUntil { viewModel.uiState.value?.route != null }
        // A successful fund transfer sets the route to Add.
        assertTrue(viewModel.uiState.value!!.route is MyUsersActivityViewModel.Route.Add)
    }

    @Test
    fun addUserScreenAsksForThePackageOnlyWhenPackagesShow() {
        val viewModel = AddNewUserActivityViewModel(
            addUser, GetUserStateUseCase(UserStateRepositoryImpl(api, UserStatesMapper(), prefs)),
            GetUserPackagesUseCase(UserPackagesRepositoryImpl(api, prefs, UserPackagesMapper())), prefs
        )
        val user = AddUser("Retailer", "0", "", "D", "d@example.com", newMobile(), "D Store", "Pune", "2", "411001")
        // With packages shown and an empty package id, submitting sets packageError at once; it is
        // asserted without waiting.
        prefs.storeShowPackageValue("Yes")
        viewModel.onSubmitClick(user, "Maharashtra", "")
        assertTrue(viewModel.addUserUiState.value!!.packageError != null)
        // With packages hidden, the same empty package passes validation. The test waits for
        // either a route or an error, then requires that no error occurred.
        prefs.storeShowPackageValue("No")
        viewModel.onSubmitClick(user, "Maharashtra", "")
        awaitUntil { viewModel.addUserUiState.value?.route != null || viewModel.uiState.value?.error != null }
        assertNull(viewModel.uiState.value!!.error)
        // The new account is created with me as its parent.
        assertEquals(State.accountByMobile(user.mobileNumber)!!.parentId, me.id)
    }

    @Test
    fun creditUsersSortByOutstandingAndHistoryTotalsAddUp() {
        val userId = retailer()
        // Giving 300 at "10" leaves 330 outstanding.
        runBlocking { giveCredit.giveCredit(userId, "Recharge", "300", "10", "Stock", "1234") }
        val list = KhataBookUserListActivityViewModel(khataUsers, giveCredit,
            GetCreditRePaymentUseCase(CreditRepaymentRepositoryImpl(api, prefs)), GetChangeCreditLimitUseCase(ChangeCreditLimitRepositoryImpl(api, prefs)))
        // The test never calls a load method; it waits for the list filled in after the view model
        // is constructed.
        awaitUntil { list.uiState.value?.users?.any { it.id == userId } == true }
        list.sortByOutstanding()
        val outstanding = list.filteredUsers.value!!.map { it.balanceOutstanding.toDouble() }
        // After sorting, the outstanding amounts must be non-increasing.
        assertEquals(outstanding.sortedDescending(), outstanding)
        val history = KhataBookCreditHistoryActivityViewModel(myUsers,
            GetKhataBookCreditHistoryUseCase(KhataBookCreditHistoryRepositoryImpl(api, prefs, KhataBookCreditHistoryMapper())))
        // For type "Loan" and direction "Credit", the main total is the 300 given and the full
        // total is 300 + 10% = 330.
        history.getInitialCreditHistory(today, today, "Loan", userId, "Credit")
        awaitUntil { history.creditHistoryUiState.value?.list != null }
        with(history.creditHistoryUiState.value!!) {
            assertEquals(300.0, totalMainAmount, 0.001)
            assertEquals(330.0, totalAmount, 0.001)
        }
    }
}
