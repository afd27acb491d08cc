/*
 * Declares order endpoints as Retrofit calls. They read orders as a block or a page, get a token
 * or an item by type and id, and post an inquiry. DefaultImpls lets callers leave out episodeId
 * through a bit mask, passing null in its place.
 */
package iran.tikapp.tik.services.api;

import iran.tikapp.tik.models.OrderGetItemResponse;
import iran.tikapp.tik.models.OrderGetTokenResponse;
import iran.tikapp.tik.models.OrderInqueryRequest;
import iran.tikapp.tik.models.OrderInqueryResponse;
import iran.tikapp.tik.models.blockModels.BlockResponse;
import iran.tikapp.tik.models.itemModels.PageResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrderService {
    @GET("Order/{type}/read")
    Call<BlockResponse> getOrderBlock(@Path("type") int type);

    @GET("Order/gettoken/{type}/{id}")
    Call<OrderGetTokenResponse> getOrderToken(@Path("type") Integer type, @Path("id") String id);

    @GET("Order/GetItem/{type}/{id}")
    Call<OrderGetItemResponse> getOrderItem(@Path("type") Integer type, @Path("id") String id, @Query("episodeId") String episodeId);

    @POST("Order/inquery")
    Call<OrderInqueryResponse> inquery(@Body OrderInqueryRequest request);

    @GET("Order/read")
    Call<PageResponse> read();

    final class DefaultImpls {
        /**
         * Bit 4 of mask marks the third argument, episodeId, as left out; e.g. mask 4 replaces any
         * given episodeId with null. The last argument must be null or the method throws.
         */
        public static Call getOrderItem(OrderService service, Integer type, String id, String episodeId, int mask, Object o) {
            if(o!=null){
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getItem");
            }
            if ((mask & 4) != 0) {
                episodeId = null;
            }
            return service.getOrderItem(type, id, episodeId);
        }
    }
}
