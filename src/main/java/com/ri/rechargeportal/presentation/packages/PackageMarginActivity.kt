/*
 * Shows one editable margin row per operator for a single package and saves all rows in one
 * request. Rows are built from the margin list in UiState and kept in rows, keyed by operator id.
 * Save reads each row's current text back from that map. The package id is read from the intent
 * once and used for both loading and saving.
 */
package com.ri.rechargeportal.presentation.packages

import android.os.Bundle
import androidx.core.view.isVisible
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityPackageMarginBinding
import com.ri.rechargeportal.databinding.PackageMarginListItemLayoutBinding
import com.ri.rechargeportal.domain.packages.model.PackageMarginItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.extensions.hide
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A package's margin per operator (intent extra "packageId"), edited and saved together. */
class PackageMarginActivity : BaseActivity() {
    private val viewModel: PackageMarginActivityViewModel by viewModel()
    private lateinit var binding: ActivityPackageMarginBinding
    /**
     * Maps an operator id to its inflated row. Save builds its margins from this map, so it must
     * always match the rows on screen.
     */
    private val rows = mutableMapOf<String, PackageMarginListItemLayoutBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPackageMarginBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        // A missing extra becomes an empty string, which is then used for both load and save.
        val packageId = intent.getStringExtra("packageId").orEmpty()
        with(binding.header) {
            tvHeaderTitle.text = getString(R.string.package_margins)
            ivWhatsappIcon.hide()
            ivNotificationIcon.hide()
            ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
            flSupport.setOnClickListener { openSupportDialog() }
        }
        binding.btnSave.setOnClickListener {
            viewModel.onSaveClick(packageId, rows.mapValues { it.value.etMargin.text.toString() })
        }
        viewModel.uiState.observe(this) { state ->
            handleLoading(state.loading)
            showErrorDialog(state.error)
            state.message?.let { showToastMessage(it) }
            // Clearing the message and error right after showing them keeps a later delivery of
            // the same state, such as after a configuration change, from showing them again.
            if (state.error != null || state.message != null) viewModel.onMessageShown()
            state.margins?.let { showMargins(it) }
        }
        viewModel.getPackageMargins(packageId)
    }

    private fun showMargins(margins: List<PackageMarginItem>) {
        // Skips the rebuild when the set of operator ids has not changed, so updates such as
        // loading or messages do not wipe what the user typed. When the set differs, all rows are
        // rebuilt from the loaded values.
        if (rows.isNotEmpty() && rows.keys == margins.map { it.operatorId }.toSet()) return
        rows.clear()
        binding.llMargins.removeAllViews()
        margins.forEach { item ->
            val row = PackageMarginListItemLayoutBinding.inflate(layoutInflater, binding.llMargins, true)
            row.tvOperatorName.text = "${item.operatorName} (${item.category})"
            row.tvMaxMargin.text = getString(R.string.max_margin, item.maxMargin.orEmpty())
            row.etMargin.setText(item.margin)
            rows[item.operatorId] = row
        }
        // An empty list shows the not-found text and hides Save, so nothing empty can be saved.
        binding.tvNotFound.isVisible = margins.isEmpty()
        binding.btnSave.isVisible = margins.isNotEmpty()
    }
}
