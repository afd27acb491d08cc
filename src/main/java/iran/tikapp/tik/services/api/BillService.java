/*
 * Declares bill endpoints as Retrofit calls: listing bills by numeric type, reading one bill by
 * id, making an inquiry and paying.
 */
package iran.tikapp.tik.services.api;

import iran.tikapp.tik.models.billModels.BillRequest;
import iran.tikapp.tik.models.billModels.BillResponse;
import iran.tikapp.tik.models.billModels.BillVmResponse;
import iran.tikapp.tik.models.billModels.BillsVmResponse;
import iran.tikapp.tik.models.billModels.InQueryRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BillService {
    @GET("bill/readlist/{type}")
    Call<BillsVmResponse>getBills(@Path("type") int type);
    @GET("bill/read/{id}")
    Call<BillVmResponse>getBill(@Path("id")String id);
    /**
     * Returns the same BillVmResponse type as getBill, so both calls share one response shape.
     */
    @POST("bill/inquery")
    Call<BillVmResponse>inqueryBill(@Body InQueryRequest billRequest);
    @POST("bill/payment")
    Call<BillResponse>payBill(@Body BillRequest billRequest);
}
