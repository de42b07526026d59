package com.ri.rechargeportal.domain.addfund.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A generated gateway transaction, handed to GeneratedTransactionStatusActivity as the
 * "gateway_data" extra: the payment to track, and where to pay it (a upi:// string for any UPI
 * app, or a PhonePe deep link).
 */
data class GenerateGatewayTransactionItem(
    val paymentId: String? = null,
    val amount: String? = null,
    val upiString: String? = null,
    val phonepeUrl: String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymentId)
        parcel.writeString(amount)
        parcel.writeString(upiString)
        parcel.writeString(phonepeUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GenerateGatewayTransactionItem> {
        override fun createFromParcel(parcel: Parcel) = GenerateGatewayTransactionItem(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int): Array<GenerateGatewayTransactionItem?> = arrayOfNulls(size)
    }
}
