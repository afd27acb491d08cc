/*
 * Builds a copy of a context's configuration with the given language and layout direction;
 * applyLocale and onAttach are the same call as wrapContext.
 */
package app.shared.core.locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Wraps a context so that its resources use the app's language.
 */
object LocaleHelper {
    fun wrapContext(base: Context, lang: String): Context {
        val locale = Locale(lang)
        // Sets the process-wide default too, so formatting elsewhere follows this language.
        Locale.setDefault(locale)
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        return base.createConfigurationContext(config)
    }

    fun applyLocale(base: Context, lang: String): Context = wrapContext(base, lang)

    fun onAttach(base: Context, lang: String): Context = wrapContext(base, lang)
}
