/*
 * Builds the bill payment screen inside the base activity's container from intent extras: operator
 * name, logo, preset amount and the operator's input fields, each of which becomes a text field at
 * runtime. Fetching a bill goes through FetchBillActivityViewModel, whose bill fills a details
 * card and the amount. Paying goes through MobileAndDTHRechargeActivityViewModel.makeRecharge. The
 * fields list keeps the inputs in order, so validation, the fetch and the payment all read the
 * same values by position. A Pending or Success answer opens the status screen and closes this
 * one.
 */
package com.ri.rechargeportal.presentation.operators.fetchbill

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityFetchBillBinding
import com.ri.rechargeportal.domain.operators.model.InputFieldItem
import com.ri.rechargeportal.domain.operators.model.recharge.MakeRecharge
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.operators.MobileAndDTHRechargeActivityViewModel
import com.ri.rechargeportal.presentation.recharge.activity.MobileRechargeStatusActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bill payment for one operator: one text field per operator input field (the first is the
 * account number), an optional bill fetch that fills the amount, then the payment.
 */
open class FetchBillActivity : BaseActivity() {

    private lateinit var binding: ActivityFetchBillBinding
    private val viewModel: FetchBillActivityViewModel by viewModel()
    private val rechargeViewModel: MobileAndDTHRechargeActivityViewModel by viewModel()
    /**
     * Each entry pairs an operator input with its layout and edit text, in the operator's order;
     * index 0 is the account number, which is sent as mobileno.
     */
    private val fields = mutableListOf<Triple<InputFieldItem, TextInputLayout, TextInputEditText>>()

    /** The recharge type sent with the payment. */
    protected open val rechargeType: String?
        get() = intent.getStringExtra("typeKey") ?: preferenceHelper.storedRechargeTypeKey

    /**
     * Read from the intent on each use; it is null when the extra is missing and is then sent as
     * null.
     */
    private val operatorId get() = intent.getStringExtra("selectedOperatorId")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFetchBillBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        binding.header.tvHeaderTitle.text = intent.getStringExtra("selectedOperatorName")
        binding.tvOperatorName.text = intent.getStringExtra("selectedOperatorName")
        Glide.with(this).load(intent.getStringExtra("selectedOperatorImg")).error(R.drawable.logo)
            .fallback(R.drawable.logo).into(binding.ivOperatorImage)
        // Set before the fields are built; a fetched bill later overwrites it.
        binding.etAmount.setText(intent.getStringExtra("selectedOperatorAmount"))
        addInputFields()
        // The fetch button shows only when the operator's flag is exactly "Yes"; otherwise the
        // amount must be typed in.
        binding.btnFetchBill.visibility =
            if (intent.getStringExtra("selectedOperatorIsFetchBillValue") == "Yes") View.VISIBLE else View.GONE
        // The PIN field shows only when the stored flag is not "No" and the flow is
        // "PasswordFlow". The pay button checks this visibility, so this line decides whether a
        // PIN is required.
        val askPin = preferenceHelper.storedAskPIN != "No" && preferenceHelper.storedQuickSignUpFlowRef == "PasswordFlow"
        binding.textInputLayoutTPin.visibility = if (askPin) View.VISIBLE else View.GONE
        clearErrorOnTextChange(binding.etAmount, binding.textInputLayoutAmount)
        clearErrorOnTextChange(binding.etTPin, binding.textInputLayoutTPin)
        initClickListeners()

        viewModel.uiState.observe(this) { state ->
            handleLoading(state.loading)
            showErrorDialog(state.error)
            // Only a non-null bill fills the card. Missing dates show N/A, and the bill amount
            // replaces whatever was typed.
            state.bill?.let { bill ->
                binding.cvBillDetails.visibility = View.VISIBLE
                binding.tvCustomerName.text = "Name : ${bill.customerName}"
                binding.tvBillAmount.text = "Bill Amount : ₹${bill.billAmount}"
                binding.tvBillDate.text = "Bill Date : ${bill.billDate ?: "N/A"}"
                binding.tvDueDate.text = "Due Date : ${bill.dueDate ?: "N/A"}"
                binding.etAmount.setText(bill.billAmount)
            }
        }
        rechargeViewModel.uiState.observe(this) { state ->
            handleLoading(state.loading)
            showErrorDialog(state.error)
            // Only Pending and Success move on; for any other status the user stays on this
            // screen.
            if (state.status == "Pending" || state.status == "Success") {
                val intent = Intent(this, MobileRechargeStatusActivity::class.java).apply {
                    putExtra("selectedOperatorImg", intent.getStringExtra("selectedOperatorImg"))
                    putExtra("rechargeId", state.rechargeId)
                }
                startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle())
                // Finishing removes this screen, so going back from the status screen does not
                // return to the filled form.
                finish()
            }
        }
    }

    /** One field per operator input (a single number field when the operator names none). */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun addInputFields() {
        // A missing or empty field list falls back to a single customer number field with the key
        // "number".
        val inputFields = (intent.getSerializableExtra("selectedOperatorInputFields") as? ArrayList<InputFieldItem>)
            .orEmpty().ifEmpty { listOf(InputFieldItem("number", getString(R.string.customer_number))) }
        val matchedParams = intent.getSerializableExtra("matchedParams") as? HashMap<String, String>
        inputFields.forEachIndexed { index, field ->
            val layout = TextInputLayout(this).apply { hint = field.label }
            val editText = TextInputEditText(layout.context)
            layout.addView(editText)
            binding.llInputFields.addView(layout)
            // The first field prefers the number passed in, then the matched value for its key.
            // Later fields use matched values only, and a field with none is left empty.
            val value = if (index == 0) intent.getStringExtra("selectedOperatorNumber") ?: matchedParams?.get(field.key)
            else matchedParams?.get(field.key)
            editText.setText(value)
            clearErrorOnTextChange(editText, layout)
            fields += Triple(field, layout, editText)
        }
    }

    /** Marks empty fields; true when every field has a value. */
    private fun validFields(): Boolean = fields.map { (_, layout, editText) ->
        val empty = editText.text.toString().trim().isEmpty()
        // map visits every field before all is applied, so each empty field gets its own error
        // rather than stopping at the first.
        setTextInputError(layout, if (empty) R.string.please_fill_this_field else null)
        !empty
    }.all { it }

    /**
     * Trimmed values in field order, matching the indexes of fields.
     */
    private fun values() = fields.map { it.third.text.toString().trim() }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        binding.btnFetchBill.setOnClickListener {
            if (!validFields()) return@setOnClickListener
            hideKeyboard()
            // Fields after the first are sent as key-to-value pairs. A null key becomes an
            // empty-string key, and when two fields share a key the last value wins.
            val extra = fields.drop(1).associate { (field, _, editText) -> field.key.orEmpty() to editText.text.toString().trim() }
            // There is always at least one field, since addInputFields falls back to a single one,
            // so first() has a value.
            viewModel.fetchBill(operatorId, values().first(), extra)
        }

        binding.btnPayBill.setOnClickListener {
            val amount = binding.etAmount.text.toString().trim()
            val tPin = binding.etTPin.text.toString().trim()
            val pinShown = binding.textInputLayoutTPin.visibility == View.VISIBLE
            setTextInputError(binding.textInputLayoutAmount, if (amount.isEmpty()) R.string.Please_enter_amount else null)
            // A visible PIN must be exactly four characters after trimming; a hidden PIN field is
            // not checked.
            setTextInputError(binding.textInputLayoutTPin, if (pinShown && tPin.length != 4) R.string.Please_enter_valid_pin else null)
            // All errors are set before returning, so every problem shows at once.
            if (!validFields() || amount.isEmpty() || (pinShown && tPin.length != 4)) return@setOnClickListener
            hideKeyboard()
            val values = values()
            // Up to three fields after the account number go out as optional1 to optional3, with
            // empty strings for fields the operator lacks. A fifth or later field is not sent.
            // circle and sp_key are always empty, and the PIN is sent only when its field is
            // shown.
            rechargeViewModel.makeRecharge(
                MakeRecharge(
                    mobileno = values[0],
                    amount = amount,
                    operatorid = operatorId,
                    type = rechargeType,
                    circle = "",
                    sp_key = "",
                    optional1 = values.getOrElse(1) { "" },
                    optional2 = values.getOrElse(2) { "" },
                    optional3 = values.getOrElse(3) { "" },
                    tpin = if (pinShown) tPin else null
                )
            )
        }
    }
}
