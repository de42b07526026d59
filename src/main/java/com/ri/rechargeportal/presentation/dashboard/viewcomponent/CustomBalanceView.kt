/*
 * A compound balance widget: a LinearLayout that inflates custom_balance_view into itself and
 * keeps references to its icon, label and amount views. When the view is declared in XML, the
 * constructor seeds these views from the CustomBalanceView styleable attributes, with defaults;
 * setBalanceData overwrites them later at runtime.
 */
package com.ri.rechargeportal.presentation.dashboard.viewcomponent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ri.rechargeportal.R

class CustomBalanceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val balanceIcon: AppCompatImageView
    private val balanceLabel: AppCompatTextView
    private val balanceAmount: AppCompatTextView

    init {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // its new children.
        val view = inflater.inflate(R.layout.custom_balance_view, this, true)
        balanceIcon = view.findViewById(R.id.iv_balance_icon)
        balanceLabel = view.findViewById(R.id.tv_balance_label)
        balanceAmount = view.findViewById(R.id.tv_balance_amount)
        // Without attrs, as when the view is built in code, the views keep the layout's own
        // content until setBalanceData runs.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.CustomBalanceView,
                0,
                0
            )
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
            // This returns the TypedArray to the pool, so no reads may follow.
            typedArray.recycle()
        }
    }

    /**
     * A null icon keeps the current image, while a null label or amount clears that text.
     */
    fun setBalanceData(iconResId: Int?, label: String?, amount: String?) {
        if (iconResId != null) {
            balanceIcon.setImageResource(iconResId)
        }
        balanceLabel.text = label
        balanceAmount.text = amount
    }
}
