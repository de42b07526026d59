/*
 * Shows banner images in a ListAdapter. Each page loads item.image through Glide into ivBanner,
 * and a tap passes the item to onItemClick. DiffCallback decides which rows changed: banners with
 * the same image URL count as one item, and equal banners count as unchanged, so only differing
 * pages are rebound.
 */
package com.ri.rechargeportal.presentation.dashboard.adapter.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ri.rechargeportal.databinding.BannerItemLayoutBinding
import com.ri.rechargeportal.domain.dashboard.model.BannerImagesItem

/** Pages of the banner slider; a tap hands the banner to [onItemClick]. */
class BannerImagesAdapter(
    private val onItemClick: (BannerImagesItem) -> Unit
) : ListAdapter<BannerImagesItem?, BannerImagesAdapter.BannerViewHolder>(DiffCallback()) {

    inner class BannerViewHolder(private val binding: BannerItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: BannerImagesItem?) {
            Glide.with(binding.ivBanner).load(item?.image).into(binding.ivBanner)
            // A null entry still gets a listener, but the let skips it, so tapping that page does
            // nothing.
            binding.root.setOnClickListener { item?.let(onItemClick) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<BannerImagesItem?>() {
        /**
         * Identity is the image URL, so a banner whose URL changes is animated as a removal plus
         * an insertion rather than an in-place update.
         */
        override fun areItemsTheSame(oldItem: BannerImagesItem, newItem: BannerImagesItem) = oldItem.image == newItem.image

        /**
         * Contents are compared with equals. A banner that is the same item but has other changed
         * fields is rebound without moving.
         */
        override fun areContentsTheSame(oldItem: BannerImagesItem, newItem: BannerImagesItem) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BannerViewHolder(
        BannerItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) = holder.bind(getItem(position))
}
