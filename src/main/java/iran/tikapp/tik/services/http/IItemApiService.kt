/*
 * Declares the item routes for Retrofit. Per-item actions such as like, prediction, bookmark and
 * comment are addressed by an ItemType and an id in the path. Bookmark listing, item reads, paged
 * comments, search and comment reports sit alongside them. ItemType values become path text
 * through Retrofit's string converter, which by default uses toString().
 */
package iran.tikapp.tik.services.http

import com.google.gson.JsonElement
import iran.tikapp.tik.models.BaseResponse
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.commentsModel.AddBookmarkRequest
import iran.tikapp.tik.models.commentsModel.CommentInsertModel
import iran.tikapp.tik.models.commentsModel.CommentReportRequest
import iran.tikapp.tik.models.commentsModel.LikeRequest
import iran.tikapp.tik.models.commentsModel.ReadCommentResponse
import iran.tikapp.tik.models.commentsModel.SearchRequest
import iran.tikapp.tik.models.commentsModel.SearchResponse
import iran.tikapp.tik.models.itemModels.PageResponse
import iran.tikapp.tik.models.itemModels.items.PredictionRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IItemApiService{

    @POST("item/{type}/{id}/like")
    fun like(@Path("type") type: ItemType, @Path("id") id: String, @Body model: LikeRequest): Call<BaseResponse>

    @POST("item/{type}/{id}/prediction")
    fun predication(@Path("type") type: ItemType, @Path("id") id: String, @Body request: PredictionRequest): Call<BaseResponse>


    @POST("item/{type}/{id}/bookmark")
    fun setBookmark(@Path("type") type:ItemType, @Path("id") id:String, @Body model:AddBookmarkRequest): Call<BaseResponse>

    @POST("item/{type}/{id}/comment")
    fun addComment(@Path("type") type:ItemType, @Path("id") id:String, @Body comment:CommentInsertModel): Call<BaseResponse>


    @GET("item/bookmark")
    fun bookmark(): Call<PageResponse>

    @GET("item/{type}/{id}")
    fun getItem(@Path("type") type:Int, @Path("id") id:String): Call<JsonElement>

    @GET("item/{type}/{id}/comment")
    fun getComments(@Path("type") type:ItemType, @Path("id") id:String,@Query("pageNumber") page:Int = 1): Call<ReadCommentResponse>

    @POST("item/search")
    fun search( @Body model: SearchRequest): Call<SearchResponse>


    @POST("item/comment/{commentId}/report")
    fun reportComment(@Path("commentId") id: String?, @Body request: CommentReportRequest): Call<BaseResponse>

}
