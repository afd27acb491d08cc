/*
 * Keeps app-wide settings in one shared map; chainable setters store them under fixed keys and
 * getters read them back.
 */
package app.config

object AppConfig {
    private var endpointKey : String  = "http_endpoint"
    private var languageKey : String = "default_lang"
    val values = HashMap<String,Any>()

    fun setLanguage(lang : String) : AppConfig{
        this.values.put(languageKey, lang)
        return this
    }
    /**
     * Returns "en" until a language is set.
     */
    fun getLanguage() : String{
        return if (this.values.containsKey(languageKey)) this.values.get(languageKey).toString() else "en"
    }

    fun setEndpoint(url: String) : AppConfig{
        this.values.put(endpointKey, url)
        return this
    }

    /**
     * The cast fails unless setEndpoint ran first.
     */
    fun getEndpoint() : String{
        return this.values.get(endpointKey) as String
    }

}
