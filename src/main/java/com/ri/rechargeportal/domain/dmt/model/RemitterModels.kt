package com.ri.rechargeportal.domain.dmt.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The sender found by mobile number; limit is what is left of the monthly transfer limit.
 * Parcelable because the screens hand it on as the "REMITTER_DATA" extra.
 */
data class RemitterDetailsData(
    val name: String?,
    val mobile: String?,
    val limit: String?,
    val kycWadhValue: String?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(mobile)
        parcel.writeString(limit)
        parcel.writeString(kycWadhValue)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RemitterDetailsData> {
        override fun createFromParcel(parcel: Parcel) = RemitterDetailsData(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int): Array<RemitterDetailsData?> = arrayOfNulls(size)
    }
}

data class RegisterRemitterWithKYCData(
    val otpRefId: String?,
    val eKycRefId: String?,
)

data class RegisterRemitterWithOTPData(
    val otpRefId: String?,
)
