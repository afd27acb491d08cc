package iran.tikapp.tik

import app.config.auth.NetworkClient
import iran.tikapp.tik.models.accountModels.RegisterVm
import iran.tikapp.tik.models.accountModels.UserDevice
import iran.tikapp.tik.models.accountModels.VerifyVm
import iran.tikapp.tik.models.commentsModel.SearchRequest
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.services.api.BlockService
import iran.tikapp.tik.services.api.ItemService
import iran.tikapp.tik.services.api.UtilityService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The app's own Retrofit services, through NetworkClient, against the backend stand-in. */
class BackendStandInTest : BackendTest() {
    private fun <T> service(type: Class<T>): T = NetworkClient.getRetrofit(app, null).create(type)

    @Test
    fun registerVerifyAndReadProfile() {
        val accounts = service(AccountService::class.java)
        val phone = "09120000001"
        assertEquals(0, accounts.register(RegisterVm(phone)).execute().body()!!.status)
        val code = server.lastOtp(phone)
        val device = UserDevice("device-1", "robolectric")

        val wrong = accounts.verify(VerifyVm("0" + code, phone, device, "error")).execute().body()!!
        assertTrue(!wrong.isSuccess)

        val login = accounts.verify(VerifyVm(code, phone, device, "error")).execute().body()!!
        assertTrue(login.isSuccess)
        assertEquals(403, accounts.profile.execute().code())

        storeLogin(login.data.token.replace("bearer ", ""))
        val profile = accounts.profile.execute().body()!!
        assertEquals(phone, profile.data.phoneNumber)
    }

    @Test
    fun pagesAndSearchComeFromTheSeed() {
        val home = service(BlockService::class.java).getPage(2, "home").execute().body()!!
        assertTrue(home.data.blocks.isNotEmpty())
        val settings = service(UtilityService::class.java).settings.execute().body()!!
        assertTrue(settings.isSuccess)

        val anyTitle = home.data.blocks.flatMap { it.items?.toList().orEmpty() }.first().title
        val found = service(ItemService::class.java).search(SearchRequest(anyTitle.take(3))).execute().body()!!
        assertTrue(found.isSuccess && (found.totalItems ?: 0) > 0)
    }
}
