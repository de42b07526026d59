/*
 * Picker rows for user states, labelled and filtered by name; a tap passes the state to
 * onItemClick.
 */
package com.ri.rechargeportal.presentation.users.dialog.state

import com.ri.rechargeportal.domain.users.model.state.UserStateItem
import com.ri.rechargeportal.presentation.users.dialog.SearchableListAdapter

class UserStateAdapter(onItemClick: (UserStateItem) -> Unit) :
    SearchableListAdapter<UserStateItem>({ it.name }, onItemClick)
