package com.ri.rechargeportal.domain.audio.model

/** A language that push messages can be spoken in; "No Sound" turns speaking off. */
data class AudioLanguage(
    val languageTitle: String? = null
)
