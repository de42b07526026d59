/*
 * Runs a full-screen, searchable list dialog for the report screens. onCreateDialog builds the
 * views, starts observing items(), then calls load(). Every update to the source list or to the
 * search text passes through show, which refilters all into shown and redraws the private adapter.
 * A tap hands that row's item to onPicked and dismisses the dialog.
 */
package com.ri.rechargeportal.presentation.report.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.databinding.CustomDialogForSelectListItemBinding

/**
 * The reports' searchable pickers (users, operators): [load] asks the host screen's view model for
 * the list, [items] delivers it; a pick runs [onPicked] and closes the dialog.
 */
abstract class ReportPickerDialog<T>(private val onPicked: (T) -> Unit) : DialogFragment() {

    protected abstract fun items(): LiveData<List<T>?>
    protected abstract fun load()
    protected abstract fun label(item: T): String?

    private lateinit var binding: CustomDialogForSelectListItemBinding
    /**
     * all holds the latest list from items(); shown is the filtered subset the adapter reads, so
     * both change together through show.
     */
    private var all: List<T> = emptyList()
    private var shown: List<T> = emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        binding = CustomDialogForSelectListItemBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
        binding.rvListItem.layoutManager = LinearLayoutManager(requireContext())
        binding.rvListItem.adapter = adapter
        binding.ivClosed.setOnClickListener { dismiss() }
        binding.etSearch.doAfterTextChanged { show(it.toString()) }
        // Observed with the dialog as lifecycle owner and registered before load(), so the fetch's
        // result reaches the list; a null list becomes empty.
        items().observe(this) {
            all = it.orEmpty()
            show(binding.etSearch.text.toString())
        }
        load()
        return dialog
    }

    private fun show(query: String) {
        // Case-insensitive substring match on the trimmed query; a blank query keeps everything,
        // and a null label matches only that. Example: " ab " matches "Lab Store".
        shown = all.filter { label(it).orEmpty().contains(query.trim(), ignoreCase = true) }
        adapter.notifyDataSetChanged()
        binding.rvListItem.isVisible = shown.isNotEmpty()
        binding.tvNotFound.isVisible = shown.isEmpty()
    }

    /**
     * Created while the dialog object is constructed, before onCreateDialog attaches it; rows are
     * plain single-line text views showing label(item).
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = shown[position]
            (holder.itemView as TextView).text = label(item)
            holder.itemView.setOnClickListener {
                onPicked(item)
                dismiss()
            }
        }

        override fun getItemCount() = shown.size
    }
}
