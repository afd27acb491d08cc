/*
 * Declares the flight ticket routes for Retrofit. It covers a city list, a search posted as a
 * SearchRequest, three numbered steps that each post their own request type and read their own
 * response type, and a booking history with a per-entry lookup. Every method returns an unstarted
 * Call and none holds state, so any order between the steps is kept by callers.
 */
package iran.tikapp.tik.services.http

import iran.tikapp.tik.models.airplanTicketModels.CityResponse
import iran.tikapp.tik.models.airplanTicketModels.HistoryItemResponse
import iran.tikapp.tik.models.airplanTicketModels.HistoryResponse
import iran.tikapp.tik.models.airplanTicketModels.SearchRequest
import iran.tikapp.tik.models.airplanTicketModels.SearchResultResponse
import iran.tikapp.tik.models.airplanTicketModels.Step1Request
import iran.tikapp.tik.models.airplanTicketModels.Step1Response
import iran.tikapp.tik.models.airplanTicketModels.Step2Request
import iran.tikapp.tik.models.airplanTicketModels.Step2Response
import iran.tikapp.tik.models.airplanTicketModels.Step3Request
import iran.tikapp.tik.models.airplanTicketModels.Step3Response
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface IAirplaneTicket {

    @GET("AirplaneTicket/readcities")
    fun readCities(): Call<CityResponse>

    @POST("AirplaneTicket/search")
    fun search(@Body request:SearchRequest): Call<SearchResultResponse>

    @POST("AirplaneTicket/step1")
    fun step1(@Body request: Step1Request): Call<Step1Response>

    @POST("AirplaneTicket/step2")
    fun step2(@Body request: Step2Request): Call<Step2Response>

    @POST("AirplaneTicket/step3")
    fun step3(@Body request: Step3Request): Call<Step3Response>

    @GET("AirplaneTicket/readlist")
    fun history(): Call<HistoryResponse>

    /**
     * The id is URL-encoded into a single path segment, so a slash inside it is escaped rather
     * than adding a segment.
     */
    @GET("AirplaneTicket/{id}")
    fun historyItem(@Path("id") id:String): Call<HistoryItemResponse>
}
