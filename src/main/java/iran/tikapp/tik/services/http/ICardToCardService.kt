/*
 * Declares two Retrofit routes: a token request sent as a bodiless GET, and an inquiry posting a
 * Card2CardInqueryRequest.
 */
package iran.tikapp.tik.services.http

import iran.tikapp.tik.models.Card2CardInqueryRequest
import iran.tikapp.tik.models.Card2CardInqueryResponse
import iran.tikapp.tik.models.GetTokenResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ICardToCardService {

    @GET("CardToCard/gettoken")
    fun getToken(): Call<GetTokenResponse>

    /**
     * Unlike getToken, this route is written in lower case, and Retrofit sends each route exactly
     * as written.
     */
    @POST("cardtocard/inquery")
    fun inquery( @Body request: Card2CardInqueryRequest): Call<Card2CardInqueryResponse>


}
