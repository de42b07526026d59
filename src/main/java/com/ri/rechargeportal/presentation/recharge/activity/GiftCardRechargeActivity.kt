/*
 * Collects a phone number and amount for a gift card recharge and hands them to
 * PostPaidAndGiftCardRechargeDetailsActivity. The form is prefilled from intent extras: operator
 * image, name, number and amount. On submit both fields are checked together. Only when both pass
 * does it forward the operator extras, the typed values and a gift card flag. There is no view
 * model, so the screen does no loading of its own.
 */
package com.ri.rechargeportal.presentation.recharge.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import com.bumptech.glide.Glide
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityGiftCardRechargeBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.notification.NotificationActivity

class GiftCardRechargeActivity : BaseActivity() {

    private lateinit var binding: ActivityGiftCardRechargeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGiftCardRechargeBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        init()
        initHeader()
        initClickListeners()
        handleTextChangeUI()
        // The loading indicator is switched off explicitly, since nothing on this screen ever
        // starts a load.
        handleLoading(false)
    }

    private fun init() {
        binding.tvWelcomeText.apply {
            text = preferenceHelper.storedNewsText
            // The news text is marked as selected, which a TextView needs before marquee scrolling
            // runs.
            isSelected = true
        }

        // Glide shows the logo when the image load fails and also when the image extra is null.
        Glide.with(this)
            .load(intent.getStringExtra("selectedOperatorImg"))
            .error(R.drawable.logo)
            .fallback(R.drawable.logo)
            .into(binding.ivOperatorImage)

        binding.tvOperatorName.text = intent.getStringExtra("selectedOperatorName")
        binding.etPhone.setText(intent.getStringExtra("selectedOperatorNumber"))
        binding.etAmount.setText(intent.getStringExtra("selectedOperatorAmount"))
    }

    private fun initHeader() {
        binding.header.apply {
            tvHeaderTitle.text = getString(R.string.GiftCard_Recharge)
            ivLogoutIcon.hide()
            // These header icons stay hidden, so the WhatsApp and notification listeners set below
            // are not reachable from this screen.
            ivWhatsappIcon.hide()
            ivNotificationIcon.hide()
        }
    }

    private fun initClickListeners() {
        binding.header.apply {
            ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
            flSupport.setOnClickListener { openSupportDialog() }
            ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
            ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        }

        binding.btnSubmit.setOnClickListener {
            onSubmitClick()
        }
    }


    private fun onSubmitClick() {
        handleSubmitClick()
    }

    private fun handleSubmitClickRedirection() {
        val intent = Intent(this, PostPaidAndGiftCardRechargeDetailsActivity::class.java)
        intent.apply {
            // The local variable named intent shadows the activity's intent here, so getIntent()
            // is needed to read the incoming extras.
            putExtra("selectedOperatorName", getIntent().getStringExtra("selectedOperatorName"))
            putExtra("selectedOperatorId", getIntent().getStringExtra("selectedOperatorId"))
            putExtra("selectedOperatorImg", getIntent().getStringExtra("selectedOperatorImg"))
            putExtra("customerNumber", binding.etPhone.text.toString().trim())
            putExtra("typedAmount", binding.etAmount.text.toString().trim())
            // Marks the forwarded request as coming from the gift card flow.
            putExtra("giftCardClick", true)
        }
        val options =
            ActivityOptionsCompat.makeCustomAnimation(
                /* context = */ this,
                /* enterResId = */ R.anim.slide_in,
                /* exitResId = */ R.anim.slide_out
            )

        startActivity(intent, options.toBundle())
    }

    /**
     * Both fields are checked and both errors are shown before deciding, so the user sees every
     * problem at once. A valid field gets a null error. For example, "98765" fails the phone check
     * because its length is 5, while "9876543210" passes. There is no upper length limit and no
     * digit check. The amount only has to be non-empty, so "0" passes.
     */
    private fun handleSubmitClick() {
        val phoneNumber = binding.etPhone.text.toString().trim()
        val amount = binding.etAmount.text.toString().trim()

        val phoneError = when {
            phoneNumber.isEmpty() -> R.string.please_enter_valid_mobile
            // An empty number also fails this length test; the separate empty branch gives the
            // same message.
            phoneNumber.length < 10 -> R.string.please_enter_valid_mobile
            else -> null
        }
        val isPhoneValid = phoneError == null

        val amountError = when {
            amount.isEmpty() -> R.string.Please_enter_amount
            else -> null
        }
        val isAmountValid = amountError == null

        // Show errors
        setTextInputError(binding.textInputLayoutPhone, phoneError)
        setTextInputError(binding.textInputLayoutAmount, amountError)

        // Final validation check: If all are valid, proceed.
        if (isPhoneValid && isAmountValid) {
            handleSubmitClickRedirection()
        }
    }

    private fun handleTextChangeUI() {
        clearErrorOnTextChange(
            editText = binding.etPhone,
            textInputLayout = binding.textInputLayoutPhone
        )
        clearErrorOnTextChange(
            editText = binding.etAmount,
            textInputLayout = binding.textInputLayoutAmount
        )
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is hidden on every resume, including when the user comes back from the
        // details screen.
        hideKeyboard()
    }
}
