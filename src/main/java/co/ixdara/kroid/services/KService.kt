package co.ixdara.kroid.services

class KService {
    companion object {
        /**
         * lateinit, so reading _config before Init throws UninitializedPropertyAccessException.
         */
        private lateinit var _config: KServiceConfig
        public fun Init(config: KServiceConfig) {
            _config = config
        }
    }
}
