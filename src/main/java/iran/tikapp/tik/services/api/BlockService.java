/*
 * Declares Retrofit calls that fetch a block's items page by page and a page by numeric type and
 * code.
 */
package iran.tikapp.tik.services.api;

import iran.tikapp.tik.models.blockModels.BlockResponse;
import iran.tikapp.tik.models.itemModels.PageResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BlockService {
    /**
     * Both numbers become path segments, e.g. id 7 and pageNumber 2 give block/7/2.
     */
    @GET("block/{id}/{pageNumber}")
    Call<BlockResponse> getBlock(@Path("id") int id, @Path("pageNumber") int pageNumber);

    @GET("page/{type}/{code}")
    Call<PageResponse> getPage(@Path("type") int type, @Path("code") String code);
}
