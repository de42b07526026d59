/*
 * Shows a filtered payment report and lets the user raise a refund on any row. The user picks a
 * date range, payment mode, entry type and optionally a user; Search turns these into a
 * PaymentReportsRequest for the first page, and scrolling to the end asks the view model for the
 * next page. Two LiveData streams from PaymentReportActivityViewModel drive the screen: one for
 * loading, errors and one-shot routes, the other for the list and its totals. The fields
 * selectedUserID, selectedFromDate, selectedToDate and isToDateManuallySelected carry filter state
 * between the pickers, the search button, the success dialog and the scroll listener.
 */
package com.ri.rechargeportal.presentation.report.activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityPaymentReportBinding
import com.ri.rechargeportal.databinding.PaymentRefundDialogFormLayoutBinding
import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsDataItem
import com.ri.rechargeportal.domain.report.model.paymentReport.PaymentReportsRequest
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.report.adapter.paymentReport.PaymentReportsAdapter
import com.ri.rechargeportal.presentation.report.dialog.UsersDialogForPaymentReport
import com.ri.rechargeportal.presentation.report.viewmodel.PaymentReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.PaymentReportActivityViewModel.Route
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PaymentReportActivity : BaseActivity() {

    private val viewModel: PaymentReportActivityViewModel by viewModel()
    /**
     * Built lazily so the first use, in setupRecyclerView, creates it; a refund tap on a row opens
     * the refund dialog for that row's item.
     */
    private val adapter by lazy {
        PaymentReportsAdapter(object : PaymentReportsAdapter.OnClickListener {
            override fun onRefundClick(item: PaymentReportsDataItem) {
                openPaymentRefundDialog(item)
            }
        })
    }
    private lateinit var binding: ActivityPaymentReportBinding
    /**
     * Stays null until a user is picked in the dialog or a search runs with an empty user field,
     * which fills it with the stored user id.
     */
    private var selectedUserID: String? = null
    private var selectedFromDate: Calendar? = null
    private var selectedToDate: Calendar? = null
    /**
     * True only after the To picker has been used; it decides whether a later From change may
     * overwrite the To date.
     */
    private var isToDateManuallySelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentReportBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh from the base layout is turned off on this screen.
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        setupRecyclerView()
        // Runs before the observers so selectedFromDate is set and the To picker can open without
        // a From pick.
        setDefaultDates()

        viewModel.uiState.observe(this) { handleUiState(it) }
        viewModel.paymentReportsUiState.observe(this) { handlePaymentReportsUiState(it) }
    }

    private fun handleUiState(uiState: PaymentReportActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState.route)
        // The adapter's footer spinner follows the view model's load-more flag on every state
        // change.
        adapter.showLoadingFooter(uiState.isLoadingMore)
    }

    private fun handlePaymentReportsUiState(uiState: PaymentReportActivityViewModel.PaymentReportsUiState) {
        // A null list means no search result yet, so only the filter panel shows; any non-null
        // list, empty or not, hides the filter.
        when (uiState.list) {
            null -> {
                binding.clFilter.visible()
                binding.rvPaymentReportRecycler.hide()
                binding.cvTotal.hide()
                binding.tvNotFound.hide()
            }

            else -> {
                // An empty result shows the not-found text and hides both the list and the totals
                // card.
                binding.rvPaymentReportRecycler.isVisible = uiState.list.isNotEmpty()
                binding.tvNotFound.isVisible = uiState.list.isEmpty()
                binding.cvTotal.isVisible = uiState.list.isNotEmpty()
                binding.clFilter.hide()
                adapter.submitList(uiState.list)

                // Formatted with the default locale to two decimals, so 1234.5 becomes "1234.50"
                // where the locale uses a dot separator.
                val formattedAmount = String.format("%.2f", uiState.totalMainAmount)
                binding.tvAmount.text = "Amount : ₹ $formattedAmount"
                val formattedUpFrontAmount = String.format("%.2f", uiState.totalUpfrontAmount)
                binding.tvTotalUpFrontAmount.text = "UpFront Amount : ₹ $formattedUpFrontAmount"
                val formattedTotalAmount = String.format("%.2f", uiState.totalAmount)
                binding.tvTotalAmount.text = "Total Amount : ₹ $formattedTotalAmount"
            }
        }
    }

    private fun handleRoute(route: PaymentReportActivityViewModel.Route?) {
        // A null route means nothing to do; onRouted is skipped as well in that case.
        route ?: return
        when (route) {
            Route.DashboardActivity -> handleAnimationBack(DashboardActivity())
            is Route.Submit -> openSuccessDialog(route.message)
        }
        // Marks the route as consumed so the same route is not handled again on the next state
        // emission.
        viewModel.onRouted()
    }

    /**
     * When the success dialog's OK button is tapped, it repeats the search with the filters
     * currently on screen, which reloads the report from its first page.
     */
    private fun openSuccessDialog(message: String?) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(true).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val tvMessage = dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage)
        tvMessage.text = message
        val btnOk = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        btnOk.setOnClickListener {
            dialog.dismiss()
            // An empty user field means the report is for the signed-in user, so the stored id
            // replaces whatever was picked before.
            if (binding.etUser.text.toString().trim().isEmpty()) {
                selectedUserID = preferenceHelper.storedUserId
            }
            var paymentModValue = binding.etPaymentMode.text.toString().trim()
            // The list shows "Online Payment" but the request needs "PaymentGateway"; every other
            // option is sent exactly as shown.
            if (paymentModValue == "Online Payment") {
                paymentModValue = "PaymentGateway"
            }
            // Arguments are positional: from date, to date, payment mode, user id, entry type, all
            // taken from the on-screen fields except the user id.
            val request = PaymentReportsRequest(
                binding.etFromDate.text.toString().trim(),
                binding.etToDate.text.toString().trim(),
                paymentModValue,
                selectedUserID,
                binding.etEntryType.text.toString().trim()
            )
            viewModel.getInitialPaymentReportsData(request)
        }
        dialog.show()
    }

    /**
     * The local binding shadows the activity's binding, so every reference inside this method is
     * to the dialog's views.
     */
    fun openPaymentRefundDialog(item: PaymentReportsDataItem) {
        val binding = PaymentRefundDialogFormLayoutBinding.inflate(layoutInflater)
        // Not cancelable, so the dialog closes only through Cancel or a submit that passes
        // validation.
        val dialog = AlertDialog.Builder(this).setView(binding.root).setCancelable(false).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        // The available balance and given amount are prefilled from the row; the given amount is
        // later read back from the field as the refund limit.
        binding.etAvailableBal.setText(item.balanceRecharge)
        binding.etGivenBal.setText(item.totalAmount)
        binding.btnCancel.setOnClickListener { dialog.dismiss() }
        binding.btnSubmit.setOnClickListener {
            val encryptedPaymentId = item.encryptedPaymentId
            validate(binding, encryptedPaymentId, dialog)
        }
    }

    /**
     * The checks run in order and only the first failing one sets an error, so a blank amount is
     * reported before a blank remark or short PIN.
     */
    private fun validate(
        binding: PaymentRefundDialogFormLayoutBinding,
        encryptedPaymentId: String?,
        dialog: AlertDialog
    ) {
        val amountValue = binding.etAmount.text.toString().trim()
        val remarkValue = binding.etRemark.text.toString().trim()
        val tPinValue = binding.etTPin.text.toString().trim()
        val givenBalValue = binding.etGivenBal.text.toString().trim()

        // Parsed separately from the blank check so that "abc" gets invalid_amount rather than
        // Please_enter_amount.
        val amount = amountValue.toDoubleOrNull()
        val givenBal = givenBalValue.toDoubleOrNull()

        when {
            amountValue.isEmpty() ->
                setTextInputError(binding.textInputLayoutAmount, R.string.Please_enter_amount)

            amount == null ->
                setTextInputError(binding.textInputLayoutAmount, R.string.invalid_amount)

            // Zero and negative values such as "0" or "-5" are rejected with the same message as
            // unparsable input.
            amount <= 0 ->
                setTextInputError(binding.textInputLayoutAmount, R.string.invalid_amount)

            // The limit applies only when the given amount parses; for example amount 150 against
            // given 100 puts the error on the given-balance field, while an unparsable given
            // amount skips this check.
            givenBal != null && amount > givenBal ->
                setTextInputError(binding.textInputLayoutGivenBal, R.string.amount_exceeds_balance)

            remarkValue.isEmpty() ->
                setTextInputError(binding.textInputLayoutRemark, R.string.Please_enter_remark)

            // Only the length is checked, so any four or more characters pass.
            tPinValue.length < 4 ->
                setTextInputError(binding.textInputLayoutTPin, R.string.Please_enter_valid_pin)

            else -> {
                listOf(
                    binding.etRemark to binding.textInputLayoutRemark,
                    binding.etAmount to binding.textInputLayoutAmount,
                    binding.etTPin to binding.textInputLayoutTPin
                ).forEach { (editText, layout) ->
                    clearErrorOnTextChange(editText, layout)
                }
                // The amount goes to the view model as the trimmed string, not the parsed number,
                // after the dialog's fields have passed every check.
                viewModel.reversePayment(amountValue, encryptedPaymentId, tPinValue, remarkValue)
                dialog.dismiss()
            }
        }

        // These calls run after every submit attempt, whether validation failed or passed.
        clearErrorOnTextChange(binding.etAmount, binding.textInputLayoutAmount)
        clearErrorOnTextChange(binding.etRemark, binding.textInputLayoutRemark)
        clearErrorOnTextChange(binding.etTPin, binding.textInputLayoutTPin)
    }

    /**
     * Setup recycler view
     */
    private fun setupRecyclerView() {
        with(binding.rvPaymentReportRecycler) {
            adapter = this@PaymentReportActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Paging only works with a LinearLayoutManager; any other manager makes this
                    // listener do nothing.
                    val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    val visibleItemCount = lm.childCount
                    val totalItemCount = lm.itemCount
                    val firstVisibleItemPos = lm.findFirstVisibleItemPosition()

                    // Triggers when the last item is in view: with 10 children, first position 40
                    // and 50 items, 10 + 40 ≥ 50; the ≥ 0 check excludes NO_POSITION (-1) on an
                    // empty list. It is evaluated on every scroll callback while the end is
                    // visible.
                    if ((visibleItemCount + firstVisibleItemPos) >= totalItemCount && firstVisibleItemPos >= 0) {
                        // Unlike Search, this path does not swap in the stored user id when the
                        // user field is empty; it sends selectedUserID as it stands.
                        var paymentModValue = binding.etPaymentMode.text.toString().trim()
                        if (paymentModValue == "Online Payment") {
                            paymentModValue = "PaymentGateway"
                        }
                        val request = PaymentReportsRequest(
                            binding.etFromDate.text.toString().trim(),
                            binding.etToDate.text.toString().trim(),
                            paymentModValue,
                            selectedUserID,
                            binding.etEntryType.text.toString().trim()
                        )
                        // Next-page load, as opposed to getInitialPaymentReportsData used by
                        // Search and the success dialog.
                        viewModel.getPaymentReport(request)
                    }
                }
            })
        }
    }

    /**
     * Initialize header
     */
    private fun initHeader() = binding.header.apply {
        tvHeaderTitle.text = getString(R.string.Payment_Report)
    }

    /**
     * Initialize click listeners
     */
    private fun initClickListeners() {
        binding.apply {
            header.apply {
                // Back goes through the view model, which answers with a route that handleRoute
                // turns into navigation.
                ivBack.setOnClickListener { viewModel.onBackClick() }
                flSupport.setOnClickListener { openSupportDialog() }
                ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
                ivNotificationIcon.setOnClickListener {
                    handleRedirection(NotificationActivity())
                }
            }
            etUser.setOnClickListener { openUsersDialog() }
            etFromDate.setOnClickListener { showFromDatePicker() }
            etToDate.setOnClickListener { showToDatePicker() }
            etPaymentMode.setOnClickListener { openPaymentTypeList() }
            // Clearing only empties the text and hides the clear icon; the next Search sees the
            // empty field and uses the stored user id.
            ivClearPaymentMode.setOnClickListener {
                binding.ivClearPaymentMode.hide()
                etPaymentMode.setText("")
            }
            ivClearUser.setOnClickListener {
                binding.ivClearUser.hide()
                etUser.setText("")
            }
            etEntryType.setOnClickListener { openEntryTypeList() }
            // Starts a fresh report from the current filters; user-id and payment-mode handling
            // match the success dialog's OK button.
            btnSearch.setOnClickListener {
                if (binding.etUser.text.toString().trim().isEmpty()) {
                    selectedUserID = preferenceHelper.storedUserId
                }
                var paymentModValue = binding.etPaymentMode.text.toString().trim()
                if (paymentModValue == "Online Payment") {
                    paymentModValue = "PaymentGateway"
                }
                val request = PaymentReportsRequest(
                    binding.etFromDate.text.toString().trim(),
                    binding.etToDate.text.toString().trim(),
                    paymentModValue,
                    selectedUserID,
                    binding.etEntryType.text.toString().trim()
                )
                viewModel.getInitialPaymentReportsData(request)
            }
        }
    }

    /**
     * Both fields show today, but only selectedFromDate is set; selectedToDate stays null, so the
     * To picker opens on the computed maximum.
     */
    private fun setDefaultDates() {
        val todayDate = Date()
        // Uses day-month-year, the same order the pickers write with "%02d-%02d-%04d", so both
        // sources produce text in one format.
        val formatter = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val todayString = formatter.format(todayDate)

        selectedFromDate = Calendar.getInstance().apply { time = todayDate }
        binding.etFromDate.setText(todayString)
        binding.etToDate.setText(todayString)
    }

    private fun openUsersDialog() {
        // The callback stores the picked user's id for requests and shows the firm name, plus a
        // clear icon.
        val usersDialog = UsersDialogForPaymentReport { user ->
            selectedUserID = user.id
            binding.etUser.setText(user.firmName)
            binding.ivClearUser.visible()
        }
        usersDialog.show(supportFragmentManager, "UsersDialog")
    }

    private fun openPaymentTypeList() {
        val options =
            listOf(
                "Payment",
                "Fund Transfer",
                "Credit Note",
                "Debit Note",
                "Exchange",
                "Wallet Exchange",
                "Charge",
                "Online Payment"
            )
        val listPopupWindow = ListPopupWindow(this)
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, options)
        listPopupWindow.anchorView = binding.etPaymentMode
        listPopupWindow.setAdapter(adapter)
        // The popup width is read from the anchor at open time so the list lines up with the
        // field.
        listPopupWindow.width = binding.etPaymentMode.width
        listPopupWindow.isModal = true
        listPopupWindow.setOnItemClickListener { _, _, position, _ ->
            binding.etPaymentMode.setText(options[position])
            binding.ivClearPaymentMode.visible()
            listPopupWindow.dismiss()
        }

        listPopupWindow.show()
    }

    private fun openEntryTypeList() {
        // Entry type has no clear button; once picked, one of these three values is always sent.
        val options = listOf("Both", "Credit", "Debit")
        val listPopupWindow = ListPopupWindow(this)
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, options)
        listPopupWindow.anchorView = binding.etEntryType
        listPopupWindow.setAdapter(adapter)
        listPopupWindow.width = binding.etEntryType.width
        listPopupWindow.isModal = true
        listPopupWindow.setOnItemClickListener { _, _, position, _ ->
            binding.etEntryType.setText(options[position])
            listPopupWindow.dismiss()
        }

        listPopupWindow.show()
    }

    /**
     * Caps the To date at the end of the From date's month, and at the current moment when From is
     * in the current month. For example, From on the 3rd of this month with today the 10th gives
     * the 10th; From on the 15th of an earlier 31-day month gives the 31st of that month.
     */
    private fun calculateMaxToDate(from: Calendar): Calendar {
        val today = Calendar.getInstance()
        val maxDate = Calendar.getInstance()

        val sameMonth = from.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                from.get(Calendar.YEAR) == today.get(Calendar.YEAR)

        if (sameMonth) {
            val lastDayOfFromMonth = Calendar.getInstance().apply {
                timeInMillis = from.timeInMillis
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }
            // Taking the minimum keeps the To date from running past now, since the last day of
            // the current month lies ahead unless today is that day.
            maxDate.timeInMillis = minOf(today.timeInMillis, lastDayOfFromMonth.timeInMillis)
        } else {
            // Copies From's time of day too, so the maximum is the last day of the month at that
            // same time.
            maxDate.timeInMillis = from.timeInMillis
            maxDate.set(Calendar.DAY_OF_MONTH, from.getActualMaximum(Calendar.DAY_OF_MONTH))
        }

        return maxDate
    }

    private fun showFromDatePicker() {
        val today = Calendar.getInstance()
        val initialCalendar = selectedFromDate ?: today

        val datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                val calendar = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, dayOfMonth)
                }

                selectedFromDate = calendar

                // Format display date
                val formattedDate = "%02d-%02d-%04d".format(Locale.US, dayOfMonth, month + 1, year)
                binding.etFromDate.setText(formattedDate)

                // Update To Date constraints
                val maxTo = selectedFromDate?.let { calculateMaxToDate(it) }

                // Only reset To Date if not manually selected OR invalid
                val toDateNeedsReset = !isToDateManuallySelected ||
                        selectedToDate == null ||
                        selectedToDate!!.before(selectedFromDate) ||
                        selectedToDate!!.after(maxTo)

                if (toDateNeedsReset) {
                    selectedToDate = maxTo
                    val toFormatted = maxTo?.let {
                        "%02d-%02d-%04d".format(
                            Locale.US,
                            it.get(Calendar.DAY_OF_MONTH),
                            it.get(Calendar.MONTH) + 1,
                            it.get(Calendar.YEAR)
                        )
                    }
                    binding.etToDate.setText(toFormatted)
                    // After an automatic reset the To date counts as derived again, so the next
                    // From change may move it.
                    isToDateManuallySelected = false
                }
            },
            initialCalendar.get(Calendar.YEAR),
            initialCalendar.get(Calendar.MONTH),
            initialCalendar.get(Calendar.DAY_OF_MONTH)
        )

        // From Date can be any date till today
        datePickerDialog.datePicker.maxDate = today.timeInMillis
        datePickerDialog.show()
    }

    private fun showToDatePicker() {
        // selectedFromDate is set by setDefaultDates and by the From picker. The To picker
        // refuses to open only while it is unset.
        val fromDate = selectedFromDate ?: run {
            // Guard for an unset From date: a toast is shown and the picker is not opened.
            showToastMessage(getString(R.string.Please_select_From_Date_first))
            return
        }

        val maxToDate = calculateMaxToDate(fromDate)
        // Reopens on the previous To date only if it still fits the current range; otherwise it
        // opens on the computed maximum.
        val initialToDate = selectedToDate?.takeIf {
            !it.before(fromDate) && !it.after(maxToDate)
        } ?: maxToDate

        DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                val calendar = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, dayOfMonth)
                }

                selectedToDate = calendar
                // Setting the flag here lets a later From change keep this date as long as it
                // stays in range.
                isToDateManuallySelected = true

                binding.etToDate.setText("%02d-%02d-%04d".format(Locale.US, dayOfMonth, month + 1, year))
            },
            initialToDate.get(Calendar.YEAR),
            initialToDate.get(Calendar.MONTH),
            initialToDate.get(Calendar.DAY_OF_MONTH)
        ).apply {
            // The bounds use the From calendar's and maximum's exact instants, so the picker
            // allows only days from the From date through the end of its month, capped at now.
            datePicker.minDate = fromDate.timeInMillis
            datePicker.maxDate = maxToDate.timeInMillis
            show()
        }
    }
}
