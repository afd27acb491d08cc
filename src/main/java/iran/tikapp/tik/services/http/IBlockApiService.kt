/*
 * Declares two Retrofit GET routes: a page fetched by numeric type and string code, and one page
 * of a block.
 */
package iran.tikapp.tik.services.http

import iran.tikapp.tik.models.blockModels.BlockResponse
import iran.tikapp.tik.models.itemModels.PageResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface IBlockApiService {



    @GET("page/{type}/{code}")
    fun getPage(@Path("type") type:Int,@Path("code") code:String): Call<PageResponse>

    @GET("block/{id}/{pageNumber}")
    fun getBlock(@Path("id") id:Int,@Path("pageNumber") page:Int): Call<BlockResponse>
}
