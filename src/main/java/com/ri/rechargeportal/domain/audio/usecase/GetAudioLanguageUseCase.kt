/*
 * Returns the repository's AudioLanguage list as is; callable outside a coroutine because nothing
 * here suspends.
 */
package com.ri.rechargeportal.domain.audio.usecase

import com.ri.rechargeportal.domain.audio.repository.AudioLanguageRepository

class GetAudioLanguageUseCase(private val repository: AudioLanguageRepository) {
    fun getAudioLanguages() = repository.getAudioLanguages()
}
