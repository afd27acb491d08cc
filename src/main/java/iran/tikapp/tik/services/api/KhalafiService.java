/*
 * Declares a two-step flow as Retrofit calls: a GET with no parameters for step one and a POST
 * with a body for step two.
 */
package iran.tikapp.tik.services.api;

import iran.tikapp.tik.models.KhalafiStep1Response;
import iran.tikapp.tik.models.KhalafiStep2Request;
import iran.tikapp.tik.models.KhalafiStep2Response;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface KhalafiService {
    @GET("Khalafi/step1")
    Call<KhalafiStep1Response> getStep1();

    @POST("Khalafi/step2")
    Call<KhalafiStep2Response> submitStep2(@Body KhalafiStep2Request khalafiStep2Request);
}
