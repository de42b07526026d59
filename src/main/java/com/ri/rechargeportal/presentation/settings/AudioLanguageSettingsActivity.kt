/*
 * Builds the settings screen inside BaseActivity's container and fills four language lists from
 * one shared list of languages. Each list reads its current choice from preferenceHelper, writes a
 * tap back to its own stored key, then confirms with a toast. The stored value is the language's
 * title, so titles act as keys.
 */
package com.ri.rechargeportal.presentation.settings

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityAudioLanguageSettingsBinding
import com.ri.rechargeportal.domain.audio.model.AudioLanguage
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.settings.adapter.RechargeAudioLanguageAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Chooses the spoken language of each kind of push message (recharge, payment, mATM, AEPS). A
 * choice is stored at once; MyFirebaseMessagingService reads it when a message arrives.
 */
class AudioLanguageSettingsActivity : BaseActivity() {

    private lateinit var binding: ActivityAudioLanguageSettingsBinding
    private val viewModel: AudioLanguageSettingsActivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioLanguageSettingsBinding.inflate(layoutInflater)
        // The screen has nothing to refresh, so the base layout's swipe-to-refresh is turned off.
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        binding.header.tvHeaderTitle.text = getString(R.string.audio_language_settings)
        // Back and the header icons hand navigation to BaseActivity helpers.
        binding.header.ivBack.setOnClickListener { handleAnimationBack(DashboardActivity()) }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        // Each emission builds four fresh adapters that read the stored choices at that moment, so
        // a recreated screen shows what was saved.
        viewModel.uiState.observe(this) { uiState ->
            bind(binding.rvRechargeLanguage, uiState.languages, preferenceHelper.storedSelectedRechargeLanguage) {
                preferenceHelper.storeSelectedRechargeLanguage(it.languageTitle)
            }
            bind(binding.rvPaymentLanguage, uiState.languages, preferenceHelper.storedSelectedPaymentLanguage) {
                preferenceHelper.storeSelectedPaymentLanguage(it.languageTitle)
            }
            bind(binding.rvMAtmLanguage, uiState.languages, preferenceHelper.storedSelectedMAtmLanguage) {
                preferenceHelper.storeSelectedMAtmLanguage(it.languageTitle)
            }
            bind(binding.rvAEPSLanguage, uiState.languages, preferenceHelper.storedSelectedAEPSLanguage) {
                preferenceHelper.storeSelectedAEPSLanguage(it.languageTitle)
            }
        }
    }

    /**
     * Wires one list: the adapter gets the stored title or the default, plus a callback that saves
     * and then confirms.
     */
    private fun bind(
        recyclerView: RecyclerView,
        languages: List<AudioLanguage>,
        selected: String?,
        onSelected: (AudioLanguage) -> Unit
    ) {
        // Nothing stored yet means silent, the messaging service's default.
        val adapter = RechargeAudioLanguageAdapter(selected ?: "No Sound") { language ->
            onSelected(language)
            // The toast follows the save and formats the chosen title into the language_saved
            // string.
            showToastMessage(getString(R.string.language_saved, language.languageTitle))
        }
        recyclerView.adapter = adapter
        // All four lists receive the same language objects; only the stored key and the initial
        // selection differ.
        adapter.submitList(languages)
    }
}
