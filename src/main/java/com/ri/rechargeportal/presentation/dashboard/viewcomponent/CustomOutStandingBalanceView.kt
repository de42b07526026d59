/*
 * An outstanding-balance variant of the balance widget: it inflates
 * custom_outstanding_balance_view into this LinearLayout and keeps its icon, label and amount
 * views. When the view is declared in XML, values come from the shared CustomBalanceView
 * styleable, falling back to ic_main_bal_img, "Blank Label" and "00000.00"; setBalanceData
 * replaces them later.
 */
package com.ri.rechargeportal.presentation.dashboard.viewcomponent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ri.rechargeportal.R

class CustomOutStandingBalanceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val balanceIcon: AppCompatImageView
    private val balanceLabel: AppCompatTextView
    private val balanceAmount: AppCompatTextView

    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.custom_outstanding_balance_view, this, true)

        balanceIcon = view.findViewById(R.id.iv_balance_icon)
        balanceLabel = view.findViewById(R.id.tv_balance_label)
        balanceAmount = view.findViewById(R.id.tv_balance_amount)

        // This block is skipped when the view is built in code, leaving the layout's own content
        // until setBalanceData runs.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CustomBalanceView, 0, 0)

            val iconResId = typedArray.getResourceId(
                R.styleable.CustomBalanceView_balanceIcon,
                R.drawable.ic_main_bal_img
            )
            val labelText = typedArray.getString(R.styleable.CustomBalanceView_labelText)
            balanceLabel.text = labelText ?: "Blank Label"

            val balanceText = typedArray.getString(R.styleable.CustomBalanceView_balanceText)
            balanceAmount.text = balanceText ?: "00000.00"

            balanceIcon.setImageResource(iconResId)

            // The TypedArray is released after the last read and must not be touched afterwards.
            typedArray.recycle()
        }
    }

    /**
     * The icon is optional through let, but the label and amount are always assigned, so a null
     * clears them.
     */
    fun setBalanceData(iconResId: Int?, label: String?, amount: String?) {
        iconResId?.let { balanceIcon.setImageResource(it) }
        balanceLabel.text = label
        balanceAmount.text = amount
    }
}
