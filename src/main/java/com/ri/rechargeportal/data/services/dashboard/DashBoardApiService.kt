/*
 * Declares the Retrofit endpoints for dashboard data, recharges, reports, money transfer, cash
 * services, funds, wallets and sub-user management. Each method is a suspend POST to a path
 * relative to the Retrofit base URL. It returns the decoded response body and throws instead when
 * the call fails or the status is not 2xx. Parameterless calls post an empty body. The others use
 * one of three styles: form fields for FormUrlEncoded methods, a converter-serialized object for
 * Body parameters, or multipart parts for the two upload calls. The report repositories in this
 * document call the report methods and pass the replies to mappers, except reversePayment, whose
 * status reply is wrapped directly.
 */
package com.ri.rechargeportal.data.services.dashboard

import com.ri.rechargeportal.data.khatabook.model.AutoCreditResponse
import com.ri.rechargeportal.data.khatabook.model.CreditHistoryResponse
import com.ri.rechargeportal.data.khatabook.model.CreditLedgerResponse
import com.ri.rechargeportal.data.khatabook.model.KhataBookUsersResponse
import com.ri.rechargeportal.data.margin.model.MarginsResponse
import com.ri.rechargeportal.data.packages.model.MyPackagesResponse
import com.ri.rechargeportal.data.packages.model.PackageMarginsResponse
import com.ri.rechargeportal.data.packages.model.UpdatePackageMarginsRequest
import com.ri.rechargeportal.data.users.model.ActionResponse
import com.ri.rechargeportal.data.users.model.MyUsersResponse
import com.ri.rechargeportal.data.users.model.UserStatesResponse

import com.ri.rechargeportal.b2cModule.data.model.CashbackTransactionsResponse
import com.ri.rechargeportal.data.contactus.model.ContactUsResponse
import com.ri.rechargeportal.data.dashboard.model.AllServicesResponse
import com.ri.rechargeportal.data.dashboard.model.BannerImagesResponse
import com.ri.rechargeportal.data.dashboard.model.MyBalanceResponse
import com.ri.rechargeportal.data.dashboard.model.NewsResponse
import com.ri.rechargeportal.data.dashboard.model.StartUpImageResponse
import com.ri.rechargeportal.data.quickSummary.model.TodayQuickSummaryResponse
import com.ri.rechargeportal.data.refer.model.MyReferralsResponse
import com.ri.rechargeportal.data.refer.model.ReferralSettingsResponse
import com.ri.rechargeportal.data.report.model.ReportListResponse
import com.ri.rechargeportal.data.report.model.ReportStatusResponse
import com.ri.rechargeportal.data.report.model.TodaySummaryResponse
import com.ri.rechargeportal.data.complain.model.ComplainsResponse
import com.ri.rechargeportal.data.dthsale.model.DTHSaleOperatorsResponse
import com.ri.rechargeportal.data.dthsale.model.DTHSaleReportResponse
import com.ri.rechargeportal.data.dthsale.model.MakeDTHRequestResponse
import com.ri.rechargeportal.data.operators.model.CheckDetailsResponse
import com.ri.rechargeportal.data.operators.model.DTHPlansResponse
import com.ri.rechargeportal.data.operators.model.FetchBillResponse
import com.ri.rechargeportal.data.operators.model.MakeRechargeResponse
import com.ri.rechargeportal.data.operators.model.OperatorByNumberResponse
import com.ri.rechargeportal.data.operators.model.OperatorsResponse
import com.ri.rechargeportal.data.operators.model.ROffersResponse
import com.ri.rechargeportal.data.operators.model.ViewPlansResponse
import com.ri.rechargeportal.data.operators.model.heavyRefresh.HeavyRefreshResponse
import com.ri.rechargeportal.data.recharge.model.RechargeTransactionDetailsResponse
import com.ri.rechargeportal.data.transactions.model.CountriesResponse
import com.ri.rechargeportal.data.transactions.model.MakeComplainResponse
import com.ri.rechargeportal.data.transactions.model.RecentTransactionsResponse
import com.ri.rechargeportal.domain.operators.model.recharge.MakeRecharge
import retrofit2.http.FieldMap
import com.ri.rechargeportal.data.aeps.model.AEPSBankListResponse
import com.ri.rechargeportal.data.aeps.model.AEPSServiceActivationResponse
import com.ri.rechargeportal.data.aeps.model.AEPSStatusResponse
import com.ri.rechargeportal.data.aeps.model.AEPSTransactionDetailsResponse
import com.ri.rechargeportal.data.aeps.model.AEPSTransactionResponse
import com.ri.rechargeportal.data.cashDeposit.model.CashDepositBankListResponse
import com.ri.rechargeportal.data.cashDeposit.model.CashDepositServiceActivationResponse
import com.ri.rechargeportal.data.cashDeposit.model.CashDepositTransactionDetailsResponse
import com.ri.rechargeportal.data.cashDeposit.model.MakeCashDepositTransactionResponse
import com.ri.rechargeportal.data.matm.model.MATMStatusResponse
import com.ri.rechargeportal.data.matm.model.MATMTransactionDetailsResponse
import com.ri.rechargeportal.data.matm.model.MATMTransactionResponse
import com.ri.rechargeportal.data.pancard.model.PancardActivationResponse
import com.ri.rechargeportal.domain.aeps.model.AEPSAdharPayRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSBalanceRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSMiniStatementRequest
import com.ri.rechargeportal.domain.aeps.model.AEPSWithdrawMoneyBalanceRequest
import com.ri.rechargeportal.domain.cashDeposit.model.MakeTransactionRequest
import com.ri.rechargeportal.domain.matm.model.MATMIntentRequest
import retrofit2.http.Body

import com.ri.rechargeportal.data.addfund.model.GenerateGatewayTransactionResponse
import com.ri.rechargeportal.data.addfund.model.PaymentGatewaySettingsResponse
import com.ri.rechargeportal.data.addfund.model.PaymentStatusResponse
import com.ri.rechargeportal.data.fundRequest.model.AdminBanksResponse
import com.ri.rechargeportal.data.fundRequest.model.FundRequestHistoryResponse
import com.ri.rechargeportal.data.fundRequest.model.MakeFundRequestResponse
import com.ri.rechargeportal.data.moveToBank.model.BankAccountActionResponse
import com.ri.rechargeportal.data.moveToBank.model.MyBankAccountsResponse
import com.ri.rechargeportal.data.moveToBank.model.PayoutAllBanksResponse
import com.ri.rechargeportal.data.moveToBank.model.PayoutChargesResponse
import com.ri.rechargeportal.data.moveToBank.model.PlacePayoutRequestResponse
import com.ri.rechargeportal.data.moveToUser.model.MoveToUserResponse
import com.ri.rechargeportal.data.moveToUser.model.ReceiversDataResponse
import com.ri.rechargeportal.data.movetowallet.model.ExchangeSettingsResponse
import com.ri.rechargeportal.data.movetowallet.model.ExchangeWalletResponse
import com.ri.rechargeportal.data.dmt.model.BeneficiaryResponse
import com.ri.rechargeportal.data.dmt.model.DMTBanksResponse
import com.ri.rechargeportal.data.dmt.model.DMTMarginResponse
import com.ri.rechargeportal.data.dmt.model.DMTResponse
import com.ri.rechargeportal.data.dmt.model.DMTTransactionDetailsResponse
import com.ri.rechargeportal.data.dmt.model.DMTTransferOTPResponse
import com.ri.rechargeportal.data.dmt.model.DMTTransferResponse
import com.ri.rechargeportal.data.dmt.model.RegisterBeneficiaryResponse
import com.ri.rechargeportal.data.dmt.model.RegisterRemitterWithKYCResponse
import com.ri.rechargeportal.data.dmt.model.RegisterRemitterWithOTPResponse
import com.ri.rechargeportal.data.dmt.model.RemitterDetailsResponse
import com.ri.rechargeportal.data.dmt.model.VerifyBeneficiaryResponse
import com.ri.rechargeportal.domain.dmt.model.DMTTransferOTPRequest
import com.ri.rechargeportal.domain.dmt.model.DMTTransferRequest
import com.ri.rechargeportal.domain.dmt.model.RegisterBeneficiaryRequest
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryRequest
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface DashBoardApiService {
    // dashboard endpoints
    @POST("getBannerImages")
    suspend fun getBannerImages(): BannerImagesResponse

    @POST("getMyBalance")
    suspend fun getMyBalance(): MyBalanceResponse

    @POST("getNews")
    suspend fun getNews(): NewsResponse

    @POST("getStartUpImage")
    suspend fun getStartUpImage(): StartUpImageResponse

    @POST("getAllServices")
    suspend fun getAllServices(): AllServicesResponse

    @POST("todayQuickSummary")
    suspend fun todayQuickSummary(): TodayQuickSummaryResponse

    @POST("contactUs")
    suspend fun getContactUs(): ContactUsResponse

    @POST("referralSettings")
    suspend fun getReferralSettings(): ReferralSettingsResponse

    @POST("myReferrals")
    suspend fun getMyReferrals(): MyReferralsResponse

    @POST("cashbackTransactions")
    suspend fun getCashbackTransactions(): CashbackTransactionsResponse

    // recharge endpoints
    @POST("operators")
    suspend fun getOperators(): OperatorsResponse

    /**
     * The argument is sent under the mobileNo key. When it is null, the field is omitted rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("operatorByNumber")
    suspend fun getOperatorByNumber(@Field("mobileNo") mobileNo: String?): OperatorByNumberResponse

    @FormUrlEncoded
    @POST("rOffers")
    suspend fun getROffers(@Field("mobileNo") mobileNo: String?, @Field("operatorId") operatorId: String?): ROffersResponse

    /**
     * Posts the same mobileNo and operatorId pair as getROffers, but to viewPlans, and returns a
     * ViewPlansResponse.
     */
    @FormUrlEncoded
    @POST("viewPlans")
    suspend fun getViewPlans(@Field("mobileNo") mobileNo: String?, @Field("operatorId") operatorId: String?): ViewPlansResponse

    /**
     * Unlike the form calls around it, this serializes the domain MakeRecharge object as the
     * request body using the converter registered on the Retrofit instance. That class's property
     * names and any serialization annotations therefore define the wire keys.
     */
    @POST("recharge")
    suspend fun makeRecharge(@Body request: MakeRecharge): MakeRechargeResponse

    /**
     * dthCustomerInfo, dthHeavyRefresh and dthPlans all post the same subscriberId and operatorId
     * pair and differ only in path and response type.
     */
    @FormUrlEncoded
    @POST("dthCustomerInfo")
    suspend fun getDTHCustomerInfo(@Field("subscriberId") subscriberId: String?, @Field("operatorId") operatorId: String?): CheckDetailsResponse

    @FormUrlEncoded
    @POST("dthHeavyRefresh")
    suspend fun dthHeavyRefresh(@Field("subscriberId") subscriberId: String?, @Field("operatorId") operatorId: String?): HeavyRefreshResponse

    @FormUrlEncoded
    @POST("dthPlans")
    suspend fun getDTHPlans(@Field("subscriberId") subscriberId: String?, @Field("operatorId") operatorId: String?): DTHPlansResponse

    /**
     * operatorId and number are fixed fields, and params appends one more form field per map entry
     * after them. A key equal to operatorId or number sends that name twice, and an empty map adds
     * nothing. The non-null String types keep Kotlin callers from putting null keys or values into
     * the map.
     */
    @FormUrlEncoded
    @POST("fetchBill")
    suspend fun fetchBill(
        @Field("operatorId") operatorId: String?,
        @Field("number") number: String?,
        @FieldMap params: Map<String, String>,
    ): FetchBillResponse

    /**
     * Returns RechargeTransactionDetailsResponse for a rechargeId, the same key that makeComplain
     * sends.
     */
    @FormUrlEncoded
    @POST("rechargeStatus")
    suspend fun getRechargeTransactionDetails(@Field("rechargeId") rechargeId: String?): RechargeTransactionDetailsResponse

    @POST("recentTransactions")
    suspend fun getRecentTransactions(): RecentTransactionsResponse

    /**
     * Both fields are non-null Strings, so Kotlin callers must always supply a rechargeId and a
     * message.
     */
    @FormUrlEncoded
    @POST("makeComplain")
    suspend fun makeComplain(@Field("rechargeId") rechargeId: String, @Field("message") message: String): MakeComplainResponse

    /**
     * Pending and solved complaints share the same skip and limit paging fields and the
     * ComplainsResponse type, and differ only in path.
     */
    @FormUrlEncoded
    @POST("pendingComplains")
    suspend fun getPendingComplains(@Field("skip") skip: String, @Field("limit") limit: String): ComplainsResponse

    @FormUrlEncoded
    @POST("solvedComplains")
    suspend fun getSolvedComplains(@Field("skip") skip: String, @Field("limit") limit: String): ComplainsResponse

    @POST("dthSaleOperators")
    suspend fun getDTHSaleOperators(): DTHSaleOperatorsResponse

    /**
     * All five fields are nullable, so a partly filled request can be posted, with each null field
     * simply absent from the form.
     */
    @FormUrlEncoded
    @POST("dthSaleRequest")
    suspend fun makeDTHRequest(
        @Field("operatorId") operatorId: String?,
        @Field("customerName") customerName: String?,
        @Field("customerMobileNo") customerMobileNo: String?,
        @Field("address") address: String?,
        @Field("pinCode") pinCode: String?,
    ): MakeDTHRequestResponse

    /**
     * The filters are nullable and dropped when null, while skip and limit are non-null and so are
     * present on every request.
     */
    @FormUrlEncoded
    @POST("dthSaleReport")
    suspend fun getDTHSaleReport(
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?,
        @Field("reportUser") reportUser: String?,
        @Field("operatorId") operatorId: String?,
        @Field("status") status: String?,
        @Field("skip") skip: String,
        @Field("limit") limit: String,
    ): DTHSaleReportResponse

    @POST("countries")
    suspend fun getCountries(): CountriesResponse
    // reports endpoints
    @FormUrlEncoded
    @POST("rechargeReport")
    suspend fun rechargeReport(
        @Field("skip") skip: String?,
        @Field("limit") limit: String?,
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?,
        @Field("reportUser") reportUser: String?,
        @Field("reportOperator") reportOperator: String?,
        @Field("reportStatus") reportStatus: String?,
        @Field("reportSearch") reportSearch: String?
    ): ReportListResponse

    /**
     * Shares ReportListResponse with the paged report calls but takes only a number. A null number
     * posts a form with no fields.
     */
    @FormUrlEncoded
    @POST("rechargeReportByNumber")
    suspend fun rechargeReportByNumber(
        @Field("number") number: String?
    ): ReportListResponse

    /**
     * Posts skip and limit first. paymentMode, reportUser and entryType are nullable filters that
     * vanish from the form when null.
     */
    @FormUrlEncoded
    @POST("paymentReport")
    suspend fun paymentReport(
        @Field("skip") skip: String?,
        @Field("limit") limit: String?,
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?,
        @Field("paymentMode") paymentMode: String?,
        @Field("reportUser") reportUser: String?,
        @Field("entryType") entryType: String?
    ): ReportListResponse

    /**
     * Returns ReportStatusResponse rather than a list, and ReversePaymentRepositoryImpl reads only
     * its status and message. The tPin travels as an ordinary form field in the body.
     */
    @FormUrlEncoded
    @POST("reversePayment")
    suspend fun reversePayment(
        @Field("amount") amount: String?,
        @Field("paymentId") paymentId: String?,
        @Field("tPin") tPin: String?,
        @Field("remark") remark: String?
    ): ReportStatusResponse

    /**
     * Paged like the other reports, but filtered only by the date range and reportOperator.
     */
    @FormUrlEncoded
    @POST("marginReport")
    suspend fun marginReport(
        @Field("skip") skip: String?,
        @Field("limit") limit: String?,
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?,
        @Field("reportOperator") reportOperator: String?
    ): ReportListResponse

    @FormUrlEncoded
    @POST("onlineFundPaymentReport")
    suspend fun onlineFundPaymentReport(
        @Field("skip") skip: String?,
        @Field("limit") limit: String?,
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?
    ): ReportListResponse

    /**
     * Unlike the parameterless todayQuickSummary, this takes an explicit date range and returns
     * TodaySummaryResponse, which TodaySummaryRepositoryImpl maps.
     */
    @FormUrlEncoded
    @POST("todaySummary")
    suspend fun todaySummary(
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?
    ): TodaySummaryResponse

    /**
     * The date and filter fields come before skip and limit here, the reverse of rechargeReport
     * and paymentReport, so positional callers must follow each method's own order.
     */
    @FormUrlEncoded
    @POST("aepsReport")
    suspend fun aepsReport(
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?,
        @Field("reportUser") reportUser: String?,
        @Field("reportStatus") reportStatus: String?,
        @Field("reportSearch") reportSearch: String?,
        @Field("skip") skip: String?,
        @Field("limit") limit: String?
    ): ReportListResponse

    /**
     * Same fields in the same order as matmReport, which MATMReportRepositoryImpl fills
     * positionally.
     */
    @FormUrlEncoded
    @POST("cashDepositReport")
    suspend fun cashDepositReport(
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?,
        @Field("reportUser") reportUser: String?,
        @Field("reportStatus") reportStatus: String?,
        @Field("skip") skip: String?,
        @Field("limit") limit: String?
    ): ReportListResponse

    /**
     * Adds a dmtType field after paging. dmtKYCReport below takes the same fields except
     * reportStatus.
     */
    @FormUrlEncoded
    @POST("dmtReport")
    suspend fun dmtReport(
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?,
        @Field("reportUser") reportUser: String?,
        @Field("reportStatus") reportStatus: String?,
        @Field("reportSearch") reportSearch: String?,
        @Field("skip") skip: String?,
        @Field("limit") limit: String?,
        @Field("dmtType") dmtType: String?
    ): ReportListResponse

    @FormUrlEncoded
    @POST("dmtKYCReport")
    suspend fun dmtKYCReport(
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?,
        @Field("reportUser") reportUser: String?,
        @Field("reportSearch") reportSearch: String?,
        @Field("skip") skip: String?,
        @Field("limit") limit: String?,
        @Field("dmtType") dmtType: String?
    ): ReportListResponse

    @FormUrlEncoded
    @POST("matmReport")
    suspend fun matmReport(
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?,
        @Field("reportUser") reportUser: String?,
        @Field("reportStatus") reportStatus: String?,
        @Field("skip") skip: String?,
        @Field("limit") limit: String?
    ): ReportListResponse

    @FormUrlEncoded
    @POST("payoutReport")
    suspend fun payoutReport(
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?,
        @Field("skip") skip: String?,
        @Field("limit") limit: String?
    ): ReportListResponse

    /**
     * walletExchangeReport and payoutReport post identical date and paging fields in the same
     * order and differ only in path.
     */
    @FormUrlEncoded
    @POST("walletExchangeReport")
    suspend fun walletExchangeReport(
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?,
        @Field("skip") skip: String?,
        @Field("limit") limit: String?
    ): ReportListResponse

    /**
     * The only report call without skip or limit fields; it is scoped by dates and walletType
     * alone.
     */
    @FormUrlEncoded
    @POST("accountLedger")
    suspend fun accountLedger(
        @Field("fromDate") fromDate: String?,
        @Field("toDate") toDate: String?,
        @Field("walletType") walletType: String?
    ): ReportListResponse

    // dmt endpoints
    @FormUrlEncoded
    @POST("dmtServiceActivation")
    suspend fun dmtServiceActivation(
        @Field("dmtType") dmtType: String?,
        @Field("latitude") latitude: String?,
        @Field("longitude") longitude: String?,
    ): DMTResponse<Any>

    /**
     * Every form call in this group except getDMTTransactionDetails sends a dmtType field. The
     * four Body calls carry whatever their request objects hold.
     */
    @FormUrlEncoded
    @POST("remitterDetails")
    suspend fun getRemitterDetails(
        @Field("remitterMobileNo") remitterMobileNo: String?,
        @Field("dmtType") dmtType: String?,
    ): DMTResponse<RemitterDetailsResponse>

    /**
     * Shares its first seven fields with registerRemitterWithOTP. This variant adds pidData, while
     * the OTP variant adds otp, otpRefId and eKycRefId instead.
     */
    @FormUrlEncoded
    @POST("registerRemitterWithKYC")
    suspend fun registerRemitterWithKYC(
        @Field("remitterMobileNo") remitterMobileNo: String?,
        @Field("aadhaarNumber") aadhaarNumber: String?,
        @Field("firstName") firstName: String?,
        @Field("lastName") lastName: String?,
        @Field("latitude") latitude: String?,
        @Field("longitude") longitude: String?,
        @Field("dmtType") dmtType: String?,
        @Field("pidData") pidData: String?,
    ): DMTResponse<RegisterRemitterWithKYCResponse>

    @FormUrlEncoded
    @POST("registerRemitterWithOTP")
    suspend fun registerRemitterWithOTP(
        @Field("remitterMobileNo") remitterMobileNo: String?,
        @Field("aadhaarNumber") aadhaarNumber: String?,
        @Field("firstName") firstName: String?,
        @Field("lastName") lastName: String?,
        @Field("latitude") latitude: String?,
        @Field("longitude") longitude: String?,
        @Field("dmtType") dmtType: String?,
        @Field("otp") otp: String?,
        @Field("otpRefId") otpRefId: String?,
        @Field("eKycRefId") eKycRefId: String?,
    ): DMTResponse<RegisterRemitterWithOTPResponse>

    /**
     * The payload type is a List of BeneficiaryResponse, so the server's payload must decode as an
     * array.
     */
    @FormUrlEncoded
    @POST("beneficiaryList")
    suspend fun getBeneficiaryList(
        @Field("remitterMobileNo") remitterMobileNo: String?,
        @Field("dmtType") dmtType: String?,
    ): DMTResponse<List<BeneficiaryResponse>>

    @FormUrlEncoded
    @POST("dmtBankList")
    suspend fun getDMTBankList(@Field("dmtType") dmtType: String?): DMTResponse<DMTBanksResponse>

    /**
     * The Body calls in this group serialize their domain request objects with the converter, so
     * the wire keys come from those classes rather than from this interface.
     */
    @POST("verifyBeneficiary")
    suspend fun verifyBeneficiary(@Body request: VerifyBeneficiaryRequest): DMTResponse<VerifyBeneficiaryResponse>

    @POST("registerBeneficiary")
    suspend fun registerBeneficiary(@Body request: RegisterBeneficiaryRequest): DMTResponse<RegisterBeneficiaryResponse>

    /**
     * Takes an otp and otpRefId along with the beneficiary, and returns an untyped DMTResponse
     * like dmtServiceActivation does.
     */
    @FormUrlEncoded
    @POST("deleteBeneficiary")
    suspend fun deleteBeneficiary(
        @Field("remitterMobileNo") remitterMobileNo: String?,
        @Field("beneficiaryId") beneficiaryId: String?,
        @Field("otp") otp: String?,
        @Field("otpRefId") otpRefId: String?,
        @Field("dmtType") dmtType: String?,
    ): DMTResponse<Any>

    @FormUrlEncoded
    @POST("dmtMargin")
    suspend fun getDMTMargin(
        @Field("amount") amount: String?,
        @Field("dmtType") dmtType: String?,
    ): DMTResponse<DMTMarginResponse>

    /**
     * dmtTransferOTP and dmtTransfer are separate calls with separate request types. This
     * interface does not link them, so any ordering between them rests with the caller.
     */
    @POST("dmtTransferOTP")
    suspend fun dmtTransferOTP(@Body request: DMTTransferOTPRequest): DMTResponse<DMTTransferOTPResponse>

    @POST("dmtTransfer")
    suspend fun dmtTransfer(@Body request: DMTTransferRequest): DMTResponse<DMTTransferResponse>

    /**
     * Identified by dmtId only, with no dmtType, unlike the form calls above it.
     */
    @FormUrlEncoded
    @POST("dmtTransactionDetails")
    suspend fun getDMTTransactionDetails(@Field("dmtId") dmtId: String?): DMTResponse<DMTTransactionDetailsResponse>
    // aeps endpoints
    @FormUrlEncoded
    @POST("aepsServiceActivation")
    suspend fun aepsServiceActivation(
        @Field("aepsType") aepsType: String?,
        @Field("latitude") latitude: String?,
        @Field("longitude") longitude: String?,
    ): AEPSServiceActivationResponse

    /**
     * Bank lists are fetched per aepsType, just as getDMTBankList takes dmtType and
     * cashDepositBankList takes type.
     */
    @FormUrlEncoded
    @POST("aepsBankList")
    suspend fun aepsBankList(@Field("aepsType") aepsType: String?): AEPSBankListResponse

    /**
     * The four transaction calls that follow each post a distinct request object as the body, yet
     * all share AEPSTransactionResponse as the reply type.
     */
    @POST("aepsWithdrawMoney")
    suspend fun aepsWithdrawMoney(@Body request: AEPSWithdrawMoneyBalanceRequest): AEPSTransactionResponse

    @POST("aepsBalance")
    suspend fun aepsBalance(@Body request: AEPSBalanceRequest): AEPSTransactionResponse

    @POST("aepsMiniStatement")
    suspend fun aepsMiniStatement(@Body request: AEPSMiniStatementRequest): AEPSTransactionResponse

    @POST("aepsAdharPay")
    suspend fun aepsAdharPay(@Body request: AEPSAdharPayRequest): AEPSTransactionResponse

    /**
     * fingerprint travels as an ordinary string form field, URL-encoded by Retrofit along with the
     * location and type fields. Registration adds bankType, which verification does not send.
     */
    @FormUrlEncoded
    @POST("aepsMerchantRegistration")
    suspend fun aepsMerchantRegistration(
        @Field("latitude") latitude: String?,
        @Field("longitude") longitude: String?,
        @Field("fingerprint") fingerprint: String?,
        @Field("aepsType") aepsType: String?,
        @Field("bankType") bankType: String?,
    ): AEPSStatusResponse

    @FormUrlEncoded
    @POST("aepsMerchantVerification")
    suspend fun aepsMerchantVerification(
        @Field("latitude") latitude: String?,
        @Field("longitude") longitude: String?,
        @Field("fingerprint") fingerprint: String?,
        @Field("aepsType") aepsType: String?,
    ): AEPSStatusResponse

    /**
     * Retrofit sends the key exactly as written, so its case must stay aepsID, as with matmID and
     * cashDepositID.
     */
    @FormUrlEncoded
    @POST("aepsTransactionDetails")
    suspend fun aepsTransactionDetails(@Field("aepsID") aepsID: String?): AEPSTransactionDetailsResponse

    /**
     * Takes no arguments and posts an empty body, unlike the aeps, dmt and cash deposit
     * activations, which send a type field.
     */
    @POST("matmServiceActivation")
    suspend fun matmServiceActivation(): MATMStatusResponse

    /**
     * Balance and withdrawal post the same mobileNo, location and pin fields, and withdrawal adds
     * amount. Here the key is pin, not tPin as in reversePayment or placePayoutRequest.
     */
    @FormUrlEncoded
    @POST("matmBalance")
    suspend fun matmBalance(
        @Field("mobileNo") mobileNo: String?,
        @Field("latitude") latitude: String?,
        @Field("longitude") longitude: String?,
        @Field("pin") pin: String?,
    ): MATMTransactionResponse

    /**
     * amount travels as a string, and no numeric format is imposed on this side.
     */
    @FormUrlEncoded
    @POST("matmWithdrawMoney")
    suspend fun matmWithdrawMoney(
        @Field("mobileNo") mobileNo: String?,
        @Field("latitude") latitude: String?,
        @Field("longitude") longitude: String?,
        @Field("amount") amount: String?,
        @Field("pin") pin: String?,
    ): MATMTransactionResponse

    /**
     * Posts a MATMIntentRequest object as the body and returns a status response rather than a
     * transaction response.
     */
    @POST("matmIntentResponse")
    suspend fun matmIntentResponse(@Body request: MATMIntentRequest): MATMStatusResponse

    @FormUrlEncoded
    @POST("matmTransactionDetails")
    suspend fun matmTransactionDetails(@Field("matmID") matmID: String?): MATMTransactionDetailsResponse

    /**
     * The field key is the generic name type, shared with cashDepositBankList.
     */
    @FormUrlEncoded
    @POST("cashDepositServiceActivation")
    suspend fun cashDepositServiceActivation(@Field("type") type: String?): CashDepositServiceActivationResponse

    @FormUrlEncoded
    @POST("cashDepositBankList")
    suspend fun cashDepositBankList(@Field("type") type: String?): CashDepositBankListResponse

    /**
     * The transaction itself goes as a serialized MakeTransactionRequest body, while activation,
     * the bank list and details use form fields.
     */
    @POST("makeCashDepositTransaction")
    suspend fun makeCashDepositTransaction(@Body request: MakeTransactionRequest): MakeCashDepositTransactionResponse

    @FormUrlEncoded
    @POST("cashDepositTransactionDetails")
    suspend fun cashDepositTransactionDetails(
        @Field("cashDepositID") cashDepositID: String?,
    ): CashDepositTransactionDetailsResponse

    /**
     * Parameterless, so it posts an empty body like matmServiceActivation.
     */
    @POST("pancardActivation")
    suspend fun pancardActivation(): PancardActivationResponse
    // funds endpoints
    @POST("adminBanks")
    suspend fun getAdminBanks(): AdminBanksResponse

    /**
     * Each map entry becomes a part named by its key, and receipt is sent as a prebuilt part
     * carrying its own name and headers. JvmSuppressWildcards stops Kotlin from emitting a
     * wildcard value type, which Retrofit refuses for a PartMap.
     */
    @Multipart
    @POST("makeFundRequest")
    suspend fun makeFundRequest(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part receipt: MultipartBody.Part,
    ): MakeFundRequestResponse

    @POST("fundRequestHistory")
    suspend fun getFundRequestHistory(): FundRequestHistoryResponse

    @POST("paymentGatewaySettings")
    suspend fun getPaymentGatewaySettings(): PaymentGatewaySettingsResponse

    /**
     * amount, walletType and gatewayId are non-null and always sent, while encData is omitted when
     * null.
     */
    @FormUrlEncoded
    @POST("generateGatewayTransaction")
    suspend fun generateGatewayTransaction(
        @Field("amount") amount: String,
        @Field("walletType") walletType: String,
        @Field("gatewayId") gatewayId: String,
        @Field("encData") encData: String?,
    ): GenerateGatewayTransactionResponse

    /**
     * paymentGatewayFlow is optional; when it is null, only paymentId goes on the form.
     */
    @FormUrlEncoded
    @POST("paymentStatus")
    suspend fun getPaymentStatus(
        @Field("paymentId") paymentId: String,
        @Field("paymentGatewayFlow") paymentGatewayFlow: String?,
    ): PaymentStatusResponse

    @POST("payoutCharges")
    suspend fun getPayoutCharges(): PayoutChargesResponse

    @POST("myBankAccounts")
    suspend fun getMyBankAccounts(): MyBankAccountsResponse

    @FormUrlEncoded
    @POST("deleteMyBankAccount")
    suspend fun deleteMyBankAccount(@Field("userBankId") userBankId: String): BankAccountActionResponse

    /**
     * The Kotlin parameter is named pin, but the form key is tPin. Retrofit uses only the
     * annotation value, so renaming the parameter changes nothing on the wire, while editing the
     * string does.
     */
    @FormUrlEncoded
    @POST("placePayoutRequest")
    suspend fun placePayoutRequest(
        @Field("userBankId") userBankId: String?,
        @Field("amount") amount: String?,
        @Field("tPin") pin: String?,
        @Field("latitude") latitude: String?,
        @Field("longitude") longitude: String?,
        @Field("payoutMode") payoutMode: String?,
    ): PlacePayoutRequestResponse

    @POST("payoutAllBanks")
    suspend fun getPayoutAllBanks(): PayoutAllBanksResponse

    /**
     * Sends the text fields from the map plus two prebuilt file parts. Neither part is nullable,
     * so both are required, and the same wildcard suppression as in makeFundRequest applies.
     */
    @Multipart
    @POST("addBankAccount")
    suspend fun addBankAccount(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part passbookImage: MultipartBody.Part,
        @Part panImage: MultipartBody.Part,
    ): BankAccountActionResponse

    @FormUrlEncoded
    @POST("sendReceiversOTP")
    suspend fun sendReceiversOTP(
        @Field("mobile") mobile: String,
        @Field("amount") amount: String,
        @Field("walletType") walletType: String,
    ): MoveToUserResponse

    /**
     * Both mobile and otp are required, and the response type differs from the MoveToUserResponse
     * returned by the calls on either side.
     */
    @FormUrlEncoded
    @POST("receiversData")
    suspend fun getReceiversData(@Field("mobile") mobile: String, @Field("otp") otp: String): ReceiversDataResponse

    /**
     * Sends the union of the fields of sendReceiversOTP and getReceiversData, so the caller must
     * keep mobile, amount, walletType and otp from those calls and pass them again.
     */
    @FormUrlEncoded
    @POST("transferUserFund")
    suspend fun transferUserFund(
        @Field("mobile") mobile: String,
        @Field("amount") amount: String,
        @Field("otp") otp: String,
        @Field("walletType") walletType: String,
    ): MoveToUserResponse

    @POST("exchangeSettings")
    suspend fun getExchangeSettings(): ExchangeSettingsResponse

    /**
     * All three fields are non-null, and exchangeType is a free string that is not checked on this
     * side.
     */
    @FormUrlEncoded
    @POST("exchangeWallet")
    suspend fun exchangeWallet(
        @Field("amount") amount: String,
        @Field("tPin") tPin: String,
        @Field("exchangeType") exchangeType: String,
    ): ExchangeWalletResponse
    // users endpoints
    @POST("myUsers")
    suspend fun myUsers(): MyUsersResponse

    @POST("userStates")
    suspend fun userStates(): UserStatesResponse

    /**
     * Ten required fields, none of which can be omitted because every parameter is a non-null
     * String. All are passed positionally, so same-typed arguments are easy to swap unnoticed.
     */
    @FormUrlEncoded
    @POST("addUser")
    suspend fun addUser(
        @Field("userType") userType: String,
        @Field("shopId") shopId: String,
        @Field("packageId") packageId: String,
        @Field("personalName") personalName: String,
        @Field("email") email: String,
        @Field("mobileNo") mobileNo: String,
        @Field("shopName") shopName: String,
        @Field("city") city: String,
        @Field("stateId") stateId: String,
        @Field("pinCode") pinCode: String,
    ): ActionResponse

    /**
     * Takes memberId, amount, tPin and balanceType, and answers with the shared ActionResponse,
     * like the package and khata book calls below.
     */
    @FormUrlEncoded
    @POST("addFundToUser")
    suspend fun addFundToUser(
        @Field("memberId") memberId: String,
        @Field("amount") amount: String,
        @Field("tPin") tPin: String,
        @Field("balanceType") balanceType: String,
    ): ActionResponse

    @POST("myPackages")
    suspend fun myPackages(): MyPackagesResponse

    @FormUrlEncoded
    @POST("addPackage")
    suspend fun addPackage(
        @Field("slabName") slabName: String,
        @Field("slabUsertype") slabUsertype: String,
        @Field("remark") remark: String,
    ): ActionResponse

    /**
     * Posts the same fields as addPackage, plus packageId.
     */
    @FormUrlEncoded
    @POST("editPackage")
    suspend fun editPackage(
        @Field("packageId") packageId: String,
        @Field("slabName") slabName: String,
        @Field("slabUsertype") slabUsertype: String,
        @Field("remark") remark: String,
    ): ActionResponse

    /**
     * Reads margins for one packageId. updatePackageMargins writes them back using a body object.
     */
    @FormUrlEncoded
    @POST("packageMargins")
    suspend fun packageMargins(@Field("packageId") packageId: String): PackageMarginsResponse

    /**
     * Unlike the surrounding form calls, margins are updated with a serialized request object as
     * the body.
     */
    @POST("updatePackageMargins")
    suspend fun updatePackageMargins(@Body request: UpdatePackageMarginsRequest): ActionResponse

    @FormUrlEncoded
    @POST("changeUserPackage")
    suspend fun changeUserPackage(
        @Field("memberId") memberId: String,
        @Field("packageId") packageId: String,
    ): ActionResponse

    @POST("myMargins")
    suspend fun myMargins(): MarginsResponse

    @POST("khataBookUsers")
    suspend fun khataBookUsers(): KhataBookUsersResponse

    /**
     * Six required fields, including upfrontMargin and tPin. creditRepayment below drops
     * balanceType and upfrontMargin.
     */
    @FormUrlEncoded
    @POST("giveCredit")
    suspend fun giveCredit(
        @Field("memberId") memberId: String,
        @Field("balanceType") balanceType: String,
        @Field("amount") amount: String,
        @Field("upfrontMargin") upfrontMargin: String,
        @Field("remark") remark: String,
        @Field("tPin") tPin: String,
    ): ActionResponse

    @FormUrlEncoded
    @POST("creditRepayment")
    suspend fun creditRepayment(
        @Field("memberId") memberId: String,
        @Field("amount") amount: String,
        @Field("remark") remark: String,
        @Field("tPin") tPin: String,
    ): ActionResponse

    /**
     * Takes newLimit as a string, together with memberId and tPin.
     */
    @FormUrlEncoded
    @POST("changeCreditLimit")
    suspend fun changeCreditLimit(
        @Field("memberId") memberId: String,
        @Field("newLimit") newLimit: String,
        @Field("tPin") tPin: String,
    ): ActionResponse

    /**
     * The dates and memberId are all required, so the ledger cannot be requested without a member.
     */
    @FormUrlEncoded
    @POST("khataBookCreditLedger")
    suspend fun khataBookCreditLedger(
        @Field("fromDate") fromDate: String,
        @Field("toDate") toDate: String,
        @Field("memberId") memberId: String,
    ): CreditLedgerResponse

    /**
     * The only call in the users section with skip and limit. All seven fields are non-null, so
     * filters cannot be omitted and must be given explicit values.
     */
    @FormUrlEncoded
    @POST("khataBookCreditHistory")
    suspend fun khataBookCreditHistory(
        @Field("fromDate") fromDate: String,
        @Field("toDate") toDate: String,
        @Field("entryMode") entryMode: String,
        @Field("memberId") memberId: String,
        @Field("entryType") entryType: String,
        @Field("skip") skip: String,
        @Field("limit") limit: String,
    ): CreditHistoryResponse

    @POST("autoCreditList")
    suspend fun autoCreditList(): AutoCreditResponse

    /**
     * Sends six required fields, among them creditAmount and upfrontPercentage as strings. No
     * numeric checks happen on this side.
     */
    @FormUrlEncoded
    @POST("saveAutoCredit")
    suspend fun saveAutoCredit(
        @Field("memberId") memberId: String,
        @Field("type") type: String,
        @Field("value") value: String,
        @Field("creditAmount") creditAmount: String,
        @Field("upfrontPercentage") upfrontPercentage: String,
        @Field("tPin") tPin: String,
    ): ActionResponse

    /**
     * Needs only autoCreditId, with no tPin, unlike saveAutoCredit.
     */
    @FormUrlEncoded
    @POST("deleteAutoCredit")
    suspend fun deleteAutoCredit(@Field("autoCreditId") autoCreditId: String): ActionResponse
}
