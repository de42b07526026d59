package com.ri.rechargeportal.presentation.cashDeposit.activity

import android.os.Bundle
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityFintechReceiptBinding
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositTransactionDetailsData
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.cashDeposit.viewmodel.CashDepositTransactionReceiptActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The receipt of one cash deposit transaction, named by the "CASH_DEPOSIT_ID" extra. */
class CashDepositTransactionReceiptActivity : BaseActivity() {

    private lateinit var binding: ActivityFintechReceiptBinding
    private val viewModel: CashDepositTransactionReceiptActivityViewModel by viewModel()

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
        viewModel.getTransactionDetails(intent.getStringExtra("CASH_DEPOSIT_ID"))
    }

    private fun showDetails(details: CashDepositTransactionDetailsData) {
        binding.tvReceiptStatus.text = details.status
        binding.tvReceiptDetails.text = listOf(
            line(R.string.receipt_transaction_id, details.cashDepositID),
            line(R.string.receipt_bank, details.bankName),
            line(R.string.receipt_aadhaar, details.aadhaarNumber),
            line(R.string.receipt_mobile, details.mobileNumber),
            line(R.string.receipt_amount, details.amount),
            line(R.string.receipt_charge, details.charge),
            line(R.string.receipt_rrn, details.bankRRN),
            line(R.string.receipt_date, details.date),
        ).joinToString("\n")
    }

    private fun line(label: Int, value: String?) = "${getString(label)}: ${value ?: "-"}"
}
