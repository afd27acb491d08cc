package iran.tikapp.tik

import android.content.Context
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import app.shared.core.model.UserAccount
import iran.tikapp.tik.util.PrefKeys
import stubs.backend.BackendServer

/**
 * One backend stand-in for the whole test run, on a free loopback port; the app reads it through
 * the "tik.endpoint" setting, so start() must run before the application is created (@BeforeClass).
 */
object TestBackend {
    lateinit var server: BackendServer

    /**
     * NetworkClient keeps one client per process, built with the first context; each Robolectric
     * test has a new application, so tests rebuild it for theirs.
     */
    fun useNewApplication(context: Context) = NetworkClient.initClients(context, null)

    @JvmStatic
    fun start(): BackendServer {
        if (!::server.isInitialized) {
            System.setProperty("stubs.backend.quiet", "true")
            server = BackendServer.start(0)
            System.setProperty("tik.endpoint", server.baseUrl())
        }
        return server
    }

    /** Stores a login the way LoginActivity does. */
    fun storeLogin(context: Context, token: String) {
        SharedPreferencesHelper(context).put(PrefKeys.instance.loginAuthKey, UserAccount(token, -1L, "", ""))
    }
}
