package com.ri.rechargeportal.data.audio.repository

import com.ri.rechargeportal.domain.audio.model.AudioLanguage
import com.ri.rechargeportal.domain.audio.repository.AudioLanguageRepository

/** The languages MyFirebaseMessagingService can speak; any other choice falls back to English. */
class AudioLanguageRepositoryImpl : AudioLanguageRepository {
    override fun getAudioLanguages() =
        listOf("No Sound", "English", "Hindi", "Bangali", "Telugu").map { AudioLanguage(it) }
}
