/*
 * Shows the packages menu inside the base layout and opens the matching activity for each entry.
 * Taps become route events in the ViewModel. The observer starts the activity and then clears the
 * route, so each tap navigates only once.
 */
package com.ri.rechargeportal.presentation.packages

import android.os.Bundle
import android.view.View
import com.ri.rechargeportal.databinding.FragmentPackagesBinding
import com.ri.rechargeportal.presentation.base.BaseFragment
import com.ri.rechargeportal.presentation.margin.MyMarginsActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The drawer's "Packages" page: the user's packages, changing a user's package, and the user's margins. */
class PackagesFragment : BaseFragment() {
    private var binding: FragmentPackagesBinding? = null
    private val viewModel: PackagesFragmentViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout is inflated without a parent and then added to the base layout's container.
        binding = FragmentPackagesBinding.inflate(layoutInflater)
        getBaseBinding()?.detailContainer?.addView(binding?.root)
        getBaseBinding()?.swipeToRefresh?.isEnabled = false
        handleLoading(false)
        binding?.tvMyPackages?.setOnClickListener { viewModel.onMyPackagesClick() }
        binding?.tvChangeUserPackages?.setOnClickListener { viewModel.onChangeUserPackagesClick() }
        binding?.tvMyMargins?.setOnClickListener { viewModel.onMyMarginsClick() }
        viewModel.route.observe(viewLifecycleOwner) { route ->
            when (route) {
                PackagesFragmentViewModel.Route.MyPackages -> handleRedirection(MyPackagesActivity::class.java)
                PackagesFragmentViewModel.Route.ChangeUserPackages -> handleRedirection(ChangeUserPackagesActivity::class.java)
                PackagesFragmentViewModel.Route.MyMargins -> handleRedirection(MyMarginsActivity::class.java)
                // A cleared route does nothing. Returning here also skips onRouted, which would
                // set null again and call this observer again without end.
                null -> return@observe
            }
            viewModel.onRouted()
        }
    }

    override fun onDestroyView() {
        // Drops the binding once the view is destroyed, so the fragment does not keep the old
        // views.
        binding = null
        super.onDestroyView()
    }
}
