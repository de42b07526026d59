/*
 * Shows the MATM transaction report: a filter panel for user, date range and status, and a paged
 * list of results below it. The search button starts a fresh query through getInitialMATMReport,
 * and scrolling to the end asks for more through getMATMReport, both with the current field texts
 * and selectedUserID. Two observed LiveData streams drive the screen: UiState carries loading,
 * error, navigation and the paging footer, and MATMReportUiState carries the list and decides
 * whether the filter panel or the results are shown. The from-date and to-date pickers share
 * calendar state, so that the to-date stays on or after the from-date, within the from-date's
 * month, and not past today.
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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMatmreportBinding
import com.ri.rechargeportal.domain.report.model.matm.MATMReportDataItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.matm.activity.MATMTransactionReceiptActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.report.adapter.matm.MATMReportAdapter
import com.ri.rechargeportal.presentation.report.dialog.UsersDialogForMATMReport
import com.ri.rechargeportal.presentation.report.viewmodel.MATMReportActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.min

class MATMReportActivity : BaseActivity() {

    /**
     * The view model is supplied by Koin; all report loading and back navigation go through it.
     */
    private val viewModel: MATMReportActivityViewModel by viewModel()

    /**
     * Built lazily on first use in setupRecyclerView, when preferenceHelper from BaseActivity is
     * available; the listener only forwards each row's margin and receipt taps to this activity.
     */
    private val adapter: MATMReportAdapter by lazy {
        MATMReportAdapter(
            object : MATMReportAdapter.OnTransactionClickListener {
                override fun onMarginClick(item: MATMReportDataItem, view: View) {
                    marginClick(item, view)
                }

                override fun onReceiptClick(item: MATMReportDataItem) {
                    onReceiptButtonClick(item)
                }
            },
            preferenceHelper
        )
    }

    /**
     * Only the Y/M/D fields are set when picked, so each Calendar keeps the time of day at which
     * it was created, and before/after comparisons include that time.
     */
    private var selectedFromDate: Calendar? = null
    private var selectedToDate: Calendar? = null
    /**
     * True only after the user picks a to-date; the from-date picker may move the to-date only
     * while this is false or the old to-date falls out of range.
     */
    private var isToDateManuallySelected: Boolean = false
    /**
     * Stays null until a user is picked in the dialog or a search runs with an empty user field,
     * which fills it with the stored user id.
     */
    private var selectedUserID: String? = null

    private lateinit var binding: ActivityMatmreportBinding

    /**
     * The content binding is added inside the base layout's container before any view is touched,
     * and the observers are attached last, so state delivered on subscription finds the list,
     * adapter and default dates in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMatmreportBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        initHeader()
        initClickListeners()
        setupRecyclerView()
        setDefaultDates()
        viewModel.uiState.observe(this, Observer(::handleUiState))
        viewModel.matmReportUiState.observe(this, Observer(::handleMATMReportUiState))
    }

    /**
     * Runs on every UiState emission, passing loading and error to BaseActivity helpers and
     * showing or hiding the adapter's loading footer for the next page.
     */
    private fun handleUiState(uiState: MATMReportActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState)
        adapter.showLoadingFooter(uiState.isLoadingMore)
    }

    /**
     * A null list means no search has produced results yet, so the filter panel is shown; once a
     * list arrives, the panel is hidden and either the list or the not-found text is shown, with
     * an empty list showing only the text.
     */
    private fun handleMATMReportUiState(uiState: MATMReportActivityViewModel.MATMReportUiState) {
        uiState.list?.let { matmReport ->
            binding.rvMATMReportRecycler.visibility =
                if (matmReport.isEmpty()) View.GONE else View.VISIBLE
            binding.tvNotFound.visibility =
                if (matmReport.isEmpty()) View.VISIBLE else View.GONE
            binding.clFilter.hide()
            adapter.submitList(matmReport)
        } ?: kotlin.run {
            binding.clFilter.visible()
            binding.rvMATMReportRecycler.hide()
            binding.tvNotFound.hide()
        }
    }

    /**
     * After navigating, onRouted is called so the view model can drop the route.
     */
    private fun handleRoute(uiState: MATMReportActivityViewModel.UiState) {
        uiState.route?.let { route ->
            when (route) {
                MATMReportActivityViewModel.Route.DashboardActivity -> {
                    handleAnimationBack(DashboardActivity())
                    viewModel.onRouted()
                }
            }
        }
    }

    private fun setupRecyclerView() {
        binding.rvMATMReportRecycler.adapter = adapter
        // Loads the next page once the end of the list is reached
        binding.rvMATMReportRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only a LinearLayoutManager is checked; with any other layout manager, scrolling
                // never requests more pages.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                layoutManager?.let {
                    val visibleItemCount = it.childCount
                    val totalItemCount = it.itemCount
                    val firstVisibleItemPosition = it.findFirstVisibleItemPosition()

                    // With 4 rows visible from position 6 out of 10 items, 4 + 6 >= 10 and the
                    // next page is asked for; a first position of -1, as on an empty list, is
                    // skipped.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        // The filters are read again from the fields at scroll time rather than
                        // kept from the last search.
                        val fromDate = binding.etFromDate.text.toString().trim()
                        val toDate = binding.etToDate.text.toString().trim()
                        val status = binding.etStatus.text.toString().trim()

                        viewModel.getMATMReport(
                            fromDate = fromDate,
                            toDate = toDate,
                            reportUser = selectedUserID,
                            reportStatus = status
                        )
                    }
                }
            }
        })
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.matm_report)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { viewModel.onBackClick() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        // Clears only the shown name; selectedUserID keeps its old value until the next search
        // sees the empty field and replaces it.
        binding.ivClearUser.setOnClickListener {
            binding.ivClearUser.hide()
            binding.etUser.setText("")
        }

        binding.etUser.setOnClickListener { openUsersDialog() }
        binding.etFromDate.setOnClickListener { showFromDatePicker() }
        binding.etToDate.setOnClickListener { showToDatePicker() }
        binding.etStatus.setOnClickListener { openStatusList() }

        // An empty user field falls back to the stored user id, so the report defaults to the
        // logged-in user; a non-empty field uses the id stored by the users dialog.
        binding.btnSearch.setOnClickListener {
            if (binding.etUser.text.toString().trim().isEmpty()) {
                selectedUserID = preferenceHelper.getStoredUserId()
            }
            val fromDate = binding.etFromDate.text.toString().trim()
            val toDate = binding.etToDate.text.toString().trim()
            val status = binding.etStatus.text.toString().trim()

            viewModel.getInitialMATMReport(
                fromDate = fromDate,
                toDate = toDate,
                reportUser = selectedUserID,
                reportStatus = status
            )
        }
    }

    /**
     * Both date fields start at today, but only selectedFromDate is set; selectedToDate stays
     * null, so the to-date picker first opens on calculateMaxToDate of today.
     */
    private fun setDefaultDates() {
        val currentDate = Calendar.getInstance().time
        selectedFromDate = Calendar.getInstance().apply { time = currentDate }
        // dd-MM-yyyy matches the "%02d-%02d-%04d" day-month-year strings that the pickers write,
        // so the view model always receives one date format.
        val formattedDate = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(currentDate)
        binding.etFromDate.setText(formattedDate)
        binding.etToDate.setText(formattedDate)
    }

    /**
     * The view is the tapped row, so the margin views are looked up inside it; every tap toggles
     * the panel and also refills its texts.
     */
    private fun marginClick(item: MATMReportDataItem, view: View) {
        val clMargins = view.findViewById<ConstraintLayout>(R.id.clMargins)
        val tvFirmName = view.findViewById<AppCompatTextView>(R.id.tvFirmName)
        val tvMargin = view.findViewById<AppCompatTextView>(R.id.tvMargin)
        val tvParentName1 = view.findViewById<AppCompatTextView>(R.id.tvParentName1)
        val tvParentMargin1 = view.findViewById<AppCompatTextView>(R.id.tvParentMargin1)
        val tvParentName2 = view.findViewById<AppCompatTextView>(R.id.tvParentName2)
        val tvParentMargin2 = view.findViewById<AppCompatTextView>(R.id.tvParentMargin2)
        val btnMargin = view.findViewById<AppCompatTextView>(R.id.btnMargin)

        val usertype = item.usertype
        // Collapsing gives the button the light gray tint, and expanding gives it the Pattens_Blue
        // tint.
        val isVisible = clMargins.visibility == View.VISIBLE
        clMargins.visibility = if (isVisible) View.GONE else View.VISIBLE
        btnMargin.backgroundTintList = ContextCompat.getColorStateList(
            view.context,
            if (isVisible) R.color.light_gray else R.color.Pattens_Blue
        )
        // The label is toggled by comparing it with the see-more string, not by the panel's
        // visibility.
        if (btnMargin.text.toString().trim() == getString(R.string.see_more)) {
            btnMargin.text = getString(R.string.see_less)
        } else {
            btnMargin.text = getString(R.string.see_more)
        }

        // Only Retailer and Distributor rows fill the two parent rows; for MasterDistributor and
        // any other type, the parent views keep whatever visibility and text they already had.
        when (usertype) {
            "Retailer" -> {
                tvFirmName.text = item.firmName
                tvMargin.text = item.retailerMargin
                // A missing parent name hides both the name and its margin; otherwise the margin
                // is chosen by parentType1, with any unlisted type using apiMargin.
                if (item.parentName1.isNullOrEmpty()) {
                    tvParentName1.hide()
                    tvParentMargin1.hide()
                } else {
                    tvParentName1.text = item.parentName1
                    tvParentName1.visible()
                    tvParentMargin1.visible()

                    // A null or empty parent type leaves the margin text unchanged while the row
                    // is still shown.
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
                }

                // Same choice as for the first parent, keyed by parentType2.
                if (item.parentName2.isNullOrEmpty()) {
                    tvParentName2.hide()
                    tvParentMargin2.hide()
                } else {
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
                }
            }

            "Distributor" -> {
                tvFirmName.text = item.firmName
                tvMargin.text = item.distributorMargin
                if (item.parentName1.isNullOrEmpty()) {
                    tvParentName1.hide()
                    tvParentMargin1.hide()
                } else {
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
                }

                if (item.parentName2.isNullOrEmpty()) {
                    tvParentName2.hide()
                    tvParentMargin2.hide()
                } else {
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
                }
            }

            "MasterDistributor" -> {
                // Only the row's own margin is shown for this type.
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
     * The receipt screen receives the MATM id plus a FROM_MATM_REPORT marker under the trackClick
     * key, and it opens with the slide animation.
     */
    private fun onReceiptButtonClick(item: MATMReportDataItem) {
        val intent = Intent(this, MATMTransactionReceiptActivity::class.java)
        intent.putExtra("MATM_ID", item.matmID)
        intent.putExtra("trackClick", "FROM_MATM_REPORT")
        startActivityWithAnimation(intent)
    }

    /**
     * Picking a user stores its id for the next query, shows its firm name and reveals the clear
     * icon.
     */
    private fun openUsersDialog() {
        val dialog = UsersDialogForMATMReport({ selectedUser ->
            selectedUserID = selectedUser.id
            binding.etUser.setText(selectedUser.firmName)
            binding.ivClearUser.visible()
        })
        dialog.show(supportFragmentManager, "UsersDialog")
    }

    private fun openStatusList() {
        // The chosen text, including ALL, is put into etStatus and sent to the view model as
        // written.
        val statusList = listOf("ALL", "Success", "Failure", "Refunded", "Pending")

        val listPopup = ListPopupWindow(this).apply {
            val adapterPopup =
                ArrayAdapter(this@MATMReportActivity, android.R.layout.simple_list_item_1, statusList)
            anchorView = binding.etStatus
            setAdapter(adapterPopup)
            // The popup is as wide as the status field it hangs under, and it is modal, so a tap
            // outside it only dismisses it.
            width = binding.etStatus.width
            isModal = true
            setOnItemClickListener { _, _, position, _ ->
                val selected = statusList[position]
                binding.etStatus.setText(selected)
                dismiss()
            }
        }
        listPopup.show()
    }

    // Latest allowed to-date: end of the from-date's month, but not later than today
    private fun calculateMaxToDate(from: Calendar): Calendar {
        // Example: today is the 15th and the from-date is the 3rd of this month, so the result is
        // the 15th; a from-date of the 10th in an earlier 30-day month gives the 30th of that
        // month.
        val today = Calendar.getInstance()
        val result = Calendar.getInstance()

        // Month and year are both compared, so the same month in another year takes the else
        // branch.
        if (from.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
            from.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        ) {
            val endOfMonth = Calendar.getInstance().apply {
                timeInMillis = from.timeInMillis
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            // endOfMonth is never earlier than today in this month, so min keeps the result from
            // going into the future.
            result.timeInMillis = min(today.timeInMillis, endOfMonth.timeInMillis)
        } else {
            // The result keeps the from-date's year, month and time of day, and only its day moves
            // to the month's last day.
            result.timeInMillis = from.timeInMillis
            result.set(Calendar.DAY_OF_MONTH, from.getActualMaximum(Calendar.DAY_OF_MONTH))
        }
        return result
    }

    /**
     * The picker opens on the last chosen from-date, or on today if none has been set.
     */
    private fun showFromDatePicker() {
        val today = Calendar.getInstance()
        val startCal = selectedFromDate ?: today

        val datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                selectedFromDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, dayOfMonth)
                }

                // Calendar months are zero-based, hence month + 1 in the text.
                val formattedDate = String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year)
                binding.etFromDate.setText(formattedDate)

                val maxToDate = calculateMaxToDate(selectedFromDate ?: return@DatePickerDialog)

                // A manually chosen to-date is kept only while it stays within the allowed range
                val shouldResetToDate =
                    !isToDateManuallySelected || selectedToDate == null || (selectedToDate?.before(selectedFromDate) == true) || (selectedToDate?.after(
                        maxToDate
                    ) == true)
                // Example: a manual to-date of the 20th survives a new from-date of the 5th in
                // that same past month, but after moving the from-date to another month it falls
                // outside [from, max] and is replaced by the new maximum.
                if (shouldResetToDate) {
                    selectedToDate = maxToDate
                    val toDefaultFormatted = String.format(
                        Locale.US, "%02d-%02d-%04d",
                        maxToDate.get(Calendar.DAY_OF_MONTH),
                        maxToDate.get(Calendar.MONTH) + 1,
                        maxToDate.get(Calendar.YEAR)
                    )
                    binding.etToDate.setText(toDefaultFormatted)
                    // A reset to-date counts as automatic again, so the next from-date change may
                    // move it too.
                    isToDateManuallySelected = false
                }
            },
            startCal.get(Calendar.YEAR),
            startCal.get(Calendar.MONTH),
            startCal.get(Calendar.DAY_OF_MONTH)
        )

        // Future from-dates cannot be chosen; together with calculateMaxToDate this keeps the
        // to-date from passing today.
        datePickerDialog.datePicker.maxDate = today.timeInMillis
        datePickerDialog.show()
    }

    private fun showToDatePicker() {
        // selectedFromDate is set by setDefaultDates (to today) and by the from-date picker, so
        // this message shows only while no from-date is set.
        val fromDate = selectedFromDate ?: run {
            showToastMessage(getString(R.string.Please_select_From_Date_first))
            return
        }

        // The to-date is limited to the range from the from-date through calculateMaxToDate, both
        // in the opening date and in the picker's min and max.
        val maxAllowedDate = calculateMaxToDate(fromDate)
        // A previous to-date is reused only if it still lies in that range; otherwise the picker
        // opens on the latest allowed date.
        val initialDate = selectedToDate?.takeIf {
            !it.before(fromDate) && !it.after(maxAllowedDate)
        } ?: maxAllowedDate

        val datePickerDialog =
            DatePickerDialog(
                this,
                { _, year, month, dayOfMonth ->
                    selectedToDate = Calendar.getInstance().apply {
                        set(Calendar.YEAR, year)
                        set(Calendar.MONTH, month)
                        set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    }

                    val formattedDate = String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year)
                    binding.etToDate.setText(formattedDate)
                    isToDateManuallySelected = true
                },
                initialDate.get(Calendar.YEAR),
                initialDate.get(Calendar.MONTH),
                initialDate.get(Calendar.DAY_OF_MONTH)
            )

        // Because these bounds come from fromDate, the callback's new to-date always lies in the
        // allowed range.
        datePickerDialog.datePicker.minDate = fromDate.timeInMillis
        datePickerDialog.datePicker.maxDate = maxAllowedDate.timeInMillis
        datePickerDialog.show()
    }

    /**
     * Wraps startActivity with the slide_in and slide_out animations.
     */
    private fun startActivityWithAnimation(intent: Intent) {
        val options = ActivityOptionsCompat.makeCustomAnimation(
            this, R.anim.slide_in, R.anim.slide_out
        )
        startActivity(intent, options.toBundle())
    }
}
