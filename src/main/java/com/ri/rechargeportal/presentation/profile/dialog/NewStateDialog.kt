/*
 * Presents the states given to the constructor in a full-screen dialog with a white background and
 * a search field. The list is first copied into mStates and fed to the adapter, then the search
 * watcher is registered, and the adapter is attached to the RecyclerView last. Search results are
 * always computed from mStates, the full list, so a shorter query widens the results again.
 * Selecting a row passes the state to onItemSelected and then closes the dialog.
 */
package com.ri.rechargeportal.presentation.profile.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.ri.rechargeportal.databinding.CustomDialogForSelectListItemBinding
import com.ri.rechargeportal.domain.profile.model.StateItem
import com.ri.rechargeportal.presentation.profile.adapter.StateAdapter

class NewStateDialog(
    private val states: List<StateItem> = emptyList(),
    private val onItemSelected: (StateItem) -> Unit = {}
) : DialogFragment() {

    private lateinit var binding: CustomDialogForSelectListItemBinding
    // Full list that every search filters; the adapter may display fewer rows than this holds.
    private var mStates : List<StateItem> = arrayListOf()

    // Built lazily when setupStateListAdapter first touches it; onItemSelected runs before dismiss
    // so the caller receives the state first.
    private val adapter: StateAdapter by lazy {
        StateAdapter { state ->
            onItemSelected(state)
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Assigned before setupSearch and the adapter line read it; accessing it earlier would
        // throw because it is lateinit.
        binding = CustomDialogForSelectListItemBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        mStates = states
        setupStateListAdapter(mStates)
        setupSearch()

        // The adapter was filled in setupStateListAdapter, so every state shows immediately.
        binding.rvListItem.adapter = adapter

        binding.ivClosed.setOnClickListener {

            dismiss()
        }

        return dialog
    }

    // Ignores null and keeps the current contents; otherwise sets the search source and lists all
    // states.
    private fun setupStateListAdapter( states : List<StateItem>?) {

        if (states != null){
            mStates = states
            adapter.updateList(states)
        }

    }

    private fun setupSearch(){

        val etSearch = binding.etSearch

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            // Runs after each edit; for example, query "ra" keeps "Rajpur" and "Kara" but drops
            // "Delhi". An empty query matches every name, so all states reappear.
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString()
                val filteredList = mStates.filter {
                    it.name.contains(query, ignoreCase = true)
                }
                adapter.updateList(filteredList)
            }
        })


    }

}
