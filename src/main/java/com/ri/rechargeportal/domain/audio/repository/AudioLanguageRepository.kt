/*
 * Contract for listing AudioLanguage entries through a plain, non-suspend call.
 */
package com.ri.rechargeportal.domain.audio.repository

import com.ri.rechargeportal.domain.audio.model.AudioLanguage

interface AudioLanguageRepository {
    fun getAudioLanguages(): List<AudioLanguage>
}
