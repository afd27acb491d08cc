/*
 * Declares the mobile charge endpoints as Retrofit calls: requesting a token, posting an inquiry
 * and reading a list.
 */
package iran.tikapp.tik.services.api;

import iran.tikapp.tik.models.chargeModels.ChargeGetTokenRequest;
import iran.tikapp.tik.models.chargeModels.ChargeGetTokenResponse;
import iran.tikapp.tik.models.chargeModels.ChargeInqueryRequest;
import iran.tikapp.tik.models.chargeModels.ChargeInqueryResponse;
import iran.tikapp.tik.models.chargeModels.ChargeReadResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ChargeService {
    /**
     * Posts a ChargeGetTokenRequest and gets a charge-specific token response, not the shared
     * GetTokenResponse.
     */
    @POST("charge/gettoken")
    Call<ChargeGetTokenResponse> getChargeToken(@Body ChargeGetTokenRequest chargeGetTokenRequest);

    @POST("charge/inquery")
    Call<ChargeInqueryResponse> inqueryCharge(@Body ChargeInqueryRequest chargeInqueryRequest);

    /**
     * GET with no parameters; through ChargeReadResponse, the reply's payload is an ArrayList of
     * ChargeReadModel.
     */
    @GET("Charge/read")
    Call<ChargeReadResponse> read();
}
