/*
 * Stores the AppConfig passed to Init in a lateinit companion field.
 */
package co.ixdara.kroid.services

import app.config.AppConfig

class KService {
    companion object {
        private lateinit var _config: AppConfig
        public fun Init(config: AppConfig) {
            _config = config
        }
    }
}
