/*
 * Declares the book order routes for Retrofit: a list read, a download lookup and a token request,
 * plus an inquiry that posts a BookOrderInqueryRequest body. The download lookup and the token
 * request are both keyed by a book id string URL-encoded into the path. Each method returns an
 * unstarted Call.
 */
package iran.tikapp.tik.services.http

import iran.tikapp.tik.models.BookOrderDownloadResponse
import iran.tikapp.tik.models.BookOrderGetTokenResponse
import iran.tikapp.tik.models.BookOrderInqueryRequest
import iran.tikapp.tik.models.BookOrderInqueryResponse
import iran.tikapp.tik.models.BookOrderReadResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface IBookOrderService{

    @GET("BookOrder/read")
    fun read(): Call<BookOrderReadResponse>

    @GET("BookOrder/download/{bookId}")
    fun download(@Path("bookId") id:String): Call<BookOrderDownloadResponse>

    @POST("BookOrder/inquery")
    fun inquery( @Body request: BookOrderInqueryRequest): Call<BookOrderInqueryResponse>

    @GET("BookOrder/gettoken/{bookId}")
    fun getToken(@Path("bookId") bookId:String): Call<BookOrderGetTokenResponse>


}
