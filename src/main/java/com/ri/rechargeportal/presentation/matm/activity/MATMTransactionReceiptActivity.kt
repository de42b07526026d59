package com.ri.rechargeportal.presentation.matm.activity

import android.os.Bundle
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityFintechReceiptBinding
import com.ri.rechargeportal.domain.matm.model.MATMTransactionDetailsData
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.matm.viewmodel.MATMTransactionReceiptActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The receipt of one micro-ATM transaction, named by the "MATM_ID" extra. */
class MATMTransactionReceiptActivity : BaseActivity() {

    private lateinit var binding: ActivityFintechReceiptBinding
    private val viewModel: MATMTransactionReceiptActivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFintechReceiptBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        binding.header.tvHeaderTitle.text = getString(R.string.transaction_receipt)
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.btnShare.setOnClickListener { shareCurrentScreen(binding.clReceipt) }

        viewModel.uiState.observe(this) { uiState ->
            handleLoading(uiState.loading)
            showErrorDialog(uiState.error)
            uiState.details?.let { showDetails(it) }
        }
        viewModel.getTransactionDetails(intent.getStringExtra("MATM_ID"))
    }

    private fun showDetails(details: MATMTransactionDetailsData) {
        binding.tvReceiptStatus.text = details.status
        binding.tvReceiptDetails.text = listOf(
            line(R.string.receipt_transaction_id, details.matmID),
            line(R.string.receipt_type, details.transactionType),
            line(R.string.receipt_mobile, details.mobileNumber),
            line(R.string.receipt_card_name, details.cardName),
            line(R.string.receipt_card_type, details.cardType),
            line(R.string.receipt_amount, details.amount),
            line(R.string.receipt_balance, details.balance),
            line(R.string.receipt_rrn, details.rrn),
            line(R.string.receipt_date, details.date),
        ).joinToString("\n")
    }

    private fun line(label: Int, value: String?) = "${getString(label)}: ${value ?: "-"}"
}
