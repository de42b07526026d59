/*
 * Gives a ViewPager2 its two complaint tabs, creating each page as a ComplainsFragment whose
 * argument picks the list it shows.
 */
package com.ri.rechargeportal.presentation.complain.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ri.rechargeportal.presentation.complain.ComplainsFragment

/** Page 0 lists the pending complaints, page 1 the solved ones. */
class ComplainHistoryPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 2

    /**
     * Any position other than 0 gives the solved list.
     */
    override fun createFragment(position: Int): Fragment = ComplainsFragment.newInstance(pending = position == 0)
}
