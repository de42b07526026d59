/*
 * Shows a DTH sale report screen where the user picks a from/to date, user, operator and, in
 * history mode, a status, then asks the view model for report rows. Button searches start a new
 * report and scrolling to the end of the list asks for more rows with the same filters. The view
 * model's two LiveData streams drive the screen: one carries loading, errors, navigation and the
 * paging footer, the other swaps between the filter form and the result list. Filter choices live
 * in the activity's fields and text views, and the two date pickers share state that keeps the
 * "to" date within a range set by the "from" date. The "trackClick" intent extra picks the header
 * title, whether the status field is shown, and whether the status is forced to Pending.
 */
package com.ri.rechargeportal.presentation.dthsale.activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityDthsalePendingRequestBinding
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleOperatorsDataItem
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReportDataItem
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReportRequest
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dthsale.adapter.DTHSaleReportAdapter
import com.ri.rechargeportal.presentation.dthsale.dialog.DTHSaleOperatorDialog
import com.ri.rechargeportal.presentation.dthsale.dialog.UsersDialogForDTHSaleReport
import com.ri.rechargeportal.presentation.dthsale.viewmodel.DTHSaleReportActivityViewModel
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.utils.Constants
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DTHSaleReportActivity : BaseActivity() {
    /**
     * Supplied by Koin's viewModel delegate.
     */
    private val viewModel: DTHSaleReportActivityViewModel by viewModel()
    private lateinit var binding: ActivityDthsalePendingRequestBinding
    /**
     * setDefaultDates sets this to today, and the from picker replaces it; it is also the lower
     * bound of the to picker.
     */
    private var selectedFromDate: Calendar? = null
    /**
     * Stays null until a date picker sets it, because setDefaultDates fills only the "to" text
     * field.
     */
    private var selectedToDate: Calendar? = null
    /**
     * Sent as userId; set by the users dialog, or by the search button from the user field's text.
     */
    private var selectedUserID: String? = null
    /**
     * Sent as operatorId; the search button turns null into an empty string.
     */
    private var selectedOperatorID: String? = null
    /**
     * Set to true when the to picker confirms a date; it decides whether a new "from" date keeps
     * the current "to" date or replaces it.
     */
    private var isToDateManuallySelected = false

    /**
     * Created on first use; each row's margin button calls back into marginClick.
     */
    private val adapter by lazy {
        DTHSaleReportAdapter(::marginClick, preferenceHelper)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen's own layout is placed inside the base activity's detail container, and the
        // base swipe-to-refresh is turned off, since searches start from the button and more rows
        // load on scroll.
        binding = ActivityDthsalePendingRequestBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        initHeader()
        initClickListeners()
        setupRecyclerView()
        setDefaultDates()
        init()
        // The views and adapter are ready before the observers are registered, so the handlers
        // find a wired-up list.
        viewModel.uiState.observe(this, ::handleUiState)
        viewModel.dthSaleReportUiState.observe(this, ::handleDTHSaleReportUiState)
    }

    @SuppressLint("SetTextI18n")
    private fun handleUiState(uiState: DTHSaleReportActivityViewModel.UiState) {
        // Every emission runs all four steps: loading indicator, error dialog, route and paging
        // footer.
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState = uiState)
        adapter.showLoadingFooter(uiState.isLoadingMore)
    }

    @SuppressLint("SetTextI18n", "DefaultLocale")
    private fun handleDTHSaleReportUiState(uiState: DTHSaleReportActivityViewModel.DTHSaleReportUiState) {
        // A null list means no report has been requested, so the filter form is shown. A non-null
        // list hides the form and shows either the rows or the "not found" text; for example, an
        // empty list hides the recycler and shows tvNotFound.
        uiState.list?.run {
            binding.rvDTHSaleReportReportRecycler.visibility = if (isNotEmpty()) VISIBLE else GONE
            binding.tvNotFound.visibility = if (isNotEmpty()) GONE else VISIBLE
            binding.clFilter.hide()
            adapter.submitList(this)
            // Returning here skips the filter-form branch below.
            return
        }

        binding.clFilter.visible()
        binding.rvDTHSaleReportReportRecycler.hide()
        binding.tvNotFound.hide()
    }

    private fun handleRoute(uiState: DTHSaleReportActivityViewModel.UiState) {
        uiState.route?.let {
            when (it) {
                // Navigates back to DTHSaleActivity, then tells the view model the route was
                // handled.
                DTHSaleReportActivityViewModel.Route.DashboardActivity -> {
                    handleAnimationBack(DTHSaleActivity())
                    viewModel.onRouted()
                }
            }
        }
    }

    private fun setupRecyclerView() {
        binding.rvDTHSaleReportReportRecycler.adapter = adapter

        // Loads more rows when the last item comes into view, using the same filter fields the
        // search button reads.
        binding.rvDTHSaleReportReportRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                // Example: 10 visible children, first visible at 40, 50 items in total, so 50 >=
                // 50 and a load starts. The firstVisibleItem >= 0 check skips the -1 result
                // returned when nothing is visible.
                if ((visibleItemCount + firstVisibleItem >= totalItemCount) && firstVisibleItem >= 0) {
                    // Same status rule as the search button, so more rows use the same filters as
                    // the first page.
                    val status = if (intent.getStringExtra("trackClick") == "PENDING_REQ") {
                        getString(R.string.Pending)
                    } else
                        binding.etStatus.text.toString().trim()
                    viewModel.getDTHSaleReport(
                        request = DTHSaleReportRequest(
                            fromDate = binding.etFromDate.text.toString().trim(),
                            toDate = binding.etToDate.text.toString().trim(),
                            userId = selectedUserID,
                            operatorId = selectedOperatorID,
                            status = status
                        )
                    )
                }
            }
        })
    }

    private fun initHeader() {
        // The title is the history string in history mode, "pending request" for PENDING_REQ, and
        // empty for any other extra.
        binding.header.tvHeaderTitle.text = when (intent.getStringExtra("trackClick")) {
            getString(R.string.history) -> getString(R.string.history)
            "PENDING_REQ" -> getString(R.string.pending_request)
            else -> ""
        }
    }

    private fun init() {
        // The status field is shown only when trackClick equals the history string; in PENDING_REQ
        // mode the status is fixed to Pending instead.
        val isStatusGone = intent.getStringExtra("trackClick") != getString(R.string.history)
        binding.textInputLayoutStatus.visibility = if (isStatusGone) GONE else VISIBLE
        binding.textInputLayoutStatus.visibility = if (isStatusGone) GONE else VISIBLE

    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { viewModel.onBackClick() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }

        binding.etOperator.setOnClickListener { openDTHSaleOperatorDialog() }
        binding.ivClearOperator.setOnClickListener {
            binding.ivClearOperator.hide()
            binding.etOperator.setText("")
            // After clearing, the search sends an empty operator ID.
            selectedOperatorID = ""
        }

        binding.ivClearUser.setOnClickListener {
            // Only the text is cleared. At search time the empty text makes the button replace
            // selectedUserID with the stored user ID.
            binding.ivClearUser.hide()
            binding.etUser.setText("")
        }

        binding.etUser.setOnClickListener { openUsersDialog() }
        binding.etFromDate.setOnClickListener { showFromDatePicker() }
        binding.etToDate.setOnClickListener { showToDatePicker() }
        binding.etStatus.setOnClickListener { openStatusList() }

        binding.btnSearch.setOnClickListener {
            val userText = binding.etUser.text.toString().trim()
            // Maps the user field to an ID. Empty text gives the stored user's ID, "All Users"
            // gives "ALLUSER", and any other text keeps the ID from the users dialog.
            if (userText.isEmpty()) {
                // No user chosen: fall back to the logged-in user's ID
                selectedUserID = preferenceHelper.getStoredUserId()
            } else if (userText == "All Users"){
                selectedUserID = "ALLUSER"
            }
            // Makes sure a null operator is sent as an empty string.
            if (selectedOperatorID.isNullOrEmpty()) {
                selectedOperatorID = ""
            }

            // In PENDING_REQ mode the status field is hidden, so the Pending string is used
            // instead of its text.
            val status = if (intent.getStringExtra("trackClick") == "PENDING_REQ") {
                getString(R.string.Pending)
            } else
                binding.etStatus.text.toString().trim()

            // A button search goes through getInitialDTHSaleReport, while scrolling calls
            // getDTHSaleReport with a request built from the same fields.
            viewModel.getInitialDTHSaleReport(
                request = DTHSaleReportRequest(
                    fromDate = binding.etFromDate.text.toString().trim(),
                    toDate = binding.etToDate.text.toString().trim(),
                    userId = selectedUserID,
                    operatorId = selectedOperatorID,
                    status = status
                )
            )
        }
    }

    @SuppressLint("SetTextI18n", "DefaultLocale")
    private fun setDefaultDates() {
        val currentDate = Date()
        selectedFromDate = Calendar.getInstance().apply { time = currentDate }
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val formattedDate = dateFormat.format(currentDate)

        binding.etFromDate.setText(formattedDate)
        binding.etToDate.setText(formattedDate)
    }

    @SuppressLint("SetTextI18n")
    private fun openUsersDialog() {
        // The chosen user's ID is kept for the request, the firm name is shown, and the clear icon
        // appears.
        val dialog = UsersDialogForDTHSaleReport { selectedUser: MyUserItem ->
            selectedUserID = selectedUser.id
            binding.etUser.setText(selectedUser.firmName)
            binding.ivClearUser.visible()
        }
        dialog.show(supportFragmentManager, "UsersDialog")
    }


    @SuppressLint("SetTextI18n")
    private fun openStatusList() {
        // The picked text goes into the field and is sent as the status as-is. The popup is modal
        // and as wide as the field.
        val statusList = listOf("ALL", "Success", "Failure", "Refunded","Pending")
        val popup = ListPopupWindow(this)
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, statusList)
        popup.setAnchorView(binding.etStatus)
        popup.setAdapter(adapter)
        popup.width = binding.etStatus.width
        popup.isModal = true
        popup.setOnItemClickListener { _, _, position, _ ->
            binding.etStatus.setText(statusList[position])
            popup.dismiss()
        }
        popup.show()
    }

    /**
     * Returns the latest allowed "to" date for a given "from" date. If "from" is in the current
     * month, the result is the earlier of now and that month's end, which is today. Otherwise it
     * is the last day of the "from" month, keeping that date's time of day. Example: from on the
     * 10th of a past 30-day month gives the 30th of that month; from on the 10th of this month
     * when today is the 18th gives the 18th.
     */
    private fun calculateMaxToDate(from: Calendar): Calendar {
        val today = Calendar.getInstance()
        val maxDate = Calendar.getInstance()

        val sameMonthAndYear =
            from[Calendar.MONTH] == today[Calendar.MONTH] &&
                    from[Calendar.YEAR] == today[Calendar.YEAR]

        if (sameMonthAndYear) {
            val monthEnd = Calendar.getInstance()
            // The month-end value is built from a copy of "from", so "from" itself is not changed.
            monthEnd.timeInMillis = from.timeInMillis
            monthEnd[Calendar.DAY_OF_MONTH] = monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH)
            maxDate.timeInMillis = minOf(today.timeInMillis, monthEnd.timeInMillis)
        } else {
            // maxDate is a separate instance, so setting its day leaves "from" unchanged.
            maxDate.timeInMillis = from.timeInMillis
            maxDate[Calendar.DAY_OF_MONTH] = from.getActualMaximum(Calendar.DAY_OF_MONTH)
        }

        return maxDate
    }

    @SuppressLint("DefaultLocale")
    private fun showFromDatePicker() {
        val today = Calendar.getInstance()
        val initialDate = selectedFromDate ?: today

        // The new Calendar keeps the current time of day; only year, month and day come from the
        // picker.
        val dialog = DatePickerDialog(
            this,
            { _, year, month, day ->
                selectedFromDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, day)
                }

                // The picker's month starts at 0, hence month + 1.
                binding.etFromDate.setText(String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year))

                // The "to" date is checked again against the new "from" date.
                val maxToDate = selectedFromDate?.let { calculateMaxToDate(it) }

                // Reset toDate if the manually selected one is no longer valid
                if (isToDateManuallySelected) {
                    // The manual "to" date is replaced when it is missing, falls before the new
                    // "from" day, or falls after the new maximum, compared through
                    // Constants.dayKey. Example: to on the 25th of last month, then from moved to
                    // the 3rd of this month, so "to" is reset to the new maximum.
                    if (selectedToDate == null || Constants.dayKey(selectedToDate!!) < Constants.dayKey(selectedFromDate!!) || Constants.dayKey(selectedToDate!!) > Constants.dayKey(maxToDate!!)) {
                        selectedToDate = maxToDate
                        binding.etToDate.setText(
                            String.format(
                                Locale.US, "%02d-%02d-%04d",
                                maxToDate?.get(Calendar.DAY_OF_MONTH),
                                (maxToDate?.get(Calendar.MONTH)?.plus(1)),
                                maxToDate?.get(Calendar.YEAR)
                            )
                        )
                        // Clearing the flag means the next "from" change overwrites "to" again
                        // until the user picks one.
                        isToDateManuallySelected = false
                    }
                } else {
                    // Not manually chosen: always overwrite with the default max date
                    selectedToDate = maxToDate
                    binding.etToDate.setText(
                        String.format(
                            Locale.US, "%02d-%02d-%04d",
                            maxToDate?.get(Calendar.DAY_OF_MONTH),
                            (maxToDate?.get(Calendar.MONTH)?.plus(1)),
                            maxToDate?.get(Calendar.YEAR)
                        )
                    )
                }
            },
            initialDate.get(Calendar.YEAR),
            initialDate.get(Calendar.MONTH),
            initialDate.get(Calendar.DAY_OF_MONTH)
        )

        // This limits only the "from" date. The "to" date's bounds are set in showToDatePicker.
        dialog.datePicker.maxDate = today.timeInMillis
        dialog.show()
    }


    /**
     * Opens the to picker limited to the range from selectedFromDate to calculateMaxToDate of it.
     */
    @SuppressLint("DefaultLocale")
    private fun showToDatePicker() {
        // setDefaultDates sets selectedFromDate to today along with the text fields. This picker
        // refuses to open only while no "from" date is set.
        if (selectedFromDate == null) {
            showToastMessage(getString(R.string.Please_select_From_Date_first))
            return
        }

        // Example: from on the 5th of a past month lets "to" run only to that month's last day.
        val maxToDate = calculateMaxToDate(selectedFromDate!!)

        // If the already selected toDate is still valid, keep it; else use the default
        val initialDate = when {
            // The earlier "to" date is kept only if it is neither before "from" nor after the
            // maximum. The check uses full timestamps, including time of day.
            selectedToDate != null && !selectedToDate!!.before(selectedFromDate) && !selectedToDate!!.after(
                maxToDate
            ) -> selectedToDate!!

            else -> maxToDate
        }

        val dialog = DatePickerDialog(
            this,
            { _, year, month, day ->
                selectedToDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, day)
                }
                // Shown in the same dd-MM-yyyy form as the other date fields; the month is shifted
                // from 0-based.
                binding.etToDate.setText(String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year))
                // showFromDatePicker reads this to decide whether to keep this date.
                isToDateManuallySelected = true // Mark as manually changed
            },
            initialDate.get(Calendar.YEAR),
            initialDate.get(Calendar.MONTH),
            initialDate.get(Calendar.DAY_OF_MONTH)
        )

        // The picker's bounds mirror the range used to choose initialDate.
        dialog.datePicker.minDate = selectedFromDate!!.timeInMillis
        dialog.datePicker.maxDate = maxToDate.timeInMillis
        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    private fun openDTHSaleOperatorDialog() {
        // Besides storing the ID and showing the name, this clears any error on the operator
        // field.
        val dialog = DTHSaleOperatorDialog { selectedOperator: DTHSaleOperatorsDataItem ->
            // Keep the ID of the operator the user picked
            selectedOperatorID = selectedOperator.id
            binding.etOperator.setText(selectedOperator.name)

            binding.textInputLayoutOperator.error = null
            binding.textInputLayoutOperator.isErrorEnabled = false
        }
        dialog.show(supportFragmentManager, "Dialog")
    }

    @SuppressLint("SetTextI18n")
    fun marginClick(item: DTHSaleReportDataItem, view: View) {

        val clMargins: ConstraintLayout = view.findViewById(R.id.clMargins)
        val tvFirmName: AppCompatTextView = view.findViewById(R.id.tvFirmName)
        val tvMargin: AppCompatTextView = view.findViewById(R.id.tvMargin)
        val tvParentName1: AppCompatTextView = view.findViewById(R.id.tvParentName1)
        val tvParentMargin1: AppCompatTextView = view.findViewById(R.id.tvParentMargin1)
        val tvParentName2: AppCompatTextView = view.findViewById(R.id.tvParentName2)
        val tvParentMargin2: AppCompatTextView = view.findViewById(R.id.tvParentMargin2)
        val btnMargin: AppCompatTextView = view.findViewById(R.id.btnMargin)

        val type = item.usertype  // e.g. "Retailer", "Distributor", "MasterDistributor"
        // The state is read before toggling. A panel that was open closes and gets the light gray
        // tint, and a closed one opens and gets the other tint.
        val isVisible = clMargins.visibility == VISIBLE
        clMargins.visibility = if (isVisible) GONE else VISIBLE
        btnMargin.backgroundTintList = ContextCompat.getColorStateList(
            view.context, if (isVisible) R.color.light_gray else R.color.Pattens_Blue
        )

        // The button label switches between see more and see less, matched on trimmed text.
        if (btnMargin.text.toString().trim() == getString(R.string.see_more).trim()) {
            btnMargin.text = getString(R.string.see_less)
        } else {
            btnMargin.text = getString(R.string.see_more)
        }

        // Retailer and Distributor rows show up to two parent lines, while MasterDistributor and
        // any other type set only the firm name and the row's own margin.
        when (type) {
            "Retailer" -> {
                tvFirmName.text = item.firmName
                tvMargin.text = item.retailerMargin
                if (!item.parentName1.isNullOrEmpty()) {
                    tvParentName1.text = item.parentName1
                    tvParentName1.visible()
                    tvParentMargin1.visible()
                    if (!item.parentType1.isNullOrEmpty()) {
                        // A parent's margin is chosen by the parent's type, and unknown types fall
                        // back to apiMargin. If parentType1 is empty, the margin view keeps
                        // whatever text it already had.
                        tvParentMargin1.text = when (item.parentType1) {
                            "Retailer" -> item.retailerMargin
                            "Distributor" -> item.distributorMargin
                            "MasterDistributor" -> item.masterDistributorMargin
                            else -> item.apiMargin
                        }
                    }
                } else {
                    tvParentName1.hide()
                    tvParentMargin1.hide()
                }

                // The second parent follows the same rules as the first, using parentName2 and
                // parentType2.
                if (!item.parentName2.isNullOrEmpty()) {
                    tvParentName2.text = item.parentName2
                    tvParentName2.visible()
                    tvParentMargin2.visible()
                    if (!item.parentType2.isNullOrEmpty()) {
                        tvParentMargin2.text = when (item.parentType2) {
                            "Retailer" -> item.retailerMargin
                            "Distributor" -> item.distributorMargin
                            "MasterDistributor" -> item.masterDistributorMargin
                            else -> item.apiMargin
                        }
                    }
                } else {
                    tvParentName2.hide()
                    tvParentMargin2.hide()
                }
            }

            "Distributor" -> {
                // Same handling as the Retailer branch, except the row's own margin is
                // distributorMargin.
                tvFirmName.text = item.firmName
                tvMargin.text = item.distributorMargin
                if (!item.parentName1.isNullOrEmpty()) {
                    tvParentName1.text = item.parentName1
                    tvParentName1.visible()
                    tvParentMargin1.visible()
                    if (!item.parentType1.isNullOrEmpty()) {
                        tvParentMargin1.text = when (item.parentType1) {
                            "Retailer" -> item.retailerMargin
                            "Distributor" -> item.distributorMargin
                            "MasterDistributor" -> item.masterDistributorMargin
                            else -> item.apiMargin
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
                        tvParentMargin2.text = when (item.parentType2) {
                            "Retailer" -> item.retailerMargin
                            "Distributor" -> item.distributorMargin
                            "MasterDistributor" -> item.masterDistributorMargin
                            else -> item.apiMargin
                        }
                    }
                } else {
                    tvParentName2.hide()
                    tvParentMargin2.hide()
                }
            }

            "MasterDistributor" -> {
                // The parent views are not touched here, so they keep their earlier state.
                tvFirmName.text = item.firmName
                tvMargin.text = item.masterDistributorMargin
            }

            else -> {
                // Any usertype that is not listed above shows apiMargin as its own margin.
                tvFirmName.text = item.firmName
                tvMargin.text = item.apiMargin
            }
        }
    }
}
