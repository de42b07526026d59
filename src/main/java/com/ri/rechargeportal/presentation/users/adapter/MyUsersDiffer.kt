/*
 * Matches user rows by id and redraws a row when the whole item differs by equals.
 */
package com.ri.rechargeportal.presentation.users.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ri.rechargeportal.domain.users.model.MyUserItem

class MyUsersDiffer : DiffUtil.ItemCallback<MyUserItem>() {
    override fun areItemsTheSame(oldItem: MyUserItem, newItem: MyUserItem) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: MyUserItem, newItem: MyUserItem) = oldItem == newItem
}
