/*
 * Shows auto-credit entries in a searchable list, lets the user delete one after a confirmation,
 * and opens the screen for adding a new one. Rows reach the screen through two LiveData streams
 * from the view model. The first is the full UI state, whose loading flag, error, message and list
 * drive the views and dialogs. The second is a filtered list that changes as search text is typed.
 * Both streams end in updateList, so whichever emits last decides the rows shown.
 */
package com.ri.rechargeportal.presentation.khatabook.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityAutoCreditBinding
import com.ri.rechargeportal.domain.khatabook.model.AutoCreditDataItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.khatabook.adapter.AutoCreditAdapter
import com.ri.rechargeportal.presentation.khatabook.viewmodel.AutoCreditActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class AutoCreditActivity : BaseActivity() {

    private lateinit var binding: ActivityAutoCreditBinding
    private val viewModel by viewModel<AutoCreditActivityViewModel>()

    /**
     * Created on first access in setupRecyclerView. The row delete action only hands the entry id
     * to the confirmation dialog; nothing is removed straight away.
     */
    private val adapter by lazy {
        AutoCreditAdapter(
            onDeleteClick = { item ->
                showConfirmDialog(item.id)
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAutoCreditBinding.inflate(layoutInflater)
        // The screen's layout is placed inside the base activity's container. Pull-to-refresh is
        // switched off, so the list reloads only through the listAutoCredit calls in onResume and
        // the success dialog.
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        // Initialize components
        setupRecyclerView()
        // setupRecyclerView runs before the observers below are registered, so rows submitted by
        // updateList already have an attached adapter to appear in.
        initHeader()
        initClickListeners()

        // Observe UI state
        viewModel.uiState.observe(this) { uiState -> handleUiState(uiState) }

        // Observe filtered list for search functionality
        viewModel.filteredList.observe(this) { updateList(it) }
    }

    /**
     * Consolidated UI state handler
     */
    private fun handleUiState(uiState: AutoCreditActivityViewModel.UiState) {
        // Every emission passes each part of the state on again. Any state that still carries a
        // non-null message opens the success dialog again.
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleSuccessDialog(uiState.message)
        handleAutoCreditUiState(uiState)
    }

    /**
     * Handles auto-credit-specific UI state
     */
    private fun handleAutoCreditUiState(uiState: AutoCreditActivityViewModel.UiState) {
        // This replaces the rows last set from filteredList with uiState.list.
        updateList(uiState.list)
    }

    /**
     * Sets up the RecyclerView
     */
    private fun setupRecyclerView() {
        binding.rvCreditHistoryRecycler.adapter = adapter
    }


    /**
     * Updates the list adapter with new data
     */
    private fun updateList(users : List<AutoCreditDataItem>?) {
        // For example, null or an empty list hides the RecyclerView and shows tvNotFound. The
        // empty list is not submitted, so the adapter keeps its previous rows while hidden.
        val isEmpty = users.isNullOrEmpty()
        binding.rvCreditHistoryRecycler.isVisible = !isEmpty
        binding.tvNotFound.isVisible = isEmpty
        if (!isEmpty) adapter.submitList(users)
    }

    /**
     * Handles success dialog display
     */
    private fun handleSuccessDialog(message: String?) {
        message?.let { openSuccessDialog(it) }
    }

    /**
     * Initializes header
     */
    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.auto_credit)
    }

    /**
     * Initializes click listeners
     */
    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { handleAnimationBack(KhataBookActivity()) }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                // Every edit, including clearing the box, sends the whole current text to the view
                // model's search.
                viewModel.search(p0.toString())
            }
        })
        binding.btnAutoCredit.setOnClickListener { handleRedirection(AddAutoCreditActivity()) }
    }

    /**
     * Shows a confirmation dialog for deleting an auto credit entry
     */
    private fun showConfirmDialog(autoCreditId: String) {
        // The lambda passed with the Yes and No labels calls deleteAutoCredit with the id captured
        // from the tapped row.
        showAlertDialog(
            getString(R.string.Confirmation),
            getString(R.string.Are_you_sure_you_want_to_delete),
            getString(R.string.Yes),
            getString(R.string.No),
            { viewModel.deleteAutoCredit(autoCreditId) }
        )
    }

    /**
     * Displays a custom success dialog
     */
    @SuppressLint("InflateParams")
    private fun openSuccessDialog(message: String) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val alertDialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        // A transparent window background lets the custom layout's own background show instead of
        // the default dialog frame.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvMessage = dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage)
        tvMessage.text = message

        val btnOk = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        // Only the OK button reloads the list. Dismissing with back or an outside tap, which
        // setCancelable(true) allows, closes the dialog without reloading.
        btnOk.setOnClickListener {
            alertDialog.dismiss()
            viewModel.listAutoCredit()
        }
        alertDialog.show()
    }


    override fun onResume() {
        super.onResume()
        // This runs on first display and on every return to the screen, so entries added in
        // AddAutoCreditActivity appear when the user comes back.
        viewModel.listAutoCredit()
        hideKeyboard()
    }
}
