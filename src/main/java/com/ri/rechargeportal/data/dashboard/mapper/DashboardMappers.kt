/*
 * Converts dashboard replies (banners, balances, start-up image, services) into domain models.
 * Each mapper copies status and message, reads fields from the nested data object, and renames
 * some of them on the way.
 */
package com.ri.rechargeportal.data.dashboard.mapper

import com.ri.rechargeportal.data.dashboard.model.AllServicesResponse
import com.ri.rechargeportal.data.dashboard.model.BannerImagesResponse
import com.ri.rechargeportal.data.dashboard.model.MyBalanceResponse
import com.ri.rechargeportal.data.dashboard.model.StartUpImageResponse
import com.ri.rechargeportal.domain.dashboard.model.AllServices
import com.ri.rechargeportal.domain.dashboard.model.BannerImages
import com.ri.rechargeportal.domain.dashboard.model.BannerImagesItem
import com.ri.rechargeportal.domain.dashboard.model.MyBalance
import com.ri.rechargeportal.domain.dashboard.model.StartUpImage

class BannerImagesMapper {
    fun map(response: BannerImagesResponse) = BannerImages(
        status = response.status,
        message = response.message,
        bannerImages = response.data?.map { it?.let { item -> BannerImagesItem(item.image, item.target) } }
    )
}

class MyBalanceMapper {
    fun map(response: MyBalanceResponse) = MyBalance(
        status = response.status,
        message = response.message,
        mainBalance = response.data?.mainBalance,
        utilityBalance = response.data?.utilityBalance,
        aepsBalance = response.data?.aepsBalance,
        outstandingBalance = response.data?.outstandingBalance
    )
}

class StartUpImageMapper {
    fun map(response: StartUpImageResponse) = StartUpImage(
        status = response.status,
        message = response.message,
        imageURL = response.data?.image,
        imageCODE = response.data?.code
    )
}

class AllServicesMapper {
    fun map(response: AllServicesResponse) = AllServices(
        status = response.status,
        message = response.message,
        services = response.data.orEmpty()
    )
}
