/*
 * Wraps each subclass screen in a shared layout holding a swipe-to-refresh view and a progress
 * overlay, and gives subclasses helpers for toasts, alert dialogs, loading state and animated
 * activity transitions. onCreateView loads the animations and inflates that shared binding, so the
 * loading and refresh helpers only act between onCreateView and onDestroyView; outside that window
 * the binding is null and they do nothing. The preference helper is created lazily from the host
 * activity on first use.
 */
package com.ri.rechargeportal.presentation.base

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.FragmentBaseBinding
import com.ri.rechargeportal.datastore.PreferenceHelper

open class BaseFragment : Fragment() {
    //region : *************** Instance fields/members ***************

    var baseBinding: FragmentBaseBinding? = null

    // Callers also reach these two in the Java getter form.
    @JvmName("baseBindingOf")
    fun getBaseBinding(): FragmentBaseBinding? = baseBinding
    @JvmName("preferenceHelperOf")
    fun getPreferenceHelper(): PreferenceHelper = preferenceHelper

    /**
     * Set only in onCreateView; because they are lateinit, calling handleLoading before
     * onCreateView throws.
     */
    private lateinit var fadeOut: Animation
    private lateinit var fadeIn: Animation
    private lateinit var slideUp: Animation
    private lateinit var slideDown: Animation

    /*** PreferenceHelper Singleton class object ***/
    open val preferenceHelper: PreferenceHelper by lazy {
        // requireActivity throws if the fragment is not attached, so the first read must come
        // after onAttach; later reads reuse the same instance.
        PreferenceHelper.getInstance(requireActivity())
    }

    //endregion

    //region : *************** Override Fun ***************

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        loadAnimations()

        baseBinding = FragmentBaseBinding.inflate(inflater.cloneInContext(requireContext()), container, false)

        // Pull-to-refresh stays off until a subclass calls initSwipeToRefreshFeature.
        baseBinding?.swipeToRefresh?.isEnabled = false
        return baseBinding?.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDestroyView() {
        // Dropping the binding stops the destroyed view hierarchy from being held, and helpers
        // that go through baseBinding?.let become no-ops until the next onCreateView.
        baseBinding = null
        super.onDestroyView()
    }

    //endregion

    //region : *************** Common Fun ***************

    fun handleToastResponse(message: String?) {
        message?.let { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
    }

    fun handleLoading(isLoading: Boolean = false) {
        baseBinding?.let {
            // Any pull-to-refresh spinner is stopped, whether the loader is being shown or hidden.
            it.swipeToRefresh.isRefreshing = false

            val progressBarContainer = it.progressBar.mainProgressbarContainer
            if (isLoading) {
                // The visibility checks make repeat calls harmless: calling handleLoading(true)
                // twice animates only on the first call, because the container is already VISIBLE
                // the second time.
                if (progressBarContainer.visibility == View.GONE || progressBarContainer.visibility == View.INVISIBLE) {
                    progressBarContainer.visibility = View.VISIBLE
                    progressBarContainer.startAnimation(fadeIn)
                    it.progressBar.mainProgressbar.startAnimation(slideUp)
                }
            }
            if (!isLoading) {
                if (progressBarContainer.visibility == View.VISIBLE) {
                    progressBarContainer.visibility = View.GONE
                    progressBarContainer.startAnimation(fadeOut)
                    it.progressBar.mainProgressbar.startAnimation(slideDown)
                }
            }
        }
    }

    fun handleShowErrorAlertDialog(message: String?) {
        // With a null message no dialog appears, so callers can pass an optional error text
        // straight through.
        message?.let {
            AlertDialog.Builder(requireContext()).setTitle(getString(R.string.ERROR)).setMessage(message)
                .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }
    }

    fun handleShowAlertDialog(
        title: String?,
        message: String?,
        onYesClick: (() -> Unit)? = null,
        onNoClick: (() -> Unit)? = null
    ) {
        // Only the message decides whether the dialog shows: a null title still gives a dialog
        // without a title, while a null message shows nothing and neither callback can run.
        message?.let {
            AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
                .setPositiveButton(getString(R.string.Yes)) { dialog, _ ->
                    onYesClick?.invoke()
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.No)) { dialog, _ ->
                    onNoClick?.invoke()
                    dialog.dismiss()
                }.show()

        }
    }

    fun initSwipeToRefreshFeature(action: (() -> Unit)?) {
        baseBinding?.let {
            it.swipeToRefresh.run {
                // Each call re-enables the gesture and replaces the previous listener; with a null
                // action a pull still starts the spinner, which stays until handleLoading clears
                // it.
                setColorSchemeResources(R.color.science_blue)
                isEnabled = true
                setOnRefreshListener {
                    action?.invoke()
                }
            }
        }
    }

    //endregion

    //region : *************** Redirection Fun ***************

    fun handleRedirection(activityClass: Class<out Activity>) {
        startActivity(
            Intent(requireContext(), activityClass), ActivityOptionsCompat.makeCustomAnimation(
                requireContext(),
                R.anim.slide_in,
                R.anim.slide_out
            ).toBundle()
        )
    }

    fun handleRedirectionWithFinish(activityClass: Class<out Activity>) {
        startActivity(
            Intent(requireContext(), activityClass), ActivityOptionsCompat.makeCustomAnimation(
                requireContext(),
                R.anim.slide_in,
                R.anim.slide_out
            ).toBundle()
        )
        // Finishing after starting the new screen removes the host activity from the back stack,
        // so Back does not return to it.
        requireActivity().finish()
    }

    fun handleFinishAnimationWithBack(activityClass: Class<out Activity>) {
        startActivity(
            Intent(requireContext(), activityClass), ActivityOptionsCompat.makeCustomAnimation(
                requireContext(),
                R.anim.pop_enter,
                R.anim.pop_exit
            ).toBundle()
        )
        requireActivity().finish()
    }

    //endregion

    //region : *************** Private Fun ***************

    private fun loadAnimations() {
        fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out)
        fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in)
        slideUp = AnimationUtils.loadAnimation(activity, R.anim.slide_up)
        slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down)
    }

    //endregion
}
