/*
 * Keeps the app's session, server-sent settings, cached lists and device data in one private
 * SharedPreferences file, reached through the single shared instance from getInstance. Plain
 * values go through small get and put helpers. Objects and lists go through putJson and getJson,
 * which convert with one Moshi instance. Cached data is paired with a stored timestamp:
 * isOlderThanCacheTime compares it with a one-day window, the quick summary compares it with the
 * calendar day, and bank lists also compare the type last fetched. clearSomePreference empties
 * everything except device-level keys on logout, so the caches fill again in the next session.
 */
package com.ri.rechargeportal.datastore

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.provider.Settings
import com.google.firebase.messaging.FirebaseMessaging
import com.ri.rechargeportal.domain.aeps.model.AEPS1ServiceDetails
import com.ri.rechargeportal.domain.aeps.model.AEPS2ServiceDetails
import com.ri.rechargeportal.domain.aeps.model.AEPSBankListDataItem
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositDetails
import com.ri.rechargeportal.domain.contactUs.model.ContactUsData
import com.ri.rechargeportal.domain.dashboard.model.OtherServicePanCardDetails
import com.ri.rechargeportal.domain.dmt.model.DMT1ServiceDetails
import com.ri.rechargeportal.domain.dmt.model.DMT2ServiceDetails
import com.ri.rechargeportal.domain.dmt.model.DMTBanksDataItem
import com.ri.rechargeportal.domain.matm.model.MATMServiceDetails
import com.ri.rechargeportal.domain.notification.model.Notification
import com.ri.rechargeportal.domain.operators.model.OperatorDataItemResponse
import com.ri.rechargeportal.domain.quickSummary.model.TodayQuickSummaryData
import com.ri.rechargeportal.domain.register.model.RegisterStateItem
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * The app's persisted settings and session, kept in the SharedPreferences file
 * [PreferencesKeys.APP_PREFS]. Objects and lists are stored as JSON text.
 */
class PreferenceHelper private constructor(private val context: Context) {

    /**
     * Opened on the application context that getInstance passes, so every caller works on the same
     * in-memory copy of the file and sees the others' writes at once.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PreferencesKeys.APP_PREFS, Context.MODE_PRIVATE)

    /**
     * Built once and reused for every JSON read and write; KotlinJsonAdapterFactory lets Moshi
     * create the Kotlin model classes by reflection, including their default parameter values.
     */
    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * Returns null when the key is absent. The key must hold a string, because SharedPreferences
     * throws ClassCastException for a value stored with another type.
     */
    private fun getString(key: String): String? = prefs.getString(key, null)

    // A null value removes the key.
    private fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /**
     * Like every writer here, this uses apply(). The in-memory value changes at once, so a read
     * right after sees it. The disk write happens later in the background, and the call never
     * reports a failure.
     */
    private fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    private fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    /**
     * Serializes with the adapter for the given Type. A null value skips Moshi and reaches
     * putString as null, so saving null clears the key.
     */
    private fun <T> putJson(key: String, type: Type, value: T?) =
        putString(key, value?.let { moshi.adapter<T>(type).toJson(it) })

    // Text that no longer parses (e.g. after a model change) reads as absent.
    private fun <T> getJson(key: String, type: Type): T? =
        getString(key)?.let { runCatching { moshi.adapter<T>(type).fromJson(it) }.getOrNull() }

    /**
     * Builds the runtime type List<itemType>. Moshi needs this parameterized Type, because
     * List::class.java alone loses the element type and items would decode as plain maps.
     */
    private fun listType(itemType: Type): Type = Types.newParameterizedType(List::class.java, itemType)

    /**
     * Service lists are held as raw JSON maps with no model class. Moshi decodes JSON numbers in
     * such maps as Double, so a saved 3 reads back as 3.0 and casting it to Int fails.
     */
    private val serviceListType: Type = listType(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    /**
     * Subtracts the stored time from now; a missing key reads as 0, so a cache that was never
     * stamped counts as stale. Example: stored 1,000,000 ms and now 87,400,001 ms give 86,400,001
     * > 86,400,000, so the result is true. A device clock moved back before the stored time gives
     * a negative difference, which reads as fresh.
     */
    private fun isOlderThanCacheTime(key: String): Boolean =
        System.currentTimeMillis() - prefs.getLong(key, 0L) > CACHE_TIME_MILLIS

    //region Session and user

    fun storeUserId(value: String?) = putString(PreferencesKeys.USER_ID, value)
    fun getStoredUserId(): String? = getString(PreferencesKeys.USER_ID)
    @get:JvmName("storedUserIdProperty")
    val storedUserId: String? get() = getStoredUserId()

    /**
     * CommonParamsInterceptor reads storedAppToken on every request, so a new token applies from
     * the next call.
     */
    fun storeAppToken(value: String?) = putString(PreferencesKeys.APP_TOKEN, value)
    val storedAppToken: String? get() = getString(PreferencesKeys.APP_TOKEN)

    fun storeAppVersion(value: String?) = putString(PreferencesKeys.APP_VERSION, value)
    fun getStoredAppVersion(): String? = getString(PreferencesKeys.APP_VERSION)

    fun storeUserType(value: String?) = putString(PreferencesKeys.USER_TYPE, value)
    fun getStoredUserType(): String? = getString(PreferencesKeys.USER_TYPE)
    @get:JvmName("storedUserTypeProperty")
    val storedUserType: String? get() = getStoredUserType()

    fun storeFirmName(value: String?) = putString(PreferencesKeys.FIRM_NAME, value)
    fun getStoredFirmName(): String? = getString(PreferencesKeys.FIRM_NAME)
    @get:JvmName("storedFirmNameProperty")
    val storedFirmName: String? get() = getStoredFirmName()

    /**
     * USER_MOBILE_NUMBER and MOBILE_NUMBER (storeMobileNumber below) are separate keys; writing
     * one leaves the other as it was.
     */
    fun storeUserMobileNumber(value: String?) = putString(PreferencesKeys.USER_MOBILE_NUMBER, value)
    val storedUserMobileNumber: String? get() = getString(PreferencesKeys.USER_MOBILE_NUMBER)

    fun storeMobileNumber(value: String?) = putString(PreferencesKeys.MOBILE_NUMBER, value)
    fun getStoredMobileNumber(): String? = getString(PreferencesKeys.MOBILE_NUMBER)

    fun storeProfileImage(value: String?) = putString(PreferencesKeys.PROFILE_IMAGE, value)
    fun getStoredProfileImage(): String? = getString(PreferencesKeys.PROFILE_IMAGE)

    fun storeKYCStatus(value: String?) = putString(PreferencesKeys.KYC_STATUS, value)
    fun getStoredKYCStatus(): String? = getString(PreferencesKeys.KYC_STATUS)
    @get:JvmName("storedKYCStatusProperty")
    val storedKYCStatus: String? get() = getStoredKYCStatus()

    fun storeReferralCode(value: String?) = putString(PreferencesKeys.REFERRAL_CODE, value)
    val storedReferralCode: String? get() = getString(PreferencesKeys.REFERRAL_CODE)

    /**
     * Kept as the server's text, not a boolean; the caller decides which value forces the change,
     * and logout removes it with the rest of the session.
     */
    fun storeForcePasswordChangeStatus(value: String?) = putString(PreferencesKeys.FORCE_PASSWORD_CHANGE, value)
    fun getStoredForcePasswordChangeStatus(): String? = getString(PreferencesKeys.FORCE_PASSWORD_CHANGE)
    @get:JvmName("storedForcePasswordChangeStatusProperty")
    val storedForcePasswordChangeStatus: String? get() = getStoredForcePasswordChangeStatus()

    fun storeForcePinChangeStatus(value: String?) = putString(PreferencesKeys.FORCE_PIN_CHANGE, value)
    fun getStoredForcePinChangeStatus(): String? = getString(PreferencesKeys.FORCE_PIN_CHANGE)
    @get:JvmName("storedForcePinChangeStatusProperty")
    val storedForcePinChangeStatus: String? get() = getStoredForcePinChangeStatus()

    // "PasswordFlow" or "OTPFlow": how the user signed in.
    fun storeQuickSignUpFlowRef(value: String?) = putString(PreferencesKeys.QUICK_RECHARGE_FLOW_REF, value)
    fun getStoredQuickSignUpFlowRef(): String? = getString(PreferencesKeys.QUICK_RECHARGE_FLOW_REF)
    @get:JvmName("storedQuickSignUpFlowRefProperty")
    val storedQuickSignUpFlowRef: String? get() = getStoredQuickSignUpFlowRef()

    // Sent back to the server as the "otp_time" header (AddOtpTimeHeaderInterceptor).
    val storedOtpTime: String? get() = getString(PreferencesKeys.OTP_TIME)

    /**
     * Logout: removes the session, the user's settings and the cached lists, keeping what belongs
     * to the device (its id, push token, server address, screen width, spoken languages and the
     * per-user biometric choice).
     */
    fun clearSomePreference() {
        // Only these exact keys survive logout. Every other key in the file is removed, including
        // all cached lists and their timestamps, so the next session fetches them again. A new
        // device-level key has to be added here, or logout will erase it.
        val kept = setOf(
            PreferencesKeys.DEVICE_ID,
            PreferencesKeys.FCM_TOKEN,
            PreferencesKeys.IP,
            PreferencesKeys.WIDTH,
            PreferencesKeys.PAYMENT_LANGUAGE,
            PreferencesKeys.MATM_LANGUAGE,
            PreferencesKeys.AEPS_LANGUAGE,
            PreferencesKeys.RECHARGE_LANGUAGE
        )
        // All removals go into one editor and one apply(), so the in-memory file changes in a
        // single step rather than key by key.
        val editor = prefs.edit()
        // Removals are only queued in the editor and take effect after the loop, so the keys being
        // iterated do not change under it. Biometric choices are matched by prefix because their
        // keys end in "_" and a user id, so every user's choice survives. Any other key that
        // starts with that prefix survives too.
        prefs.all.keys
            .filter { it !in kept && !it.startsWith(PreferencesKeys.BIOMETRIC_ENABLED_USER) }
            .forEach { editor.remove(it) }
        editor.apply()
    }

    //endregion

    //region Device

    /** Asks Firebase for the push token and stores it when it arrives. */
    fun storeFcmToken() {
        // The try covers only getting the messaging instance and registering the listener. The
        // token is stored later, on success; a failed token task stores nothing, so the old token
        // stays.
        try {
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                putString(PreferencesKeys.FCM_TOKEN, token)
            }
        } catch (e: IllegalStateException) {
            // Firebase is not set up in this build, so there is no token to store.
        }
    }
    /**
     * Null until the first successful token callback; logout keeps it.
     */
    fun getStoredFcmToken(): String? = getString(PreferencesKeys.FCM_TOKEN)
    @get:JvmName("storedFcmTokenProperty")
    val storedFcmToken: String? get() = getStoredFcmToken()

    /** The stored device id, else the platform's ANDROID_ID, else a new random id. */
    fun retrieveDeviceId(context: Context): String =
        storedDeviceId
            ?: Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: UUID.randomUUID().toString()
    /**
     * retrieveDeviceId does not write what it returns, so while nothing is stored, each call can
     * fall back to a fresh random UUID. Storing the result here fixes the id, and logout keeps it.
     */
    fun storeDeviceId(value: String?) = putString(PreferencesKeys.DEVICE_ID, value)
    val storedDeviceId: String? get() = getString(PreferencesKeys.DEVICE_ID)

    /**
     * Kept on logout together with the device id and the push token.
     */
    fun storeIPAddress(value: String?) = putString(PreferencesKeys.IP, value)
    fun getStoredIPAddress(): String? = getString(PreferencesKeys.IP)

    /**
     * Stored as an int, unlike the text settings; storedResolutionWidth reads 0 when nothing was
     * stored, and logout keeps it.
     */
    fun storeResolutionWidth(value: Int) = prefs.edit().putInt(PreferencesKeys.WIDTH, value).apply()
    val storedResolutionWidth: Int get() = prefs.getInt(PreferencesKeys.WIDTH, 0)

    //endregion

    //region Default settings

    fun storeDefaultSettingsTime(value: Long) = putLong(PreferencesKeys.DEFAULT_SETTING_TIME, value)
    /**
     * True when no time was stored or the stored one is over a day old. The window runs from
     * whatever time the caller passed to storeDefaultSettingsTime, so it expects a
     * System.currentTimeMillis() value.
     */
    fun shouldFetchDefaultSettings(): Boolean = isOlderThanCacheTime(PreferencesKeys.DEFAULT_SETTING_TIME)

    fun storeCompanyMobileNumber(value: String?) = putString(PreferencesKeys.COMPANY_MOBILE_NUMBER, value)
    val storedCompanyMobileNumber: String? get() = getString(PreferencesKeys.COMPANY_MOBILE_NUMBER)

    fun storeCompanyWhatsAppNumber(value: String?) = putString(PreferencesKeys.COMPANY_WHATSAPP_NUMBER, value)
    val storedCompanyWhatsAppNumber: String? get() = getString(PreferencesKeys.COMPANY_WHATSAPP_NUMBER)

    /**
     * Stored and returned as the server's text, which callers compare themselves. S_MY_M and SAL
     * below differ: this class turns them into booleans by testing for "Yes".
     */
    fun storeShowPackageValue(value: String?) = putString(PreferencesKeys.SHOW_PACKAGE, value)
    fun getStoredShowPackageValue(): String? = getString(PreferencesKeys.SHOW_PACKAGE)
    @get:JvmName("storedShowPackageValueProperty")
    val storedShowPackageValue: String? get() = getStoredShowPackageValue()

    fun storeShowAEPSBal(value: String?) = putString(PreferencesKeys.SHOW_AEPS_BAL, value)
    val storedShowAEPSBal: String? get() = getString(PreferencesKeys.SHOW_AEPS_BAL)

    fun storeShowUtilityBal(value: String?) = putString(PreferencesKeys.SHOW_UTILITY_BAL, value)
    fun getStoredShowUtilityBal(): String? = getString(PreferencesKeys.SHOW_UTILITY_BAL)
    @get:JvmName("storedShowUtilityBalProperty")
    val storedShowUtilityBal: String? get() = getStoredShowUtilityBal()

    fun storeMoveToBankRef(value: String?) = putString(PreferencesKeys.MOVE_TO_BANK_REF, value)
    val storedMoveToBankRef: String? get() = getString(PreferencesKeys.MOVE_TO_BANK_REF)

    fun storeMoveToUserRef(value: String?) = putString(PreferencesKeys.MOVE_TO_USER_REF, value)
    val storedMoveToUserRef: String? get() = getString(PreferencesKeys.MOVE_TO_USER_REF)

    fun storeSAFORef(value: String?) = putString(PreferencesKeys.SAFO_REF, value)
    fun getStoredSAFORef(): String? = getString(PreferencesKeys.SAFO_REF)
    @get:JvmName("storedSAFORefProperty")
    val storedSAFORef: String? get() = getStoredSAFORef()

    fun storeSAMUPIRef(value: String?) = putString(PreferencesKeys.SAMUPI_REF, value)
    val storedSAMUPIRef: String? get() = getString(PreferencesKeys.SAMUPI_REF)

    fun storeAskPIN(value: String?) = putString(PreferencesKeys.ASK_PIN, value)
    fun getStoredAskPIN(): String? = getString(PreferencesKeys.ASK_PIN)
    @get:JvmName("storedAskPINProperty")
    val storedAskPIN: String? get() = getStoredAskPIN()

    fun storeShowMarginRefSM(value: String?) = putString(PreferencesKeys.SM, value)
    val storedShowMarginRefSM: String? get() = getString(PreferencesKeys.SM)

    // The server's "Yes"/"No"; read as a flag.
    fun storeShowMyMarginRefSMyM(value: String?) = putString(PreferencesKeys.S_MY_M, value)
    /**
     * Only the exact text "Yes" is true; "yes", "No", any other text or a missing key all give
     * false.
     */
    fun getStoredShowMyMarginRefSMyM(): Boolean = getString(PreferencesKeys.S_MY_M) == "Yes"

    // The server's "Yes"/"No" for the account ledger; read as a flag.
    fun storeSALValue(value: String?) = putString(PreferencesKeys.SAL, value)
    /**
     * Uses the same exact "Yes" test as getStoredShowMyMarginRefSMyM.
     */
    val storedSALValue: Boolean get() = getString(PreferencesKeys.SAL) == "Yes"

    fun storeAOCValue(value: String?) = putString(PreferencesKeys.AOC, value)
    fun getStoredAOCValue(): String? = getString(PreferencesKeys.AOC)

    fun storeYoutubeValue(value: String?) = putString(PreferencesKeys.YOUTUBE, value)
    val storedYoutubeValue: String? get() = getString(PreferencesKeys.YOUTUBE)

    fun storeFacebookValue(value: String?) = putString(PreferencesKeys.FACEBOOK, value)
    val storedFacebookValue: String? get() = getString(PreferencesKeys.FACEBOOK)

    fun storeInstagramValue(value: String?) = putString(PreferencesKeys.INSTAGRAM, value)
    val storedInstagramValue: String? get() = getString(PreferencesKeys.INSTAGRAM)

    fun storeTelegramValue(value: String?) = putString(PreferencesKeys.TELEGRAM, value)
    val storedTelegramValue: String? get() = getString(PreferencesKeys.TELEGRAM)

    fun storeWhatsAppValue(value: String?) = putString(PreferencesKeys.WHATSAPP, value)
    val storedWhatsAppValue: String? get() = getString(PreferencesKeys.WHATSAPP)

    /**
     * Uses the REFERRAL key, which is separate from the REFERRAL_CODE key written by
     * storeReferralCode; the two values are stored and read independently.
     */
    fun storeReferralCodeValue(value: String?) = putString(PreferencesKeys.REFERRAL, value)
    val storedReferralCodeValue: String? get() = getString(PreferencesKeys.REFERRAL)

    fun storeBannerSizeValue(value: String?) = putString(PreferencesKeys.BANNER_SIZE, value)
    val storedBannerSizeValue: String? get() = getString(PreferencesKeys.BANNER_SIZE)

    fun storeQRImageLink(value: String?) = putString(PreferencesKeys.QR_IMAGE_LINK, value)
    val storedQRImageLink: String? get() = getString(PreferencesKeys.QR_IMAGE_LINK)

    fun storePGKYCRef(value: String?) = putString(PreferencesKeys.PG_KYC, value)
    val storedPGKYCRef: String? get() = getString(PreferencesKeys.PG_KYC)

    fun storeGooglePlayId(value: String?) = putString(PreferencesKeys.GOOGLE_PLAY_ID, value)

    /**
     * The A, P and Q KYC refs and the Q type are kept as the server's text, and callers decide
     * what each value means.
     */
    fun storeAKYCRef(value: String?) = putString(PreferencesKeys.A_KYC, value)
    fun getStoredAKYCRef(): String? = getString(PreferencesKeys.A_KYC)
    @get:JvmName("storedAKYCRefProperty")
    val storedAKYCRef: String? get() = getStoredAKYCRef()

    fun storePKYCRef(value: String?) = putString(PreferencesKeys.P_KYC, value)
    fun getStoredPKYCRef(): String? = getString(PreferencesKeys.P_KYC)
    @get:JvmName("storedPKYCRefProperty")
    val storedPKYCRef: String? get() = getStoredPKYCRef()

    fun storeQKYCRef(value: String?) = putString(PreferencesKeys.Q_KYC, value)
    fun getStoredQKYCRef(): String? = getString(PreferencesKeys.Q_KYC)
    @get:JvmName("storedQKYCRefProperty")
    val storedQKYCRef: String? get() = getStoredQKYCRef()

    fun storeQKYCTypeRef(value: String?) = putString(PreferencesKeys.Q_KYC_TYPE, value)
    val storedQKYCTypeRef: String? get() = getString(PreferencesKeys.Q_KYC_TYPE)

    /**
     * Each read parses the stored JSON again, so every get returns a new object; changing it
     * leaves the stored copy alone until the object is assigned back.
     */
    var contactUsData: ContactUsData?
        get() = getJson(PreferencesKeys.CONTACT_US_DATA, ContactUsData::class.java)
        set(value) = putJson(PreferencesKeys.CONTACT_US_DATA, ContactUsData::class.java, value)

    // The sign-up screen's state list, as the last fetch returned it.
    var registerStates: List<RegisterStateItem>?
        get() = getJson("REGISTER_STATES", listType(RegisterStateItem::class.java))
        set(value) = putJson("REGISTER_STATES", listType(RegisterStateItem::class.java), value)

    //endregion

    //region Recharge

    fun storeOperatorId(value: String?) = putString(PreferencesKeys.OPERATOR_ID, value)
    fun getStoredOperatorId(): String? = getString(PreferencesKeys.OPERATOR_ID)
    @get:JvmName("storedOperatorIdProperty")
    val storedOperatorId: String? get() = getStoredOperatorId()

    fun storeOperatorLogo(value: String?) = putString(PreferencesKeys.OPERATOR_LOGO, value)
    fun getStoredOperatorLogo(): String? = getString(PreferencesKeys.OPERATOR_LOGO)
    @get:JvmName("storedOperatorLogoProperty")
    val storedOperatorLogo: String? get() = getStoredOperatorLogo()

    fun storePlanSheetFileLink(value: String?) = putString(PreferencesKeys.PLAN_SHEET_FILE_LINK, value)
    val storedPlanSheetFileLink: String? get() = getString(PreferencesKeys.PLAN_SHEET_FILE_LINK)

    fun storeRechargeTypeKey(value: String?) = putString(PreferencesKeys.RECHARGE_TYPE_KEY, value)
    fun getStoredRechargeTypeKey(): String? = getString(PreferencesKeys.RECHARGE_TYPE_KEY)
    @get:JvmName("storedRechargeTypeKeyProperty")
    val storedRechargeTypeKey: String? get() = getStoredRechargeTypeKey()

    fun storeNewsText(value: String?) = putString(PreferencesKeys.NEWS, value)
    fun getStoredNewsText(): String? = getString(PreferencesKeys.NEWS)
    @get:JvmName("storedNewsTextProperty")
    val storedNewsText: String? get() = getStoredNewsText()

    fun saveOperatorList(operators: List<OperatorDataItemResponse>?) =
        putJson(PreferencesKeys.OPERATOR_LIST_JSON, listType(OperatorDataItemResponse::class.java), operators)
    /**
     * A missing or unreadable list reads as an empty list, never null, unlike the service and bank
     * lists, which return null when absent.
     */
    fun getOperatorList(): List<OperatorDataItemResponse> =
        getJson(PreferencesKeys.OPERATOR_LIST_JSON, listType(OperatorDataItemResponse::class.java)) ?: emptyList()
    @get:JvmName("operatorListProperty")
    val operatorList: List<OperatorDataItemResponse> get() = getOperatorList()

    fun saveOperatorListFetchTime(time: Long) = putLong(PreferencesKeys.LAST_OPERATOR_FETCH_TIME, time)

    //endregion

    //region Dashboard services

    fun saveRechargeAndBillPaymentServicesList(list: List<Map<String, Any>>?) =
        putJson(PreferencesKeys.RECHARGE_LIST_JSON, serviceListType, list)
    /**
     * Returns null when nothing usable is stored, so callers can tell an absent cache from a saved
     * empty list.
     */
    fun loadRechargeAndBillPaymentServicesList(): List<Map<String, Any>>? =
        getJson(PreferencesKeys.RECHARGE_LIST_JSON, serviceListType)

    fun saveFintechServicesList(list: List<Map<String, Any>>?) =
        putJson(PreferencesKeys.FINTECH_LIST_JSON, serviceListType, list)
    fun loadFintechServicesList(): List<Map<String, Any>>? =
        getJson(PreferencesKeys.FINTECH_LIST_JSON, serviceListType)

    fun saveOtherServicesList(list: List<Map<String, Any>>?) =
        putJson(PreferencesKeys.OTHER_LIST_JSON, serviceListType, list)
    fun loadOtherServicesList(): List<Map<String, Any>>? =
        getJson(PreferencesKeys.OTHER_LIST_JSON, serviceListType)

    /**
     * Stamps the current time, after which shouldFetchServicesList stays false for one day; the
     * three service lists share this single timestamp.
     */
    fun storeServiceListFetchTime() = putLong(PreferencesKeys.LIST_TIMESTAMP, System.currentTimeMillis())
    fun shouldFetchServicesList(): Boolean = isOlderThanCacheTime(PreferencesKeys.LIST_TIMESTAMP)
    /**
     * Removes only the timestamp: the next shouldFetchServicesList returns true, while the saved
     * lists stay readable until new ones replace them.
     */
    fun resetServiceListFetchTimeOnly() = prefs.edit().remove(PreferencesKeys.LIST_TIMESTAMP).apply()

    /**
     * Removes the data and its timestamp in one apply(), so loadQuickSummary finds neither.
     */
    fun resetQuickSummaryCache() = prefs.edit()
        .remove(PreferencesKeys.PREF_QUICK_SUMMARY_DATA)
        .remove(PreferencesKeys.PREF_QUICK_SUMMARY_LAST_UPDATED)
        .apply()

    fun saveQuickSummary(data: TodayQuickSummaryData?) {
        putJson(PreferencesKeys.PREF_QUICK_SUMMARY_DATA, TodayQuickSummaryData::class.java, data)
        // Stamped on every save, including a save of null. Saving null removes the data but still
        // marks today, so loadQuickSummary returns null.
        putLong(PreferencesKeys.PREF_QUICK_SUMMARY_LAST_UPDATED, System.currentTimeMillis())
    }

    /** The stored summary while it is from today, else null. */
    fun loadQuickSummary(): TodayQuickSummaryData? {
        // Compares calendar days as yyyyMMdd text in the device's default time zone, with
        // Locale.US fixing the digits. Example: a summary saved at 23:59 on the 4th and read at
        // 00:01 on the 5th gives two different day strings, so it is dropped at midnight.
        val day = SimpleDateFormat("yyyyMMdd", Locale.US)
        // A missing timestamp reads as 0, the epoch, whose day does not match a current date, so
        // nothing is returned.
        val updated = Date(prefs.getLong(PreferencesKeys.PREF_QUICK_SUMMARY_LAST_UPDATED, 0L))
        return if (day.format(updated) == day.format(Date()))
            getJson(PreferencesKeys.PREF_QUICK_SUMMARY_DATA, TodayQuickSummaryData::class.java)
        else null
    }

    /**
     * Each service has one JSON object under its own key, so saving one service's details does not
     * touch the others.
     */
    fun saveCashDepositServiceDetails(details: CashDepositDetails?) =
        putJson(PreferencesKeys.CASH_DEPOSIT_SERVICE_DETAILS, CashDepositDetails::class.java, details)
    fun getCashDepositServiceDetails(): CashDepositDetails? =
        getJson(PreferencesKeys.CASH_DEPOSIT_SERVICE_DETAILS, CashDepositDetails::class.java)

    fun saveDMT1ServiceDetails(details: DMT1ServiceDetails?) =
        putJson(PreferencesKeys.DMT1_SERVICE_DETAILS, DMT1ServiceDetails::class.java, details)
    fun getDMT1ServiceDetails(): DMT1ServiceDetails? =
        getJson(PreferencesKeys.DMT1_SERVICE_DETAILS, DMT1ServiceDetails::class.java)

    fun saveDMT2ServiceDetails(details: DMT2ServiceDetails?) =
        putJson(PreferencesKeys.DMT2_SERVICE_DETAILS, DMT2ServiceDetails::class.java, details)
    fun getDMT2ServiceDetails(): DMT2ServiceDetails? =
        getJson(PreferencesKeys.DMT2_SERVICE_DETAILS, DMT2ServiceDetails::class.java)
    @get:JvmName("dmt2ServiceDetailsProperty")
    val dmt2ServiceDetails: DMT2ServiceDetails? get() = getDMT2ServiceDetails()

    fun saveMATMServiceDetails(details: MATMServiceDetails?) =
        putJson(PreferencesKeys.MATM_SERVICE_DETAILS, MATMServiceDetails::class.java, details)
    fun getMATMServiceDetails(): MATMServiceDetails? =
        getJson(PreferencesKeys.MATM_SERVICE_DETAILS, MATMServiceDetails::class.java)

    fun saveAEPS1ServiceDetails(details: AEPS1ServiceDetails?) =
        putJson(PreferencesKeys.AEPS1_SERVICE_DETAILS, AEPS1ServiceDetails::class.java, details)
    fun getAEPS1ServiceDetails(): AEPS1ServiceDetails? =
        getJson(PreferencesKeys.AEPS1_SERVICE_DETAILS, AEPS1ServiceDetails::class.java)

    fun saveAEPS2ServiceDetails(details: AEPS2ServiceDetails?) =
        putJson(PreferencesKeys.AEPS2_SERVICE_DETAILS, AEPS2ServiceDetails::class.java, details)
    fun getAEPS2ServiceDetails(): AEPS2ServiceDetails? =
        getJson(PreferencesKeys.AEPS2_SERVICE_DETAILS, AEPS2ServiceDetails::class.java)

    fun savePancardServiceDetails(details: OtherServicePanCardDetails?) =
        putJson(PreferencesKeys.PANCARD_SERVICE_DETAILS, OtherServicePanCardDetails::class.java, details)
    fun getPancardServiceDetails(): OtherServicePanCardDetails? =
        getJson(PreferencesKeys.PANCARD_SERVICE_DETAILS, OtherServicePanCardDetails::class.java)

    fun storeKhataBookRef(value: String?) = putString(PreferencesKeys.KHATA_BOOK_REF, value)
    val storedKhataBookRef: String? get() = getString(PreferencesKeys.KHATA_BOOK_REF)

    fun storeKhatabookAutoCreditRef(value: String?) = putString(PreferencesKeys.KHATA_BOOK_AUTO_REF, value)
    fun getStoredKhatabookAutoCreditRef(): String? = getString(PreferencesKeys.KHATA_BOOK_AUTO_REF)

    //endregion

    //region Bank lists

    /**
     * One bank list of each kind is cached, for the type (e.g. "DMT2", "AEPS1") last fetched; a
     * list of another type, or one older than the cache time, is fetched again.
     */
    fun shouldFetchBankList(type: String): Boolean =
        getString(BANK_LIST_TYPE) != type || isOlderThanCacheTime(PreferencesKeys.BANK_LIST_TIME)

    /**
     * Writes the type and the time in one apply(), so shouldFetchBankList reads a pair from the
     * same call. Example: after storing "DMT2", asking for "AEPS1" returns true even within the
     * day, and storing "AEPS1" then makes "DMT2" stale. The lists themselves are saved separately,
     * by saveDMTBankList or saveAEPSBankList.
     */
    fun storeBankListFetchTime(dmtType: String) = prefs.edit()
        .putString(BANK_LIST_TYPE, dmtType)
        .putLong(PreferencesKeys.BANK_LIST_TIME, System.currentTimeMillis())
        .apply()

    /**
     * Entries may be null, as the element type allows; Moshi gets the type List<DMTBanksDataItem>
     * and writes null items as JSON null.
     */
    fun saveDMTBankList(banks: List<DMTBanksDataItem?>?) =
        putJson(PreferencesKeys.DMT_BANK_LIST, listType(DMTBanksDataItem::class.java), banks)
    fun getDMTBankList(): List<DMTBanksDataItem?>? =
        getJson(PreferencesKeys.DMT_BANK_LIST, listType(DMTBanksDataItem::class.java))

    fun saveAEPSBankList(banks: List<AEPSBankListDataItem>?) =
        putJson(PreferencesKeys.AEPS_BANK_LIST, listType(AEPSBankListDataItem::class.java), banks)
    fun getAEPSBankList(): List<AEPSBankListDataItem>? =
        getJson(PreferencesKeys.AEPS_BANK_LIST, listType(AEPSBankListDataItem::class.java))

    //endregion

    //region Notifications

    private val notificationListType: Type = listType(Notification::class.java)

    /**
     * Writes the whole list as one JSON text; each change below reads the list, alters it in
     * memory and saves it back.
     */
    private fun saveNotifications(list: List<Notification>) =
        putJson(PreferencesKeys.NOTIFICATION_LIST, notificationListType, list)

    /** Newest first. */
    fun getStoredNotifications(): List<Notification> =
        getJson(PreferencesKeys.NOTIFICATION_LIST, notificationListType) ?: emptyList()

    /**
     * Prepends, so index 0 holds the newest item; the list is not trimmed here.
     */
    fun addNotification(notification: Notification) =
        saveNotifications(listOf(notification) + getStoredNotifications())

    /**
     * copy builds new items with isRead set; the originals were freshly parsed and are discarded.
     */
    fun markAllNotificationsAsRead() =
        saveNotifications(getStoredNotifications().map { it.copy(isRead = true) })

    /**
     * Parses the stored list on each call and gives 0 when nothing is stored.
     */
    fun getUnreadNotificationCount(): Int = getStoredNotifications().count { !it.isRead }

    /**
     * Removing the key makes getStoredNotifications return an empty list and the unread count 0.
     */
    fun clearAllNotifications() = prefs.edit().remove(PreferencesKeys.NOTIFICATION_LIST).apply()

    // Spoken language chosen for each kind of push message.
    val storedSelectedPaymentLanguage: String? get() = getString(PreferencesKeys.PAYMENT_LANGUAGE)
    /**
     * These language keys are in clearSomePreference's kept set, so each language choice outlives
     * logout.
     */
    val storedSelectedMAtmLanguage: String? get() = getString(PreferencesKeys.MATM_LANGUAGE)
    val storedSelectedRechargeLanguage: String? get() = getString(PreferencesKeys.RECHARGE_LANGUAGE)
    val storedSelectedAEPSLanguage: String? get() = getString(PreferencesKeys.AEPS_LANGUAGE)
    fun storeSelectedPaymentLanguage(value: String?) = putString(PreferencesKeys.PAYMENT_LANGUAGE, value)
    fun storeSelectedMAtmLanguage(value: String?) = putString(PreferencesKeys.MATM_LANGUAGE, value)
    fun storeSelectedRechargeLanguage(value: String?) = putString(PreferencesKeys.RECHARGE_LANGUAGE, value)
    fun storeSelectedAEPSLanguage(value: String?) = putString(PreferencesKeys.AEPS_LANGUAGE, value)

    //endregion

    //region Prompts and biometrics

    fun isBioMetricPromptShown(): Boolean = prefs.getBoolean(PreferencesKeys.IS_SHOW_BIO_METRIC_PROMPT, false)
    fun setBioMetricPromptShown(shown: Boolean) = putBoolean(PreferencesKeys.IS_SHOW_BIO_METRIC_PROMPT, shown)

    fun isReferPromptShown(): Boolean = prefs.getBoolean(PreferencesKeys.IS_SHOW_REFER_PROMPT, false)
    fun setReferPromptShown(shown: Boolean) = putBoolean(PreferencesKeys.IS_SHOW_REFER_PROMPT, shown)

    // "Do not show again" for the start-up image whose code is stored beside it.
    fun getDialogShownPreference(): Boolean = prefs.getBoolean(PreferencesKeys.DO_NOT_SHOW_AGAIN, false)
    /**
     * Storing a new start-up image code does not reset this flag.
     */
    fun setDialogShownPreference(shown: Boolean) = putBoolean(PreferencesKeys.DO_NOT_SHOW_AGAIN, shown)

    fun storeStartUpImageCODE(value: String?) = putString(PreferencesKeys.IMAGE_CODE, value)
    fun getStoredStartUpImageCODE(): String? = getString(PreferencesKeys.IMAGE_CODE)

    // Stored per user id.
    fun isBiometricEnabled(userId: String): Boolean =
        prefs.getBoolean(PreferencesKeys.BIOMETRIC_ENABLED_USER + "_" + userId, false)
    /**
     * Key example: user "42" gives BIOMETRIC_ENABLED_USER + "_42", so each user on the same device
     * has a separate flag. isBiometricEnabled reads false for a user whose flag was never set.
     */
    fun setBiometricEnabled(userId: String, enabled: Boolean) =
        putBoolean(PreferencesKeys.BIOMETRIC_ENABLED_USER + "_" + userId, enabled)

    //endregion

    companion object {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day; the trailing L makes the product
        // a Long.
        private const val CACHE_TIME_MILLIS = 24 * 60 * 60 * 1000L
        // Key for the type of the cached bank list, formed by appending "_TYPE" to BANK_LIST_TIME.
        private const val BANK_LIST_TYPE = PreferencesKeys.BANK_LIST_TIME + "_TYPE"

        // @Volatile makes an instance written inside the lock visible to threads that read it
        // outside the lock.
        @Volatile
        private var instance: PreferenceHelper? = null

        // Callers that pass a ContextWrapper without a base context rely on an instance having
        // been created earlier; if none exists, the !! throws NullPointerException.
        fun getInstance(context: Context): PreferenceHelper {
            // An activity asks from attachBaseContext, before it has a base context: it gets the
            // instance that exists.
            if (context is ContextWrapper && context.baseContext == null) return instance!!
            // Only the application context is held, so the shared instance does not keep an
            // activity or service alive.
            val appContext = context.applicationContext
            // Double-checked creation: the unlocked read serves the usual case, and the second
            // check inside synchronized stops two threads from each building an instance. An
            // application context different from the one held replaces the stored instance.
            return instance?.takeIf { it.context === appContext } ?: synchronized(this) {
                instance?.takeIf { it.context === appContext }
                    ?: PreferenceHelper(appContext).also { instance = it }
            }
        }
    }
}
