/*
 * Moshi response shapes for the dashboard endpoints. Every property is nullable with a default of
 * null, and the mappers in DashboardMappers reshape them into domain models.
 */
package com.ri.rechargeportal.data.dashboard.model

import com.squareup.moshi.Json

data class BannerImagesResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<BannerImageResponseItem?>? = null
)

/**
 * Either field may be null, and the list holding these items may itself contain nulls.
 */
data class BannerImageResponseItem(
    val image: String? = null,
    val target: String? = null
)

data class MyBalanceResponse(
    val status: String? = null,
    val message: String? = null,
    val data: MyBalanceResponseData? = null
)

data class MyBalanceResponseData(
    val mainBalance: String? = null,
    val utilityBalance: String? = null,
    @Json(name = "aepsBalance") val aepsBalance: String? = null,
    val outstandingBalance: String? = null
)

/** The news text comes as the message of a "Success" answer. */
data class NewsResponse(
    val status: String? = null,
    val message: String? = null
)

data class StartUpImageResponse(
    val status: String? = null,
    val message: String? = null,
    val data: StartUpImageResponseData? = null
)

data class StartUpImageResponseData(
    val image: String? = null,
    val code: String? = null
)

/** Each service is kept as the server's raw map ("key", "value", "category", "access", ...). */
data class AllServicesResponse(
    val status: String? = null,
    val message: String? = null,
    val data: List<Map<String, Any>>? = null
)
