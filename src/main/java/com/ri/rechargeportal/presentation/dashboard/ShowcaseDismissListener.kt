/*
 * Responds to the dismissal of a MaterialShowcaseView on DashboardActivity. It records that the
 * refer prompt was shown, swaps in ProfileFragment and opens the navigation drawer from the start
 * edge.
 */
package com.ri.rechargeportal.presentation.dashboard

import android.view.Gravity

import androidx.core.view.WindowCompat

import com.ri.rechargeportal.presentation.profile.ProfileFragment

import uk.co.deanwild.materialshowcaseview.IShowcaseListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

class ShowcaseDismissListener(private val activity: DashboardActivity) : IShowcaseListener {

    override fun onShowcaseDisplayed(view: MaterialShowcaseView?) {

    }

    override fun onShowcaseDismissed(view: MaterialShowcaseView?) {

        // Lets the activity's content draw behind the system bars from this point on.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)

        activity.preferenceHelper.setReferPromptShown(true)
        activity.replaceFragment(ProfileFragment())
        activity.binding.drawerLayout.openDrawer(Gravity.START)

    }
}
