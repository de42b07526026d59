/*
 * Shows one complaint list, pending or solved as chosen by a boolean argument. Its view model is
 * shared with the host activity, so both tabs page through one
 * RegisterComplainHistoryActivityViewModel. On creation it observes the matching state and asks
 * for the first page, and scrolling down to the last row asks for the next one. Loading and errors
 * go through the host's helpers when the host is a BaseActivity, and the adapter is told when a
 * later page is loading.
 */
package com.ri.rechargeportal.presentation.complain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.databinding.FragmentComplainsBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.complain.adapter.SolvedComplainsAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** One tab of the complaint history: the pending or the solved complaints, loaded as it scrolls. */
class ComplainsFragment : Fragment() {

    private lateinit var binding: FragmentComplainsBinding
    private val viewModel: RegisterComplainHistoryActivityViewModel by activityViewModel()
    private val adapter = SolvedComplainsAdapter()
    /**
     * Read from the arguments on every use. The fragment must be made through newInstance, or
     * requireArguments throws.
     */
    private val pending get() = requireArguments().getBoolean(ARG_PENDING)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentComplainsBinding.inflate(inflater, container, false)
        binding.rvComplainsRecycler.adapter = adapter
        binding.rvComplainsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // Only downward scrolls that reach the last row ask for more. The pager ignores
                // the request while a page is loading or after the last page, so repeated scroll
                // events during one load start no extra request.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) load(reset = false)
            }
        })
        val state = if (pending) viewModel.pendingUiState else viewModel.solvedUiState
        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed
        // and is not doubled when the view is recreated.
        state.observe(viewLifecycleOwner) { uiState ->
            (activity as? BaseActivity)?.apply {
                handleLoading(uiState.loading)
                showErrorDialog(uiState.error)
            }
            adapter.showLoadingFooter(uiState.isLoadingMore)
            // A null list means nothing has loaded yet, so the empty-state text is left alone
            // until a real list arrives.
            uiState.list?.let {
                adapter.submitList(it)
                binding.tvNotFound.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        // Resets paging each time the view is created, so recreating this tab's view reloads its
        // list from the first page.
        load(reset = true)
        return binding.root
    }

    private fun load(reset: Boolean) {
        if (pending) viewModel.getPendingComplains(reset) else viewModel.getSolvedComplains(reset)
    }

    companion object {
        private const val ARG_PENDING = "pending"

        /**
         * The argument survives fragment recreation because it is stored in the arguments Bundle.
         */
        fun newInstance(pending: Boolean) = ComplainsFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_PENDING, pending) }
        }
    }
}
