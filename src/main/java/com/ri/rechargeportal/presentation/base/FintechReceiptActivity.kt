/*
 * Base screen for fintech receipts. onCreate puts the receipt layout into the base activity's
 * container, wires the header and share buttons, starts observing the view model and then asks it
 * to load the transaction whose id the intent carries. A subclass supplies the view model and says
 * how to read a status and a list of lines from the loaded details. showDetails writes those into
 * two text views, and line formats each labelled value.
 */
package com.ri.rechargeportal.presentation.base

import android.os.Bundle
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityFintechReceiptBinding

/**
 * The receipt of one fintech transaction, named by the [idExtra] extra; each service gives its view
 * model, its status and its detail lines.
 */
abstract class FintechReceiptActivity<D>(private val idExtra: String) : BaseActivity() {

    private lateinit var binding: ActivityFintechReceiptBinding
    protected abstract val viewModel: FintechReceiptViewModel<D>

    protected abstract fun statusOf(details: D): String?
    protected abstract fun linesOf(details: D): List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFintechReceiptBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // The receipt is requested once from onCreate, so the base layout's pull-to-refresh is
        // switched off.
        baseBinding.swipeToRefresh.isEnabled = false
        binding.header.tvHeaderTitle.text = getString(R.string.transaction_receipt)
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.btnShare.setOnClickListener { shareCurrentScreen(binding.clReceipt) }

        // Every state update runs all three steps. Details stay null until a successful load, so
        // the text views are filled only after one.
        viewModel.uiState.observe(this) { uiState ->
            handleLoading(uiState.loading)
            showErrorDialog(uiState.error)
            uiState.details?.let { showDetails(it) }
        }
        // A missing extra gives a null id, which is handed on to the view model as is.
        viewModel.getTransactionDetails(intent.getStringExtra(idExtra))
    }

    private fun showDetails(details: D) {
        binding.tvReceiptStatus.text = statusOf(details)
        // Lines are joined with newlines into a single text view, one entry per line.
        binding.tvReceiptDetails.text = linesOf(details).joinToString("\n")
    }

    /**
     * Formats one receipt line. For example, a label reading "Amount" with value "500" gives
     * "Amount: 500", and a null value prints "-" instead.
     */
    protected fun line(label: Int, value: String?) = "${getString(label)}: ${value ?: "-"}"
}
