/*
 * Declares Retrofit calls for card-to-card transfer: posting an inquiry and fetching a token with
 * a GET that takes no parameters.
 */
package iran.tikapp.tik.services.api;

import iran.tikapp.tik.models.Card2CardInqueryRequest;
import iran.tikapp.tik.models.Card2CardInqueryResponse;
import iran.tikapp.tik.models.GetTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CardToCardService {
    @POST("cardtocard/inquery")
    Call<Card2CardInqueryResponse> inquery(@Body Card2CardInqueryRequest card2CardInqueryRequest);

    /**
     * Uses the shared GetTokenResponse from the base models package, the same type as the account
     * upgrade token.
     */
    @GET("CardToCard/gettoken")
    Call<GetTokenResponse> getToken();
}
