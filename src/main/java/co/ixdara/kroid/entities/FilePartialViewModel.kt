package co.ixdara.kroid.entities

import app.config.AppConfig

data class FilePartialViewModel(val id: Int, val fullPath: String, val type: String, val description: String) : IBaseEntity {
    fun getFinalPath(baseUrl: String? = null): String {
        // A null baseUrl falls back to AppConfig.getEndpoint(). The parts are joined as they
        // are, with no slash added between them.
        return if (baseUrl == null) AppConfig.getEndpoint() + fullPath else baseUrl + fullPath
    }
}
