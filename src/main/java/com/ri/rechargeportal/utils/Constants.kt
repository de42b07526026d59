/*
 * Holds the app's shared string constants (keys, status labels and relative web paths), a table
 * from service names to icon drawables, and a few helpers. The object keeps no mutable state.
 * SERVICES_ICONS and BIOMETRIC_AUTHENTICATORS are computed once, when the object is first touched,
 * and the latter depends on the SDK level of the running device. dayKey packs a calendar into one
 * Int as year × 10000 + zero-based month × 100 + day. Because month × 100 + day is at most 1131,
 * which is under 10000, and the day stays below 100, comparing keys compares years first, then
 * months, then days.
 */
package com.ri.rechargeportal.utils

import android.content.Context
import android.os.Build
import androidx.biometric.BiometricManager
import java.util.Calendar
import com.ri.rechargeportal.R

object Constants {

    /**
     * These are capitalized words, and Kotlin string equality is case-sensitive, so "success" or
     * "YES" would not equal SUCCESS or YES.
     */
    const val PROCESSING = "Processing"
    const val VERIFIED = "Verified"
    const val SUCCESS = "Success"
    const val PENDING = "Pending"
    const val FAILURE = "Failure"
    const val NO = "No"
    const val YES = "Yes"
    const val ERROR = "Error"
    const val PERCENTAGE = "Percentage"
    const val OTP = "OTP"

    //Utility Functions
    const val ENCRYPTED_DATA = "ENCRYPTED_DATA"
    const val LOGIN_ERROR = "LoginError"

    //Pending Request
    const val PENDING_REQ = "PENDING_REQ"
    const val TRACK_KEY = "TrackKey"

    //KYC
    const val KYC = "KYC"

    //Phone Pe
    const val FROM_PHONE_PE_REF = "FromPhonePeRef"

    /**
     * Keys are matched case-sensitively, so "aeps1" and "AEPS1" are separate entries with
     * different icons. Several spellings, such as "pipedgas" and "pipegas", share one drawable. A
     * name with no entry makes get return null, so a lookup needs a fallback.
     */
    val SERVICES_ICONS = mapOf(
        "mobile" to R.drawable.ic_mobile_recharge_service_icon,
        "dth" to R.drawable.ic_dth_service_icon,
        "landline" to R.drawable.ic_landline_service_icon,
        "electricity" to R.drawable.ic_electricity_service_icon,
        "pipedgas" to R.drawable.ic_pipegas_service_icon,
        "pipegas" to R.drawable.ic_pipegas_service_icon,
        "cabletv" to R.drawable.ic_cable_tv_service_icon,
        "fastag" to R.drawable.ic_fastag_service_icon,
        "finance" to R.drawable.ic_finance_service_icon,
        "aeps1" to R.drawable.ic_aeps2_service_icon,
        "aeps2" to R.drawable.ic_aeps2_service_icon,
        "matm" to R.drawable.ic_matm_service_icon,
        "dmt1" to R.drawable.ic_dmt_service_icon,
        "dmt2" to R.drawable.ic_dmt2_service_icon,
        "pancard" to R.drawable.ic_pancard_service_icon,
        "dth_sale" to R.drawable.ic_dth_sale_service_icon,
        "dthsale" to R.drawable.ic_dth_sale_service_icon,
        "postpaid" to R.drawable.ic_postpaid_service_icon,
        "broadband" to R.drawable.ic_broadband_service_icon,
        "lpgbooking" to R.drawable.ic_lpg_booking_service_icon,
        "gas" to R.drawable.ic_lpg_booking_service_icon,
        "insurance" to R.drawable.ic_insurance_service_icon,
        "water" to R.drawable.ic_water_service_icon,
        "giftcards" to R.drawable.ic_gift_card_service_icon,
        "giftcard" to R.drawable.ic_gift_card_service_icon,
        "AEPS1" to R.drawable.ic_aeps_service_icon,
        "AEPS2" to R.drawable.ic_aeps_service_icon,
        "DMR1" to R.drawable.ic_money_transfer_service_icon,
        "DMR2" to R.drawable.ic_money_transfer_service_icon,
        "M-ATM" to R.drawable.ic_m_atm_service_icon,
        "cashdeposit" to R.drawable.ic_cash_deposit_service_icon,
        "googleplay" to R.drawable.google_play
    )


    //Screen Names for Automatic Report
    const val FROM_AEPS_REPORT = "FROM_AEPS_REPORT"
    const val FROM_DMT_REPORT = "FROM_DMT_REPORT"
    const val FROM_MATM_REPORT = "FROM_MATM_REPORT"
    const val FROM_CASH_DEPOSIT_REPORT = "FROM_CASH_DEPOSIT_REPORT"


    //AEPS
    const val AEPS_DATA = "AEPS_DATA"
    const val AUTO_CREDIT = "Auto Credit"
    /**
     * MOBILE_NO and MOBILE_NUMBER are different strings, so a value stored under one key is not
     * found under the other.
     */
    const val MOBILE_NO = "MOBILE_NO"
    const val TRACKING = "TRACKING"

    const val STATE_ID = "STATE_ID"
    const val TYPE_VALUE = "typeValue"
    const val AEPS_ID = "AEPS_ID"

    //DMT
    const val DMT_ID = "DMT_ID"
    const val REMITTER_DATA = "REMITTER_DATA"
    const val BENEFICIARY_DATA = "BENEFICIARY_DATA"

    //M-ATM
    const val MATM_ID = "MATM_ID"
    const val MATM_FING_PAY = "FingPay"

    const val GATEWAY_DATA = "gateway_data"
    const val CASH_DEPOSIT_ID = "CASH_DEPOSIT_ID"

    //Cash Deposit
    const val MOBILE_NUMBER = "MOBILE_NUMBER"

    //Referral
    const val REFERRAL_CODE = "REFERRAL_CODE"

    //AEPS
    const val MESSAGE = "message"
    const val MAIN_BAL = "mainBal"
    const val AEPS_BAL = "aepsBal"
    const val UTILITY_BAL = "utilityBal"

    /**
     * These are paths with a leading slash and no scheme or host.
     */
    const val TERMS_AND_CONDITION_URL = "/terms_conditions/direct"
    const val PRIVACY_POLICY_URL = "/privacy_policy/direct"
    const val CANCELLATION_URL = "/refund_policy/direct"
    /**
     * These three keys hold the names of the path constants above as text, not the paths
     * themselves.
     */
    const val PRIVACY_POLICY = "PRIVACY_POLICY_URL"
    const val TERMS_AND_CONDITION = "TERMS_AND_CONDITION_URL"
    const val CANCELLATION = "CANCELLATION_URL"
    const val TERMS_AND_CONDITION_TEXT = "Terms and Conditions"
    /**
     * It ends with TERMS_AND_CONDITION_TEXT word for word, so an indexOf search for that phrase
     * finds it inside this text.
     */
    const val TERMS_AND_CONDITION_FULL_TEXT = "By logging into the app, you agree to the Terms and Conditions"


    const val CUSTOMER_NUMBER = "customerNumber"
    
    const val EMAIL = "EMAIL"
    const val FIRST_NAME = "FIRST_NAME"
    const val LAST_NAME = "LAST_NAME"

    //Payment Gateway URL
    const val API_END_POINT = "/pg/v1/pay"
    const val PAYMENT_GATEWAY = "PaymentGateway"
    const val PID_DATA = "PID_DATA"
    const val PID_OPTIONS = "PID_OPTIONS"

    //Payment Gateway Flow
    const val PAYMENT_GATEWAY_FLOW = "PAYMENT_GATEWAY_FLOW"
    const val PAYMENT_GATEWAY_FLOW_AMOUNT = "PAYMENT_GATEWAY_FLOW_AMOUNT"
    const val PAYMENT_GATEWAY_FLOW_DATA = "PAYMENT_GATEWAY_FLOW_DATA"

    //Recharge
    const val RECHARGE_NUMBER = "RECHARGE_NUMBER"
    const val RECHARGE_TYPE = "RECHARGE_TYPE"
    const val TRACK_CLICK = "trackClick"
    const val IS_CLICK = "isClick"
    const val GIFT_CARD_CLICK = "giftCardClick"

    //Dashboard
    const val TYPE_KEY = "typeKey"
    const val SELECTED_DESC = "selectedDesc"
    const val SELECTED_AMOUNT = "selectedAmount"
    const val TYPED_AMOUNT = "typedAmount"
    const val MATCH_PARAMS = "matchedParams"

    //Operator
    const val SELECTED_OPERATOR_NAME = "selectedOperatorName"
    const val SELECTED_OPERATOR_AMOUNT = "selectedOperatorAmount"
    const val SELECTED_OPERATOR_INPUT_FIELDS = "selectedOperatorInputFields"
    const val SELECTED_OPERATOR_IMG = "selectedOperatorImg"
    const val SELECTED_OPERATOR_NUMBER = "selectedOperatorNumber"
    const val SELECTED_OPERATOR_IS_FETCH_BILL_VALUE = "selectedOperatorIsFetchBillValue"
    const val SELECTED_OPERATOR_ID = "selectedOperatorId"


    //MapperClass
    const val OPERATOR_LIST = "operatorList"
    const val FETCH_BILL_DETAILS = "fetchBillDetails"
    const val FILED_DATA_LIST = "fieldDataList"
    const val STATUS = "status"
    /**
     * TYPE, TYPE_KEY and TYPE_VALUE each hold a different string, so they cannot stand in for one
     * another.
     */
    const val TYPE = "type"
    const val RECHARGE_ID = "rechargeId"
    const val PAYMENT_ID = "paymentId"
    const val PACKAGE_ID = "packageId"


    const val ACCOUNT_CHARGE = "ACCOUNT_CHARGE"

    /**
     * What the biometric prompts accept: a strong biometric or the device credential, but on
     * Android 9 and 10 that pair is refused, so a weak biometric stands in there.
     */
    val BIOMETRIC_AUTHENTICATORS =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL
        else BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL

    /** Orders calendars by their day alone, so a date picked later in the day is not taken for a later date. */
    fun dayKey(c: Calendar): Int =
        c[Calendar.YEAR] * 10000 + c[Calendar.MONTH] * 100 + c[Calendar.DAY_OF_MONTH]

    /**
     * Wraps repeatedly. Any position from 0 upward is valid. With 5 colors,
     * position 7 gives index 2. Position 12 also gives index 2. Any negative
     * position throws.
     */
    fun getColorFromXml(context: Context, position: Int): Int {
        // The array is read from resources on every call. If it were empty, the modulo below would
        // divide by zero and throw ArithmeticException.
        val colorArray = context.resources.getIntArray(R.array.color_array)
        // Kotlin's % keeps the sign of the dividend, so with 5 colors -3 % 5 is -3, and that index
        // is out of bounds for the array access.
        return colorArray[position % colorArray.size]
    }

}
