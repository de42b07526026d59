/*
 * Contracts behind the dashboard: five no-argument fetches, each returning one domain reply model,
 * and DashboardRepository, whose two methods yield lists of the data-layer
 * PaymentAndComplainServicesItem.
 */
package com.ri.rechargeportal.domain.dashboard.repository

import com.ri.rechargeportal.data.dashboard.model.PaymentAndComplainServicesItem
import com.ri.rechargeportal.domain.dashboard.model.AllServices
import com.ri.rechargeportal.domain.dashboard.model.BannerImages
import com.ri.rechargeportal.domain.dashboard.model.MyBalance
import com.ri.rechargeportal.domain.dashboard.model.News
import com.ri.rechargeportal.domain.dashboard.model.StartUpImage

interface BannerImagesRepository {
    suspend fun getBannerImages(): BannerImages
}

interface MyBalanceRepository {
    suspend fun getMyBalance(): MyBalance
}

interface NewsRepository {
    suspend fun getNews(): News
}

interface StartUpImageRepository {
    suspend fun getStartUpImage(): StartUpImage
}

interface AllServicesRepository {
    suspend fun getAllServices(): AllServices
}

/** The payment and complain tiles, chosen from the stored settings (no server call). */
interface DashboardRepository {
    /**
     * Payment tiles, in the same item type the complain tiles use.
     */
    suspend fun getPaymentServiceItems(): List<PaymentAndComplainServicesItem>
    /**
     * Complain tiles; sitting beside the payment method lets one implementation back both
     * dashboard tile use cases.
     */
    suspend fun getComplainItems(): List<PaymentAndComplainServicesItem>
}
