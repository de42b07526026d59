/*
 * Runs the recharge report screen. A filter form for dates, user, operator, status and number
 * builds a RechargeReportRequest, and the view model answers through two observed states. One
 * state drives dialogs, routing and the paging footer; the other swaps the filter form for the
 * result list. Scrolling to the end of the list sends the same filters again for more rows. Row
 * callbacks from the adapter open receipts, repeat a recharge, file complaints, copy text or
 * toggle a row's margin panel. The chosen dates, IDs and a To-date flag are kept as fields and
 * shared by the pickers, the search button and the scroll listener.
 */
package com.ri.rechargeportal.presentation.report.activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityRechargeReportBinding
import com.ri.rechargeportal.domain.operators.model.OperatorDataItemResponse
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportData
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportRequest
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.operators.MobileAndDTHOperatorActivityViewModel
import com.ri.rechargeportal.presentation.operators.fetchbill.FetchBillActivity
import com.ri.rechargeportal.presentation.recharge.activity.DTHRechargeActivity
import com.ri.rechargeportal.presentation.recharge.activity.GiftCardRechargeActivity
import com.ri.rechargeportal.presentation.recharge.activity.MobileRechargeActivity
import com.ri.rechargeportal.presentation.recharge.activity.PostPaidRechargeActivity
import com.ri.rechargeportal.presentation.report.adapter.rechargeReport.RechargeReportAdapter
import com.ri.rechargeportal.presentation.report.dialog.OperatorDialog
import com.ri.rechargeportal.presentation.report.dialog.UsersDialogForRechargeReport
import com.ri.rechargeportal.presentation.report.viewmodel.RechargeReportActivityViewModel
import com.ri.rechargeportal.presentation.transactions.TransactionReceiptActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.min
import org.koin.androidx.viewmodel.ext.android.viewModel

class RechargeReportActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any listener, picker or observer uses it, so every other method
     * relies on onCreate having run first.
     */
    private lateinit var binding: ActivityRechargeReportBinding
    private val viewModel: RechargeReportActivityViewModel by viewModel()
    private val mobileAndDTHOperatorActivityViewModel: MobileAndDTHOperatorActivityViewModel by viewModel()
    /**
     * Operators whose type matches the clicked row's recharge type, ignoring case. It is rebuilt
     * on each repeat click and set to an empty list when no operator list is cached.
     */
    private var filteredOList: List<OperatorDataItemResponse>? = null
    /**
     * Calendar copies of the chosen dates, used only to bound the pickers; the request always
     * takes the dates from the text fields.
     */
    private var selectedFromDate: Calendar? = null
    private var selectedToDate: Calendar? = null
    /**
     * Set to true only when the user picks a To date. It lets a later From change keep that To
     * date if it still fits the new range; otherwise the From picker overwrites it and clears the
     * flag.
     */
    private var isToDateManuallySelected: Boolean = false
    /**
     * Filled by the users dialog or by the search button's defaults, and read as-is by the paging
     * request.
     */
    private var selectedUserID: String? = null
    /**
     * Null after the operator is cleared; the search button turns null into an empty string before
     * sending.
     */
    private var selectedOperatorID: String? = null
    /**
     * Created lazily on first access, which is setupRecyclerView during onCreate, so
     * preferenceHelper is already available by then.
     */
    private val adapter: RechargeReportAdapter by lazy {
        RechargeReportAdapter(
            object : RechargeReportAdapter.OnTransactionClickListener {
                override fun onMarginClick(item: RechargeReportData, view: View) {
                    marginClick(item, view)
                }

                override fun onReceiptClick(item: RechargeReportData) {
                    onReceiptButtonClick(item)
                }

                override fun onRepeatClick(item: RechargeReportData) {
                    onRepeatButtonClick(item)
                }

                override fun onComplainClick(item: RechargeReportData) {
                    openComplainDialog(item.recentTransactionId)
                }

                override fun onMobileNumberCopy(item: RechargeReportData) {
                    copyText(item.rechargeNumber)
                }

                override fun onOperatorIdCopy(item: RechargeReportData) {
                    copyText(item.operatorId)
                }
            }, preference = preferenceHelper
        )
    }

    /**
     * The order matters: the binding is attached to the base container first, then headers,
     * listeners, the list and default dates are set up. Observers are registered last so their
     * handlers find every view ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRechargeReportBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh from the base layout is turned off for this screen.
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        setupRecyclerView()
        setDefaultDates()

        viewModel.uiState.observe(this, ::handleUiState)
        viewModel.rechargeReportDataUiState.observe(this, ::handleRechargeReportDataUiState)
    }

    /**
     * Runs all four steps on every emission. An error or route in a state is therefore acted on
     * each time that state is delivered.
     */
    private fun handleUiState(uiState: RechargeReportActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState)
        // Shows or hides the adapter's loading row at the bottom of the list while more pages
        // load.
        adapter.showLoadingFooter(uiState.isLoadingMore)
    }

    /**
     * A null list means no search result yet, so the filter form is shown and the results are
     * hidden. Any non-null list, even an empty one, hides the form and shows either the rows or
     * the not-found text.
     */
    private fun handleRechargeReportDataUiState(uiState: RechargeReportActivityViewModel.RechargeReportDataUiState) {
        uiState.list?.let { list ->
            binding.rvRechargeReportRecycler.isVisible = list.isNotEmpty()
            binding.tvNotFound.isVisible = list.isEmpty()
            binding.clFilter.hide()
            adapter.submitList(list)
            // Returns early so the filter-form branch below runs only when the list is null.
            return
        }
        binding.clFilter.visible()
        binding.rvRechargeReportRecycler.hide()
        binding.tvNotFound.hide()
    }


    /**
     * Does nothing when the route is null. After acting on a route, it reports back through
     * onRouted.
     */
    private fun handleRoute(uiState: RechargeReportActivityViewModel.UiState) {
        uiState.route?.let { route ->
            when (route) {
                // Goes back to the dashboard through the base class's animated back handling.
                RechargeReportActivityViewModel.Route.DashboardActivity -> handleAnimationBack(
                    DashboardActivity()
                )

                RechargeReportActivityViewModel.Route.ShowSuccessDialog -> {
                    openSuccessDialog(uiState.message)
                }
            }
            viewModel.onRouted()
        }
    }

    // ---------------- RecyclerView ----------------

    private fun setupRecyclerView() = with(binding) {
        rvRechargeReportRecycler.adapter = adapter
        // Requests the next page whenever a scroll callback finds the last item within view. It
        // fires on each callback while that holds; no guard against repeated calls exists in this
        // class.
        rvRechargeReportRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Skips the check if the list's layout manager is not a LinearLayoutManager.
                val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val visibleItemCount = lm.childCount
                val totalItemCount = lm.itemCount
                val firstVisibleItem = lm.findFirstVisibleItemPosition()

                // Example: 5 children on screen, first visible at 15, 20 items in total gives 5 +
                // 15 = 20 >= 20, so the end is reached. An empty list gives 0 + -1 >= 0, which is
                // false.
                val reachedEnd = (visibleItemCount + firstVisibleItem) >= totalItemCount
                // The firstVisibleItem >= 0 check excludes the -1 that the layout manager returns
                // when no item is visible.
                if (reachedEnd && firstVisibleItem >= 0) {
                    // Get input values from UI fields
                    val fromDate = binding.etFromDate.text.toString().trim()
                    val toDate = binding.etToDate.text.toString().trim()
                    // Uses the stored IDs as they are, without the empty-text and "All Users"
                    // defaults that the search button applies.
                    val userID =selectedUserID
                    val operatorID = selectedOperatorID
                    val status = binding.etStatus.text.toString().trim()
                    val rechargeNumber = binding.etPhone.text.toString().trim()
                    // Sent with an empty page string. Any page tracking happens inside
                    // getRechargeReport rather than here.
                    val rechargeReportRequest =
                        RechargeReportRequest(
                            fromDate = fromDate,
                            toDate = toDate,
                            page = "",
                            userId = userID,
                            operatorId = operatorID,
                            status = status,
                            rechargeNumber = rechargeNumber,
                        )
                    viewModel.getRechargeReport(rechargeReportRequest)
                }
            }
        })
    }

    // ---------------- Click Listeners ----------------

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.Recharge_Report)
    }

    /**
     * Wires the header buttons and every filter control. All requests are built from field text at
     * click time, not as the user types.
     */
    private fun initClickListeners() = with(binding) {

        header.ivBack.setOnClickListener {
            viewModel.onBackClick()
        }
        header.flSupport.setOnClickListener { openSupportDialog() }
        header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        // Opens notifications through the base class's redirection helper.
        header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        etOperator.setOnClickListener { openOperatorDialog() }
        // Clearing the operator resets both the text and the ID, so the next search sends an empty
        // operator ID.
        ivClearOperator.setOnClickListener {
            binding.ivClearOperator.hide()
            etOperator.setText("")
            selectedOperatorID = null
        }

        // Only the text is cleared; selectedUserID keeps its old value. On the next search the
        // empty text replaces that value with the stored user ID.
        ivClearUser.setOnClickListener {
            binding.ivClearUser.hide()
            etUser.setText("")
        }
        etUser.setOnClickListener { openUsersDialog() }

        etFromDate.setOnClickListener { showFromDatePicker() }
        etToDate.setOnClickListener { showToDatePicker() }

        etStatus.setOnClickListener { openStatusList() }

        // Resolves the user ID from the field text. Empty text means the signed-in user's stored
        // ID, the exact text "All Users" sends the literal "ALLUSER", and any other text keeps the
        // ID set by the users dialog.
        btnSearch.setOnClickListener {
            val userStr = binding.etUser.text.toString().trim()
            when {
                userStr.isEmpty() -> {
                    selectedUserID = preferenceHelper.getStoredUserId()
                }

                userStr == "All Users" -> {
                    selectedUserID = "ALLUSER"
                }
            }

            // Normalises a null or empty operator ID to an empty string before building the
            // request.
            if (selectedOperatorID.isNullOrEmpty()) {
                selectedOperatorID = ""
            }

            // Get input values from UI fields
            val fromDate = binding.etFromDate.text.toString().trim()
            val toDate = binding.etToDate.text.toString().trim()
            val status = binding.etStatus.text.toString().trim()
            val rechargeNumber = binding.etPhone.text.toString().trim()
            val rechargeReportRequest =
                RechargeReportRequest(
                    fromDate = fromDate,
                    toDate = toDate,
                    page = "",
                    userId = selectedUserID,
                    operatorId = selectedOperatorID,
                    status = status,
                    rechargeNumber = rechargeNumber,
                )
            // Starts a fresh report through the initial-load call, unlike the scroll listener,
            // which uses getRechargeReport to append.
            viewModel.getInitialRechargeReportData(rechargeReportRequest)
        }
    }

    // ---------------- Default Dates ----------------

    private fun setDefaultDates() {
        // The From calendar is set to the current moment, and both fields show today in
        // dd-MM-yyyy. selectedToDate stays null, so the first From pick always resets the To date.
        selectedFromDate = Calendar.getInstance()
        val today = selectedFromDate!!.time
        val formattedDate = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today)
        binding.etFromDate.setText(formattedDate)
        binding.etToDate.setText(formattedDate)
    }

    // ---------------- Adapter Callbacks ----------------

    fun marginClick(item: RechargeReportData, view: View) {
        val clMargins = view.findViewById<ConstraintLayout>(R.id.clMargins)
        val tvFirmName = view.findViewById<AppCompatTextView>(R.id.tvFirmName)
        val tvMargin = view.findViewById<AppCompatTextView>(R.id.tvMargin)
        val tvParentName1 = view.findViewById<AppCompatTextView>(R.id.tvParentName1)
        val tvParentMargin1 = view.findViewById<AppCompatTextView>(R.id.tvParentMargin1)
        val tvParentName2 = view.findViewById<AppCompatTextView>(R.id.tvParentName2)
        val tvParentMargin2 = view.findViewById<AppCompatTextView>(R.id.tvParentMargin2)
        val btnMargin = view.findViewById<AppCompatTextView>(R.id.btnMargin)

        val userType = item.usertype
        val isVisible = clMargins.isVisible
        clMargins.visibility = if (isVisible) View.GONE else View.VISIBLE
        btnMargin.backgroundTintList = ContextCompat.getColorStateList(
            view.context, if (isVisible) R.color.light_gray else R.color.Pattens_Blue
        )

        // The row's user type picks which margin field fills tvMargin: retailer, distributor or
        // master distributor margin, with apiMargin for any other type. Only Retailer and
        // Distributor rows touch the parent lines.
        when (userType) {
            "Retailer" -> {
                tvFirmName.text = item.firmName
                tvMargin.text = item.retailerMargin

                if (item.parentName1.isNullOrEmpty()) {
                    tvParentName1.hide()
                    tvParentMargin1.hide()
                } else {
                    // Kotlin binds && tighter than ||, so this reads as (viewer is Distributor and
                    // parentType1 is Distributor) or viewer is MasterDistributor. A
                    // MasterDistributor viewer sees every non-empty parent line.
                    if (preferenceHelper.getStoredUserType() == "Distributor" && item.parentType1 == "Distributor" || preferenceHelper.getStoredUserType() == "MasterDistributor") {
                        tvParentName1.text = item.parentName1
                        tvParentName1.visible()
                        tvParentMargin1.visible()
                        item.parentType1?.let {
                            if (it.isNotEmpty()) {
                                // Maps the parent's type to that parent's margin field, falling
                                // back to apiMargin for unknown types. A null or empty parentType1
                                // leaves the margin text as it was.
                                tvParentMargin1.text = when (item.parentType1) {
                                    "Retailer" -> item.retailerMargin
                                    "Distributor" -> item.distributorMargin
                                    "MasterDistributor" -> item.masterDistributorMargin
                                    else -> item.apiMargin
                                }
                            }
                        }
                    }
                }
                if (item.parentName2.isNullOrEmpty()) {
                    tvParentName2.hide()
                    tvParentMargin2.hide()
                } else {
                    // Same rule as the first parent line, applied to the second parent's name,
                    // type and margin.
                    if (preferenceHelper.getStoredUserType() == "Distributor" && item.parentType2 == "Distributor" || preferenceHelper.getStoredUserType() == "MasterDistributor") {
                        tvParentName2.text = item.parentName2
                        tvParentName2.visible()
                        tvParentMargin2.visible()
                        item.parentType2?.let {
                            if (it.isNotEmpty()) {
                                tvParentMargin2.text = when (item.parentType2) {
                                    "Retailer" -> item.retailerMargin
                                    "Distributor" -> item.distributorMargin
                                    "MasterDistributor" -> item.masterDistributorMargin
                                    else -> item.apiMargin
                                }
                            }
                        }
                    }
                }
            }

            "Distributor" -> {
                tvFirmName.text = item.firmName
                tvMargin.text = item.distributorMargin
                // For Distributor rows, parent lines are filled only when the signed-in user is a
                // MasterDistributor.
                if (preferenceHelper.getStoredUserType() == "MasterDistributor") {
                    if (item.parentName1.isNullOrEmpty()) {
                        tvParentName1.hide()
                        tvParentMargin1.hide()
                    } else {
                        tvParentName1.text = item.parentName1
                        tvParentName1.visible()
                        tvParentMargin1.visible()
                        item.parentType1?.let {
                            if (it.isNotEmpty()) {
                                // The same type-to-margin mapping as in the Retailer branch,
                                // written as separate assignments.
                                when (item.parentType1) {
                                    "Retailer" -> {
                                        tvParentMargin1.text = item.retailerMargin
                                    }

                                    "Distributor" -> {
                                        tvParentMargin1.text = item.distributorMargin
                                    }

                                    "MasterDistributor" -> {
                                        tvParentMargin1.text = item.masterDistributorMargin
                                    }

                                    else -> {
                                        tvParentMargin1.text = item.apiMargin
                                    }
                                }
                            }
                        }
                    }
                    if (item.parentName2.isNullOrEmpty()) {
                        tvParentName2.hide()
                        tvParentMargin2.hide()
                    } else {
                        tvParentName2.text = item.parentName2
                        tvParentName2.visible()
                        tvParentMargin2.visible()
                        item.parentType2?.let {
                            if (it.isNotEmpty()) {
                                // Second-parent version of the mapping above, with apiMargin as
                                // the fallback.
                                when (item.parentType2) {
                                    "Retailer" -> {
                                        tvParentMargin2.text = item.retailerMargin
                                    }

                                    "Distributor" -> {
                                        tvParentMargin2.text = item.distributorMargin
                                    }

                                    "MasterDistributor" -> {
                                        tvParentMargin2.text = item.masterDistributorMargin
                                    }

                                    else -> {
                                        tvParentMargin2.text = item.apiMargin
                                    }
                                }
                            }
                        }
                    }
                }
            }

            "MasterDistributor" -> {
                // MasterDistributor rows and rows of any other type set only the firm name and
                // their own margin.
                tvFirmName.text = item.firmName
                tvMargin.text = item.masterDistributorMargin
            }

            else -> {
                tvFirmName.text = item.firmName
                tvMargin.text = item.apiMargin
            }
        }
    }

    /**
     * Looks up the operator logo in the cached operator list by the row's parsed operator ID. The
     * logo is null when no list is cached or no operator matches, and it is passed as an extra
     * alongside the recharge ID, type and number.
     */
    fun onReceiptButtonClick(item: RechargeReportData) {
        val selectedOperatorImg =
            preferenceHelper.getOperatorList()?.firstOrNull { it.id == item.repeatRechargeParsed?.rechargeOperatorId }?.logo
        val intent = Intent(this, TransactionReceiptActivity::class.java).apply {
            putExtra("rechargeId", item.rechargeId)
            putExtra("RECHARGE_TYPE", item.rechargeType)
            putExtra("RECHARGE_NUMBER", item.rechargeNumber)
            putExtra("selectedOperatorImg", selectedOperatorImg)
        }
        // Every screen launched from this class goes through the slide animation helper at the
        // bottom.
        startActivityWithAnimation(intent)
    }

    /**
     * When no operators are cached, it asks the operator view model to fetch them but does not
     * wait. This click then proceeds with an empty list, so the logo and fetch-bill flag are null.
     */
    fun onRepeatButtonClick(item: RechargeReportData) {
        if (preferenceHelper.getOperatorList().isNullOrEmpty()) {
            mobileAndDTHOperatorActivityViewModel.fetchOperators()
            filteredOList = emptyList()
        } else {
            // Filters the cached operators to the row's recharge type, ignoring case. For example,
            // type "mobile" matches rechargeType "Mobile".
            filteredOList = preferenceHelper.getOperatorList()?.filter { operator ->
                operator.type.equals(item.rechargeType, ignoreCase = true)
            }
        }
        val selectedOperatorId = item.repeatRechargeParsed?.rechargeOperatorId
        val selectedOperatorImg =
            filteredOList?.firstOrNull { it.id == selectedOperatorId }?.logo
        val selectedOperatorIsFetchBillValue =
            filteredOList?.firstOrNull { it.id == selectedOperatorId }?.isFetchBill
        // The first extra parameter's value as a string, or an empty string when the row has no
        // extra parameters.
        val selectedOperatorNumber: String =
            item.extraParamsList.firstOrNull()?.value?.toString() ?: ""

        val selectedOperatorName = item.operatorName
        val selectedOperatorAmount = item.amount
        val rechargeType = item.rechargeType
        // Stores the recharge type in preferences before the target screen is launched.
        preferenceHelper.storeRechargeTypeKey(rechargeType)
        val intentToActivity = Intent().apply {
            putExtra("selectedOperatorName", selectedOperatorName)
            putExtra("selectedOperatorAmount", selectedOperatorAmount)
            putExtra("selectedOperatorId", selectedOperatorId)
            putExtra("selectedOperatorImg", selectedOperatorImg)
        }
        // Matches the recharge type case-sensitively against "Mobile", "DTH", "Postpaid" and
        // "GiftCard". Any other value, including null, opens FetchBillActivity.
        when (rechargeType) {
            "Mobile" -> {
                intentToActivity.apply {
                    setClass(this@RechargeReportActivity, MobileRechargeActivity::class.java)
                    // Copies the filtered operators into an ArrayList to put them into the intent
                    // as a Serializable extra.
                    putExtra("operatorList", ArrayList(filteredOList))
                    putExtra("selectedOperatorNumber", item.rechargeNumber)
                }
            }

            "DTH" -> {
                intentToActivity.apply {
                    setClass(this@RechargeReportActivity, DTHRechargeActivity::class.java)
                    putExtra("operatorList", ArrayList(filteredOList))
                    putExtra("selectedOperatorNumber", item.rechargeNumber)
                }
            }

            "Postpaid" -> {
                intentToActivity.apply {
                    setClass(this@RechargeReportActivity, PostPaidRechargeActivity::class.java)
                    putExtra("selectedOperatorIsFetchBillValue", selectedOperatorIsFetchBillValue)
                    putExtra("selectedOperatorNumber", item.rechargeNumber)
                }
            }

            "GiftCard" -> {
                intentToActivity.apply {
                    setClass(this@RechargeReportActivity, GiftCardRechargeActivity::class.java)
                    // Gift cards pass the first extra parameter's value instead of the row's
                    // recharge number.
                    putExtra("selectedOperatorNumber", selectedOperatorNumber)

                }
            }

            else -> {
                val selectedOperatorInputFields =
                    filteredOList?.firstOrNull { it.id == selectedOperatorId }?.inputFields
                val selectedOperatorNumber: String =
                    item.extraParamsList.firstOrNull()?.value?.toString() ?: ""
                // Turns the row's extra parameters into a key-to-value map; if a key repeats, the
                // last value wins.
                val matchedParams = item.extraParamsList
                    .associate { it.key to it.value }
                intentToActivity.apply {
                    setClass(
                        this@RechargeReportActivity,
                        FetchBillActivity::class.java
                    )
                    // orEmpty gives an empty list when no operator matched or the operator has no
                    // input fields.
                    putExtra("selectedOperatorInputFields", ArrayList(selectedOperatorInputFields.orEmpty()))
                    putExtra("selectedOperatorNumber", selectedOperatorNumber)
                    putExtra("selectedOperatorIsFetchBillValue", selectedOperatorIsFetchBillValue)
                    putExtra("matchedParams", HashMap(matchedParams))
                }
            }
        }
        startActivityWithAnimation(intentToActivity)

    }

    /**
     * Builds a non-cancelable complaint dialog that can only be left through Close or a valid
     * Submit. A null transaction ID is sent as an empty string.
     */
    fun openComplainDialog(recentTransactionId: String?) {
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.complain_dialog_layout, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val etRemark = dialogView.findViewById<AppCompatEditText>(R.id.etRemark)
        val textInputLayoutRemark: TextInputLayout =
            dialogView.findViewById(R.id.textInputLayoutRemark)
        val btnClose = dialogView.findViewById<MaterialButton>(R.id.btnClose)
        val btnSubmit = dialogView.findViewById<MaterialButton>(R.id.btnSubmit)
        btnSubmit.setOnClickListener {
            // isEmpty() != true is true both for non-empty text and for null text, so only an
            // empty, non-null remark shows the error and stops the submit.
            if (etRemark.text?.isEmpty() != true) {
                setTextInputError(textInputLayoutRemark, null)
            } else {
                setTextInputError(textInputLayoutRemark, R.string.Please_enter_remark)
                return@setOnClickListener
            }
            dialog.dismiss()
            // The dialog is dismissed before the complaint is sent; the outcome comes back through
            // uiState, for example as the success-dialog route.
            viewModel.makeComplain(recentTransactionId.orEmpty(), etRemark.text.toString().trim())
        }
        clearErrorOnTextChange(etRemark, textInputLayoutRemark)
        btnClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Shows the view model's message in a non-cancelable dialog that only its OK button closes.
     */
    private fun openSuccessDialog(message: String?) {
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val tvSuccessMessage = dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage)
        tvSuccessMessage.text = message
        val btnOk = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        btnOk.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    // ---------------- Dialogs ----------------

    private fun openOperatorDialog() {
        // The picked operator's ID and name fill the filter, and the clear icon appears so the
        // choice can be undone.
        OperatorDialog { selectedOperator ->
            selectedOperatorID = selectedOperator.id
            binding.etOperator.setText(selectedOperator.name)
            binding.ivClearOperator.visible()
        }.show(supportFragmentManager, "OperatorDialog")
    }

    private fun openUsersDialog() {
        // Stores the picked user's ID and shows the firm name. Because the field is no longer
        // empty, the search button keeps this ID.
        UsersDialogForRechargeReport { selectedUser ->
            selectedUserID = selectedUser.id
            binding.etUser.setText(selectedUser.firmName)
            binding.ivClearUser.visible()
        }.show(supportFragmentManager, "UsersDialog")


    }

    /**
     * The chosen label is written into the status field and sent verbatim as the status filter,
     * including "ALL". The popup is modal and as wide as the field.
     */
    private fun openStatusList() {
        val options = listOf("ALL", "Success", "Failure", "Refunded", "Pending")
        val listPopupWindow = ListPopupWindow(this)
        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, options)
        listPopupWindow.apply {
            setAnchorView(binding.etStatus)
            setAdapter(arrayAdapter)
            width = binding.etStatus.width
            isModal = true
            setOnItemClickListener { _, _, position, _ ->
                binding.etStatus.setText(options[position])
                dismiss()
            }
        }
        listPopupWindow.show()
    }

    /**
     * Returns the latest allowed To date for a given From date. When From is in the current month,
     * the result is the earlier of now and that month's last day, which is always now. Otherwise
     * it is the last day of From's own month. Example: From on the 10th of an earlier 30-day month
     * gives the 30th of that month, at From's time of day.
     */
    private fun calculateMaxToDate(from: Calendar): Calendar {
        val today = Calendar.getInstance()
        val maxDate = Calendar.getInstance()

        // Same month & year => max is min(today, end of month of from)
        if (from.get(Calendar.MONTH) == today.get(Calendar.MONTH) && from.get(Calendar.YEAR) == today.get(
                Calendar.YEAR
            )
        ) {
            val endOfMonth = Calendar.getInstance().apply {
                timeInMillis = from.timeInMillis
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            // Both times include the time of day, so the limit is the current moment rather than
            // midnight.
            maxDate.timeInMillis = min(today.timeInMillis, endOfMonth.timeInMillis)
        } else {
            maxDate.timeInMillis = from.timeInMillis
            maxDate.set(Calendar.DAY_OF_MONTH, from.getActualMaximum(Calendar.DAY_OF_MONTH))
        }

        return maxDate
    }

    /**
     * The dialog opens on the current From date, or today, and cannot go past the current moment.
     * The new Calendar keeps the current time of day and only replaces the year, month and day.
     */
    private fun showFromDatePicker() {
        val today = Calendar.getInstance()
        val cal = selectedFromDate ?: today

        val dpd = DatePickerDialog(
            this, { _, year, month, day ->
                val newFrom = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, day)
                }
                selectedFromDate = newFrom
                // DatePicker months are zero-based, hence month + 1. Example: day 5 and month 2
                // format as "05-03-" followed by the four-digit year.
                val formattedFromDate = String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year)
                binding.etFromDate.setText(formattedFromDate)

                // The upper limit for To is recalculated for the new From date before deciding
                // whether to keep the existing To date.
                val newMaxToDate = calculateMaxToDate(selectedFromDate!!)

                // check if toDate still valid, otherwise reset
                if (!isToDateManuallySelected || selectedToDate == null || selectedToDate!!.before(
                        selectedFromDate
                    ) || selectedToDate!!.after(newMaxToDate)
                ) {
                    // A reset moves To to the new maximum, so the range runs from From to month
                    // end or today, and clears the manual flag.
                    selectedToDate = newMaxToDate
                    val formattedToDate = String.format(
                        Locale.US, "%02d-%02d-%04d",
                        newMaxToDate.get(Calendar.DAY_OF_MONTH),
                        newMaxToDate.get(Calendar.MONTH) + 1,
                        newMaxToDate.get(Calendar.YEAR)
                    )
                    binding.etToDate.setText(formattedToDate)

                    // reset flag
                    isToDateManuallySelected = false
                }

            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
        )

        // The From date cannot be later than now.
        dpd.datePicker.maxDate = today.timeInMillis
        dpd.show()
    }

    /**
     * Opens the To picker limited to the range between From and the maximum from
     * calculateMaxToDate.
     */
    private fun showToDatePicker() {
        val from = selectedFromDate
        // setDefaultDates sets selectedFromDate to today, so this path shows the toast only when
        // no From date is set.
        if (from == null) {
            // ask the user to pick FROM first
            showToastMessage(getString(R.string.Please_select_From_Date_first))
            return
        }

        // compute max allowed toDate based on from
        val maxDate = calculateMaxToDate(from)

        // pick initial calendar to show in dialog
        val currentSelection = selectedToDate?.takeIf { !it.before(from) && !it.after(maxDate) }
            ?: maxDate

        val dpd = DatePickerDialog(
            this, { _, year, month, day ->
                val newTo = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, day)
                }
                // Marks the choice as manual so a later From change keeps it if it still falls
                // inside the new range.
                selectedToDate = newTo
                val formatted = String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year)
                binding.etToDate.setText(formatted)
                isToDateManuallySelected = true
            },
            currentSelection.get(Calendar.YEAR),
            currentSelection.get(Calendar.MONTH),
            currentSelection.get(Calendar.DAY_OF_MONTH)
        )

        // limit dates in the picker so the user CANNOT choose before `from` or after `maxDate`
        dpd.datePicker.minDate = from.timeInMillis
        // Both limits carry a time of day, so the day shown as the last selectable one follows the
        // calculated maxDate.
        dpd.datePicker.maxDate = maxDate.timeInMillis

        dpd.show()
    }

    /**
     * A null value copies an empty string, and the copied toast is shown either way.
     */
    private fun copyText(text: String?) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.report_copy), text.orEmpty()))
        showToastMessage(getString(R.string.report_copied))
    }

    /**
     * Despite its name, the parameter is the Intent to start; it is launched with the slide_in and
     * slide_out animations.
     */
    private fun startActivityWithAnimation(context: Intent) {
        val options = ActivityOptionsCompat.makeCustomAnimation(
            this, R.anim.slide_in, R.anim.slide_out
        )
        startActivity(
            context, options.toBundle()
        )
    }

    override fun onResume() {
        super.onResume()
        // Hides the keyboard each time the screen returns to the foreground.
        hideKeyboard()
    }
}
