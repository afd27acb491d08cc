/*
 * Declares utility endpoints as Retrofit calls: posting an invite, reading settings and checking
 * the app version.
 */
package iran.tikapp.tik.services.api;

import iran.tikapp.tik.models.utilityModels.InviteRequest;
import iran.tikapp.tik.models.utilityModels.InviteResponse;
import iran.tikapp.tik.models.utilityModels.SettingsResponse;
import iran.tikapp.tik.models.utilityModels.UpdateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UtilityService {
    @POST("utility/invite")
    Call<InviteResponse> postInvite(@Body InviteRequest inviteRequest);

    @GET("utility/settings")
    Call<SettingsResponse> getSettings();

    /**
     * Both ints become path segments, e.g. type 1 and versionNumber 42 give
     * utility/AppVersion/1/42.
     */
    @GET("utility/AppVersion/{type}/{number}")
    Call<UpdateResponse> getAppVersion(@Path("type")int type, @Path("number")int versionNumber);
}
