package com.ri.rechargeportal.presentation.dashboard.adapter.complain

import android.content.Context
import com.ri.rechargeportal.data.dashboard.model.PaymentAndComplainServicesItem
import com.ri.rechargeportal.presentation.dashboard.adapter.payment.DashboardPaymentServicesAdapter

/** Tiles of the complain section, drawn like the payment tiles. */
class DashboardComplainServiceAdapter(
    onItemClick: (PaymentAndComplainServicesItem) -> Unit,
    context: Context
) : DashboardPaymentServicesAdapter(onItemClick, context)
