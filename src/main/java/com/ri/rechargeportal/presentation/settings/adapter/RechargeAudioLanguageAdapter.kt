/*
 * Shows audio languages as radio-button rows with one selected row, and reports a tap through
 * onItemSelected. The adapter keeps the selected row index. While nothing is selected, binding the
 * row whose title equals selectedLanguageTitle marks it, without calling the callback. A tap moves
 * the index and redraws the old and new rows.
 */
package com.ri.rechargeportal.presentation.settings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.AudioLanguageItemLayoutBinding
import com.ri.rechargeportal.domain.audio.model.AudioLanguage

class RechargeAudioLanguageAdapter(
    private val selectedLanguageTitle: String?,
    private val onItemSelected: (AudioLanguage) -> Unit
) :
    ListAdapter<AudioLanguage, RechargeAudioLanguageAdapter.AudioLanguageViewHolder>(DiffCallback()) {

    /**
     * Index of the checked row. NO_POSITION means none yet, which lets onBindViewHolder preselect
     * by title.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    inner class AudioLanguageViewHolder(private val binding: AudioLanguageItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AudioLanguage, isSelected: Boolean) {
            binding.rbLanguageTitle.text = item.languageTitle
            binding.rbLanguageTitle.isChecked = isSelected
            binding.rbLanguageTitle.setBackgroundResource(if (isSelected) R.drawable.radio_border_bg else R.drawable.radio_border)

            binding.rbLanguageTitle.setOnClickListener {
                val lastSelectedPosition = selectedPosition
                selectedPosition = adapterPosition
                // On the first pick there is no old row to redraw.
                if (lastSelectedPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(lastSelectedPosition)
                }
                // Rebinding both rows unchecks the old one and checks the new one, because bind
                // reads isSelected from selectedPosition.
                notifyItemChanged(selectedPosition)
                onItemSelected(item)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<AudioLanguage>() {
        override fun areItemsTheSame(oldItem: AudioLanguage, newItem: AudioLanguage): Boolean {
            // Titles act as row identity, so two languages with the same title count as the same
            // row.
            return oldItem.languageTitle == newItem.languageTitle
        }

        override fun areContentsTheSame(oldItem: AudioLanguage, newItem: AudioLanguage): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioLanguageViewHolder {
        val binding = AudioLanguageItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AudioLanguageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AudioLanguageViewHolder, position: Int) {
        val item = getItem(position)

        // Until the user picks one, preselect the item matching the given title
        if (selectedPosition == RecyclerView.NO_POSITION) {
            if (item.languageTitle == selectedLanguageTitle) {
                selectedPosition = position
            }
        }

        // For example, with selectedPosition 2, only the row at position 2 gets the
        // radio_border_bg background.
        holder.bind(item, position == selectedPosition)
    }
}
