package com.ralvevex.app13283.util

import com.ralvevex.app13283.model.settings.AccountLanguage
import java.util.Locale

/**
 * The languages the account can choose, by ISO 639-1 code; their ids count from 1 in this order,
 * English (the app's fallback language) first.
 */
private val LANGUAGE_SHORT_NAMES = listOf("en", "he", "ru", "uk", "ar", "es", "fr", "de", "it", "pt", "tr", "zh")

/** Each language named in itself, e.g. "Deutsch". */
fun getLanguageCodes(): List<AccountLanguage> = LANGUAGE_SHORT_NAMES.mapIndexed { index, shortName ->
    val locale = Locale(shortName)
    AccountLanguage(index + 1, shortName, locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) })
}

/**
 * The language with this code (old and new codes match, e.g. "iw" and "he"), else the first one
 * (English); null only for an empty list.
 */
fun getLanguageByShortName(shortName: String?, languages: List<AccountLanguage>): AccountLanguage? {
    val language = shortName?.let { Locale(it).language }
    return languages.firstOrNull { Locale(it.languageShortName).language == language } ?: languages.firstOrNull()
}
