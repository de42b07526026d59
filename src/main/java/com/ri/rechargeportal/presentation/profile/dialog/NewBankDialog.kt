/*
 * Shows a full-screen white dialog listing the banks passed to the constructor, with a search box
 * that filters them by name. onCreateDialog inflates the binding and copies the list into mBanks.
 * It then loads the adapter, attaches the search watcher and finally puts the adapter on the
 * RecyclerView. Each search filters mBanks, the full list, rather than the previously shown rows,
 * so deleting characters brings rows back. Tapping a row hands that bank to onItemSelected and
 * then dismisses the dialog.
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
import com.ri.rechargeportal.domain.profile.model.BankItem
import com.ri.rechargeportal.presentation.profile.adapter.BankAdapter

class NewBankDialog(
    private val banks: List<BankItem> = emptyList(),
    private val onItemSelected: (BankItem) -> Unit = {}
) : DialogFragment() {

    private lateinit var binding: CustomDialogForSelectListItemBinding
    // Source list for searches; the adapter may show only a filtered subset of it.
    private var mBanks : List<BankItem> = arrayListOf()

    // Created lazily on first use in setupBankListAdapter; the row click reports the bank before
    // dismissing, so the callback runs while the dialog is still attached.
    private val adapter: BankAdapter by lazy {
        BankAdapter { bank ->
            onItemSelected(bank)
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // binding must be assigned here, before setupSearch and the adapter assignment below read
        // it.
        binding = CustomDialogForSelectListItemBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        mBanks = banks
        setupBankListAdapter(mBanks)
        setupSearch()

        // The adapter already holds the full list at this point, so all banks appear when the
        // dialog opens.
        binding.rvListItem.adapter = adapter

        binding.ivClosed.setOnClickListener {
            dismiss()
        }

        return dialog
    }

    // A null list is ignored and the current contents stay; otherwise it replaces the search
    // source and shows every item.
    private fun setupBankListAdapter( banks : List<BankItem>?) {

        if (banks != null){
            mBanks = banks
            adapter.updateList(banks)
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

            // Every character typed or deleted triggers this; for example, query "nor" keeps
            // "North Bank" but drops "East Bank". An empty query matches every name, so the full
            // list returns.
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString()
                val filteredList = mBanks.filter {
                    it.bankName.contains(query, ignoreCase = true)
                }
                adapter.updateList(filteredList)
            }
        })


    }

}
