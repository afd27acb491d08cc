package iran.tikapp.tik

import android.app.Application
import android.os.Looper
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import app.shared.core.model.UserAccount
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.models.accountModels.RegisterVm
import iran.tikapp.tik.models.accountModels.UserDevice
import iran.tikapp.tik.models.accountModels.VerifyVm
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.util.PrefKeys
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import stubs.host.StartApp

/**
 * Base of the tests that run the app against the backend stand-in: one server for the whole run on
 * a free loopback port, which the app reads through its "tik.endpoint" setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {
    companion object {
        lateinit var server: BackendServer

        // before the application is created, so that App reads the setting
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            if (!::server.isInitialized) {
                System.setProperty("stubs.backend.quiet", "true")
                server = BackendServer.start(0)
                System.setProperty("tik.endpoint", server.baseUrl())
            }
        }
    }

    protected val app: Application get() = RuntimeEnvironment.getApplication()

    // NetworkClient keeps one client per process, built with the first context, and each
    // Robolectric test has a new application; providers are created as Android would.
    @Before
    fun startProcess() {
        NetworkClient.initClients(app, null)
        StartApp.installProviders()
    }

    /** Lets the app's network calls come back and runs what they post to the main thread. */
    protected fun settle(rounds: Int = 15) {
        repeat(rounds) {
            Thread.sleep(40)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Registers [phone], verifies it with the code the stand-in issued, through the app's
     * AccountService, and stores the login and the account the way LoginActivity does.
     */
    protected fun login(phone: String): LoginResponseModel {
        val accounts = NetworkClient.getRetrofit(app, null).create(AccountService::class.java)
        accounts.register(RegisterVm(phone)).execute()
        val data = accounts.verify(VerifyVm(server.lastOtp(phone), phone, UserDevice("d-$phone", "robolectric"), "error"))
            .execute().body()!!.data
        storeLogin(data.token.replace("bearer ", ""))
        SharedPreferencesHelper(app).put(PrefKeys.instance.accountKey, data)
        return data
    }

    /** Stores a login the way LoginActivity does. */
    protected fun storeLogin(token: String) {
        SharedPreferencesHelper(app).put(PrefKeys.instance.loginAuthKey, UserAccount(token, -1L, "", ""))
    }
}
