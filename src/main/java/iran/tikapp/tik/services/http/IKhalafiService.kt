/*
 * Declares two Retrofit routes: step1 is a GET with no input, and step2 posts a
 * KhalafiStep2Request and reads KhalafiStep2Response.
 */
package iran.tikapp.tik.services.http

import iran.tikapp.tik.models.KhalafiStep1Response
import iran.tikapp.tik.models.KhalafiStep2Request
import iran.tikapp.tik.models.KhalafiStep2Response
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface IKhalafiService {

    @POST("Khalafi/step2")
    fun step2(@Body request: KhalafiStep2Request): Call<KhalafiStep2Response>


    @GET("Khalafi/step1")
    fun step1(): Call<KhalafiStep1Response>
}
