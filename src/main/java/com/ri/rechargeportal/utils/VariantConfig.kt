/*
 * Decides from the build flavor compiled into BuildConfig whether dashboard views are hidden or
 * managed, matching each flavor exactly against a one-name set.
 */
package com.ri.rechargeportal.utils

import com.ri.rechargeportal.BuildConfig

object VariantConfig {
    private val HIDE_DASHBOARD_VIEWS_FOR = setOf("demotopup")
    private val MANAGE_DASHBOARD_VIEWS_FOR = setOf("instape")

    fun shouldHideDashboardViews(): Boolean {
        val flavor = BuildConfig.FLAVOR
        return HIDE_DASHBOARD_VIEWS_FOR.contains(flavor)
    }

    fun shouldManageDashboardViews()= MANAGE_DASHBOARD_VIEWS_FOR.contains(BuildConfig.FLAVOR)
}
