package com.ri.rechargeportal.domain.operators.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One operator of any service type (Mobile, DTH, Postpaid, Electricity…). Parcelable because the
 * screens pass operator lists as intent extras; inputFields are the bill-payment form fields.
 */
data class OperatorDataItemResponse(
    val id: String?,
    val name: String?,
    val type: String?,
    val logo: String?,
    val isFetchBill: String?,
    val planSheetFileLink: String?,
    val inputFields: List<InputFieldItem>?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(type)
        dest.writeString(logo)
        dest.writeString(isFetchBill)
        dest.writeString(planSheetFileLink)
        dest.writeSerializable(inputFields?.let { ArrayList(it) })
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OperatorDataItemResponse> {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            override fun createFromParcel(source: Parcel) = OperatorDataItemResponse(
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readSerializable() as? ArrayList<InputFieldItem>
            )

            override fun newArray(size: Int): Array<OperatorDataItemResponse?> = arrayOfNulls(size)
        }
    }
}

/** A bill-payment form field: the request parameter [key] and the [label] shown to the user. */
data class InputFieldItem(
    val key: String?,
    val label: String?
) : java.io.Serializable

data class Operators(
    val status: String?,
    val message: String?,
    val operators: List<OperatorDataItemResponse>?
)
