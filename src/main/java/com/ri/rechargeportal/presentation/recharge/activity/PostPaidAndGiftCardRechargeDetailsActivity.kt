/*
 * Shows the operator, number and amount from the launching intent, asks for a four-character T-PIN
 * when stored settings call for one, and sends a MakeRecharge through the shared recharge
 * ViewModel on confirm. The observer shows loading and errors, and once a "Pending" or "Success"
 * status arrives it opens the status screen with the recharge id and closes itself. The
 * giftCardClick extra picks both the header title and the recharge type sent.
 */
package com.ri.rechargeportal.presentation.recharge.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.bumptech.glide.Glide
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityPostPaidAndGiftCardRechargeDetailsBinding
import com.ri.rechargeportal.domain.operators.model.recharge.MakeRecharge
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.operators.MobileAndDTHRechargeActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Confirms a gift card (giftCardClick) or post-paid recharge and makes it, with the T-PIN when asked. */
class PostPaidAndGiftCardRechargeDetailsActivity : BaseActivity() {

    private lateinit var binding: ActivityPostPaidAndGiftCardRechargeDetailsBinding
    private val viewModel: MobileAndDTHRechargeActivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPostPaidAndGiftCardRechargeDetailsBinding.inflate(layoutInflater)
        // The screen's layout goes inside the base activity's container, with pull-to-refresh
        // switched off and the loader hidden until a request starts.
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        handleLoading(false)

        val giftCard = intent.getBooleanExtra("giftCardClick", false)
        binding.header.tvHeaderTitle.text = getString(if (giftCard) R.string.GiftCard_Recharge else R.string.Postpaid_Recharge)
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        Glide.with(this).load(intent.getStringExtra("selectedOperatorImg")).error(R.drawable.logo)
            .fallback(R.drawable.logo).into(binding.ivOperatorImage)
        binding.tvOperatorName.text = intent.getStringExtra("selectedOperatorName")
        binding.tvNumber.text = intent.getStringExtra("customerNumber")
        binding.tvAmount.text = "₹${intent.getStringExtra("typedAmount")}"
        // The PIN is asked unless the stored flag is exactly "No", and only in the "PasswordFlow"
        // sign-up flow; a null flag with "PasswordFlow" still asks.
        val askPin = preferenceHelper.storedAskPIN != "No" && preferenceHelper.storedQuickSignUpFlowRef == "PasswordFlow"
        binding.textInputLayoutTPin.visibility = if (askPin) View.VISIBLE else View.GONE
        clearErrorOnTextChange(binding.etTPin, binding.textInputLayoutTPin)

        binding.btnConfirm.setOnClickListener {
            val tPin = binding.etTPin.text.toString().trim()
            // The error is set or cleared before the early return; only the length is checked, so
            // any four characters pass.
            setTextInputError(binding.textInputLayoutTPin, if (askPin && tPin.length != 4) R.string.Please_enter_valid_pin else null)
            if (askPin && tPin.length != 4) return@setOnClickListener
            // The empty strings fill MakeRecharge's positional slots this flow leaves blank, and
            // the PIN is null when none was asked.
            viewModel.makeRecharge(
                MakeRecharge(
                    intent.getStringExtra("customerNumber"), intent.getStringExtra("typedAmount"),
                    intent.getStringExtra("selectedOperatorId"), if (giftCard) "GiftCard" else "Postpaid",
                    "", "", "", "", "", if (askPin) tPin else null
                )
            )
        }

        viewModel.uiState.observe(this) { state ->
            handleLoading(state.loading)
            showErrorDialog(state.error)
            if (state.status == "Pending" || state.status == "Success") {
                // Inside its own initializer this name still refers to the activity's launching
                // intent, so the operator image is forwarded.
                val intent = Intent(this, MobileRechargeStatusActivity::class.java).apply {
                    putExtra("selectedOperatorImg", intent.getStringExtra("selectedOperatorImg"))
                    putExtra("rechargeId", state.rechargeId)
                }
                startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle())
                // Finishing means Back from the status screen skips this confirm screen.
                finish()
            }
        }
    }
}
