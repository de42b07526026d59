/*
 * Shows each MyUserItem as a card in a RecyclerView, with list diffing handed to MyUsersDiffer
 * through ListAdapter. onCreateViewHolder inflates the row binding, and onBindViewHolder fills in
 * the texts. It also shows the package name when a stored preference allows it, routes the call,
 * WhatsApp and add-fund taps to the three constructor callbacks, and styles the card by the user's
 * status.
 */
package com.ri.rechargeportal.presentation.users.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.MyUserListItemLayoutBinding
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible

class MyUsersAdapter(
    private val onCallClick: (MyUserItem) -> Unit,
    private val onWhatsAppClick: (MyUserItem) -> Unit,
    private val onAddFundClick: (MyUserItem) -> Unit,
    private val preferenceHelper: PreferenceHelper
) : ListAdapter<MyUserItem, MyUsersAdapter.UserViewHolder>(MyUsersDiffer()) {

    inner class UserViewHolder(val binding: MyUserListItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val binding =
            MyUserListItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            tvShopName.text = item.firmName
            tvMobileNumber.text = item.mobileNo
            tvEmail.text = item.userEmail
            tvUserType.text = item.userType
            tvMainBalance.text = item.balanceRecharge
            tvUtilityBalance.text = item.balanceUtility
            tvAEPSBalance.text = item.balanceAEPS
            // The comparison is case-sensitive, so only the exact string "Yes" reveals and fills
            // the package name.
            if (preferenceHelper.storedShowPackageValue == "Yes") {
                tvPackageName.visible()
                tvPackageName.text = item.slabName
            }
            // Listeners are set again on every bind so each lambda captures the item now shown,
            // not one from an earlier bind of this recycled holder.
            ivCall.setOnClickListener {
                onCallClick.invoke(item)
            }
            ivWhatsApp.setOnClickListener {
                onWhatsAppClick.invoke(item)
            }
            btnAddFund.setOnClickListener {
                onAddFundClick.invoke(item)
            }
            // Only the exact status "Inactive" gives a Froly tint and hides add-fund. Both
            // branches set the tint and the button visibility, so a recycled card never keeps the
            // previous user's look.
            if (item.status == "Inactive") {
                root.backgroundTintList =
                    ContextCompat.getColorStateList(root.context, R.color.Froly)
                btnAddFund.hide()
            } else {
                root.backgroundTintList =
                    ContextCompat.getColorStateList(root.context, R.color.white)
                btnAddFund.visible()
            }
        }
    }
}
