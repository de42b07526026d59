/*
 * Shows a filterable cash deposit report screen: a user, a date range and a status are collected
 * in a filter panel, and the results appear in a paged list. The search button asks the view model
 * for the first page, and scrolling to the end of the list asks for more using the same filter
 * values. The view model reports back through two observed states: one for loading, errors,
 * navigation and the loading footer, and one for the result list. The from-date and to-date
 * pickers share the selected dates and a manual-selection flag, so the to-date stays within the
 * allowed window. Tapping a row either expands its margin details in place or opens a receipt
 * screen.
 */
package com.ri.rechargeportal.presentation.report.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityCashDepositReportBinding
import com.ri.rechargeportal.domain.report.model.cashDeposit.CashDepositReportDataItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.cashDeposit.activity.CashDepositTransactionReceiptActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.report.adapter.cashDeposit.CashDepositReportAdapter
import com.ri.rechargeportal.presentation.report.dialog.UsersDialogForCashDepositReport
import com.ri.rechargeportal.presentation.report.viewmodel.CashDepositReportActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Hosts its own layout inside the base activity's detail container. It keeps the filter choices in
 * fields, because the date pickers and the scroll listener read them after the initial setup.
 */
class CashDepositReportActivity :BaseActivity() {

    private lateinit var binding: ActivityCashDepositReportBinding
    /**
     * The picked from-date as a Calendar, which is used for range checks. The edit texts hold only
     * the formatted text.
     */
    private var selectedFromDate: Calendar? = null
    private var selectedToDate: Calendar? = null
    /**
     * True once the user has picked a to-date directly. While it is true, a new from-date leaves
     * that to-date alone if it still fits the allowed range.
     */
    private var isToDateManuallySelected = false
    /**
     * Id sent with each report request. It is set by the users dialog, or set to the logged-in
     * user's stored id when the user field is empty at search time.
     */
    private var selectedUserID : String? = null
    private val viewModel: CashDepositReportActivityViewModel by viewModel()

    /**
     * Built on first access, from setupRecyclerView or handleUiState. The row callbacks are sent
     * back to this activity's margin and receipt handlers.
     */
    private val adapter: CashDepositReportAdapter by lazy {
        CashDepositReportAdapter(object : CashDepositReportAdapter.OnTransactionClickListener {
            override fun onMarginClick(item: CashDepositReportDataItem, view: View) {
                marginClick(item, view)
            }

            override fun onReceiptClick(item: CashDepositReportDataItem) {
                onReceiptButtonClick(item)
            }
        }, preferenceHelper)
    }

    /**
     * Pull-to-refresh is turned off for this screen. Observers are attached last so the adapter
     * and views already exist when LiveData delivers its current value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCashDepositReportBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        setupRecyclerView()
        setDefaultDates()

        viewModel.uiState.observe(this, this::handleUiState)
        viewModel.cashDepositReportUiState.observe(this, this::handleCashDepositReportUiState)
    }

    /**
     * Applies the general state in a fixed order: the spinner, any error dialog, pending
     * navigation, and finally the adapter's loading-more footer.
     */
    private fun handleUiState(uiState: CashDepositReportActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState)
        adapter.showLoadingFooter(uiState.isLoadingMore)
    }

    private fun handleCashDepositReportUiState(uiState: CashDepositReportActivityViewModel.CashDepositReportUiState) {
        // A non-null list means a search has returned, so the filter panel is hidden and either
        // the list or the not-found text is shown. A null list puts the screen back into filter
        // mode.
        uiState.list?.let { list ->
            binding.rvCashDepositReportRecycler.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            binding.tvNotFound.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            binding.clFilter.hide()

            adapter.submitList(list)
        } ?: run {
            binding.clFilter.visible()
            binding.rvCashDepositReportRecycler.hide()
            binding.tvNotFound.hide()
        }
    }

    private fun handleRoute(uiState: CashDepositReportActivityViewModel.UiState) {
        uiState.route?.let {
            when (it) {
                CashDepositReportActivityViewModel.Route.DashboardActivity -> {
                    // onRouted is called after navigating so the same route is not acted on again
                    // when the state is delivered a second time.
                    handleAnimationBack(DashboardActivity())
                    viewModel.onRouted()
                }

            }
        }
    }

    private fun setupRecyclerView() {
        binding.rvCashDepositReportRecycler.adapter = adapter

        binding.rvCashDepositReportRecycler.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Fires on every scroll event while the end of the list is in view, so each of those
            // events sends a request with the current field values.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                // Triggers when the last loaded item is visible. For example, with 5 children
                // showing from position 15 out of 20 items, 5 + 15 >= 20 holds. Position -1,
                // meaning nothing is laid out, is excluded.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                    val fromDate = binding.etFromDate.text.toString().trim()
                    val toDate = binding.etToDate.text.toString().trim()
                    val status = binding.etStatus.text.toString().trim()
                    viewModel.getCashDepositReport(
                        fromDate,
                        toDate,
                        selectedUserID,
                        status,
                    )
                }
            }
        })
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.cash_report)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { viewModel.onBackClick() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(
                NotificationActivity()
            )
        }

        binding.ivClearUser.setOnClickListener {
            binding.ivClearUser.hide()
            binding.etUser.setText("")
        }
        binding.etUser.setOnClickListener { openUsersDialog() }

        binding.etFromDate.setOnClickListener { showFromDatePicker() }
        binding.etToDate.setOnClickListener { showToDatePicker() }
        binding.etStatus.setOnClickListener { openStatusList() }
        // An empty user field means the report is for the logged-in user, so the stored id
        // replaces whatever id a previous dialog selection left behind.
        binding.btnSearch.setOnClickListener {
            if (binding.etUser.text.toString().trim().isEmpty()) {
                selectedUserID = preferenceHelper.getStoredUserId()
            }
            val fromDate = binding.etFromDate.text.toString().trim()
            val toDate = binding.etToDate.text.toString().trim()
            val status = binding.etStatus.text.toString().trim()

            viewModel.getInitialCashDepositReport(fromDate, toDate, selectedUserID, status)
        }
    }

    /**
     * Only selectedFromDate is seeded. selectedToDate stays null, so the to-date picker first
     * opens at the computed maximum.
     */
    private fun setDefaultDates() {
        val currentDate = Calendar.getInstance().time
        selectedFromDate = Calendar.getInstance().apply { time = currentDate }
        // Uses the same dd-MM-yyyy layout that the pickers write with %02d-%02d-%04d. This keeps
        // the text sent to the view model consistent no matter where it came from.
        val todayDate = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(currentDate)
        binding.etFromDate.setText(todayDate)
        binding.etToDate.setText(todayDate)
    }

    /**
     * Toggles an inline margin panel inside the tapped row view. The panel's visibility, the
     * button's tint and its see-more/see-less label are flipped together, based on the panel's
     * state before the tap.
     */
    fun marginClick(item: CashDepositReportDataItem, child: View ) {
        val clMargins = child.findViewById<ConstraintLayout>(R.id.clMargins)
        val tvFirmName = child.findViewById<AppCompatTextView>(R.id.tvFirmName)
        val tvMargin = child.findViewById<AppCompatTextView>(R.id.tvMargin)
        val tvParentName1 = child.findViewById<AppCompatTextView>(R.id.tvParentName1)
        val tvParentMargin1 = child.findViewById<AppCompatTextView>(R.id.tvParentMargin1)
        val tvParentName2 = child.findViewById<AppCompatTextView>(R.id.tvParentName2)
        val tvParentMargin2 = child.findViewById<AppCompatTextView>(R.id.tvParentMargin2)
        val btnMargin = child.findViewById<AppCompatTextView>(R.id.btnMargin)

        val userType = item.usertype
        val isVisible = clMargins.visibility == View.VISIBLE
        clMargins.visibility = if (isVisible) View.GONE else View.VISIBLE
        val color = if (isVisible) R.color.light_gray else R.color.Pattens_Blue
        btnMargin.backgroundTintList =
            ContextCompat.getColorStateList(child.context, color)

        // The label is compared against the localized string, so it stays correct only while the
        // row's button text comes from these same resources.
        if (btnMargin.text.toString().trim() == getString(R.string.see_more)) {
            btnMargin.text = getString(R.string.see_less)
        } else {
            btnMargin.text = getString(R.string.see_more)
        }

        // Retailer and Distributor rows also fill up to two parent lines. MasterDistributor and
        // all other types set only the firm name and their own margin, leaving the parent lines as
        // they already were in the view.
        when (userType) {
            "Retailer" -> {
                tvFirmName.text = item.firmName
                tvMargin.text = item.retailerMargin

                // A parent line is shown only when its name is non-empty. The margin shown for it
                // is picked by the parent's type, with apiMargin for any unlisted type. If the
                // type is null or empty, the margin text is left unchanged.
                if (!item.parentName1.isNullOrEmpty()) {
                    tvParentName1.text = item.parentName1
                    tvParentName1.visible()
                    tvParentMargin1.visible()

                    if (!item.parentType1.isNullOrEmpty()) {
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
                } else {
                    tvParentName1.hide()
                    tvParentMargin1.hide()
                }

                if (!item.parentName2.isNullOrEmpty()) {
                    tvParentName2.text = item.parentName2
                    tvParentName2.visible()
                    tvParentMargin2.visible()

                    if (!item.parentType2.isNullOrEmpty()) {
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
                } else {
                    tvParentName2.hide()
                    tvParentMargin2.hide()
                }
            }

            "Distributor" -> {
                tvFirmName.text = item.firmName
                tvMargin.text = item.distributorMargin

                if (!item.parentName1.isNullOrEmpty()) {
                    tvParentName1.text = item.parentName1
                    tvParentName1.visible()
                    tvParentMargin1.visible()

                    if (!item.parentType1.isNullOrEmpty()) {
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
                } else {
                    tvParentName1.hide()
                    tvParentMargin1.hide()
                }

                if (!item.parentName2.isNullOrEmpty()) {
                    tvParentName2.text = item.parentName2
                    tvParentName2.visible()
                    tvParentMargin2.visible()

                    if (!item.parentType2.isNullOrEmpty()) {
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
                } else {
                    tvParentName2.hide()
                    tvParentMargin2.hide()
                }
            }

            "MasterDistributor" -> {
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
     * When the dialog reports a selection, the user's id is stored for requests and the firm name
     * is shown. The clear icon is shown so the choice can be undone.
     */
    private fun openUsersDialog() {
        val dialog = UsersDialogForCashDepositReport { selectedUser ->
            selectedUserID = selectedUser.id
            binding.etUser.setText(selectedUser.firmName)
            binding.ivClearUser.visible()
        }
        dialog.show(supportFragmentManager, "UsersDialog")
    }

    /**
     * Uses a modal popup anchored to the status field and matched to its width. The chosen label,
     * including "ALL", is written into the field exactly as shown, and that text is later sent as
     * the status.
     */
    private fun openStatusList() {
        val status = listOf("ALL", "Success", "Failure", "Refunded", "Pending")
        val popup = ListPopupWindow(this)
        val adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, status)
        popup.setAnchorView(binding.etStatus)
        popup.setAdapter(adapter)
        popup.width = binding.etStatus.width
        popup.isModal = true

        popup.setOnItemClickListener { _, _, position, _ ->
            val selectedStatus = status[position]
            binding.etStatus.setText(selectedStatus)
            popup.dismiss()
        }
        popup.show()
    }

    /**
     * Returns the latest allowed to-date for a given from-date. The range never crosses into the
     * next month and never goes past today. For a from-date in a past month, the result is that
     * month's last day. For example, day 10 of a 30-day month gives day 30.
     */
    private fun calculateMaxToDate(from: Calendar): Calendar {
        val today = Calendar.getInstance()
        val result = Calendar.getInstance()

        // In the current month, today can never be later than the month's end, so the minOf always
        // resolves to today's date and time.
        if (
            from[Calendar.MONTH] == today[Calendar.MONTH] &&
            from[Calendar.YEAR] == today[Calendar.YEAR]
        ) {
            val endOfMonth = Calendar.getInstance().apply {
                timeInMillis = from.timeInMillis
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }

            result.timeInMillis = minOf(
                today.timeInMillis,
                endOfMonth.timeInMillis
            )
            return result
        }

        // This result keeps the from-date's time of day, because only the day field is changed.
        result.timeInMillis = from.timeInMillis
        result.set(
            Calendar.DAY_OF_MONTH,
            from.getActualMaximum(Calendar.DAY_OF_MONTH)
        )
        return result
    }

    /**
     * The receipt screen is identified by the cash deposit id, and a marker extra records that it
     * was opened from this report.
     */
    fun onReceiptButtonClick(model: CashDepositReportDataItem) {
        val intent = Intent(this, CashDepositTransactionReceiptActivity::class.java)
        intent.putExtra("CASH_DEPOSIT_ID", model.cashDepositID)
        intent.putExtra("trackClick", "FROM_CASH_DEPOSIT_REPORT")
        startActivityWithAnimation(intent)
    }

    private fun startActivityWithAnimation(intent: Intent) {
        val options = ActivityOptionsCompat.makeCustomAnimation(
            this,
            R.anim.slide_in,
            R.anim.slide_out
        )
        startActivity(intent, options.toBundle())
    }

    /**
     * The picker opens on the last chosen from-date, or on today if none was chosen. Dates after
     * today are blocked.
     */
    private fun showFromDatePicker() {
        val today = Calendar.getInstance()
        val initial = selectedFromDate ?: today

        val dialog = DatePickerDialog(
            this,
            { _, year, month, day ->
                val pickedFromDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, day)
                }
                // The Calendar is built from Calendar.getInstance(), so it carries the current
                // time of day. Later before/after checks therefore compare times as well as days.
                selectedFromDate = pickedFromDate
                binding.etFromDate.setText(
                    String.format(
                        Locale.US, "%02d-%02d-%04d",
                        day,
                        month + 1,
                        year
                    )
                )
                // The from-date was just set to a non-null value, so calculatedToDate is always
                // non-null here.
                val calculatedToDate = selectedFromDate?.let {
                    calculateMaxToDate(it)
                }

                // A manually picked to-date is kept only if it still falls between the new
                // from-date and the new maximum. Otherwise it is replaced by the maximum, and the
                // flag is cleared so later from-date changes move it automatically again.
                if (isToDateManuallySelected) {
                    if (
                        selectedToDate == null ||
                        selectedToDate!!.before(selectedFromDate) ||
                        selectedToDate!!.after(calculatedToDate)
                    ) {
                        selectedToDate = calculatedToDate
                        binding.etToDate.setText(
                            String.format(
                                Locale.US, "%02d-%02d-%04d",
                                calculatedToDate?.get(Calendar.DAY_OF_MONTH),
                                calculatedToDate?.get(Calendar.MONTH)
                                    ?.plus(1),
                                calculatedToDate?.get(Calendar.YEAR)
                            )
                        )
                        isToDateManuallySelected = false
                    }
                } else {
                    // If the user has not picked a to-date, it always follows the from-date's
                    // maximum. For example, a from-date earlier in the current month moves the
                    // to-date to today.
                    selectedToDate = calculatedToDate
                    binding.etToDate.setText(
                        String.format(
                            Locale.US, "%02d-%02d-%04d",
                            calculatedToDate?.get(Calendar.DAY_OF_MONTH),
                            calculatedToDate?.get(Calendar.MONTH)?.plus(1),
                            calculatedToDate?.get(Calendar.YEAR)
                        )
                    )
                }
            },
            initial[Calendar.YEAR],
            initial[Calendar.MONTH],
            initial[Calendar.DAY_OF_MONTH]
        )

        dialog.datePicker.maxDate = today.timeInMillis
        dialog.show()
    }

    /**
     * The to-date picker is limited to the range from the chosen from-date to calculateMaxToDate,
     * and it opens on the current to-date pulled back into that range.
     */
    private fun showToDatePicker() {
        val pickedFromDate = selectedFromDate

        // setDefaultDates also sets selectedFromDate to today, so the to-date picker is blocked
        // only while no from-date is set.
        if (pickedFromDate == null) {
            showToastMessage(getString(R.string.Please_select_From_Date_first))
            return
        }

        val maxAllowed = calculateMaxToDate(pickedFromDate)
        // A stored to-date outside the window, whether before the from-date or after the maximum,
        // opens the picker at the maximum instead.
        val initial = selectedToDate?.let {
            when {
                it.before(pickedFromDate) -> maxAllowed
                it.after(maxAllowed) -> maxAllowed
                else -> it
            }
        } ?: maxAllowed

        val dialog = DatePickerDialog(
            this,
            { _, year, month, day ->
                val pickedToDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, day)
                }
                selectedToDate = pickedToDate
                binding.etToDate.setText(
                    String.format(
                        Locale.US, "%02d-%02d-%04d",
                        day,
                        month + 1,
                        year
                    )
                )
                // This marks the to-date as user-chosen, so the next from-date change keeps it
                // when it still fits.
                isToDateManuallySelected = true
            },
            initial[Calendar.YEAR],
            initial[Calendar.MONTH],
            initial[Calendar.DAY_OF_MONTH]
        )

        // The bounds use full timestamps, including the time of day taken from the from-date
        // Calendar and the maximum Calendar.
        dialog.datePicker.minDate = pickedFromDate.timeInMillis
        dialog.datePicker.maxDate = maxAllowed.timeInMillis
        dialog.show()
    }
}
