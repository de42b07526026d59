/*
 * Base for the date-filtered report screens: subclasses supply the title, the row adapter and the
 * view-model calls, and feed state back through handleUiState and handleList. The base owns the
 * layout: both date fields start at today in dd-MM-yyyy, tapping one opens a date picker, Search
 * asks for the first page, and scrolling to the end asks for the next. handleList switches between
 * the filter form and the results, so results replace the form until the subclass sends a null
 * list.
 */
package com.ri.rechargeportal.presentation.report.activity

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.databinding.ActivityDateRangeReportBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.report.adapter.ReportRowsAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A report searched by a period (today by default): the filter form, then the rows, loading the
 * next page when the list is scrolled to its end.
 */
abstract class DateRangeReportActivity<T> : BaseActivity() {

    /**
     * Set in onCreate, so a subclass can use it only after calling super.onCreate.
     */
    protected lateinit var binding: ActivityDateRangeReportBinding
    protected abstract val titleRes: Int
    protected abstract val adapter: ReportRowsAdapter<T>

    /** Asks for the first page ([initial]) or the next one. */
    protected abstract fun search(initial: Boolean, fromDate: String, toDate: String)
    protected abstract fun onBackClick()
    protected abstract fun onRouted()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDateRangeReportBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        binding.header.tvHeaderTitle.text = getString(titleRes)
        binding.header.ivBack.setOnClickListener { onBackClick() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        // Locale.US keeps the digits ASCII whatever the device language; pickDate produces the
        // same dd-MM-yyyy pattern.
        val today = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date())
        binding.etFromDate.setText(today)
        binding.etToDate.setText(today)
        binding.etFromDate.setOnClickListener { pickDate(binding.etFromDate) }
        binding.etToDate.setOnClickListener { pickDate(binding.etToDate) }
        binding.btnSearch.setOnClickListener { search(true, fromDate(), toDate()) }
        binding.rvReportRecycler.adapter = adapter
        binding.rvReportRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The layout manager is not set here, so it comes from the layout; if it is not a
                // LinearLayoutManager, the listener returns and no further page is ever requested.
                val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val first = lm.findFirstVisibleItemPosition()
                // Fires when the last visible row reaches the last adapter position, which counts
                // the loading footer: first 10 with 10 children and 20 items gives 20 >= 20. first
                // >= 0 skips an empty list, where the position is -1. onScrolled also runs after a
                // layout pass with dx and dy of 0, so a first page that fits the screen asks for
                // the next page too.
                if (first >= 0 && first + lm.childCount >= lm.itemCount) search(false, fromDate(), toDate())
            }
        })
    }

    private fun fromDate() = binding.etFromDate.text.toString().trim()
    private fun toDate() = binding.etToDate.text.toString().trim()

    /**
     * The picker opens on today; its month is zero-based, hence month + 1, so day 5 with month
     * index 2 starts the text with "05-03".
     */
    private fun pickDate(field: AppCompatEditText) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            field.setText(String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).apply {
            // maxDate is the current moment, so days after today cannot be picked; there is no
            // lower limit, and the from date is not compared with the to date here.
            datePicker.maxDate = calendar.timeInMillis
        }.show()
    }

    /**
     * Called by subclasses from their uiState observers; when routeToDashboard is set, it goes to
     * the dashboard and then calls onRouted so the subclass can reset the route.
     */
    protected fun handleUiState(loading: Boolean, error: String?, isLoadingMore: Boolean, routeToDashboard: Boolean) {
        handleLoading(loading)
        showErrorDialog(error)
        adapter.showLoadingFooter(isLoadingMore)
        if (routeToDashboard) {
            handleAnimationBack(DashboardActivity())
            onRouted()
        }
    }

    /** A null list brings the filter back; an empty one shows the not-found text. */
    protected fun handleList(list: List<T>?) {
        if (list == null) {
            binding.clFilter.visible()
            binding.rvReportRecycler.hide()
            binding.tvNotFound.hide()
            return
        }
        // Any non-null list, even an empty one, hides the filter form; the recycler and the
        // not-found text are never shown together.
        binding.clFilter.hide()
        binding.rvReportRecycler.isVisible = list.isNotEmpty()
        binding.tvNotFound.isVisible = list.isEmpty()
        adapter.submitList(list)
    }
}
