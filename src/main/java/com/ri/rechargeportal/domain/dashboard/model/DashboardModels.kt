/*
 * Every field here has a default: null for all but AllServices.services, which defaults to an
 * empty list.
 */
package com.ri.rechargeportal.domain.dashboard.model

data class BannerImagesItem(
    val image: String? = null,
    val target: String? = null
)

/**
 * Both the list and each item in it may be null, so check both.
 */
data class BannerImages(
    val status: String? = null,
    val message: String? = null,
    val bannerImages: List<BannerImagesItem?>? = null
)

/**
 * Amounts are strings; parse before arithmetic.
 */
data class MyBalance(
    val status: String? = null,
    val message: String? = null,
    val mainBalance: String? = null,
    val utilityBalance: String? = null,
    val aepsBalance: String? = null,
    val outstandingBalance: String? = null
)

/** One wallet shown on the dashboard: icon, label and amount text. */
data class MyBalanceItemModel(
    val resource: Int? = null,
    val label: String? = null,
    val amount: String? = null
)

data class News(
    val status: String? = null,
    val message: String? = null
)

data class StartUpImage(
    val status: String? = null,
    val message: String? = null,
    val imageURL: String? = null,
    val imageCODE: String? = null
)

/**
 * Each service is a loose key-value map whose values callers must cast; the list defaults to empty
 * rather than null.
 */
data class AllServices(
    val status: String? = null,
    val message: String? = null,
    val services: List<Map<String, Any>> = emptyList()
)
