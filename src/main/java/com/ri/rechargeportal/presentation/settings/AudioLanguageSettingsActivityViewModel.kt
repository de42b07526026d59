/*
 * Reads the available languages from the use case once, when the view model is created, and holds
 * them in a LiveData that nothing updates afterwards.
 */
package com.ri.rechargeportal.presentation.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ri.rechargeportal.domain.audio.model.AudioLanguage
import com.ri.rechargeportal.domain.audio.usecase.GetAudioLanguageUseCase

/** The languages that each kind of push message can be spoken in. */
class AudioLanguageSettingsActivityViewModel(
    private val getAudioLanguageUseCase: GetAudioLanguageUseCase
) : ViewModel() {

    data class UiState(
        val languages: List<AudioLanguage> = emptyList()
    )

    /**
     * getAudioLanguages is called directly in the initializer, so the list is present before any
     * observer attaches.
     */
    private val _uiState = MutableLiveData(UiState(getAudioLanguageUseCase.getAudioLanguages()))
    val uiState: LiveData<UiState> = _uiState
}
