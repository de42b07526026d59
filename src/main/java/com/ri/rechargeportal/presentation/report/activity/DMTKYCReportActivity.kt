/*
 * A screen for filtering and paging a DMT KYC report by user, date range, sender mobile number and
 * DMT type. Pressing Search sends the current filter values to getInitialDMTKYCReport, and
 * scrolling to the end of the list sends them again to getDMTKYCReport. Two LiveData streams drive
 * the UI: uiState carries loading, error, navigation and the load-more footer, while
 * dmtKYCReportUiState carries the result list. The FROM and TO pickers share selectedFromDate,
 * selectedToDate and isToDateManuallySelected, which keep TO inside FROM's month and no later than
 * today.
 */
package com.ri.rechargeportal.presentation.report.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityDmtkycreportBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.report.adapter.dmt.DMTKYCReportAdapter
import com.ri.rechargeportal.presentation.report.dialog.UsersDialogForDMTKYCReport
import com.ri.rechargeportal.presentation.report.viewmodel.DMTKYCReportActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The layout is inflated into the base activity's detail container, and the header actions are
 * wired to base-class helpers.
 */
class DMTKYCReportActivity : BaseActivity() {

    // region ---------------- Variables ----------------
    private val viewModel: DMTKYCReportActivityViewModel by viewModel()
    private lateinit var binding: ActivityDmtkycreportBinding
    /**
     * Only the pickers and setDefaultDates set this, so it holds the FROM date with the current
     * time of day attached.
     */
    private var selectedFromDate: Calendar? = null
    /**
     * Stays null until the TO picker is used or a FROM pick resets it, so the TO field can show
     * today while this is still null.
     */
    private var selectedToDate: Calendar? = null

    /**
     * Set by the users dialog, or by Search to the stored own id when the user field is empty;
     * clearing the field leaves the old id here until the next Search.
     */
    private var selectedUserID: String? = null

    /**
     * Tells the FROM picker whether to keep a TO date the user chose; it is cleared whenever TO is
     * reset to the computed maximum.
     */
    private var isToDateManuallySelected = false

    /**
     * Holds the request code, not the label: "DMR1" maps to "DMT1" and "IMWLT" maps to "DMT2", and
     * any other field text keeps the previous value.
     */
    private var selectDMTType: String = "DMT2"
    /**
     * One adapter instance serves the list for the whole activity, so submitList replaces its
     * contents and the footer toggles on the same object.
     */
    private val adapter by lazy {
        DMTKYCReportAdapter ()
    }
    // endregion

    // region ---------------- Lifecycle ----------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDmtkycreportBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh from the base layout is turned off because reloading goes through Search
        // and end-of-list scrolling instead.
        baseBinding.swipeToRefresh.isEnabled = false
        initHeader()
        initClickListeners()
        setupRecyclerView()
        // Both fields show today, and selectedFromDate is set to today, so the TO picker opens
        // without a FROM date being picked first.
        setDefaultDates()

        // Both observers are tied to this activity's lifecycle, so updates arrive only while it is
        // started.
        viewModel.uiState.observe(this) { handleUiState(it) }
        viewModel.dmtKYCReportUiState.observe(this) { handleDMTKYCReportUiState(it) }
    }
    // endregion

    private fun handleUiState(uiState: DMTKYCReportActivityViewModel.UiState) {

        // Every emission applies loading, error, route and footer together, so each field must
        // reflect the current state and not a one-off event.
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute (uiState)
        adapter.showLoadingFooter (uiState.isLoadingMore)
    }

    private fun handleDMTKYCReportUiState(uiState: DMTKYCReportActivityViewModel.DMTKYCReportUiState) {

        // A null list means no search has run and the filter panel is shown; a non-null list hides
        // the filter, and an empty one shows the not-found text instead of the list.
        uiState.list?.let {
            binding.rvDMTKYCReportRecycler.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            binding.tvNotFound.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            binding.clFilter.hide ()
            adapter.submitList (it)
        }
            ?:kotlin.run {
                binding.clFilter.visible ()
                binding.rvDMTKYCReportRecycler.hide ()
                binding.tvNotFound.hide ()
            }
    }


    private fun handleRoute (uiState : DMTKYCReportActivityViewModel.UiState) {
        uiState.route?.let {
            when (it) {
                DMTKYCReportActivityViewModel.Route.DashboardActivity -> {

                    handleAnimationBack(DashboardActivity())
                }
            }
            // Runs after any route is handled, so the view model learns the navigation was
            // consumed.
            viewModel.onRouted()
        }
    }

    private fun setupRecyclerView() {
        binding.rvDMTKYCReportRecycler.adapter = adapter

        binding.rvDMTKYCReportRecycler.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // If the list does not use a LinearLayoutManager, nothing is paged.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                // For example, with 5 rows visible starting at position 15 of 20, 5 + 15 >= 20
                // counts as the end and another page is requested.
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                    // Check if we've reached the end of the list
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {

                        // findFirstVisibleItemPosition returns -1 when no row is visible, which
                        // guards against requests on an empty list.
                        if (firstVisibleItemPosition >= 0) {

                            // The fields are read again on each scroll, so edits made after Search
                            // go into the next page request.
                            val fromDate = binding.etFromDate.text.toString().trim()
                            val toDate = binding.etToDate.text.toString().trim()
                            val senderNumber = binding.etSenderMobileNumber.text.toString().trim()
                            val dmtType = binding.etDMTType.text.toString().trim()


                            if (dmtType == "DMR1") {
                                selectDMTType = "DMT1"
                            } else if (dmtType == "IMWLT") {
                                selectDMTType = "DMT2"
                            }

                           // Each scroll callback that meets the end condition makes this call, so
                           // the view model receives repeated requests while the user keeps
                           // scrolling at the bottom.
                           viewModel.getDMTKYCReport(fromDate,toDate, selectedUserID, senderNumber, selectDMTType)
                    }
                }
            }
        })

    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.dmt_kyc_report)
    }

    private fun initClickListeners() {

        binding.header.ivBack.setOnClickListener {

            viewModel.onBackClick()
        }

        binding.header.flSupport.setOnClickListener {

            openSupportDialog()
        }

        binding.header.ivWhatsappIcon.setOnClickListener {

            onClickWhatsApp()
        }

        binding.header.ivNotificationIcon.setOnClickListener {

            handleRedirection(NotificationActivity())
        }

        // Only the text and the clear icon are reset here; selectedUserID is replaced on the next
        // Search because the field is then empty.
        binding.ivClearUser.setOnClickListener {

            binding.ivClearUser.hide ()
            binding.etUser.setText ("")
        }

        binding.etUser.setOnClickListener {

            openUsersDialog ()
        }

        binding.etFromDate.setOnClickListener {

            showFromDatePicker()
        }

        binding.etToDate.setOnClickListener {

            showToDatePicker()
        }

        binding.etDMTType.setOnClickListener {

            openDMTTypeList()
        }

        binding.btnSearch.setOnClickListener {

            // An empty user field means the report is for the signed-in account, taken from the
            // stored preference.
            if (binding.etUser.text.toString().trim().isEmpty()) {
                selectedUserID = preferenceHelper.getStoredUserId()
            }

            val fromDate = binding.etFromDate.text.toString().trim()
            val toDate = binding.etToDate.text.toString().trim()
            val senderNumber = binding.etSenderMobileNumber.text.toString().trim()
            val dmtType = binding.etDMTType.text.toString().trim()

            if (dmtType == "DMR1") {
                selectDMTType = "DMT1"
            } else if(dmtType == "IMWLT") {
                selectDMTType = "DMT2"
            }
            // getInitialDMTKYCReport starts a fresh search, while the scroll listener uses
            // getDMTKYCReport for further pages with the same kind of arguments.
            viewModel.getInitialDMTKYCReport(fromDate,toDate, selectedUserID, senderNumber,selectDMTType)
        }
    }

    private fun setDefaultDates() {
        val today = Calendar.getInstance().time
        selectedFromDate = Calendar.getInstance().apply { time = today }
        val date =
            SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today)
        binding.etFromDate.setText(date)
        binding.etToDate.setText(date)
    }

    private fun openUsersDialog () {

        // The dialog returns the chosen user: its id is kept for requests and its firm name is
        // shown, with a null name shown as empty text.
        val dialog = UsersDialogForDMTKYCReport { users ->

            selectedUserID = users.id

            binding.etUser.setText(users.firmName ?: "")
            binding.ivClearUser.visible ()
        }
        dialog.show(supportFragmentManager, "UsersDialog")
    }

    private fun openDMTTypeList() {
        // These labels are written into the field as they are and are only mapped to DMT1 or DMT2
        // when a request is built.
        val options = listOf("DMR1", "IMWLT")

        val popup = ListPopupWindow(this).apply {

            setAnchorView(binding.etDMTType) // EditText below which the list appears
            setAdapter(
                ArrayAdapter(
                    this@DMTKYCReportActivity,
                    android.R.layout.simple_list_item_1,
                    options
                )
            )
            width = binding.etDMTType.width // match anchor width
            // A modal popup takes outside touches for itself and closes, instead of passing them
            // to the views underneath.
            isModal = true

            setOnItemClickListener { _, _, position, _ ->
                val selected = options[position]
                binding.etDMTType.setText(selected)
                dismiss()
            }
        }

        popup.show()

    }

    /**
     * Calculates the maximum allowed "TO" date based on the selected "FROM" date.
     *
     * Rules:
     * 1. If today belongs to the same month & year as the FROM date →
     *    Max "TO" date = minimum of today's date and the last day of FROM month.
     *
     * 2. If today belongs to a different month/year than the FROM date →
     *    Max "TO" date = last day of FROM month.
     */
    private fun calculateMaxToDate(from: Calendar): Calendar {
        // Both branches copy the time of day from today or from FROM, so the result can fall later
        // in the day than a picked TO date that carries a different time.
        val today = Calendar.getInstance()
        val result = Calendar.getInstance()

        if (from.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
            from.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        ) {
            // Same month & year → Max date is today OR end of FROM month, whichever is smaller
            val lastDayOfFromMonth = Calendar.getInstance().apply {
                timeInMillis = from.timeInMillis
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }

            // For example, if FROM is on the 10th of a 30-day month and today is the 20th of that
            // month, today's millis are smaller than the 30th, so today is the limit.
            val maxDate = minOf(today.timeInMillis, lastDayOfFromMonth.timeInMillis)
            result.timeInMillis = maxDate
        } else {
            // Different month/year → Max date is last day of FROM month
            result.timeInMillis = from.timeInMillis
            // For example, if FROM is in an earlier month with 31 days, the limit is the 31st of
            // that month even though today is later.
            result.set(Calendar.DAY_OF_MONTH, from.getActualMaximum(Calendar.DAY_OF_MONTH))
        }
        return result
    }

    private fun showFromDatePicker() {
        val today = Calendar.getInstance()
        // The dialog opens on the current FROM date, which setDefaultDates makes today at startup.
        val calendar = selectedFromDate ?: today

        val datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->

                // Update FROM date
                val newFromDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, dayOfMonth)
                }
                // getInstance keeps the current time of day, and only the date fields are
                // replaced.
                selectedFromDate = newFromDate

                // Display FROM date
                val formattedFromDate = String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year)
                binding.etFromDate.setText(formattedFromDate)

                // Calculate max allowed TO date based on FROM date
                val maxToDate = selectedFromDate?.let { calculateMaxToDate(it) }

                // Validate TO date
                if (!isToDateManuallySelected ||
                    (selectedToDate == null || selectedToDate!!.before(selectedFromDate) || selectedToDate!!.after(
                        maxToDate
                    ))
                ) {
                    // Reset TO date to default max
                    selectedToDate = maxToDate
                    // TO is reset when it was not chosen by hand, or when it is missing, earlier
                    // than the new FROM or past FROM's month limit. For example, moving FROM into
                    // a previous month makes TO the last day of that month.
                    val toDateStr = String.format(
                        Locale.US, "%02d-%02d-%04d",
                        maxToDate?.get(Calendar.DAY_OF_MONTH),
                        (maxToDate?.get(Calendar.MONTH) ?: 0) + 1,
                        maxToDate?.get(Calendar.YEAR)
                    )
                    binding.etToDate.setText(toDateStr)

                    // Reset flag
                    isToDateManuallySelected = false
                }

            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // FROM date max = today
        datePickerDialog.datePicker.maxDate = today.timeInMillis
        // maxDate is set before show, so the FROM picker cannot choose a day after today.
        datePickerDialog.show()
    }



    private fun showToDatePicker() {
        val fromDate = selectedFromDate
        // setDefaultDates fills selectedFromDate in onCreate, so this message only appears if that
        // value is lost.
        if (fromDate == null) {
            showToastMessage(getString(R.string.Please_select_From_Date_first))
            return
        }

        // The limit is worked out again on every open, so it follows the current FROM date and
        // today.
        val maxToDate = calculateMaxToDate(fromDate)

        // Determine initial date for picker
        val calendar = if (selectedToDate != null &&
            !selectedToDate!!.before(fromDate) &&
            !selectedToDate!!.after(maxToDate)
        ) {
            // A TO date already between FROM and the limit is kept as the picker's starting day;
            // otherwise the picker starts on the limit.
            selectedToDate!!
        } else {
            maxToDate
        }

        // calendar is never null here, so the dialog is always built.
        val datePickerDialog = calendar?.let {
            DatePickerDialog(
                this,
                { _, year, month, dayOfMonth ->
                    val newToDate = Calendar.getInstance()
                    // Like the FROM picker, the new TO date keeps the current time of day.
                    newToDate.set(Calendar.YEAR, year)
                    newToDate.set(Calendar.MONTH, month)
                    newToDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                    selectedToDate = newToDate

                    // Format as dd-MM-yyyy
                    val formattedDate = String.format(
                        Locale.US, "%02d-%02d-%04d",
                        dayOfMonth,
                        month + 1,
                        year
                    )
                    binding.etToDate.setText(formattedDate)

                    // Set flag indicating user selected TO date manually
                    isToDateManuallySelected = true
                },
                it.get(Calendar.YEAR),
                it.get(Calendar.MONTH),
                it.get(Calendar.DAY_OF_MONTH)
            )
        }

        // TO date min/max
        datePickerDialog?.datePicker?.minDate = fromDate.timeInMillis
        // The min and max limits keep the TO choice from FROM up to the end of FROM's month, and
        // no later than today.
        datePickerDialog?.datePicker?.maxDate = maxToDate.timeInMillis

        datePickerDialog?.show()
    }
}
