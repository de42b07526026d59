package com.ri.rechargeportal.presentation.aeps.activity

import android.os.Bundle
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityFintechReceiptBinding
import com.ri.rechargeportal.domain.aeps.model.AEPSTransactionDetailsData
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.aeps.viewmodel.AEPSTransactionReceiptActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The receipt of one AEPS transaction, named by the "AEPS_ID" extra. */
class AEPSTransactionReceiptActivity : BaseActivity() {

    private lateinit var binding: ActivityFintechReceiptBinding
    private val viewModel: AEPSTransactionReceiptActivityViewModel by viewModel()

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
        viewModel.getTransactionDetails(intent.getStringExtra("AEPS_ID"))
    }

    private fun showDetails(details: AEPSTransactionDetailsData) {
        binding.tvReceiptStatus.text = details.status
        binding.tvReceiptDetails.text = listOf(
            line(R.string.receipt_transaction_id, details.aepsID),
            line(R.string.receipt_type, details.transactionType),
            line(R.string.receipt_aadhaar, details.aadhaarNumber),
            line(R.string.receipt_mobile, details.mobileNumber),
            line(R.string.receipt_bank, details.bankName),
            line(R.string.receipt_amount, details.amount),
            line(R.string.receipt_balance, details.balance),
            line(R.string.receipt_rrn, details.bankRRN),
            line(R.string.receipt_date, details.date),
        ).plus(details.miniStatement.orEmpty().map { "${it.date}  ${it.type}  ${it.amount}  ${it.narration}" })
            .joinToString("\n")
    }

    private fun line(label: Int, value: String?) = "${getString(label)}: ${value ?: "-"}"
}
