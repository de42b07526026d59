package com.ri.rechargeportal.presentation.packages.dialog

import androidx.lifecycle.map
import com.ri.rechargeportal.domain.packages.model.MyPackagesDataItem
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.presentation.packages.ChangeUserPackagesActivityViewModel
import com.ri.rechargeportal.presentation.report.dialog.ReportPickerDialog
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** Picks one of the signed-in user's users whose package is to change. */
class UsersDialogForChangePackage(onUserSelected: (MyUserItem) -> Unit = {}) : ReportPickerDialog<MyUserItem>(onUserSelected) {
    private val viewModel: ChangeUserPackagesActivityViewModel by activityViewModel()
    override fun items() = viewModel.users
    override fun load() = viewModel.getMyUsers()
    override fun label(item: MyUserItem) = item.firmName
}

/**
 * Picks one of the signed-in user's packages made for the picked user's type (a distributor's
 * packages are "Reseller" ones); with no user picked yet, none fits.
 */
class PackagesDialogForChangePackage(
    private val userType: String? = null,
    onPackageSelected: (MyPackagesDataItem) -> Unit = {}
) : ReportPickerDialog<MyPackagesDataItem>(onPackageSelected) {
    private val viewModel: ChangeUserPackagesActivityViewModel by activityViewModel()
    override fun items() = viewModel.packages.map { packages ->
        val packageUserType = when (userType) {
            "Distributor" -> "Reseller"
            "Retailer" -> "Retailer"
            else -> null
        }
        packages?.filter { it.slabUsertype == packageUserType }
    }
    override fun load() = viewModel.getMyPackages()
    override fun label(item: MyPackagesDataItem) = item.slabName
}
