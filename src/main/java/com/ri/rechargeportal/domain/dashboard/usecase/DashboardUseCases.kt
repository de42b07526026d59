/*
 * Thin dashboard use cases, each wrapping one repository method and returning its result with an
 * inferred type. The payment and complain use cases take the same DashboardRepository, so one
 * implementation can back both.
 */
package com.ri.rechargeportal.domain.dashboard.usecase

import com.ri.rechargeportal.domain.dashboard.repository.AllServicesRepository
import com.ri.rechargeportal.domain.dashboard.repository.BannerImagesRepository
import com.ri.rechargeportal.domain.dashboard.repository.DashboardRepository
import com.ri.rechargeportal.domain.dashboard.repository.MyBalanceRepository
import com.ri.rechargeportal.domain.dashboard.repository.NewsRepository
import com.ri.rechargeportal.domain.dashboard.repository.StartUpImageRepository

class BannerImagesUseCase(private val repository: BannerImagesRepository) {
    suspend fun getBannerImages() = repository.getBannerImages()
}

/**
 * The balance reply is returned as is; its amounts stay strings.
 */
class MyBalanceUseCase(private val repository: MyBalanceRepository) {
    suspend fun getMyBalance() = repository.getMyBalance()
}

class NewsUseCase(private val repository: NewsRepository) {
    suspend fun getNews() = repository.getNews()
}

/**
 * Returns the StartUpImage reply unchanged.
 */
class StartUpImageUseCase(private val repository: StartUpImageRepository) {
    suspend fun getStartUpImage() = repository.getStartUpImage()
}

/**
 * Services come back as maps; no mapping to typed items happens here.
 */
class GetAllServicesUseCase(private val repository: AllServicesRepository) {
    suspend fun getAllServices() = repository.getAllServices()
}

class DashboardPaymentServiceUseCase(private val repository: DashboardRepository) {
    suspend fun getPaymentServiceItems() = repository.getPaymentServiceItems()
}

class DashboardComplainServiceUseCase(private val repository: DashboardRepository) {
    suspend fun getComplainItems() = repository.getComplainItems()
}
