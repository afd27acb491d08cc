/*
 * Declares bill routes for Retrofit: an inquiry and a payment that each post a body, a list read
 * by type and a single read by id. Both inquery and read return BillVmResponse.
 */
package iran.tikapp.tik.services.http

import iran.tikapp.tik.models.billModels.BillRequest
import iran.tikapp.tik.models.billModels.BillResponse
import iran.tikapp.tik.models.billModels.BillVmResponse
import iran.tikapp.tik.models.billModels.BillsVmResponse
import iran.tikapp.tik.models.billModels.InQueryRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface IBillApiService{


    @POST("bill/inquery")
    fun inquery( @Body model: InQueryRequest): Call<BillVmResponse>

    @POST("bill/payment")
    fun payment( @Body model: BillRequest): Call<BillResponse>


    @GET("bill/readlist/{type}")
    fun readList(@Path("type") id:Int): Call<BillsVmResponse>

    @GET("bill/read/{id}")
    fun read(@Path("id") id:String): Call<BillVmResponse>
}
