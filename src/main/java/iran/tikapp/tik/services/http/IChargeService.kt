/*
 * Declares the charge routes for Retrofit: a GET list read, then a token request and an inquiry
 * that both post a typed body.
 */
package iran.tikapp.tik.services.http

import iran.tikapp.tik.models.chargeModels.ChargeGetTokenRequest
import iran.tikapp.tik.models.chargeModels.ChargeGetTokenResponse
import iran.tikapp.tik.models.chargeModels.ChargeInqueryRequest
import iran.tikapp.tik.models.chargeModels.ChargeInqueryResponse
import iran.tikapp.tik.models.chargeModels.ChargeReadResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface IChargeService {

    @GET("Charge/read")
    fun read(): Call<ChargeReadResponse>

    @POST("charge/gettoken")
    fun  getToken( @Body request: ChargeGetTokenRequest): Call<ChargeGetTokenResponse>

    @POST("charge/inquery")
    fun inquery( @Body request: ChargeInqueryRequest): Call<ChargeInqueryResponse>


}
