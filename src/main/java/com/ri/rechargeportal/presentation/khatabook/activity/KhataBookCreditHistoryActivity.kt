/*
 * Shows a filterable, paged credit history: the user picks a user, a from and to date, a payment
 * mode and an entry type, and the search button asks the view model for the first page. Scrolling
 * to the last row asks for more with the same filters. Two view-model streams drive the screen:
 * one for loading, errors, navigation and the loading footer, and one for the result list and its
 * totals. The date pickers keep the to date in the from date's month, no later than today.
 */
package com.ri.rechargeportal.presentation.khatabook.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityKhataBookCreditHistoryBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.khatabook.adapter.KhataBookCreditHistoryAdapter
import com.ri.rechargeportal.presentation.khatabook.dialog.UsersDialogForCreditHistory
import com.ri.rechargeportal.presentation.khatabook.viewmodel.KhataBookCreditHistoryActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class KhataBookCreditHistoryActivity : BaseActivity() {

    private lateinit var binding : ActivityKhataBookCreditHistoryBinding
    private val viewModel: KhataBookCreditHistoryActivityViewModel by viewModel()

    /**
     * Set to today by setDefaultDates and replaced by each from-picker choice. Its time of day is
     * the moment it was created.
     */
    private var selectedFromDate: Calendar? = null
    private var selectedToDate: Calendar? =null
    /**
     * True only after the user picks a to date in the to picker. A later from-date choice may then
     * keep that to date instead of resetting it.
     */
    private var isToDateManuallySelected = false
    /**
     * Empty until a user is picked in the users dialog. It is sent as is, so an empty value goes
     * with every request until then.
     */
    private var selectedUserID = ""

    /**
     * Lazy, so setupRecyclerView, the list updates and the footer toggle all use one adapter
     * instance.
     */
    private val adapter: KhataBookCreditHistoryAdapter by lazy {
        KhataBookCreditHistoryAdapter()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKhataBookCreditHistoryBinding.inflate(layoutInflater)
        getBaseBinding().detailContainer.addView(binding.root)
        // Pull-to-refresh is off. Loads start only from the search button or from scrolling to the
        // end.
        getBaseBinding().swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        setupRecyclerView()
        setDefaultDates()

        // LiveData delivers the latest value to these observers whenever the activity is started,
        // so the handlers must be safe to run again with the same state.
        viewModel.uiState.observe(this){ uiState ->
            handleUiState(uiState)
        }

        viewModel.creditHistoryUiState.observe(this){ uiState ->
            handleCreditHistoryUiState(uiState)
        }
    }

    private fun handleUiState(uiState: KhataBookCreditHistoryActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState.route)
        // Shows or hides the adapter's footer row while a further page is loading.
        adapter.showLoadingFooter(uiState.isLoadingMore)
    }

    private fun handleCreditHistoryUiState(uiState: KhataBookCreditHistoryActivityViewModel.CreditHistoryUiState) {
        // A non-null list means a search has produced results, so the results view is shown. A
        // null list means the filter form should be shown.
        uiState.list?.let {list ->
            val isEmpty = list.isEmpty()

            binding.rvCreditHistoryRecycler.visibility = if (isEmpty) View.GONE else View.VISIBLE
            binding.tvNotFound.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            binding.cvTotal.visibility = if (isEmpty) View.GONE else View.VISIBLE

            // The filter panel stays hidden while results are on screen.
            binding.clFilter.hide()
            adapter.submitList(list)

            // Each total is shown with two decimals, for example 1250.5 becomes "1250.50".
            binding.tvAmount.text = "Amount : ₹ ${String.format("%.2f",uiState.totalMainAmount)}"
            binding.tvTotalUpFrontAmount.text = "UpFront Amount : ₹ ${String.format("%.2f",uiState.totalUpfrontAmount)}"
            binding.tvTotalAmount.text = "Total Amount : ₹ ${String.format("%.2f",uiState.totalAmount)}"

        } ?: run {
            // Filter mode: only the filter panel is visible and every result view is hidden.
            binding.clFilter.visible()
            binding.rvCreditHistoryRecycler.hide()
            binding.cvTotal.hide()
            binding.tvNotFound.hide()
        }
    }

    private fun handleRoute(route: KhataBookCreditHistoryActivityViewModel.Route?) {
        route?.let {
            when(it){
                KhataBookCreditHistoryActivityViewModel.Route.DashboardActivity ->{
                    handleAnimationBack(KhataBookActivity())
                    // Marks the route as handled so that a re-delivered state does not navigate a
                    // second time.
                    viewModel.onRouted()
                }
            }
        }
    }

    private fun setupRecyclerView(){
        binding.rvCreditHistoryRecycler.adapter = adapter
        binding.rvCreditHistoryRecycler.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Paging is checked only for a LinearLayoutManager. Any other layout manager makes
                // this callback return at once.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                // The end is reached when the visible rows reach the item count. For example, 10
                // visible rows from position 40 of 50 gives 50 >= 50. A first position of -1,
                // meaning no visible item, is excluded.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {

                    // These labels must match the strings in openPaymentTypeList exactly. Any
                    // other text, including an empty field, is sent as "".
                    val apiPaymentType = when (binding.etPaymentMode.text.toString().trim()) {
                        "On Credit" -> "Loan"
                        "Credit/Outstanding Repayment" -> "Repayment"
                        else -> ""
                    }

                    // The texts of the from and to date fields are passed on, in dd-MM-yyyy form.
                    val firmName = binding.etFromDate.text.toString().trim()
                    val status = binding.etToDate.text.toString().trim()

                    // This runs on every scroll callback while the end is visible. The activity
                    // keeps no page count of its own.
                    viewModel.getCreditHistory(firmName, status, apiPaymentType, selectedUserID , binding.etEntryType.text.toString().trim())

                }
            }
        })
    }

    private fun initHeader(){
        binding.header.apply {
            tvHeaderTitle.text = getString(R.string.KhataBook_Credit_History)
            ivWhatsappIcon.hide()
            ivNotificationIcon.hide()
        }
    }

    private fun initClickListeners(){
       binding.header.apply {
           ivBack.setOnClickListener {
               // Navigation happens through the Route that the view model emits, which handleRoute
               // then acts on.
               viewModel.onBackClick()
           }
           flSupport.setOnClickListener {
               openSupportDialog()
           }
           ivWhatsappIcon.setOnClickListener {
               onClickWhatsApp()
           }
            ivNotificationIcon.setOnClickListener {
                handleRedirection(NotificationActivity())
            }
       }
        binding.etUser.setOnClickListener {
            openUsersDialog()
        }
        binding.etFromDate.setOnClickListener { showFromDatePicker() }
        binding.etToDate.setOnClickListener { showToDatePicker() }
        binding.etPaymentMode.setOnClickListener {
            openPaymentTypeList()
        }
        binding.etEntryType.setOnClickListener {
            openEntryTypeList()
        }
        binding.btnSearch.setOnClickListener {
            // The same label-to-API mapping as in the scroll listener. Both must change together.
            val apiPaymentType = when (binding.etPaymentMode.text.toString().trim()) {
                "On Credit" -> "Loan"
                "Credit/Outstanding Repayment" -> "Repayment"
                else -> ""
            }
            val firmName = binding.etFromDate.text.toString().trim()
            val toDate = binding.etToDate.text.toString().trim()
            // Starts a new result set from the current field texts. The entry type goes as "Both",
            // "Credit", "Debit" or empty.
            viewModel.getInitialCreditHistory(fromDate = firmName, toDate  = toDate, entryMode = apiPaymentType, userId = selectedUserID , entryType = binding.etEntryType.text.toString().trim())
        }
    }

    /**
     * The text fields get today's date and selectedFromDate is today. selectedToDate stays null.
     */
    private fun setDefaultDates() {
        val today = Calendar.getInstance()
        selectedFromDate = today
        // Uses the same dd-MM-yyyy pattern that the pickers write. With no changes, a search
        // therefore covers today only.
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val todayStr = dateFormat.format(today.time)
        binding.etFromDate.setText(todayStr)
        binding.etToDate.setText(todayStr)
    }

    private fun openUsersDialog() {
        val dialog =
            UsersDialogForCreditHistory { model ->
                selectedUserID = model.id
                binding.etUser.setText(model.firmName)
            }
        dialog.show(supportFragmentManager, "UsersDialog")
    }

    private fun openPaymentTypeList() {
        // The search and scroll code read the selected label back from the field.
        val payType = listOf("On Credit", "Credit/Outstanding Repayment")
        val popup = ListPopupWindow(this).apply {
            anchorView = binding.etPaymentMode
            setAdapter(
                ArrayAdapter(
                    this@KhataBookCreditHistoryActivity,
                    android.R.layout.simple_list_item_1,
                    payType
                )
            )
            width = binding.etPaymentMode.width
            // Modal, so the popup takes focus while it is open.
            isModal = true
            // pos indexes payType, the same list the adapter shows.
            setOnItemClickListener { _, _, pos, _ ->
                binding.etPaymentMode.setText(payType[pos])
                dismiss()
            }
        }
        popup.show()
    }

    private fun openEntryTypeList() {
        // These labels are sent to the view model unmapped.
        val entryTypes = listOf("Both", "Credit", "Debit")
        val popup = ListPopupWindow(this).apply {
            anchorView = binding.etEntryType
            setAdapter(
                ArrayAdapter(
                    this@KhataBookCreditHistoryActivity,
                    android.R.layout.simple_list_item_1,
                    entryTypes
                )
            )
            width = binding.etEntryType.width
            isModal = true
            setOnItemClickListener { _, _, pos, _ ->
                binding.etEntryType.setText(entryTypes[pos])
                dismiss()
            }
        }
        popup.show()
    }

    // Latest allowed "to" date: end of the from-date's month, capped at now for the current month
    private fun calculateMaxToDate(fromCal: Calendar): Calendar {
        val today = Calendar.getInstance()

        // Both month and year must match. Otherwise the same month in another year would count as
        // the current one.
        return if (fromCal.get(Calendar.MONTH) == today.get(Calendar.MONTH)
            && fromCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        ) {
            val monthEnd = Calendar.getInstance().apply {
                timeInMillis = fromCal.timeInMillis
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            Calendar.getInstance().apply {
                // The result is the earlier of now and the month's last day, so the to date never
                // goes past today.
                timeInMillis = minOf(today.timeInMillis, monthEnd.timeInMillis)
            }
        } else {
            Calendar.getInstance().apply {
                timeInMillis = fromCal.timeInMillis
                set(Calendar.DAY_OF_MONTH, fromCal.getActualMaximum(Calendar.DAY_OF_MONTH))
            }
        }
    }

    private fun showFromDatePicker() {
        val today = Calendar.getInstance()
        // The picker opens on the stored from date, or on today if none is set.
        val cal = selectedFromDate ?: today

        val dpd = DatePickerDialog(
            this,
            { _, year, month, day ->

                selectedFromDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, day)
                }

                binding.etFromDate.setText(
                    String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year)
                )

                // The latest to date this from date allows.
                val sameMonthMaxDate = calculateMaxToDate(selectedFromDate!!)
                // Only a manually picked to date can survive a change of the from date.
                val toDateAlreadySet = isToDateManuallySelected && selectedToDate != null

                // The to date is reset when it was not picked by hand, or when it falls before the
                // from date or after its month's limit. Example: to date 20 Jan and new from date
                // 25 Jan 2023 gives a to date of 31 Jan. The first test guards the later !! reads.
                if (!toDateAlreadySet ||
                    selectedToDate!!.before(selectedFromDate) ||
                    selectedToDate!!.after(sameMonthMaxDate)
                ) {

                    selectedToDate = sameMonthMaxDate

                    binding.etToDate.setText(
                        String.format(
                            Locale.US, "%02d-%02d-%04d",
                            selectedToDate!![Calendar.DAY_OF_MONTH],
                            selectedToDate!![Calendar.MONTH] + 1,
                            selectedToDate!![Calendar.YEAR]
                        )
                    )

                    // An automatic reset does not count as a manual pick, so the next from-date
                    // change may reset it again.
                    isToDateManuallySelected = false
                }
            },
            cal[Calendar.YEAR],
            cal[Calendar.MONTH],
            cal[Calendar.DAY_OF_MONTH]
        )

        // No from date after today can be picked.
        dpd.datePicker.maxDate = today.timeInMillis
        dpd.show()
    }

    private fun showToDatePicker() {

        // The to picker needs a from date. setDefaultDates sets it to today, so the message shows
        // only while no from date is set.
        val fromCal = selectedFromDate ?: run {
            showToastMessage(getString(R.string.Please_select_From_Date_first))
            return
        }

        val maxToDate = calculateMaxToDate(fromCal)

        // The picker opens on the stored to date if it lies within [from date, limit], and on the
        // limit otherwise.
        val initialDate = when {
            selectedToDate == null -> maxToDate
            selectedToDate!!.before(fromCal) -> maxToDate
            selectedToDate!!.after(maxToDate) -> maxToDate
            else -> selectedToDate!!
        }

        val dpd = DatePickerDialog(
            this,
            { _, year, month, day ->

                selectedToDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, day)
                }

                binding.etToDate.setText(
                    String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year)
                )

                // Marks the to date as user-chosen for the checks in showFromDatePicker.
                isToDateManuallySelected = true
            },
            initialDate[Calendar.YEAR],
            initialDate[Calendar.MONTH],
            initialDate[Calendar.DAY_OF_MONTH]
        )

        // Limits the picker to dates from the from date to the limit, for example 5 Mar 2023 to 31
        // Mar 2023.
        dpd.datePicker.minDate = fromCal.timeInMillis
        dpd.datePicker.maxDate = maxToDate.timeInMillis

        dpd.show()
    }
}
