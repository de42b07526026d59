/*
 * A main-balance variant of the compound balance widget: it inflates custom_main_balance_view into
 * this LinearLayout and caches its icon, label and amount views. It reads the same
 * CustomBalanceView styleable, so the balanceIcon, labelText and balanceText attributes apply here
 * too, each with a fallback, and setBalanceData replaces the values at runtime.
 */
package com.ri.rechargeportal.presentation.dashboard.viewcomponent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ri.rechargeportal.R

class CustomMainBalanceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val balanceIcon: AppCompatImageView
    private val balanceLabel: AppCompatTextView
    private val balanceAmount: AppCompatTextView

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is attached to this view, so the lookups below find views in its own
        // hierarchy.
        val view = inflater.inflate(R.layout.custom_main_balance_view, this, true)
        balanceIcon = view.findViewById(R.id.iv_balance_icon)
        balanceLabel = view.findViewById(R.id.tv_balance_label)
        balanceAmount = view.findViewById(R.id.tv_balance_amount)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.CustomBalanceView,
                0,
                0
            )
            // When balanceIcon is not set, ic_main_bal_img is used; missing texts get placeholder
            // strings below.
            val iconResId = typedArray.getResourceId(
                R.styleable.CustomBalanceView_balanceIcon,
                R.drawable.ic_main_bal_img
            )
            val labelText = typedArray.getString(
                R.styleable.CustomBalanceView_labelText
            )
            balanceLabel.text = labelText ?: "Blank Label"
            val balanceText = typedArray.getString(
                R.styleable.CustomBalanceView_balanceText
            )
            balanceAmount.text = balanceText ?: "00000.00"
            balanceIcon.setImageResource(iconResId)
            // The TypedArray is recycled only after every read.
            typedArray.recycle()
        }
    }

    /**
     * A null iconResId leaves the image as it is; a null label or amount empties that text.
     */
    fun setBalanceData(iconResId: Int?, label: String?, amount: String?) {
        if (iconResId != null) {
            balanceIcon.setImageResource(iconResId)
        }
        balanceLabel.text = label
        balanceAmount.text = amount
    }
}
