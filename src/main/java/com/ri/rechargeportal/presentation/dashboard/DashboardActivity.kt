/*
 * Runs the main dashboard screen: it fills balance cards, banners, news, service grids and the
 * side drawer from several Koin view models, and turns taps into screen launches. Each view
 * model's LiveData is observed in onCreate and routed to a handle…UiState method that updates the
 * views or, for Route values, opens another activity. Taps on service tiles reach
 * handleServicesItemClick or handlePaymentAndComplainServicesItemClick, which check access and KYC
 * values from preferenceHelper before launching a form, an activation screen or a warning dialog.
 * Balance strings cached from the balance view model are passed as intent extras to most of these
 * screens. The class also runs an auto-advancing banner pager and a flexible in-app update flow
 * that it cleans up in onDestroy.
 */
package com.ri.rechargeportal.presentation.dashboard

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.ri.rechargeportal.R
import com.ri.rechargeportal.b2cModule.presentation.cashback.activity.CashBackReportActivity
import com.ri.rechargeportal.b2cModule.presentation.profile.activity.KYCVerificationDetailsActivity
import com.ri.rechargeportal.data.dashboard.model.PaymentAndComplainServicesItem
import com.ri.rechargeportal.databinding.ActivityDashboardBinding
import com.ri.rechargeportal.domain.dashboard.model.MyBalanceItemModel
import com.ri.rechargeportal.presentation.addfund.AddFundOnlineActivity
import com.ri.rechargeportal.presentation.aeps.activity.AEPSServiceActivationActivity
import com.ri.rechargeportal.presentation.aeps.activity.AEPSWithdrawFormActivity
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.cashDeposit.activity.CashDepositActivity
import com.ri.rechargeportal.presentation.cashDeposit.activity.CashDepositServiceActivationActivity
import com.ri.rechargeportal.presentation.complain.RegisterComplainActivity
import com.ri.rechargeportal.presentation.complain.RegisterComplainHistoryActivity
import com.ri.rechargeportal.presentation.contact.ContactUsActivityViewModel
import com.ri.rechargeportal.presentation.dashboard.adapter.banner.BannerImagesAdapter
import com.ri.rechargeportal.presentation.dashboard.adapter.complain.DashboardComplainServiceAdapter
import com.ri.rechargeportal.presentation.dashboard.adapter.fintech.FintechServicesAdapter
import com.ri.rechargeportal.presentation.dashboard.adapter.other.OtherServicesAdapter
import com.ri.rechargeportal.presentation.dashboard.adapter.payment.DashboardPaymentServicesAdapter
import com.ri.rechargeportal.presentation.dashboard.adapter.recharge_bill.RechargeAndBillPaymentAdapter
import com.ri.rechargeportal.presentation.dmt.activity.DMTServiceActivationActivity
import com.ri.rechargeportal.presentation.dmt.activity.DMTServiceMoneyTransferFormActivity
import com.ri.rechargeportal.presentation.dthsale.activity.DTHSaleActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.fundRequest.FundRequestActivity
import com.ri.rechargeportal.presentation.fundRequest.FundRequestHistoryActivity
import com.ri.rechargeportal.presentation.khatabook.activity.KhataBookActivity
import com.ri.rechargeportal.presentation.margin.MyMarginMainActivity
import com.ri.rechargeportal.presentation.matm.activity.MATMServiceActivationActivity
import com.ri.rechargeportal.presentation.matm.activity.MATMServiceTransactionFormActivity
import com.ri.rechargeportal.presentation.moveToBank.activity.MoveToBankActivity
import com.ri.rechargeportal.presentation.movetouser.MoveToUserActivity
import com.ri.rechargeportal.presentation.movetowallet.MoveToWalletActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.notification.ViewModelHolder
import com.ri.rechargeportal.presentation.operators.MobileAndDTHOperatorActivity
import com.ri.rechargeportal.presentation.operators.MobileAndDTHOperatorActivityViewModel
import com.ri.rechargeportal.presentation.operators.RechargeAndBillPaymentOperatorsActivity
import com.ri.rechargeportal.presentation.others.OthersFragment
import com.ri.rechargeportal.presentation.packages.PackagesFragment
import com.ri.rechargeportal.presentation.pancard.activity.PanCardActivationActivity
import com.ri.rechargeportal.presentation.profile.ProfileFragment
import com.ri.rechargeportal.presentation.profile.newUI.EditProfileDetailsActivity
import com.ri.rechargeportal.presentation.recharge.activity.DTHRechargeActivity
import com.ri.rechargeportal.presentation.recharge.activity.GooglePlayRechargeActivity
import com.ri.rechargeportal.presentation.recharge.activity.MobileRechargeActivity
import com.ri.rechargeportal.presentation.refer.ReferAndEarnActivity
import com.ri.rechargeportal.presentation.report.activity.RechargeReportActivity
import com.ri.rechargeportal.presentation.report.activity.TodaySummaryReportActivity
import com.ri.rechargeportal.presentation.report.fragment.ReportFragment
import com.ri.rechargeportal.presentation.settings.AudioLanguageSettingsActivity
import com.ri.rechargeportal.presentation.transactions.RecentTransactionsActivity
import com.ri.rechargeportal.presentation.users.MyUsersActivity
import com.ri.rechargeportal.utils.Constants
import com.ri.rechargeportal.utils.VariantConfig
import org.koin.androidx.viewmodel.ext.android.viewModel
import uk.co.deanwild.materialshowcaseview.IShowcaseListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

/**
 * Hosts the dashboard layout inside the base activity's detailContainer and swaps fragments into
 * contentFrame from the drawer menu.
 */
class DashboardActivity : BaseActivity() {

    /**
     * Set in onCreate before any view work, so every method below may only run after onCreate has
     * inflated it.
     */
    lateinit var binding: ActivityDashboardBinding
    /**
     * Raw balance string from MyBalanceViewModel.UiState; it is parsed only for the header total
     * and is otherwise forwarded unchanged as an intent extra, so it stays null until the first
     * balance state arrives.
     */
    private var mainBal: String? = null
    private var utilityBal: String? = null
    private var aepsBal: String? = null
    /**
     * Number of balance cards last drawn, set only for lists of 1 to 4 items; the show/hide
     * toggles use it to pick which card container to fade, and while it is null they only fade the
     * summary panel.
     */
    private var balanceItemSize: Int? = null

    private val bannerImagesViewModel: BannerImagesViewModel by viewModel()

    private val myBalanceViewModel: MyBalanceViewModel by viewModel()

    private val newsViewModel: NewsViewModel by viewModel()

    /**
     * Only its loading and error state is observed, through handleUiState.
     */
    private val viewModel: ContactUsActivityViewModel by viewModel()

    private val startUpImageViewModel: StartUpImageViewModel by viewModel()

    private val dashBoardAllServicesViewModel: DashBoardAllServicesViewModel by viewModel()

    private val mobileAndDTHOperatorActivityViewModel: MobileAndDTHOperatorActivityViewModel by viewModel()
    /**
     * Request code passed to startUpdateFlowForResult and matched again in onActivityResult.
     */
    private val updateRequestCode = 123

    /**
     * Created on first use, which is the first checkForAppUpdate call in onCreate, and reused by
     * the install listener, onResume and onDestroy.
     */
    private val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }

    /**
     * The service adapters are created lazily on first access in initRecyclerViews; all three tile
     * adapters share handleServicesItemClick, so a tile's "key" entry alone decides which screen
     * opens.
     */
    private val fintechServicesAdapter: FintechServicesAdapter by lazy {
        FintechServicesAdapter(::handleServicesItemClick)
    }

    private val rechargeAndBillPaymentAdapter: RechargeAndBillPaymentAdapter by lazy {
        RechargeAndBillPaymentAdapter(::handleServicesItemClick, context = this)
    }

    private val otherServicesAdapter: OtherServicesAdapter by lazy {
        OtherServicesAdapter(::handleServicesItemClick, this)
    }

    /**
     * A banner tap opens its target only when the banner has one; openUrlInBrowser then drops
     * anything that is not a web URL.
     */
    private val bannerImagesAdapter: BannerImagesAdapter by lazy {
        BannerImagesAdapter { item ->
            item.target?.let { openUrlInBrowser(it) }
        }
    }

    /**
     * Payment and complaint tiles share one click handler, which matches on the tile's title text
     * rather than a key.
     */
    private val dashboardPaymentServicesAdapter: DashboardPaymentServicesAdapter by lazy {
        DashboardPaymentServicesAdapter(
            ::handlePaymentAndComplainServicesItemClick,
            context = this
        )
    }

    private val dashboardComplainServiceAdapter: DashboardComplainServiceAdapter by lazy {
        DashboardComplainServiceAdapter(
            ::handlePaymentAndComplainServicesItemClick,
            this
        )
    }

    /**
     * Runs on the main looper, so the runnable below may touch the pager directly.
     */
    private val sliderHandler = Handler(Looper.getMainLooper())
    /**
     * Moves the pager one page forward every 3000 ms and wraps with the modulo: with 4 banners,
     * page 3 becomes (3 + 1) % 4 = 0.
     */
    private val sliderRunnable = object : Runnable {
        override fun run() {
            try {
                // With no banners itemCount is 0, so the modulo throws; the catch swallows it and
                // the runnable is not posted again, which stops the slider until startAutoSlider
                // runs after the next banner update.
                binding.viewPager.currentItem =
                    (binding.viewPager.currentItem + 1) % bannerImagesAdapter.itemCount
                sliderHandler.postDelayed(this, 3000)
            } catch (_: Exception) {
            }

        }
    }

    /**
     * Registered only after a flexible update starts; it ignores every install status except
     * DOWNLOADED, when the user is asked to restart.
     */
    private val installStateListener = InstallStateUpdatedListener { state: InstallState ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showCompleteUpdateDialog()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Swipe-to-refresh is turned on here for this screen, since the base layout owns the
        // refresh view.
        baseBinding.swipeToRefresh.isEnabled = true

        // Both refresh actions only trigger new requests and hide the spinner at once; the fresh
        // data arrives later through the observers registered below.
        initSwipeToRefreshFeature(
            normalAction = {
                newsViewModel.getNews()
                myBalanceViewModel.checkAndCallDefaultSettings()
                baseBinding.swipeToRefresh.isRefreshing = false
            },
            specialAction = {
                dashBoardAllServicesViewModel.getAllServices()
                mobileAndDTHOperatorActivityViewModel.getAllOperatorsFromApi()
                myBalanceViewModel.todayQuickSummary()
                bannerImagesViewModel.getBannerImages()
                baseBinding.swipeToRefresh.isRefreshing = false
            })


        // On recreation the fragment manager restores the content fragment itself, so it is
        // replaced only on a fresh start. While a refer prompt is still pending, the fragment
        // is placed by the prompt's dismiss listener instead.
        if (savedInstanceState == null) {
            if (preferenceHelper.isReferPromptShown() || preferenceHelper.storedReferralCodeValue.isNullOrEmpty()) {

                replaceFragment(ProfileFragment())

            }
        }

        // The prompt needs a stored referral code. Without one, the shown flag stays false and
        // onCreate places the fragment directly.
        if (!preferenceHelper.isReferPromptShown()) {
            if (!preferenceHelper.storedReferralCodeValue.isNullOrEmpty()) {
                showReferPrompt()
            }
        }

        // The init steps read stored preferences and wire views; initSlider must follow
        // initRecyclerViews only for ordering of view setup, but all of them must run before the
        // observers deliver data into the adapters they create.
        initRecyclerViews()
        initSocialIcons()
        initClickListeners()
        initOTPFlow()
        initSlider()
        handleDrawerMenus()


        // The update check runs once per creation; onResume separately catches an update that
        // finished downloading while the screen was away.
        checkForAppUpdate()
        // observe with this activity as owner means every handler below runs only while the screen
        // is at least started and is detached on destroy.
        bannerImagesViewModel.uiState.observe(this, Observer(::handleBannerImagesCommonUiState))
        myBalanceViewModel.uiState.observe(this, Observer(::handleMyBalanceCommonUiState))
        // Balance cards come from a separate LiveData; handleMyBalanceUiState reads the balance
        // strings cached by the common state handler above, so the header total reflects whichever
        // common state arrived last.
        myBalanceViewModel.balanceItems.observe(this, Observer(::handleMyBalanceUiState))

        myBalanceViewModel.quickSummaryUiState.observe(this, Observer(::handleQuickSummaryUiState))

        newsViewModel.uiState.observe(this, Observer(::handleNewsCommonUiState))
        newsViewModel.newsUiState.observe(this, Observer(::handleNewsUiState))

        startUpImageViewModel.uiState.observe(this, Observer(::handleStartUpImageCommonUiState))
        startUpImageViewModel.startUpImageUiState.observe(
            this,
            Observer(::handleStartUpImageUiState)
        )

        dashBoardAllServicesViewModel.uiState.observe(
            this,
            Observer(::handleAllServicesCommonUiState)
        )
        dashBoardAllServicesViewModel.rechargeAndBillServicesUiState.observe(
            this,
            Observer(::handleRechargeAndBillPaymentServicesUiState)
        )

        dashBoardAllServicesViewModel.fintechServicesUiState.observe(
            this,
            Observer(::handleFintechServicesUiState)
        )
        dashBoardAllServicesViewModel.otherServicesUiState.observe(
            this,
            Observer(::handleOtherServicesUiState)
        )
        dashBoardAllServicesViewModel.paymentServicesUiState.observe(
            this,
            Observer(::handlePaymentServicesUiState)
        )
        dashBoardAllServicesViewModel.complainServicesUiState.observe(
            this,
            Observer(::handleComplainServicesUiState)
        )

        // Hands the services view model to ViewModelHolder so code outside this activity can reach
        // the same instance.
        ViewModelHolder.setDashboardViewModel(dashBoardAllServicesViewModel)

        // The event payload is ignored; the badge count is always reread from preferenceHelper.
        dashBoardAllServicesViewModel.notificationEvent.observe(this) {
            updateNotificationCountBadge()
        }
        viewModel.uiState.observe(this, Observer(::handleUiState))

        // Runs after the pager observer is registered but sets the height from stored preferences
        // only.
        setViewPagerHeightBasedOnVariant()

        // This callback is always enabled, so back never finishes the screen directly; it always
        // goes through the confirmation dialog.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showAlertDialog(
                    "Exit",
                    "Are you sure you want to exit?",
                    "Yes",
                    "No",
                    { finish() }
                )
            }
        })
    }

    /**
     * Sizes the banner pager from the stored banner-size preference.
     */
    private fun setViewPagerHeightBasedOnVariant() {
        // "Yes" in any letter case picks the short 100 dp banner; null or any other value gives
        // 200 dp.
        val heightInDp = if (preferenceHelper.storedBannerSizeValue.equals("Yes", ignoreCase = true)) 100 else 200
        val layoutParams = binding.viewPager.layoutParams
        // Converts dp to pixels with the screen density and truncates: at density 2.75, 200 dp
        // becomes 550 px.
        layoutParams.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            heightInDp.toFloat(),
            resources.displayMetrics
        ).toInt()
        // Reassigning the layout params makes the pager lay itself out again with the new height.
        binding.viewPager.layoutParams = layoutParams
    }




    private fun handleUiState(uiState: ContactUsActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
    }

    /**
     * Shares loading and error handling with the other common states, and additionally carries
     * one-shot navigation routes raised by the summary cards.
     */
    private fun handleAllServicesCommonUiState(uiState: DashBoardAllServicesViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        uiState.route?.let { handleRoute(it) }
    }

    /**
     * Reads the unread count from preferenceHelper; zero or negative hides the badge, anything
     * above shows the number.
     */
    private fun updateNotificationCountBadge() {
        val unreadCount = preferenceHelper.getUnreadNotificationCount()
        if (unreadCount > 0) {
            binding.tvNotificationCount.visible()
            binding.tvNotificationCount.text = unreadCount.toString()
        } else {
            binding.tvNotificationCount.hide()
        }
    }

    private fun handleRechargeAndBillPaymentServicesUiState(uiState: DashBoardAllServicesViewModel.RechargeAndBillServicesUiState) {
        updateRechargeAndBillPaymentServicesRecyclerView(uiState.rechargeServices)
    }

    private fun handleFintechServicesUiState(uiState: DashBoardAllServicesViewModel.FintechServicesUiState) {
        updateFintechServicesRecyclerView(uiState.fintechServices)
    }

    private fun handleOtherServicesUiState(uiState: DashBoardAllServicesViewModel.OtherServicesUiState) {
        updateOtherServicesRecyclerView(uiState.otherServices)
    }

    private fun handlePaymentServicesUiState(uiState: DashBoardAllServicesViewModel.PaymentServicesUiState) {
        updatePaymentService(uiState.getPaymentServiceItems)
    }

    private fun handleComplainServicesUiState(uiState: DashBoardAllServicesViewModel.ComplainServicesUiState) {
        updateComplainService(uiState.getComplainServiceItems)
    }

    /**
     * Only the exact status "Success" is treated as success; with it, a null or empty banner list
     * hides both the pager and its dots, and any other status shows the error instead.
     */
    private fun handleBannerImagesCommonUiState(uiState: BannerImagesViewModel.UiState) {
        handleLoading(uiState.loading)
        if (uiState.status == "Success") {
            if (uiState.bannerImages.isNullOrEmpty()) {
                binding.viewPager.hide()
                binding.dotsIndicator.hide()
            } else {
                binding.viewPager.visible()
                binding.dotsIndicator.visible()
            }
        } else {
            showErrorDialog(uiState.error)
        }
        // Runs for every emission, successful or not, so the adapter list and slider timer are
        // refreshed even on an error state.
        handleBannerImagesUiState(uiState)
    }


    /**
     * Submits the banner list and restarts the 3-second timer, so a new list always starts a full
     * interval before the first automatic page change.
     */
    private fun handleBannerImagesUiState(bannerImagesUiState: BannerImagesViewModel.UiState) {
        val imagesList = bannerImagesUiState.bannerImages
        bannerImagesAdapter.submitList(imagesList)
        startAutoSlider()
    }

    private fun handleNewsCommonUiState(uiState: NewsViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
    }

    private fun handleNewsUiState(uiState: NewsViewModel.NewsUiState) {
        binding.tvWelcomeTextHeader.text = uiState.news
        // Selecting the header text view lets a marquee ellipsize scroll, if the layout gives it
        // one.
        binding.tvWelcomeTextHeader.isSelected = true
    }

    private fun handleStartUpImageCommonUiState(uiState: StartUpImageViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
    }

    /**
     * Shows the start-up ad only for status "Success" with a non-empty image URL;
     * showAdPopupDialog then decides whether the user already muted this image.
     */
    private fun handleStartUpImageUiState(uiState: StartUpImageViewModel.StartUpImageUiState) {

        if (uiState.status == "Success") {
            if (!uiState.imageURL.isNullOrEmpty()) {
                showAdPopupDialog(
                    uiState.imageURL, uiState.imageCODE
                )
            }
        }
    }

    /**
     * Copies the three summary strings as given; a missing summary object sets all three texts to
     * null, which clears them.
     */
    @SuppressLint("SetTextI18n")
    private fun handleQuickSummaryUiState(uiState: MyBalanceViewModel.QuickSummaryUiState) {
        binding.tvTodaySale.text = uiState.todayQuickSummaryData?.todaySale
        binding.tvTodayCommission.text = uiState.todayQuickSummaryData?.todayEarning
        binding.tvPayment.text = uiState.todayQuickSummaryData?.todayPayment
    }

    /**
     * Besides loading and errors, caches the three balance strings that later become intent extras
     * for add-money, recharge, DMT and wallet screens.
     */
    private fun handleMyBalanceCommonUiState(uiState: MyBalanceViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        mainBal = uiState.mainBal
        utilityBal = uiState.utilityBal
        aepsBal = uiState.aepsBal
    }

    /**
     * Draws the header total and fills the card set that matches the number of balance items.
     */
    @SuppressLint("SetTextI18n")
    private fun handleMyBalanceUiState(balanceItems: List<MyBalanceItemModel>) {
        // Unparsable or missing balances count as 0.0, so "150.5" and "49.5" show "200.00", while
        // "150.5" and null show "150.50".
        val mainBal = mainBal?.toDoubleOrNull() ?: 0.0
        val utilityBal = utilityBal?.toDoubleOrNull() ?: 0.0
        val totalBal = mainBal + utilityBal
        binding.tvMainBal.text = String.format("%.2f", totalBal)

        // All four containers are hidden on each update; they are shown again only by the
        // llShowBalView toggle, which picks one by balanceItemSize.
        binding.clOneBalancesView.hide()
        binding.clTwoBalancesView.hide()
        binding.clThreeBalancesView.hide()
        binding.clFourBalancesView.hide()

        // Lists of 1 to 4 items fill the card set of that size in list order; an empty list or
        // more than 4 items fills nothing and leaves balanceItemSize at its previous value.
        when (balanceItems.size) {
            1 -> {
                balanceItemSize = balanceItems.size
                binding.OneViewMainBal.setBalanceData(
                    balanceItems[0].resource,
                    balanceItems[0].label,
                    balanceItems[0].amount
                )
            }

            2 -> {
                balanceItemSize = balanceItems.size
                binding.TwoViewMainBal.setBalanceData(
                    balanceItems[0].resource,
                    balanceItems[0].label,
                    balanceItems[0].amount
                )
                binding.TwoViewUtilityBal.setBalanceData(
                    balanceItems[1].resource,
                    balanceItems[1].label,
                    balanceItems[1].amount
                )
            }

            3 -> {
                balanceItemSize = balanceItems.size
                binding.ThreeViewMainBal.setBalanceData(
                    balanceItems[0].resource,
                    balanceItems[0].label,
                    balanceItems[0].amount
                )
                binding.ThreeViewUtilityBal.setBalanceData(
                    balanceItems[1].resource,
                    balanceItems[1].label,
                    balanceItems[1].amount
                )
                binding.ThreeViewAEPSBal.setBalanceData(
                    balanceItems[2].resource,
                    balanceItems[2].label,
                    balanceItems[2].amount
                )
            }

            4 -> {
                balanceItemSize = balanceItems.size
                binding.fourViewMainBal.setBalanceData(
                    balanceItems[0].resource,
                    balanceItems[0].label,
                    balanceItems[0].amount
                )
                binding.fourViewUtilityBal.setBalanceData(
                    balanceItems[1].resource,
                    balanceItems[1].label,
                    balanceItems[1].amount
                )
                binding.fourViewAEPSBal.setBalanceData(
                    balanceItems[2].resource,
                    balanceItems[2].label,
                    balanceItems[2].amount
                )
                binding.fourViewOutStandingBal.setBalanceData(
                    balanceItems[3].resource,
                    balanceItems[3].label,
                    balanceItems[3].amount
                )
            }
        }

    }

    /**
     * Queries Play for a flexible update and offers it in a bottom sheet, unless the user pressed
     * Later less than 30 minutes ago.
     */
    private fun checkForAppUpdate() {

        val prefs = getSharedPreferences("update_prefs", MODE_PRIVATE)
        val lastPromptedTime = prefs.getLong("last_later_time", 0L)
        val currentTime = System.currentTimeMillis()
        // 30 × 60 × 1000 = 1,800,000 ms.
        val thirtyMinutesInMillis = 30 * 60 * 1000

        // A stored time of 0 means Later was never pressed; otherwise, pressing Later and
        // reopening 10 minutes later gives 20 remaining minutes and the check is skipped.
        if (lastPromptedTime != 0L && (currentTime - lastPromptedTime) < thirtyMinutesInMillis) {
            // User chose "Later" recently. Skip checking update for now.
            val remaining = thirtyMinutesInMillis - (currentTime - lastPromptedTime)
            println("⏳ Skipping update check. Will recheck after ${remaining / 60000} minutes.")
            return
        }

        // The query is asynchronous and has no failure listener here, so a failed query simply
        // shows nothing.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                showUpdateDialog(appUpdateInfo.availableVersionCode())
            }
        }
    }

    /**
     * Compares the offered version code with the installed longVersionCode to build the message
     * text.
     */
    private fun showUpdateDialog(updateVersionCode: Int) {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val currentVersionCode = packageInfo.longVersionCode

        // The version-code comparison only changes the message; both Later and Update buttons stay
        // available either way.
        val message = if (updateVersionCode > currentVersionCode) {
            "A new version (v$updateVersionCode) of the app is available.\n" +
                    "You're currently on (v$currentVersionCode).\nPlease update to continue."
        } else {
            "You’re using the latest version."
        }

        val view = layoutInflater.inflate(R.layout.bottomsheet_update_available, null)

        val tvMessage = view.findViewById<AppCompatTextView>(R.id.tvMessage)
        val btnLater = view.findViewById<MaterialButton>(R.id.btnLater)
        val btnUpdate = view.findViewById<MaterialButton>(R.id.btnUpdateNow)

        tvMessage.text = message

        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(view)
        // Non-cancelable, so the sheet only closes through one of its two buttons.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setDismissWithAnimation(true)
        bottomSheetDialog.show()

        // Stores the press time that checkForAppUpdate compares against, which holds the prompt
        // back for 30 minutes across launches.
        btnLater.setOnClickListener {
            val sharedPref = getSharedPreferences("update_prefs", MODE_PRIVATE)
            sharedPref.edit {
                putLong("last_later_time", System.currentTimeMillis())
            }
            showToastMessage("We’ll remind you after 30 minutes.")
            bottomSheetDialog.dismiss()
        }

        // The sheet is dismissed first, then startInAppUpdate queries Play again before launching
        // the flow.
        btnUpdate.setOnClickListener {
            bottomSheetDialog.dismiss()
            startInAppUpdate()
        }
    }



    /**
     * Re-queries update info so the flow starts only if a flexible update is still available at
     * tap time.
     */
    private fun startInAppUpdate() {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                // Starts the Play update flow; its result comes back through onActivityResult with
                // updateRequestCode.
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    this,
                    updateRequestCode
                )
                // Registered after the flow starts so the download-complete state can trigger the
                // restart dialog; onDestroy removes it.
                appUpdateManager.registerListener(installStateListener)
            }
        }
    }

    /**
     * Non-cancelable, with only a Restart button, which calls completeUpdate to install the
     * downloaded update.
     */
    private fun showCompleteUpdateDialog() {
        AlertDialog.Builder(this)
            .setTitle("Update Ready")
            .setMessage("The update has been downloaded. Restart to apply it.")
            .setCancelable(false)
            .setPositiveButton("Restart") { _, _ ->
                appUpdateManager.completeUpdate()
            }
            .show()
    }

    /**
     * Shows a one-time showcase over the refer card; onCreate calls it only while the shown flag
     * is false and a referral code is stored.
     */
    private fun showReferPrompt() {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        // Posted to the root view so it runs after layout, when clRefer has a size and position
        // for the showcase circle.
        binding.root.post {
            val sequence = MaterialShowcaseView.Builder(this@DashboardActivity)
                .setTarget(binding.clRefer)
                .setTitleText("🎁 Refer and Earn")
                .setContentText("Invite your friends and start earning rewards every time they join using your referral.")
                .setDismissText("Got it 👍")
                .setMaskColour(ContextCompat.getColor(this, R.color.colorPrimary))
                .setContentTextColor(ContextCompat.getColor(this, R.color.white))
                .setTitleTextColor(ContextCompat.getColor(this, R.color.white))
                .setDismissTextColor(ContextCompat.getColor(this, R.color.white))
                .withCircleShape()
                .setFadeDuration(400)
                .setListener(object : IShowcaseListener {
                    override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView?) {
                    }

                    // Sets the flag first so a later onCreate skips the prompt, then places the
                    // profile fragment that onCreate held back while the prompt was pending.
                    override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView?) {
                        // Called when user presses "Got it"
                        preferenceHelper.setReferPromptShown(true)
                        replaceFragment(ProfileFragment())
                    }
                })
                .build()

            sequence.show(this@DashboardActivity)
        }
    }


    /**
     * Attaches the adapter and dots indicator before starting the timer, so the first tick has a
     * pager to move.
     */
    private fun initSlider() {
        binding.viewPager.adapter = bannerImagesAdapter
        binding.dotsIndicator.attachTo(binding.viewPager)
        startAutoSlider()
    }

    /**
     * Removing pending callbacks first keeps at most one tick queued, so repeated calls restart
     * the 3000 ms delay instead of speeding up the slider.
     */
    private fun startAutoSlider() {
        sliderHandler.removeCallbacks(sliderRunnable)
        sliderHandler.postDelayed(sliderRunnable, 3000)
    }

    /**
     * Shows each social icon only when its stored link is non-empty, and hides the whole social
     * row and card when none are shown.
     */
    @SuppressLint("SetTextI18n")
    private fun initSocialIcons() {
        var hasVisibleIcon = false

        listOf(
            preferenceHelper.storedYoutubeValue to binding.ivYoutube,
            preferenceHelper.storedFacebookValue to binding.ivFacebook,
            preferenceHelper.storedInstagramValue to binding.ivInstagram,
            preferenceHelper.storedTelegramValue to binding.ivTelegram,
            preferenceHelper.storedWhatsAppValue to binding.ivWhatsapp
        ).forEach { (url, view) ->
            if (!url.isNullOrEmpty()) {
                view.visibility = View.VISIBLE
                hasVisibleIcon = true
            } else {
                view.visibility = View.GONE
            }
        }

        // The refer card is hidden without a referral code, which matches the condition that keeps
        // showReferPrompt from pointing at it.
        if (preferenceHelper.storedReferralCodeValue.isNullOrEmpty()) {
            binding.clRefer.visibility = View.GONE
        }

        val isRandomBg = "No".equals("Yes", ignoreCase = true)
        binding.llSocialMedia.isVisible = hasVisibleIcon
        binding.cvSocialMedia.isVisible = hasVisibleIcon

        if (isRandomBg) {
            val icons = arrayOf(
                binding.ivYoutube, binding.ivFacebook,
                binding.ivInstagram, binding.ivTelegram, binding.ivWhatsapp
            )
            icons.forEachIndexed { index, view ->
                view.backgroundTintList = ColorStateList.valueOf(
                    Constants.getColorFromXml(this, index)
                )
            }
        }
    }

    /**
     * Shows the drawer's Package entry only in "PasswordFlow" and only when show-package is "Yes"
     * or the margin flag is set; every other flow hides it.
     */
    private fun handleDrawerMenus() {

        val isPasswordFlow = preferenceHelper.getStoredQuickSignUpFlowRef() == "PasswordFlow"
        if (isPasswordFlow) {
            if (preferenceHelper.storedShowPackageValue == "Yes" || preferenceHelper.getStoredShowMyMarginRefSMyM()) {
                binding.included.clPackage.visible()
            } else {
                binding.included.clPackage.hide()
            }
        } else {
            binding.included.clPackage.hide()
        }
    }

    /**
     * Exact-bottom test: last child's bottom 2400, view height 1600 and scrollY 800 give 0 and
     * true, while scrollY 799 gives 1 and false; it needs at least one child.
     */
    fun isAtBottom(nestedScrollView: NestedScrollView): Boolean {
        val childHeight = nestedScrollView.getChildAt(nestedScrollView.childCount - 1).bottom
        val scrollViewHeight = nestedScrollView.height
        val currentScroll = nestedScrollView.scrollY
        return childHeight - (scrollViewHeight + currentScroll) == 0
    }

    /**
     * Animates scrollY back to 0 with a duration that grows with the distance.
     */
    fun smoothScrollToTopDynamic(nestedScrollView: NestedScrollView) {
        val currentScrollY = nestedScrollView.scrollY
        val scrollAnimator = ObjectAnimator.ofInt(
            nestedScrollView,
            "scrollY",
            currentScrollY,
            0
        )

        // Half a millisecond per pixel, capped at 1200 ms: scrollY 800 takes 400 ms, scrollY 3000
        // would take 1500 and is capped to 1200.
        val duration = (currentScrollY * 0.5).toLong().coerceAtMost(1200L)

        scrollAnimator.apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }


    /**
     * Opens a URL only if it matches Patterns.WEB_URL; non-matching strings and devices without a
     * handling app are ignored silently.
     */
    private fun openUrlInBrowser(url: String) {
        val pattern = Patterns.WEB_URL
        if (!pattern.matcher(url).matches()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
        }
    }


    /**
     * Sets the greeting and user-type labels, then wires every dashboard tap to a route, a
     * fragment swap or an animation.
     */
    private fun initClickListeners() {

        if (VariantConfig.shouldHideDashboardViews()) {
            binding.cvSummary.visibility = View.GONE
            binding.tvSummary.visibility = View.GONE
        }
        // Names longer than 18 characters are cut to 16 plus "...", so a 20-character name shows
        // 19 characters after the greeting; 17 or 18 characters stay whole.
        preferenceHelper.storedFirmName?.let { name ->
            if (name.isNotEmpty()) {
                binding.tvUserName.text = if (name.length > 18) {
                    "Hii, ${name.take(16)}..."
                } else {
                    "Hii, $name"
                }
            }
        }

        // Retailers in "OTPFlow" are labelled "User"; all others show their stored type as is.
        if (preferenceHelper.getStoredQuickSignUpFlowRef() == "OTPFlow"
            && preferenceHelper.storedUserType == "Retailer"
        ) {
            binding.tvUserType.text = "User"
        } else {
            binding.tvUserType.text = preferenceHelper.storedUserType
        }

        binding.apply {
            // Summary cards do not navigate themselves: the view model emits a Route, which
            // handleAllServicesCommonUiState passes to handleRoute.
            cvAddMoney.setOnClickListener { dashBoardAllServicesViewModel.onAddMoneyClick() }
            cvComplain.setOnClickListener { dashBoardAllServicesViewModel.onMyQRClick() }
            cvReport.setOnClickListener { dashBoardAllServicesViewModel.onTXNReportClick() }
            cvSummary.setOnClickListener { dashBoardAllServicesViewModel.onSummaryClick() }
            tvAddMoneyBtnForOneView.setOnClickListener { dashBoardAllServicesViewModel.onAddMoneyClick() }
            tvAddMoneyBtnForTwoView.setOnClickListener { dashBoardAllServicesViewModel.onAddMoneyClick() }
            tvAddMoneyBtnForThreeView.setOnClickListener { dashBoardAllServicesViewModel.onAddMoneyClick() }
            tvAddMoneyBtnForFourView.setOnClickListener { dashBoardAllServicesViewModel.onAddMoneyClick() }

            // Depending on VariantConfig, this button either opens the drawer and refreshes the
            // profile fragment, or scrolls the page to the top only when it is already at the very
            // bottom.
            ivHomeMenu.setOnClickListener { view ->
                if (VariantConfig.shouldManageDashboardViews()) {
                    view.animateTapEffectWithColor {
                        drawerLayout.openDrawer(GravityCompat.START)
                        val current: Fragment? = supportFragmentManager.findFragmentById(R.id.contentFrame)
                        if (current is ProfileFragment) {
                            current.init()
                        }
                    }

                } else {
                    view.animateTapEffectWithColor {
                        val nestedScrollView = binding.nestedScrollView
                        if (isAtBottom(nestedScrollView)) {
                            // Call the smooth scroll to top method
                            smoothScrollToTopDynamic(binding.nestedScrollView)
                        }
                    }
                }
            }

            // Swaps roles with ivHomeMenu under the same VariantConfig check: one variant opens
            // the transaction report route, the other opens the drawer.
            ivDrawerMenu.setOnClickListener { view ->
                if (VariantConfig.shouldManageDashboardViews()) {
                    dashBoardAllServicesViewModel.onTXNReportClick()
                } else {
                    view.animateTapEffectWithColor {
                        drawerLayout.openDrawer(GravityCompat.START)
                        val current: Fragment? =
                            supportFragmentManager.findFragmentById(R.id.contentFrame)
                        if (current is ProfileFragment) {
                            current.init()
                        }
                    }
                }
            }
            ivSettingMenu.setOnClickListener { view ->
                view.animateTapEffectWithColor {
                    handleRedirection(AudioLanguageSettingsActivity())

                }

            }

            // Chooses the target in order: "OTPFlow" retailers get the cashback report, other
            // "OTPFlow" users the summary route; outside it the variant check, then the margin
            // flag, choose between summary, a coming-soon dialog and the margin screen. The
            // "OTPFlow" paths skip the tap animation.
            ivMarginMenu.setOnClickListener { view ->

                if (preferenceHelper.getStoredQuickSignUpFlowRef() == "OTPFlow") {
                    if (preferenceHelper.getStoredUserType().equals("Retailer")) {
                        handleRedirection(CashBackReportActivity())
                    } else {
                        dashBoardAllServicesViewModel.onSummaryClick()
                    }
                } else {
                    if (VariantConfig.shouldManageDashboardViews()) {
                        dashBoardAllServicesViewModel.onSummaryClick()
                    } else {
                        if ("flexi".equals("walletpe", ignoreCase = true)) {
                            view.animateTapEffectWithColor {
                                handleRedirection(RechargeReportActivity())
                            }
                        } else if (!preferenceHelper.getStoredShowMyMarginRefSMyM()) {
                            view.animateTapEffectWithColor {
                                openComingSoonDialog()
                            }
                        } else {
                            view.animateTapEffectWithColor {
                                handleRedirection(MyMarginMainActivity())
                            }
                        }


                    }

                }
            }
            included.ivClose.setOnClickListener { drawerLayout.closeDrawer(GravityCompat.START) }

            flSupport.setOnClickListener { openSupportDialog() }
            // The badge is hidden at once; onResume recounts unread items from preferences when
            // the user returns.
            ivNotificationIcon.setOnClickListener {
                binding.tvNotificationCount.hide()
                handleRedirection(NotificationActivity())
            }
            ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }

            clRefer.setOnClickListener { view ->
                view.animateTapEffectWithColor {
                    handleRedirection(ReferAndEarnActivity())
                }
            }

            // Pairs each drawer entry with its selection marker icon.
            val menuItems = listOf(
                binding.included.clProfile to binding.included.ivProfileSideIcon,
                binding.included.clReport to binding.included.ivReportSideIcon,
                binding.included.clPackage to binding.included.ivPackageSideIcon,
                binding.included.clOthers to binding.included.ivOthersSideIcon
            )

            // The four layouts are distinct, so associate keeps all four pairs.
            menuItems.associate { it.first to it.second }.forEach { (layout, icon) ->
                layout.setOnClickListener { view ->
                    menuItems.forEach { it.second.visibility = View.INVISIBLE }
                    icon.visibility = View.VISIBLE

                    // Each tap builds a new fragment, even when the same entry is already shown.
                    when (layout) {
                        binding.included.clProfile -> replaceFragment(ProfileFragment())
                        binding.included.clReport -> replaceFragment(ReportFragment())
                        binding.included.clPackage -> replaceFragment(PackagesFragment())
                        binding.included.clOthers -> replaceFragment(OthersFragment())
                    }
                }
            }

            ivYoutube.setOnClickListener { clickYoutube() }
            ivFacebook.setOnClickListener { clickFaceBook() }
            ivInstagram.setOnClickListener { clickInstagram() }
            ivTelegram.setOnClickListener { clickTelegram() }
            ivWhatsapp.setOnClickListener { clickWhatsApp() }

            // Hides the card set recorded in balanceItemSize, re-anchors the pager below the
            // summary panel, then fades the panel in or out.
            ivShowSummaryView.setOnClickListener { view ->
                view.animateTapEffectWithColor {
                    when (balanceItemSize) {
                        1 -> binding.clOneBalancesView.hide()
                        2 -> binding.clTwoBalancesView.hide()
                        3 -> binding.clThreeBalancesView.hide()
                        4 -> binding.clFourBalancesView.hide()
                    }

                    // Update viewPager constraint before fading clBalanceView
                    (binding.viewPager.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        topToBottom = R.id.clBalanceView
                        binding.viewPager.layoutParams = this
                    }

                    toggleViewWithFade(binding.clBalanceView)
                }
            }

            // Fades the summary panel out and toggles the balance card set that matches
            // balanceItemSize, anchoring the pager below that card set.
            llShowBalView.setOnClickListener { view ->
                view.animateTapEffectWithColor {
                    binding.clBalanceView.animate()
                        .translationY(-20f)
                        .alpha(0f)
                        .setDuration(300)
                        .withEndAction {
                            binding.clBalanceView.visibility = View.GONE
                            binding.clBalanceView.translationY = 0f // reset for reuse
                        }

                    // Maps each card count to its container and constraint id; a null or unknown
                    // balanceItemSize finds nothing, so only the panel fade runs.
                    val viewToAnchor = mapOf(
                        1 to (binding.clOneBalancesView to R.id.clOneBalancesView),
                        2 to (binding.clTwoBalancesView to R.id.clTwoBalancesView),
                        3 to (binding.clThreeBalancesView to R.id.clThreeBalancesView),
                        4 to (binding.clFourBalancesView to R.id.clFourBalancesView)
                    )[balanceItemSize]

                    if (viewToAnchor != null) {
                        val (targetView, anchorId) = viewToAnchor
                        toggleViewWithFade(targetView)

                        (binding.viewPager.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                            topToBottom = anchorId
                            binding.viewPager.layoutParams = this
                        }
                    }
                }
            }

        }
    }


    /**
     * Closes the start drawer only when it is open.
     */
    fun closeDrawer() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * Hides the other-services section and fintech row for "OTPFlow"; the services update methods
     * later set these same views from the received lists, so the last caller decides their
     * visibility.
     */
    private fun initOTPFlow() {
        if (preferenceHelper.getStoredQuickSignUpFlowRef() == "OTPFlow") {
            binding.llOtherService.hide()
            binding.rvFintechServicesRecycler.hide()
            binding.llComplain.setBackgroundColor(getColor(R.color.colorSecondary))
        } else {
            binding.llOtherService.visible()
            binding.rvFintechServicesRecycler.visible()
        }

        // Same test as the user-type label: only retailers in "OTPFlow" lose the summary toggle
        // and the payment-service section.
        val isOtpUser =
            preferenceHelper.getStoredQuickSignUpFlowRef() == "OTPFlow" &&
                    preferenceHelper.getStoredUserType() == "Retailer"
        if (isOtpUser) {
            binding.ivShowSummaryView.hide()
            binding.llPaymentService.hide()
        } else {
            binding.ivShowSummaryView.visible()
            binding.llPaymentService.visible()
        }
    }


    /**
     * Fades a view out upward when it is VISIBLE; INVISIBLE or GONE views are faded in from 20 px
     * above instead.
     */
    private fun toggleViewWithFade(view: View) {
        if (view.visibility == View.VISIBLE) {
            view.animate()
                .translationY(-20f)
                .alpha(0f)
                .setDuration(300)
                .withEndAction {
                    view.visibility = View.GONE
                    view.translationY = 0f // reset position (optional but helps reuse)
                }
        } else {
            // The start state is set before visibility so the view appears transparent and offset
            // rather than flashing at full opacity.
            view.alpha = 0f
            view.translationY = -20f // start slightly above
            view.visibility = View.VISIBLE
            view.animate()
                .translationY(0f) // animate to normal position
                .alpha(1f)
                .setDuration(300)
        }
    }


    /**
     * Shrinks the view to 90 % for 100 ms, grows it back for 100 ms, and only then runs the
     * action, so every wrapped tap acts about 200 ms after the touch.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun View.animateTapEffectWithColor(onClickDone: () -> Unit) {
        animate()
            .scaleX(0.9f).scaleY(0.9f)
            .setDuration(100)
            .withEndAction {
                animate()
                    .scaleX(1f).scaleY(1f)
                    .setDuration(100)
                    .withEndAction {
                        onClickDone()
                    }
                    .start()
            }
            .start()
    }


    /**
     * First access here creates each lazy adapter and binds it to its RecyclerView.
     */
    private fun initRecyclerViews() {
        binding.rvFintechServicesRecycler.adapter = fintechServicesAdapter
        binding.rvRechargeAndBillPaymentRecycler.adapter = rechargeAndBillPaymentAdapter
        binding.rvOtherServiceRecycler.adapter = otherServicesAdapter
        binding.rvPaymentServiceRecycler.adapter = dashboardPaymentServicesAdapter
        binding.rvComplainServiceRecycler.adapter = dashboardComplainServiceAdapter
    }

    /**
     * Shows the fintech row only when services are present.
     */
    private fun updateFintechServicesRecyclerView(items: List<Map<String, Any>>?) {
        val isRandomBg = "No".equals("Yes", ignoreCase = true)
        when {
            isRandomBg -> {
                val isPasswordFlow =
                    preferenceHelper.getStoredQuickSignUpFlowRef() == "PasswordFlow"
                if (isPasswordFlow) {
                    if (!items.isNullOrEmpty()) {
                        fintechServicesAdapter.submitList(items)
                        binding.rvFintechServicesRecycler.visible()
                    } else {
                        binding.rvFintechServicesRecycler.hide()
                    }
                }
            }

            else -> {
                // A null or empty list hides the row and leaves the adapter's previous list in
                // place; a non-empty list replaces it and shows the row.
                if (!items.isNullOrEmpty()) {
                    fintechServicesAdapter.submitList(items)
                    binding.rvFintechServicesRecycler.visible()
                } else {
                    binding.rvFintechServicesRecycler.hide()
                }
            }
        }
    }

    /**
     * Passes the list straight to the adapter, including null, with no visibility change.
     */
    private fun updateRechargeAndBillPaymentServicesRecyclerView(items: List<Map<String, Any>>?) {
        rechargeAndBillPaymentAdapter.submitList(items)
    }

    /**
     * Shows or hides the other-services section and swaps the background colours of the payment
     * and complaint sections to match.
     */
    private fun updateOtherServicesRecyclerView(items: List<Map<String, Any>>?) {
        val isRandomBg = "No".equals("Yes", ignoreCase = true)
        when {
            isRandomBg -> {
                val isPasswordFlow =
                    preferenceHelper.getStoredQuickSignUpFlowRef() == "PasswordFlow"
                if (isPasswordFlow) {
                    val isVisible = items != null && items.isNotEmpty()
                    otherServicesAdapter.submitList(if (isVisible) items else emptyList())
                    binding.llOtherService.isVisible = isVisible
                    binding.llPaymentService.setBackgroundColor(
                        getColor(if (isVisible) R.color.colorPrimaryLight else R.color.colorSecondary)
                    )
                    binding.llComplain.setBackgroundColor(
                        getColor(if (isVisible) R.color.colorSecondary else R.color.colorPrimaryLight)
                    )
                }
            }

            else -> {
                // A null or empty list clears the adapter and hides the section; with the section
                // shown, payment uses colorPrimaryLight and complaint colorSecondary, and without
                // it the two colours swap.
                val isVisible = items != null && items.isNotEmpty()
                otherServicesAdapter.submitList(if (isVisible) items else emptyList())
                binding.llOtherService.isVisible = isVisible
                binding.llPaymentService.setBackgroundColor(
                    getColor(if (isVisible) R.color.colorPrimaryLight else R.color.colorSecondary)
                )
                binding.llComplain.setBackgroundColor(
                    getColor(if (isVisible) R.color.colorSecondary else R.color.colorPrimaryLight)
                )
            }
        }
    }

    private fun updatePaymentService(getPaymentServiceItems: List<PaymentAndComplainServicesItem>?) {
        dashboardPaymentServicesAdapter.submitList(getPaymentServiceItems)
    }

    private fun updateComplainService(getComplainServiceItems: List<PaymentAndComplainServicesItem>?) {
        dashboardComplainServiceAdapter.submitList(getComplainServiceItems)
    }

    /**
     * Turns a view-model route into a screen launch; add-money goes through its KYC checks first.
     */
    private fun handleRoute(route: DashBoardAllServicesViewModel.Route?) {
        route?.let {
            when (it) {
                is DashBoardAllServicesViewModel.Route.AddMoneyRoute -> {
                    onAddMoneyClick()
                }

                is DashBoardAllServicesViewModel.Route.MyQRRoute -> {
                    handleRedirection(RegisterComplainHistoryActivity())
                }

                is DashBoardAllServicesViewModel.Route.TXNReportRoute -> {
                    handleRedirection(RecentTransactionsActivity())
                }

                is DashBoardAllServicesViewModel.Route.SummaryRoute -> {
                    handleRedirection(TodaySummaryReportActivity())
                }
            }
            // Called after every handled route so the view model is told the navigation happened;
            // LiveData gives its latest value again to an observer that restarts, so the same
            // route must not be acted on twice.
            dashBoardAllServicesViewModel.onRouted()
        }
    }

    /**
     * Small cancelable dialog whose OK button only dismisses it; the window background is cleared
     * so the layout's own shape shows.
     */
    private fun openComingSoonDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.coming_soon_dialog_layout, null)
        val alertDialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val okayButton = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        okayButton.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }

    /**
     * Opens online add-fund only when the SAFO flag is "Yes" and the KYC checks pass; otherwise it
     * shows the disabled-feature alert.
     */
    private fun onAddMoneyClick() {
        if (preferenceHelper.storedSAFORef == "Yes") {
            // With QKYC "Yes", a "Mandatory" type blocks unless both AKYC and PKYC are "Yes" or
            // KYC is "Verified": AKYC "Yes", PKYC "No" and status "Processing" shows the KYC
            // dialog. Null values count as not "Yes".
            if (preferenceHelper.storedQKYCRef.equals("Yes")) {
                if (preferenceHelper.storedQKYCTypeRef.equals("Mandatory") &&
                    (!preferenceHelper.storedAKYCRef.equals("Yes") ||
                            !preferenceHelper.storedPKYCRef.equals("Yes")) &&
                    preferenceHelper.storedKYCStatus != "Verified"
                ) {
                    openKYCVerifyDialog()
                    return
                }
            } else {
                // Without QKYC, only a PGKYC value of "Yes" demands a verified KYC status.
                if (preferenceHelper.storedPGKYCRef == "Yes" &&
                    preferenceHelper.storedKYCStatus != "Verified"
                ) {
                    openKYCVerifyDialog()
                    return
                }
            }

            // Both balance strings go along as extras, null when no balance state has arrived yet.
            val intent = Intent(this, AddFundOnlineActivity::class.java).apply {
                putExtra("mainBal", mainBal)
                putExtra("utilityBal", utilityBal)
            }
            val options = ActivityOptionsCompat.makeCustomAnimation(
                this, R.anim.slide_in, R.anim.slide_out
            )
            startActivity(intent, options.toBundle())

        } else if (preferenceHelper.storedSAMUPIRef == "Yes") {

            showAlertDialog(
                getString(R.string.Alert),
                getString(R.string.This_feature_is_disabled_please_contact_support_team),
                getString(R.string.ok),
                ""
            )
        } else {

            showAlertDialog(
                getString(R.string.Alert),
                getString(R.string.This_feature_is_disabled_please_contact_support_team),
                getString(R.string.ok),
                ""
            )
        }
    }

    /**
     * Offers a dismiss button and a KYC button; the KYC button sends QKYC users to KYC
     * verification and everyone else to profile editing.
     */
    private fun openKYCVerifyDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.kyc_verify_dialog_layout, null)
        val alertDialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val okButton = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        okButton.setOnClickListener {
            alertDialog.dismiss()
        }
        val kycButton = dialogView.findViewById<MaterialButton>(R.id.btnKYC)
        kycButton.setOnClickListener {
            alertDialog.dismiss()
            if (preferenceHelper.storedQKYCRef.equals("Yes")) {
                handleRedirection(KYCVerificationDetailsActivity())
            } else {
                handleRedirection(EditProfileDetailsActivity())
            }

        }
        alertDialog.show()
    }

    /**
     * Replaces whatever is in contentFrame without adding a back-stack entry, so back presses
     * reach the exit dialog rather than undoing fragment swaps.
     */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in,
                R.anim.fade_out,
                R.anim.pop_enter,
                R.anim.pop_exit
            ).replace(R.id.contentFrame, fragment)
            .commit()
    }

    /**
     * Routes a service tile by its "key" entry; "value" travels to the next screen as the service
     * name.
     */
    private fun handleServicesItemClick(item: Map<String, Any?>) {

        // A missing key becomes the text "null", which matches no case, so the tap does nothing;
        // any other unlisted key is ignored the same way.
        val clickedKey = item["key"].toString()
        val clickedValue = item["value"].toString()
        when (clickedKey) {
            "Fastag" -> {
                processBillPayment(clickedKey, clickedValue)
            }

            "CASH_DEPOSIT1" -> {
                handleCashDepositServiceClick(clickedKey)
            }

            "Pancard" -> {
                handlePanCardServiceClick()
            }

            "GOOGLE_PLAY" -> {
                val intent = Intent(this, GooglePlayRechargeActivity::class.java).apply {
                    putExtra("mainBal", mainBal)
                    putExtra("utilityBal", utilityBal)
                }
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    this, R.anim.slide_in, R.anim.slide_out
                )
                startActivity(intent, options.toBundle())
            }

            "DMT1" -> {
                handleDMTServicesClick(clickedKey)
            }

            "DMT2" -> {
                handleDMTServicesClick(clickedKey)
            }

            "MATM" -> {
                handleMATMServicesClick(clickedKey)
            }

            "AEPS1" -> {
                handleAEPSServicesClick(clickedKey)
            }

            "AEPS2" -> {
                handleAEPSServicesClick(clickedKey)
            }

            "DTH" -> {
                processMobileDTHPostPaidAndGiftCardBillPayment(
                    clickedKey,
                    clickedValue
                )
            }

            "Mobile" -> {
                processMobileDTHPostPaidAndGiftCardBillPayment(
                    clickedKey,
                    clickedValue
                )
            }

            "Postpaid" -> {
                processBillPayment(clickedKey, clickedValue)
            }

            "GiftCard" -> {
                processMobileDTHPostPaidAndGiftCardBillPayment(
                    clickedKey,
                    clickedValue
                )
            }

            "DTH_SALE" -> {
                handleRedirection(DTHSaleActivity())
            }


            "Electricity" -> {
                processBillPayment(clickedKey, clickedValue)
            }

            "Water" -> {
                processBillPayment(clickedKey, clickedValue)
            }

            "Landline" -> {
                processBillPayment(clickedKey, clickedValue)
            }

            "Insurance" -> {
                processBillPayment(clickedKey, clickedValue)
            }

            "Finance" -> {
                processBillPayment(clickedKey, clickedValue)
            }

            "Broadband" -> {
                processBillPayment(clickedKey, clickedValue)
            }

            "CableTV" -> {
                processBillPayment(clickedKey, clickedValue)
            }

            "PipedGas" -> {
                processBillPayment(clickedKey, clickedValue)
            }

            "Gas" -> {
                processBillPayment(clickedKey, clickedValue)
            }

        }
    }

    /**
     * Launches the recharge screen for Mobile, DTH and GiftCard tiles with the key, value and both
     * balances.
     */
    private fun processMobileDTHPostPaidAndGiftCardBillPayment(
        clickedKey: String,
        clickedValue: String
    ) {

        if ("flexi".equals("newhrdigitalsolution", ignoreCase = true)) {
            if (clickedKey == "Mobile") {
                preferenceHelper.storeRechargeTypeKey(clickedKey)
                val intent = Intent(this, MobileRechargeActivity::class.java)
                intent.putExtra("typeKey", clickedKey)
                intent.putExtra("typeValue", clickedValue)
                intent.putExtra("mainBal", mainBal)
                intent.putExtra("utilityBal", utilityBal)
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    this, R.anim.slide_in, R.anim.slide_out
                )
                startActivity(intent, options.toBundle())
            } else {
                if (clickedKey == "DTH") {
                    preferenceHelper.storeRechargeTypeKey(clickedKey)
                    val intent = Intent(this, DTHRechargeActivity::class.java)
                    intent.putExtra("typeKey", clickedKey)
                    intent.putExtra("typeValue", clickedValue)
                    intent.putExtra("mainBal", mainBal)
                    intent.putExtra("utilityBal", utilityBal)
                    val options = ActivityOptionsCompat.makeCustomAnimation(
                        this, R.anim.slide_in, R.anim.slide_out
                    )
                    startActivity(intent, options.toBundle())
                }
            }
        } else {
            // The key is stored through preferenceHelper as well as sent as an extra.
            preferenceHelper.storeRechargeTypeKey(clickedKey)
            val intent = Intent(this, MobileAndDTHOperatorActivity::class.java)
            intent.putExtra("typeKey", clickedKey)
            intent.putExtra("typeValue", clickedValue)
            intent.putExtra("mainBal", mainBal)
            intent.putExtra("utilityBal", utilityBal)
            val options = ActivityOptionsCompat.makeCustomAnimation(
                this, R.anim.slide_in, R.anim.slide_out
            )
            startActivity(intent, options.toBundle())
        }
    }

    /**
     * Sends every bill-payment key to the operator list, with the tile value in "type" and the key
     * in "typeKey".
     */
    private fun processBillPayment(clickedKey: String, clickedValue: String) {
        preferenceHelper.storeRechargeTypeKey(clickedKey)
        val intent = Intent(this, RechargeAndBillPaymentOperatorsActivity::class.java)
        intent.putExtra("type", clickedValue)
        intent.putExtra("typeKey", clickedKey)
        intent.putExtra("mainBal", mainBal)
        intent.putExtra("utilityBal", utilityBal)
        val options = ActivityOptionsCompat.makeCustomAnimation(
            this, R.anim.slide_in, R.anim.slide_out
        )
        startActivity(intent, options.toBundle())
    }


    /**
     * Checks PAN-card access first and then the account KYC status; only a verified service status
     * with "FullForm" type gets past the checks, and it currently shows a toast.
     */
    private fun handlePanCardServiceClick() {
        val detail = preferenceHelper.getPancardServiceDetails()

        when {
            // A "No" access value blocks regardless of KYC; a missing service detail has null
            // access and null status, so it falls to the activation screen once KYC is "Verified".
            detail?.access == "No" -> {
                showErrorDialog(getString(R.string.You_do_not_have_access_to_use_this_service))
            }

            // Service status is read only when account KYC is "Verified": "Processing" shows a
            // wait message and any other value, null included, opens activation.
            preferenceHelper.storedKYCStatus == "Verified" -> {
                when (detail?.status) {
                    "Verified" -> {

                        // Verified PAN service of any type other than "FullForm" is reported as
                        // website-only.
                        if (detail?.panType == "FullForm") {
                            showToastMessage("Go To Form Screen")
                        } else {
                            showErrorDialog(getString(R.string.service_only_for_website))
                        }
                    }
                    "Processing" -> {
                        showErrorDialog(getString(R.string.activation_status_process_message))
                    }
                    else -> {
                        handleRedirection(PanCardActivationActivity())
                    }
                }
            }

            preferenceHelper.storedKYCStatus == "Processing" -> {
                showErrorDialog(getString(R.string.kyc_status_process_message))
            }

            else -> {
                showKycPendingDialog()
            }
        }
    }

    /**
     * Same access, KYC and service-status order as the PAN card check; the "Verified" and
     * activation paths both carry the tile key to the next screen.
     */
    private fun handleCashDepositServiceClick(clickedKey: String) {
        val detail = preferenceHelper.getCashDepositServiceDetails()

        when {
            detail?.access == "No" -> {
                showErrorDialog(getString(R.string.You_do_not_have_access_to_use_this_service))
            }

            preferenceHelper.storedKYCStatus == "Verified" -> {
                when (detail?.status) {
                    "Verified" -> {
                        val intent = Intent(this, CashDepositActivity::class.java).apply {
                            putExtra("typeKey", clickedKey)
                        }
                        val options = ActivityOptionsCompat.makeCustomAnimation(
                            this, R.anim.slide_in, R.anim.slide_out
                        )
                        startActivity(intent, options.toBundle())
                    }

                    "Processing" -> {
                        showErrorDialog(getString(R.string.activation_status_process_message))
                    }

                    else -> {
                        val intent = Intent(
                            this, CashDepositServiceActivationActivity::class.java
                        ).apply {
                            putExtra("typeKey", clickedKey)
                        }
                        val options = ActivityOptionsCompat.makeCustomAnimation(
                            this, R.anim.slide_in, R.anim.slide_out
                        )
                        startActivity(intent, options.toBundle())
                    }
                }
            }

            preferenceHelper.storedKYCStatus == "Processing" -> {
                showErrorDialog(getString(R.string.kyc_status_process_message))
            }

            else -> {
                showKycPendingDialog()
            }
        }
    }

    /**
     * Same gate order as cash deposit; only the transaction form gets the key, while activation
     * opens without extras.
     */
    private fun handleMATMServicesClick(clickedKey: String) {
        val detail = preferenceHelper.getMATMServiceDetails()

        when {
            detail?.access == "No" -> {
                showErrorDialog(getString(R.string.You_do_not_have_access_to_use_this_service))
            }

            preferenceHelper.storedKYCStatus == "Verified" -> {
                when (detail?.status) {
                    "Verified" -> {
                        val intent = Intent(this, MATMServiceTransactionFormActivity::class.java).apply {
                            putExtra("typeKey", clickedKey)
                        }
                        val options = ActivityOptionsCompat.makeCustomAnimation(
                            this, R.anim.slide_in, R.anim.slide_out
                        )
                        startActivity(intent, options.toBundle())
                    }

                    "Processing" -> {
                        showErrorDialog(getString(R.string.activation_status_process_message))
                    }

                    else -> {
                        handleRedirection(MATMServiceActivationActivity())
                    }
                }
            }

            preferenceHelper.storedKYCStatus == "Processing" -> {
                showErrorDialog(getString(R.string.kyc_status_process_message))
            }

            else -> {
                showKycPendingDialog()
            }
        }
    }

    /**
     * Picks the detail record for AEPS1 or AEPS2 and hands its access, status and provider to one
     * shared flow; other keys do nothing.
     */
    private fun handleAEPSServicesClick(clickedKey: String) {
        when (clickedKey) {
            "AEPS1" -> {
                preferenceHelper.getAEPS1ServiceDetails().also { detail ->
                    handleAEPSServiceFlow(
                        clickedKey,
                        detail?.access,
                        detail?.status,
                        detail?.provider
                    )
                }
            }

            "AEPS2" -> {
                preferenceHelper.getAEPS2ServiceDetails().also { detail ->
                    handleAEPSServiceFlow(
                        clickedKey,
                        detail?.access,
                        detail?.status,
                        detail?.provider
                    )
                }
            }
        }
    }

    /**
     * Same access and KYC order as the other services, with one extra case for the provider.
     */
    private fun handleAEPSServiceFlow(
        clickedKey: String, access: String?, status: String?, provider: String?
    ) {
        when {
            access == "No" -> {
                showErrorDialog(getString(R.string.You_do_not_have_access_to_use_this_service))
            }

            preferenceHelper.storedKYCStatus == "Verified" -> {
                when (status) {
                    "Verified" -> {
                        val intent = Intent(this, AEPSWithdrawFormActivity::class.java).apply {
                            putExtra("typeKey", clickedKey)
                        }
                        val options = ActivityOptionsCompat.makeCustomAnimation(
                            this, R.anim.slide_in, R.anim.slide_out
                        )
                        startActivity(intent, options.toBundle())
                    }

                    "Processing" -> {
                        // A "Processing" status from "paysprint_aeps" reopens activation; any
                        // other provider shows the wait message.
                        if (provider == "paysprint_aeps") {
                            handleAEPSServiceActivation(clickedKey)
                        } else {
                            showErrorDialog(getString(R.string.activation_status_process_message))
                        }
                    }

                    else -> {
                        handleAEPSServiceActivation(clickedKey)
                    }
                }
            }

            preferenceHelper.storedKYCStatus == "Processing" -> {
                showErrorDialog(getString(R.string.kyc_status_process_message))
            }

            else -> {
                showKycPendingDialog()
            }
        }
    }

    /**
     * Starts activation only for the two AEPS keys, passing the key along.
     */
    private fun handleAEPSServiceActivation(clickedKey: String) {
        if (clickedKey == "AEPS1" || clickedKey == "AEPS2") {
            val intent = Intent(this, AEPSServiceActivationActivity::class.java).apply {
                putExtra("typeKey", clickedKey)
            }
            val options = ActivityOptionsCompat.makeCustomAnimation(
                this, R.anim.slide_in, R.anim.slide_out
            )
            startActivity(intent, options.toBundle())
        }
    }

    /**
     * Builds a cancelable warning from the shared service error layout with a fixed title and the
     * given message; OK only dismisses it.
     */
    private fun showErrorDialog(message: String) {
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.service_error_dialog_layout, null)

        val builder = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)

        val dialog = builder.create()

        dialogView.findViewById<AppCompatTextView>(R.id.tvTitle).text =
            getString(R.string.Warning)
        dialogView.findViewById<AppCompatTextView>(R.id.tvMessage).text = message

        val button = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        button.setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Uses the same layout as showErrorDialog with the pending-KYC message, and additionally
     * reveals the redirection button that opens profile editing.
     */
    private fun showKycPendingDialog() {
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.service_error_dialog_layout, null)

        val builder = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)

        val dialog = builder.create()

        dialogView.findViewById<AppCompatTextView>(R.id.tvTitle).text =
            getString(R.string.Warning)
        dialogView.findViewById<AppCompatTextView>(R.id.tvMessage).text =
            getString(R.string.kyc_status_pending_message)

        // Made visible here; showErrorDialog leaves this button as the layout declares it.
        val redirectionButton = dialogView.findViewById<MaterialButton>(R.id.btnRedirection)
        redirectionButton.visible()
        redirectionButton.setOnClickListener {
            dialog.dismiss()
            handleRedirection(EditProfileDetailsActivity())
        }

        val button = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        button.setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Same detail lookup as the AEPS handler for DMT1 and DMT2; unknown keys do nothing.
     */
    private fun handleDMTServicesClick(clickedKey: String) {
        when (clickedKey) {
            "DMT1" -> {
                preferenceHelper.getDMT1ServiceDetails().also { detail ->
                    handleDMTServiceFlow(clickedKey, detail?.access, detail?.status)
                }
            }

            "DMT2" -> {
                preferenceHelper.getDMT2ServiceDetails().also { detail ->
                    handleDMTServiceFlow(clickedKey, detail?.access, detail?.status)
                }
            }
        }
    }

    /**
     * Same gate order as the other services; only the verified path reaches the money-transfer
     * form.
     */
    private fun handleDMTServiceFlow(clickedKey: String, access: String?, status: String?) {
        when {
            access == "No" -> {
                showErrorDialog(getString(R.string.You_do_not_have_access_to_use_this_service))
            }

            preferenceHelper.storedKYCStatus == "Verified" -> {
                when (status) {
                    "Verified" -> {
                        val intent =
                            Intent(this, DMTServiceMoneyTransferFormActivity::class.java).apply {
                                putExtra("typeKey", clickedKey)
                                // Only the utility balance is passed to the transfer form.
                                putExtra("utilityBal", utilityBal)
                            }
                        val options = ActivityOptionsCompat.makeCustomAnimation(
                            this, R.anim.slide_in, R.anim.slide_out
                        )
                        startActivity(intent, options.toBundle())
                    }

                    "Processing" -> {
                        showErrorDialog(getString(R.string.activation_status_process_message))
                    }

                    else -> {
                        handleDMTServiceActivation(clickedKey)
                    }
                }
            }

            preferenceHelper.storedKYCStatus == "Processing" -> {
                showErrorDialog(getString(R.string.kyc_status_process_message))
            }

            else -> {
                showKycPendingDialog()
            }
        }
    }

    private fun handleDMTServiceActivation(clickedKey: String) {
        if (clickedKey == "DMT1" || clickedKey == "DMT2") {
            val intent = Intent(this, DMTServiceActivationActivity::class.java).apply {
                putExtra("typeKey", clickedKey)
            }
            val options = ActivityOptionsCompat.makeCustomAnimation(
                this, R.anim.slide_in, R.anim.slide_out
            )
            startActivity(intent, options.toBundle())
        }
    }


    /**
     * Routes payment and complaint tiles by their exact display title, so a title that differs in
     * wording or case opens nothing.
     */
    @SuppressLint("SetTextI18n")
    private fun handlePaymentAndComplainServicesItemClick(item: PaymentAndComplainServicesItem) {
        when (item.serviceTitle) {

            //For Payment Services
            "Fund Request" -> {
                handleRedirection(FundRequestActivity())
            }

            "Move To Users" -> {
                val intent = Intent(this, MoveToUserActivity::class.java).apply {
                    putExtra("mainBal", mainBal)
                    putExtra("utilityBal", utilityBal)
                    putExtra("aepsBal", aepsBal)
                }
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    this, R.anim.slide_in, R.anim.slide_out
                )
                startActivity(intent, options.toBundle())
            }

            "Move To Bank" -> {
                // Move To Bank receives only the AEPS balance, while the user and wallet transfer
                // screens receive all three.
                val intent = Intent(this, MoveToBankActivity::class.java).apply {
                    putExtra("aepsBal", aepsBal)
                }
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    this, R.anim.slide_in, R.anim.slide_out
                )
                startActivity(intent, options.toBundle())
            }

            "Move To Wallet" -> {
                val intent = Intent(this, MoveToWalletActivity::class.java).apply {
                    putExtra("mainBal", mainBal)
                    putExtra("utilityBal", utilityBal)
                    putExtra("aepsBal", aepsBal)
                }
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    this, R.anim.slide_in, R.anim.slide_out
                )
                startActivity(intent, options.toBundle())
            }

            "Fund Req. History" -> {
                handleRedirection(FundRequestHistoryActivity())
            }

            //For Complain Services
            "Register Complain" -> {
                handleRedirection(RegisterComplainActivity())
            }

            "Complain History" -> {
                handleRedirection(RegisterComplainHistoryActivity())
            }

            "Khatabook" -> {
                handleRedirection(KhataBookActivity())
            }

            "My Users" -> {
                handleRedirection(MyUsersActivity())
            }
        }
    }

    /**
     * Shows a non-cancelable start-up image dialog unless the user muted this exact image code
     * earlier.
     */
    private fun showAdPopupDialog(imageURL: String?, imageCODE: String?) {
        val isDialogShown = preferenceHelper.getDialogShownPreference()
        val storedImageCode = preferenceHelper.getStoredStartUpImageCODE()
        // The mute holds only while the stored code equals the incoming one, so a new image code
        // shows the dialog again.
        if (isDialogShown && storedImageCode == imageCODE) {
            return
        }
        val dialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.custom_ad_popup, null)
        dialog.setContentView(view)
        dialog.setCancelable(false)

        val imgAd = view.findViewById<AppCompatImageView>(R.id.imgAd)
        val cbDoNotShowAgain = view.findViewById<MaterialCheckBox>(R.id.cbDoNotShowAgain)
        val ivCloseButton = view.findViewById<AppCompatImageView>(R.id.ivCloseButton)
        Glide.with(this).load(imageURL).into(imgAd)

        ivCloseButton.setOnClickListener {
            // Closing with the box ticked stores the flag and this code, with null saved as empty
            // text; closing unticked clears the flag, so the image shows again next time.
            if (cbDoNotShowAgain.isChecked) {
                preferenceHelper.setDialogShownPreference(true)
                preferenceHelper.storeStartUpImageCODE(imageCODE ?: "")
            } else {
                preferenceHelper.setDialogShownPreference(false)
            }
            dialog.dismiss()
        }

        dialog.show()
        // The dialog takes 95 % of the screen width: 1080 px gives 1026 px, with height wrapping
        // the content.
        val width = (resources.displayMetrics.widthPixels * 0.95).toInt()
        dialog.window?.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)

    }


    /**
     * Treats the stored Facebook value as a path on facebook.com; a blank value only shows a
     * toast.
     */
    private fun clickFaceBook() {
        val facebookId = preferenceHelper.storedFacebookValue
        if (!facebookId.isNullOrBlank()) {
            val facebookAppUri = "https://www.facebook.com/$facebookId".toUri()
            val intent = Intent(Intent.ACTION_VIEW, facebookAppUri)
            // Aims at the Facebook app first; if it is missing, the catch repeats the intent
            // without a package so any browser can open it.
            intent.setPackage("com.facebook.katana")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, facebookAppUri))
            }
        } else {
            showToastMessage(getString(R.string.Facebook_link_not_available))
        }
    }

    /**
     * Uses the stored YouTube value as-is when it already has an http or https scheme; null shows
     * a toast.
     */
    private fun clickYoutube() {
        var youtubeUrl = preferenceHelper.storedYoutubeValue

        if (youtubeUrl != null) {

            if (!youtubeUrl.startsWith("http://") && !youtubeUrl.startsWith("https://")) {
                youtubeUrl = "https://www.youtube.com/$youtubeUrl"
            }

            val youtubeUri = youtubeUrl.toUri()
            val intent = Intent(Intent.ACTION_VIEW, youtubeUri)
            intent.setPackage("com.google.android.youtube")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, youtubeUri))
            }
        } else {
            showToastMessage(getString(R.string.YouTube_link_not_available))
        }
    }

    /**
     * Same pattern as YouTube: a bare username is appended to instagram.com, the Instagram app is
     * tried first and a plain view intent is the fallback.
     */
    private fun clickInstagram() {
        var username = preferenceHelper.storedInstagramValue
        if (username != null) {

            if (!username.startsWith("http://") && !username.startsWith("https://")) {
                username = "https://www.instagram.com/$username"
            }

            val instagramUri = username.toUri()
            val intent = Intent(Intent.ACTION_VIEW, instagramUri)
            intent.setPackage("com.instagram.android")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, instagramUri))
            }
        } else {
            showToastMessage(getString(R.string.Instagram_link_not_available))
        }
    }

    /**
     * Same pattern for Telegram: a bare channel name becomes a t.me link, tried in the Telegram
     * app before any handler.
     */
    private fun clickTelegram() {
        var channelUrl = preferenceHelper.storedTelegramValue

        if (channelUrl != null) {
            if (!channelUrl.startsWith("http://") && !channelUrl.startsWith("https://")) {
                channelUrl = "https://t.me/$channelUrl"
            }

            val telegramUri = channelUrl.toUri()
            val intent = Intent(Intent.ACTION_VIEW, telegramUri)
            intent.setPackage("org.telegram.messenger")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, telegramUri))
            }
        } else {
            showToastMessage(getString(R.string.Telegram_link_not_available))
        }
    }


    /**
     * Builds a WhatsApp link from a full URL, a channel id or a phone number; unlike the other
     * social links it sets no package.
     */
    private fun clickWhatsApp() {
        var whatsappLink = preferenceHelper.storedWhatsAppValue

        if (whatsappLink != null) {

            if (!whatsappLink.startsWith("http://") && !whatsappLink.startsWith("https://")) {

                // Rules run in order, so the channel test wins for a long alphanumeric value even
                // when it is all digits.
                whatsappLink = when {

                    // A value of 20 or more letters and digits only, such as
                    // "ABCDEFGHIJKLMNOPQRSTU", becomes a channel link.
                    whatsappLink.length >= 20 && whatsappLink.matches(Regex("^[A-Za-z0-9]+$")) -> {
                        "https://whatsapp.com/channel/$whatsappLink"
                    }

                    whatsappLink.matches(Regex("^[0-9+]+$")) -> {
                        val phoneNumber = whatsappLink.replace("+", "")
                        "https://wa.me/$phoneNumber"
                    }

                    else -> "https://wa.me/$whatsappLink"
                }
            }

            val whatsappUri = whatsappLink.toUri()
            val intent = Intent(Intent.ACTION_VIEW, whatsappUri)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, whatsappUri))
            }

        } else {
            showToastMessage(getString(R.string.WhatsApp_link_not_available))
        }
    }


    /**
     * When the update flow for updateRequestCode ends with any result other than OK, the loading
     * indicator is switched off.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == updateRequestCode) {
            if (resultCode != RESULT_OK) {
                handleLoading(false)
            }
        }
    }

    /**
     * Runs on every return to the screen, so the badge, balances and update state are refreshed
     * after each visit elsewhere.
     */
    override fun onResume() {
        super.onResume()
        // The drawer is closed whenever the biometric prompt flag is set.
        if (preferenceHelper.isBioMetricPromptShown()) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
        updateNotificationCountBadge()
        myBalanceViewModel.getMyBalance()
        // Catches an update that finished downloading while the screen was away and the listener
        // could not react.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                showCompleteUpdateDialog()
            }
        }
    }

    /**
     * Removes the install listener and any pending slider tick, so neither runs against this
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        appUpdateManager.unregisterListener(installStateListener)
        sliderHandler.removeCallbacks(sliderRunnable)
    }


}
