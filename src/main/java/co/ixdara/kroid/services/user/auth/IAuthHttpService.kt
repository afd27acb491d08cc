/*
 * Retrofit service in which each call takes its URL as an argument. It posts arbitrary data as the
 * request body, uploads an avatar as a multipart part, and fetches info as a raw ResponseBody.
 */
package co.ixdara.kroid.services.user.auth

import co.ixdara.kroid.entities.FileViewModel
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface IAuthHttpService {
    @POST
    fun setInfo(@Url url: String, @Body data: Any): Call<ResponseBody>

    @Multipart
    @POST
    fun uploadAvatar(@Url url: String, @Part image: MultipartBody.Part): Call<FileViewModel>

    @GET
    fun getInfo(@Url url: String): Call<ResponseBody>
}
