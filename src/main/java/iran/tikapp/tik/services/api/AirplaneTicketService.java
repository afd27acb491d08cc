/*
 * Declares the airplane ticket endpoints as Retrofit calls. They cover the city list, flight
 * search, three numbered submission steps, and reading past tickets one at a time or as a list.
 */
package iran.tikapp.tik.services.api;

import iran.tikapp.tik.models.airplanTicketModels.CityResponse;
import iran.tikapp.tik.models.airplanTicketModels.HistoryItemResponse;
import iran.tikapp.tik.models.airplanTicketModels.HistoryResponse;
import iran.tikapp.tik.models.airplanTicketModels.SearchRequest;
import iran.tikapp.tik.models.airplanTicketModels.SearchResultResponse;
import iran.tikapp.tik.models.airplanTicketModels.Step1Request;
import iran.tikapp.tik.models.airplanTicketModels.Step1Response;
import iran.tikapp.tik.models.airplanTicketModels.Step2Request;
import iran.tikapp.tik.models.airplanTicketModels.Step2Response;
import iran.tikapp.tik.models.airplanTicketModels.Step3Request;
import iran.tikapp.tik.models.airplanTicketModels.Step3Response;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AirplaneTicketService {
    /**
     * Each step posts its own request type and returns its own response type. Nothing here ties
     * one step's output to the next step's input.
     */
    @POST("AirplaneTicket/step1")
    Call<Step1Response> submitStep1(@Body Step1Request step1Request);

    @GET("AirplaneTicket/readcities")
    Call<CityResponse> getCities();

    @POST("AirplaneTicket/search")
    Call<SearchResultResponse> search(@Body SearchRequest searchRequest);

    @POST("AirplaneTicket/step2")
    Call<Step2Response> submitStep2(@Body Step2Request step2Request);

    @POST("AirplaneTicket/step3")
    Call<Step3Response> submitStep3(@Body Step3Request step3Request);

    /**
     * id fills the single path segment after AirplaneTicket/ and is URL-encoded by Retrofit.
     */
    @GET("AirplaneTicket/{id}")
    Call<HistoryItemResponse> getHistoryItem(@Path("id")String id);

    @GET("AirplaneTicket/readlist")
    Call<HistoryResponse> getHistory();
}
