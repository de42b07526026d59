/*
 * Runs a credit ledger report screen where the user picks a firm, a from-date and a to-date, then
 * searches. The results replace the filter form. onCreate adds the layout to the base container,
 * wires the listeners, fills both date fields with today and then observes the view model's
 * UiState. Each UiState emission drives loading, errors, navigation and switching between the
 * filter form and the result list. The two date pickers share selectedFromDate, selectedToDate and
 * isToDateManuallySelected. Choosing a from-date recomputes the to-date window with
 * calculateMaxToDate and resets the to-date unless a hand-picked one still fits.
 */
package com.ri.rechargeportal.presentation.khatabook.activity

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.core.view.isVisible
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityKhataBookCreditLedgerBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.khatabook.adapter.KhataBookCreditLedgerAdapter
import com.ri.rechargeportal.presentation.khatabook.dialog.UsersDialogForCreditLedger
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookCreditLedgerActivityViewModel
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookCreditLedgerActivityViewModel.Route
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookCreditLedgerActivityViewModel.UiState
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class KhataBookCreditLedgerActivity : BaseActivity() {

    private lateinit var binding: ActivityKhataBookCreditLedgerBinding

    private val viewModel: KhataBookCreditLedgerActivityViewModel by viewModel()

    private val adapter by lazy { KhataBookCreditLedgerAdapter() }

    private var selectedFromDate: Calendar? = null
    private var selectedToDate: Calendar? = null
    /**
     * Set to true only by the to-date picker and back to false when a from-date change overwrites
     * the to-date. While true, a new from-date may keep the earlier choice.
     */
    private var isToDateManuallySelected = false
    /**
     * Stays null until a firm is chosen in the users dialog, and is sent to getCreditLedger as it
     * stands.
     */
    private var selectedUserID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKhataBookCreditLedgerBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        setupRecyclerView()
        setDefaultDates()

        // Every emission re-applies loading, error, route and list visibility together, so each
        // handler must cope with its part being unchanged.
        viewModel.uiState.observe(this) { uiState ->
            handleUiState(uiState)
        }
    }

    private fun handleUiState(uiState: UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState.route)
        handleCreditLedgerUiState(uiState)
    }

    private fun handleCreditLedgerUiState(uiState: UiState) {

        // A null list means no search has produced results yet, so the filter form shows and the
        // list is hidden. Any non-null list, even an empty one, switches to the result view, and
        // an empty list shows tvNotFound instead of the recycler.
        when (uiState.list) {
            null -> {
                binding.clFilter.visible()
                binding.tvDate.hide()

                with(binding) {
                    rvCreditLedgerRecycler.hide()
                    tvNotFound.hide()
                }
            }

            else -> {
                with(binding) {
                    rvCreditLedgerRecycler.isVisible = uiState.list.isNotEmpty()
                    tvNotFound.isVisible = uiState.list.isEmpty()
                }

                binding.clFilter.hide()
                binding.tvDate.visible()

                adapter.submitList(uiState.list)

                // The range label is read from the date fields at render time, so it shows
                // whatever those fields hold now.
                binding.tvDate.text =
                    "${binding.etFromDate.text.toString().trim()} To ${
                        binding.etToDate.text.toString().trim()
                    }"
            }

        }

    }

    private fun setupRecyclerView() {
        binding.rvCreditLedgerRecycler.adapter = adapter
    }

    private fun handleRoute(route: Route?) {
        // A null route means no navigation is pending.
        route ?: return
        when (route) {
            Route.DashboardActivity -> {
                handleAnimationBack(KhataBookActivity())
                // Reported back to the view model once the navigation has been started.
                viewModel.onRouted()
            }
        }
    }

    private fun initHeader() = with(binding.header) {
        tvHeaderTitle.text = getString(R.string.KhataBook_Credit_Ledger_Report)

        // Only the icons are hidden, and the click listeners for them are still attached below.
        ivWhatsappIcon.hide()
        ivNotificationIcon.hide()
    }

    private fun initClickListeners() = with(binding) {
        header.ivBack.setOnClickListener { viewModel.onBackClick() }

        header.flSupport.setOnClickListener { openSupportDialog() }

        header.ivWhatsappIcon.setOnClickListener {
            onClickWhatsApp()
        }

        header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }

        etUser.setOnClickListener {
            openUsersDialog()
        }

        etFromDate.setOnClickListener {
            showFromDatePicker()
        }

        etToDate.setOnClickListener {
            showToDatePicker()
        }

        btnSearch.setOnClickListener {
            // The search sends the dd-MM-yyyy text of the fields, not the Calendar fields.
            val fromDate = etFromDate.text.toString().trim()
            val toDate = etToDate.text.toString().trim()

            viewModel.getCreditLedger(
                fromDate = fromDate,
                toDate = toDate,
                userId = selectedUserID
            )
        }
    }

    private fun setDefaultDates() {
        // Locale.US keeps the digits ASCII. Only selectedFromDate is set here, so selectedToDate
        // stays null and the flag stays false until a picker is used.
        val currentDate = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date())
        selectedFromDate = Calendar.getInstance()

        with(binding) {
            etFromDate.setText(currentDate)
            etToDate.setText(currentDate)
        }
    }

    private fun openUsersDialog() {
        val dialog = UsersDialogForCreditLedger { selectedUser ->
            selectedUserID = selectedUser.id

            binding.etUser.setText(selectedUser.firmName)
        }
        dialog.show(supportFragmentManager, "UsersDialog")
    }

    // Latest allowed to-date: the end of the from-date's month, capped at today.
    private fun calculateMaxToDate(fromDate: Calendar): Calendar {
        val today = Calendar.getInstance()
        val result = Calendar.getInstance()

        // Example: with today 20 March and a from-date of 10 March, the result is the earlier of
        // 20 March and 31 March, which is 20 March. With a from-date of 10 February 2024, the else
        // branch gives 29 February 2024.
        val isSameMonth = fromDate.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                fromDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)

        if (isSameMonth) {
            val endOfMonth = Calendar.getInstance().apply {
                timeInMillis = fromDate.timeInMillis
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            // endOfMonth keeps the from-date's time of day, so on the last day of the month the
            // earlier instant may be endOfMonth rather than now.
            result.timeInMillis = minOf(today.timeInMillis, endOfMonth.timeInMillis)
        } else {
            result.timeInMillis = fromDate.timeInMillis
            // This branch covers earlier months only, because both pickers cap their dates at
            // today.
            result.set(Calendar.DAY_OF_MONTH, fromDate.getActualMaximum(Calendar.DAY_OF_MONTH))
        }

        return result
    }


    private fun showFromDatePicker() {
        val today = Calendar.getInstance()

        // Opens on the current from-date, falling back to today.
        val calendar = selectedFromDate ?: today

        val datePicker = DatePickerDialog(
            this,
            { _, year, month, day ->
                selectedFromDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, day)
                }

                binding.etFromDate.setText(
                    String.format(
                        Locale.US, "%02d-%02d-%04d",
                        day,
                        month + 1,
                        year
                    )
                )

                // Never null here because selectedFromDate was just assigned.
                val maxToDate = selectedFromDate?.let { calculateMaxToDate(it) }

                // The old to-date is kept only if it was hand-picked and lies within the range
                // from the new from-date to maxToDate. Example: today is 28 March and the to-date
                // was hand-picked as 25 March. A new from-date of 5 March keeps it. A new
                // from-date of 26 March resets it to 28 March.
                val shouldReuseToDate =
                    isToDateManuallySelected &&
                            selectedToDate?.before(selectedFromDate) == false &&
                            selectedToDate?.after(maxToDate) == false

                if (!shouldReuseToDate) {
                    selectedToDate = maxToDate

                    binding.etToDate.setText(
                        String.format(
                            Locale.US, "%02d-%02d-%04d",
                            maxToDate?.get(Calendar.DAY_OF_MONTH),
                            maxToDate?.get(Calendar.MONTH)?.plus(1),
                            maxToDate?.get(Calendar.YEAR)
                        )
                    )
                    // After an automatic reset, the next from-date change will overwrite the
                    // to-date again.
                    isToDateManuallySelected = false
                }

            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // Future from-dates cannot be picked.
        datePicker.datePicker.maxDate = today.timeInMillis
        datePicker.show()
    }

    private fun showToDatePicker() {
        // setDefaultDates sets selectedFromDate to today along with the text fields, so the to
        // picker refuses to open only while no from-date is set.
        val fromDate = selectedFromDate ?: run {
            showToastMessage(getString(R.string.Please_select_From_Date_first))
            return
        }

        // The to-date window runs from the from-date to calculateMaxToDate, which is at most the
        // end of that month and never later than today.
        val maxToDate = calculateMaxToDate(fromDate)

        // An out-of-range or missing to-date falls back to maxToDate. Since maxToDate is non-null,
        // preselected is never null and the let block always builds a picker.
        val preselected = selectedToDate
            ?.takeIf { it.before(fromDate).not() && it.after(maxToDate).not() }
            ?: maxToDate

        val picker = preselected?.let {
            DatePickerDialog(
                this,
                { _, year, month, day ->
                    selectedToDate = Calendar.getInstance().apply {
                        set(Calendar.YEAR, year)
                        set(Calendar.MONTH, month)
                        set(Calendar.DAY_OF_MONTH, day)
                    }

                    binding.etToDate.setText(
                        String.format(
                            Locale.US, "%02d-%02d-%04d",
                            day,
                            month + 1,
                            year
                        )
                    )
                    // Marks the choice so that showFromDatePicker may keep it.
                    isToDateManuallySelected = true
                },
                it.get(Calendar.YEAR),
                it.get(Calendar.MONTH),
                it.get(Calendar.DAY_OF_MONTH)
            )
        }

        // minDate uses the from-date's full instant, time of day included, as the lower bound.
        picker?.datePicker?.minDate = fromDate.timeInMillis
        picker?.datePicker?.maxDate = maxToDate.timeInMillis
        picker?.show()
    }


}
