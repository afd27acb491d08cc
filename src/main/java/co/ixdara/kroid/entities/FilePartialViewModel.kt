package co.ixdara.kroid.entities

import co.ixdara.kroid.services.KServiceConfig

data class FilePartialViewModel(val id: Int, val fullPath: String, val type: String, val description: String) : IBaseEntity {
    fun getFinalPath(baseUrl: String? = null): String {
        // A null baseUrl falls back to KServiceConfig.httpEndPoint. The parts are joined as they
        // are, with no slash added between them.
        return if (baseUrl == null) KServiceConfig.httpEndPoint + fullPath else baseUrl + fullPath
    }
}
