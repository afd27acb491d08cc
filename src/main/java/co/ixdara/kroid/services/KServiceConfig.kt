/*
 * Process-wide key-value settings map with chainable setters for the HTTP endpoint and the default
 * language.
 */
package co.ixdara.kroid.services

object KServiceConfig {
    private var DEFAULT_LANG = "default_lang"
    private var HTTP_END_POINT = "http_endpoint"

    var config = HashMap<String, Any>()

    fun setHttpEndPoint(url: String): KServiceConfig {
        config[HTTP_END_POINT] = url
        return this
    }

    public fun getHttpEndPoint(): String {
        // Throws if no endpoint was set, because the missing entry is null and fails the String
        // cast.
        return config[HTTP_END_POINT] as String
    }

    public fun setDefaultLang(lang: String): KServiceConfig {
        config[DEFAULT_LANG] = lang
        return this
    }

    public fun getDefaultLang(): String {
        if (config.containsKey(DEFAULT_LANG))
            return config[DEFAULT_LANG].toString()
        // Falls back to "en" when no language was ever set.
        return "en"
    }
}
