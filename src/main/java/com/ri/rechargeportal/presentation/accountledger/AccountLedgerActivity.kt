/*
 * Runs the account ledger screen, where the user picks a from-date, a to-date and a wallet type,
 * and search sends those field texts to the view model. The observed UI state then switches the
 * screen between the filter form and the result list. The two date pickers share selectedFromDate,
 * selectedToDate and isToDateManuallySelected. The from picker can overwrite the to-date, and the
 * to picker is limited to the range from the from-date to calculateMaxToDate. onCreate must
 * inflate the binding before any other step touches it, and it registers the observer only after
 * the default dates are written.
 */
package com.ri.rechargeportal.presentation.accountledger

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityAccountLedgerBinding
import com.ri.rechargeportal.presentation.accountledger.adapter.AccountLedgerAdapter
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AccountLedgerActivity : BaseActivity() {

    /**
     * Injected through Koin; its uiState drives handleUiState.
     */
    private val viewModel: AccountLedgerActivityViewModel by viewModel()
    private val accountLedgerAdapter by lazy { AccountLedgerAdapter() }
    /**
     * Assigned first in onCreate; every other method reads it afterwards.
     */
    private lateinit var binding: ActivityAccountLedgerBinding
    /**
     * Calendar copies of the picked dates. The search reads only the field text, so these only
     * bound the pickers. selectedToDate stays null until a picker sets it.
     */
    private var selectedFromDate: Calendar? = null
    private var selectedToDate: Calendar? = null
    /**
     * Stays false until the user picks in the to picker. While false, each new from-date replaces
     * the to-date with the computed maximum.
     */
    private var isToDateManuallySelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountLedgerBinding.inflate(layoutInflater)
        // The ledger layout is placed inside the base screen's detail container, and
        // pull-to-refresh is turned off for it.
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        initHeader()
        initClickListeners()
        setupRecyclerView()
        // Defaults are written before observing, so a state delivered on registration already
        // finds the fields filled for the tvDate text.
        setDefaultDates()
        viewModel.uiState.observe(this, ::handleUiState)
    }


    /**
     * Every emitted state passes through all four handlers in this order.
     */
    fun handleUiState(uiState: AccountLedgerActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState.route)
        handleAccountLedgerUiState(uiState)
    }

    /**
     * A non-null list is a search result, so the filter is hidden and either the list or
     * tvNotFound is shown. An empty list shows only tvNotFound. A null list brings back the filter
     * and hides both result views. tvDate is built from the current field text, such as "<from> To
     * <to>".
     */
    private fun handleAccountLedgerUiState(uiState: AccountLedgerActivityViewModel.UiState) {
        uiState.accountLedgerList?.let {
            binding.grpAccountLedgerList.visibility =
                if (it.isNotEmpty()) View.VISIBLE else View.GONE
            binding.tvNotFound.visibility = if (it.isNotEmpty()) View.GONE else View.VISIBLE
            binding.clFilter.hide()
            accountLedgerAdapter.submitList(uiState.accountLedgerList)
            binding.tvDate.text =
                binding.etFromDate.text.toString().trim() + " " + "To" + " " + binding.etToDate.text.toString().trim()
        } ?: run {
            binding.clFilter.visible()
            binding.grpAccountLedgerList.hide()
            binding.tvNotFound.hide()
        }
    }

    private fun setupRecyclerView() {
        binding.rvAccountLedgerRecycler.adapter = accountLedgerAdapter
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.Account_Ledger)
    }

    private fun handleRoute(route: AccountLedgerActivityViewModel.Route?) {
        // Once the route is acted on, onRouted reports it to the view model as handled.
        route?.let {
            when (it) {
                AccountLedgerActivityViewModel.Route.DashboardActivity -> handleAnimationBack(
                    DashboardActivity()
                )

            }
            viewModel.onRouted()
        }
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { viewModel.onBackClick() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        binding.etFromDate.setOnClickListener { showFromDatePicker() }
        binding.etToDate.setOnClickListener { showToDatePicker() }
        binding.etWalletType.setOnClickListener { openWalletTypeList() }

        // Wallet types other than "Main" are sent exactly as the field shows them, including the
        // default text from setDefaultDates.
        binding.btnSearch.setOnClickListener {
            val type = binding.etWalletType.text.toString().trim()
            // The "Main" wallet is requested as "Recharge"
            if (type == "Main") {
                viewModel.getAccountLedger(
                    fromDate = binding.etFromDate.text.toString().trim(),
                    toDate = binding.etToDate.text.toString().trim(),
                    walletType = "Recharge"
                )
            } else {
                viewModel.getAccountLedger(
                    fromDate = binding.etFromDate.text.toString().trim(),
                    toDate = binding.etToDate.text.toString().trim(),
                    walletType = type
                )
            }
        }

    }

    private fun openWalletTypeList() {
        val items = listOf("ALL", "Main", "Utility", "AEPS")
        // Choosing an item writes its text into the wallet field and closes the popup, which is
        // sized to the field's width.
        val popup = ListPopupWindow(this)
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, items)
        popup.anchorView = binding.etWalletType
        popup.setAdapter(adapter)
        popup.width = binding.etWalletType.width
        popup.isModal = true
        popup.setOnItemClickListener { _, _, position, _ ->
            val selected = items[position]
            binding.etWalletType.setText(selected)
            popup.dismiss()
        }
        popup.show()
    }

    // Latest allowed to-date: end of the from-date's month, but never after today
    private fun calculateMaxToDate(from: Calendar): Calendar {
        val today = Calendar.getInstance()
        val max = Calendar.getInstance()
        // If the from-date is in the current month, endOfMonth keeps from's time of day, and minOf
        // picks today whenever today comes first. For example, from on day 3 and today on day 12
        // gives day 12.
        if (from.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
            from.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        ) {
            val endOfMonth = Calendar.getInstance().apply {
                timeInMillis = from.timeInMillis
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            max.timeInMillis = minOf(today.timeInMillis, endOfMonth.timeInMillis)
        } else {
            // For a past month the result is that month's last day. Day 5 of a 30-day month gives
            // day 30, and February of a leap year gives day 29.
            max.timeInMillis = from.timeInMillis
            max.set(Calendar.DAY_OF_MONTH, from.getActualMaximum(Calendar.DAY_OF_MONTH))
        }
        return max
    }


    private fun showFromDatePicker() {
        val today = Calendar.getInstance()
        // The dialog opens on the stored from-date, or on today if none is stored, and it cannot
        // go past today.
        val initial = selectedFromDate ?: today
        val datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, day ->
                selectedFromDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, day)
                }
                // The picker's month is zero-based, hence month + 1. Locale.US keeps the digits
                // ASCII.
                binding.etFromDate.setText("%02d-%02d-%04d".format(Locale.US, day, month + 1, year))
                val maxToDate = calculateMaxToDate(selectedFromDate!!)
                val currentToDate = selectedToDate
                // The to-date is reset if it was not picked by hand, is missing, falls before the
                // new from-date or lies past the new maximum. A manual to-date on the 20th of one
                // month followed by a from-date on the 2nd of the next month is before the new
                // from-date, so it resets to that month's maximum.
                if (!isToDateManuallySelected || currentToDate == null ||
                    currentToDate.before(selectedFromDate) ||
                    currentToDate.after(maxToDate)
                ) {
                    selectedToDate = maxToDate
                    binding.etToDate.setText(
                        "%02d-%02d-%04d".format(
                            Locale.US,
                            maxToDate.get(Calendar.DAY_OF_MONTH),
                            maxToDate.get(Calendar.MONTH) + 1,
                            maxToDate.get(Calendar.YEAR)
                        )
                    )
                    // The flag is cleared so that the next from change also recomputes the
                    // to-date.
                    isToDateManuallySelected = false
                }
            },
            initial.get(Calendar.YEAR),
            initial.get(Calendar.MONTH),
            initial.get(Calendar.DAY_OF_MONTH)
        )

        datePickerDialog.datePicker.maxDate = today.timeInMillis
        datePickerDialog.show()
    }


    private fun showToDatePicker() {
        // The from-date is stored by setDefaultDates and by the from picker; the user is asked to
        // pick a from-date only while none is stored.
        val fromDate = selectedFromDate
        if (fromDate == null) {
            showToastMessage(getString(R.string.Please_select_From_Date_first))
            return
        }
        val maxDate = calculateMaxToDate(fromDate)
        // The stored to-date is reused only while it still lies between fromDate and maxDate.
        // Otherwise the dialog opens on maxDate.
        val initialToDate = selectedToDate
            ?.takeIf { !it.before(fromDate) && !it.after(maxDate) }
            ?: maxDate
        val datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, day ->
                selectedToDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, day)
                }
                binding.etToDate.setText("%02d-%02d-%04d".format(Locale.US, day, month + 1, year))
                // Later from-date changes keep this choice as long as it stays within the new
                // range.
                isToDateManuallySelected = true
            },
            initialToDate.get(Calendar.YEAR),
            initialToDate.get(Calendar.MONTH),
            initialToDate.get(Calendar.DAY_OF_MONTH)
        )

        // These bounds carry the time of day of fromDate and of the computed maximum.
        datePickerDialog.datePicker.minDate = fromDate.timeInMillis
        datePickerDialog.datePicker.maxDate = maxDate.timeInMillis
        datePickerDialog.show()
    }

    /**
     * Both fields start on today in the same dd-MM-yyyy format the pickers write, and today is
     * stored as the from-date.
     */
    private fun setDefaultDates() {
        val today = Calendar.getInstance().time
        selectedFromDate = Calendar.getInstance().apply { time = today }
        val formattedDate = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today)
        binding.etFromDate.setText(formattedDate)
        binding.etToDate.setText(formattedDate)
        binding.etWalletType.setText("All")
    }


}
