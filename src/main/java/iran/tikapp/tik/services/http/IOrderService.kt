/*
 * Declares the order routes for Retrofit, including two read overloads. read() returns a
 * PageResponse and read(type) returns a BlockResponse, the same models IBlockApiService uses, next
 * to item, inquiry and token routes.
 */
package iran.tikapp.tik.services.http

import iran.tikapp.tik.models.OrderGetItemResponse
import iran.tikapp.tik.models.OrderGetTokenResponse
import iran.tikapp.tik.models.OrderInqueryRequest
import iran.tikapp.tik.models.OrderInqueryResponse
import iran.tikapp.tik.models.blockModels.BlockResponse
import iran.tikapp.tik.models.itemModels.PageResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface IOrderService {


    @GET("Order/read")
    fun read(): Call<PageResponse>

    @GET("Order/{type}/read")
    fun read(@Path("type") type:Int): Call<BlockResponse>

    @GET("Order/GetItem/{type}/{id}")
    fun getItem(@Path("type") type:Int?, @Path("id") id:String?): Call<OrderGetItemResponse>

    @POST("Order/inquery")
    fun inquery( @Body request: OrderInqueryRequest): Call<OrderInqueryResponse>

    @GET("Order/gettoken/{type}/{id}")
    fun getToken(@Path("type") type: Int?,@Path("id") id: String?): Call<OrderGetTokenResponse>



}
