/*
 * Declares the account endpoints as a Retrofit interface. Each method maps to one relative route
 * and returns an unstarted Call, which does no network work until execute or enqueue runs and can
 * run only once unless cloned. @Body objects are serialized by the Retrofit instance's converter,
 * and @Path values are URL-encoded into the route. Verify, update and profile all read
 * LoginResponse.
 */
package iran.tikapp.tik.services.http

import iran.tikapp.tik.models.BaseResponse
import iran.tikapp.tik.models.CheckPayRequest
import iran.tikapp.tik.models.GetTokenResponse
import iran.tikapp.tik.models.accountModels.CheckPayResponse
import iran.tikapp.tik.models.accountModels.ClubResponse
import iran.tikapp.tik.models.accountModels.InviteResponse
import iran.tikapp.tik.models.accountModels.LoginResponse
import iran.tikapp.tik.models.accountModels.RegisterVm
import iran.tikapp.tik.models.accountModels.TransactionsResponse
import iran.tikapp.tik.models.accountModels.UpdateUserRequest
import iran.tikapp.tik.models.accountModels.UpgradeResponse
import iran.tikapp.tik.models.accountModels.VerifyVm
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface IAccountApiService {

    @POST("account/Register")
    fun register(@Body model: RegisterVm): Call<BaseResponse>

    @POST("account/Verify")
    fun verify(@Body model: VerifyVm): Call<LoginResponse>

    @POST("account/checkpay")
    fun checkPay( @Body request: CheckPayRequest): Call<CheckPayResponse>

    @GET("account/ValidateQrCode/{id}")
    fun validateQrLogin(@Path("id") id:String): Call<BaseResponse>

    @POST("account/Update")
    fun update(@Body model: UpdateUserRequest): Call<LoginResponse>


    @POST("account/Updatefirebase")
    fun updateFirebase(@Body body: VerifyVm): Call<BaseResponse>

    @GET("account/profile")
    fun profile(): Call<LoginResponse>


    @GET("account/upgradepay/{planId}")
    fun upgradePay(@Path("planId") planId: Int): Call<GetTokenResponse>

    /**
     * The route is sent with exactly this spelling, and renaming it changes the URL requested.
     */
    @GET("account/transcation")
    fun transactions(): Call<TransactionsResponse>

    @GET("account/upgrade")
    fun upgrade(): Call<UpgradeResponse>

    @GET("account/club")
    fun club(): Call<ClubResponse>



    //invite
    @GET("utility/invite")
    fun inviteHistory(): Call<InviteResponse>

}
