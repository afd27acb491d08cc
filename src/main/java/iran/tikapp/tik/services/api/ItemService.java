/*
 * Declares the Retrofit calls for content items: fetching one item, bookmarks, search, likes,
 * comments, comment reports and predictions. Most calls for a single item address it by an
 * ItemType and an id in the path.
 */
package iran.tikapp.tik.services.api;

import iran.tikapp.tik.models.BaseResponse;
import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.commentsModel.AddBookmarkRequest;
import iran.tikapp.tik.models.commentsModel.CommentInsertModel;
import iran.tikapp.tik.models.commentsModel.CommentReportRequest;
import iran.tikapp.tik.models.commentsModel.LikeRequest;
import iran.tikapp.tik.models.commentsModel.ReadCommentResponse;
import iran.tikapp.tik.models.commentsModel.SearchRequest;
import iran.tikapp.tik.models.commentsModel.SearchResponse;
import iran.tikapp.tik.models.itemModels.PageResponse;
import iran.tikapp.tik.models.itemModels.items.PredictionRequest;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ItemService {
    /**
     * Returns a raw JsonElement instead of a typed model, so the caller must choose the model to
     * parse it into. Here type is an int, unlike the ItemType used below.
     */
    @GET("item/{type}/{id}")
    Call<JsonElement> getItem(@Path("type") int type, @Path("id") String id);

    @GET("item/bookmark")
    Call<PageResponse> getBookmarks();

    /**
     * Retrofit turns the ItemType path value into text with its string converter. By default that
     * is toString, which for an enum gives the constant name unless it is overridden.
     */
    @POST("item/{type}/{id}/bookmark")
    Call<BaseResponse> addBookmark(@Path("type") ItemType type, @Path("id") String id, @Body AddBookmarkRequest addBookmarkRequest);

    @POST("item/search")
    Call<SearchResponse> search(@Body SearchRequest searchRequest);

    @POST("item/{type}/{id}/like")
    Call<BaseResponse> like(@Path("type") ItemType type, @Path("id") String id, @Body LikeRequest request);

    /**
     * pageNumber is sent as a query parameter, not a path segment, e.g.
     * item/{type}/{id}/comment?pageNumber=2.
     */
    @GET("item/{type}/{id}/comment")
    Call<ReadCommentResponse> getComments(@Path("type") ItemType type, @Path("id") String id, @Query("pageNumber") int pageNumber);

    @POST("item/{type}/{id}/comment")
    Call<BaseResponse> insertComment(@Path("type") ItemType type, @Path("id") String id, @Body CommentInsertModel commentInsertModel);

    /**
     * Addresses the comment by its own id only, without the item's type or id.
     */
    @POST("item/comment/{commentId}/report")
    Call<BaseResponse>reportComment(@Path("commentId")String commentId, @Body CommentReportRequest commentReportRequest);

    @POST("item/{type}/{id}/prediction")
    Call<BaseResponse>predict(@Path("type") ItemType type, @Path("id") String id , @Body PredictionRequest predictionRequest);

}
