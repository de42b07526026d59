/*
 * Picker rows for user packages, labelled and filtered by packageName; a tap passes the package to
 * onItemClick.
 */
package com.ri.rechargeportal.presentation.users.dialog.packages

import com.ri.rechargeportal.domain.users.model.packages.UserPackageItem
import com.ri.rechargeportal.presentation.users.dialog.SearchableListAdapter

class UserPackageAdapter(onItemClick: (UserPackageItem) -> Unit) :
    SearchableListAdapter<UserPackageItem>({ it.packageName }, onItemClick)
