/*
 * Provides the dashboard data. Five repositories call DashBoardApiService, and four of them pass
 * the reply through a mapper, while NewsRepositoryImpl builds News directly.
 * GetDashboardRepositoryImpl makes no network call: it builds tile title lists from values already
 * held in PreferenceHelper, so its output changes only when those stored values change.
 */
package com.ri.rechargeportal.data.dashboard.repository

import com.ri.rechargeportal.data.dashboard.mapper.AllServicesMapper
import com.ri.rechargeportal.data.dashboard.mapper.BannerImagesMapper
import com.ri.rechargeportal.data.dashboard.mapper.MyBalanceMapper
import com.ri.rechargeportal.data.dashboard.mapper.StartUpImageMapper
import com.ri.rechargeportal.data.dashboard.model.PaymentAndComplainServicesItem
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dashboard.model.News
import com.ri.rechargeportal.domain.dashboard.repository.AllServicesRepository
import com.ri.rechargeportal.domain.dashboard.repository.BannerImagesRepository
import com.ri.rechargeportal.domain.dashboard.repository.DashboardRepository
import com.ri.rechargeportal.domain.dashboard.repository.MyBalanceRepository
import com.ri.rechargeportal.domain.dashboard.repository.NewsRepository
import com.ri.rechargeportal.domain.dashboard.repository.StartUpImageRepository

class BannerImagesRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: BannerImagesMapper,
    private val preferenceHelper: PreferenceHelper
) : BannerImagesRepository {
    /**
     * The raw reply goes straight into BannerImagesMapper, where null banner entries survive as
     * nulls.
     */
    override suspend fun getBannerImages() = mapper.map(apiService.getBannerImages())
}

class MyBalanceRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val mapper: MyBalanceMapper,
    private val preferenceHelper: PreferenceHelper
) : MyBalanceRepository {
    override suspend fun getMyBalance() = mapper.map(apiService.getMyBalance())
}

class NewsRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper
) : NewsRepository {
    /**
     * No mapper exists for news. The reply's status and message are copied into News as they are.
     */
    override suspend fun getNews() = apiService.getNews().let { News(it.status, it.message) }
}

class StartUpImageRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: StartUpImageMapper
) : StartUpImageRepository {
    override suspend fun getStartUpImage() = mapper.map(apiService.getStartUpImage())
}

class AllServicesRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: AllServicesMapper
) : AllServicesRepository {
    override suspend fun getAllServices() = mapper.map(apiService.getAllServices())
}

/**
 * The payment and complain tiles follow the settings stored at sign-in: moves to users and bank
 * only where the account may use them, the wallet move where a second wallet is shown, the credit
 * ledger where the services list named it, and sub-users for every type but a retailer.
 */
class GetDashboardRepositoryImpl(private val preferenceHelper: PreferenceHelper) : DashboardRepository {

    /**
     * The order is fixed: Fund Request first and Fund Req. History last, with optional tiles
     * between them. For example, storedMoveToUserRef "Yes" and both other flags "No" give [Fund
     * Request, Move To Users, Fund Req. History].
     */
    override suspend fun getPaymentServiceItems(): List<PaymentAndComplainServicesItem> {
        val titles = mutableListOf("Fund Request")
        // Only the exact string "Yes" counts, so "yes", "No" or null leaves the tile out.
        if (preferenceHelper.storedMoveToUserRef == "Yes") titles += "Move To Users"
        if (preferenceHelper.storedMoveToBankRef == "Yes") titles += "Move To Bank"
        // Move To Wallet appears when either flag is "Yes", so enabling Move To Bank always brings
        // the wallet tile too. With storedShowUtilityBal "Yes" and storedMoveToBankRef "No", the
        // wallet tile appears without the bank tile.
        if (preferenceHelper.storedShowUtilityBal == "Yes" || preferenceHelper.storedMoveToBankRef == "Yes") {
            titles += "Move To Wallet"
        }
        titles += "Fund Req. History"
        return titles.map { PaymentAndComplainServicesItem(it) }
    }

    /**
     * The two complaint tiles are always present and come first.
     */
    override suspend fun getComplainItems(): List<PaymentAndComplainServicesItem> {
        val titles = mutableListOf("Register Complain", "Complain History")
        // Any non-empty stored value adds Khatabook. The content of the value is not checked.
        if (!preferenceHelper.storedKhataBookRef.isNullOrEmpty()) titles += "Khatabook"
        // A null or empty user type hides My Users, just as "Retailer" does. A type such as
        // "Distributor" adds it.
        if (!preferenceHelper.storedUserType.isNullOrEmpty() && preferenceHelper.storedUserType != "Retailer") {
            titles += "My Users"
        }
        return titles.map { PaymentAndComplainServicesItem(it) }
    }
}
