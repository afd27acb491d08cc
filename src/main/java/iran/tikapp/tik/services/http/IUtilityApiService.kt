/*
 * Declares the utility routes for Retrofit: app settings, an update check, and an invite
 * submission posted as an InviteRequest.
 */
package iran.tikapp.tik.services.http

import iran.tikapp.tik.models.utilityModels.InviteRequest
import iran.tikapp.tik.models.utilityModels.InviteResponse
import iran.tikapp.tik.models.utilityModels.SettingsResponse
import iran.tikapp.tik.models.utilityModels.UpdateResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface IUtilityApiService{

    @GET("utility/settings")
    fun getSettings(): Call<SettingsResponse>

    @GET("utility/AppVersion/{type}/{number}")
    fun checkUpdate(@Path("type") type:Int = 0, @Path("number") number:Int): Call<UpdateResponse>


    @POST("utility/invite")
    fun sendInvites( @Body model: InviteRequest): Call<InviteResponse>
}
