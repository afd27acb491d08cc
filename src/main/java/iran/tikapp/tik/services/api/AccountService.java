/*
 * Declares the account endpoints as a Retrofit interface. Each method returns an unexecuted Call
 * whose relative path is resolved against the Retrofit instance's base URL. The configured
 * converter converts its JSON body or result. Path placeholders are filled from the annotated
 * arguments.
 */
package iran.tikapp.tik.services.api;

import iran.tikapp.tik.models.BaseResponse;
import iran.tikapp.tik.models.CheckPayRequest;
import iran.tikapp.tik.models.GetTokenResponse;
import iran.tikapp.tik.models.accountModels.CheckPayResponse;
import iran.tikapp.tik.models.accountModels.ClubResponse;
import iran.tikapp.tik.models.accountModels.InviteResponse;
import iran.tikapp.tik.models.accountModels.LoginResponse;
import iran.tikapp.tik.models.accountModels.RegisterVm;
import iran.tikapp.tik.models.accountModels.TransactionsResponse;
import iran.tikapp.tik.models.accountModels.UpdateUserRequest;
import iran.tikapp.tik.models.accountModels.UpgradeResponse;
import iran.tikapp.tik.models.accountModels.VerifyVm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AccountService {
    @GET("account/upgrade")
    Call<UpgradeResponse> getUpgrade();

    /**
     * planId is turned into text and put in place of {planId}, e.g. 5 gives account/upgradepay/5.
     */
    @GET("account/upgradepay/{planId}")
    Call<GetTokenResponse> getUpgradePayToken(@Path("planId")int planId);

    @POST("account/checkpay")
    Call<CheckPayResponse> checkPay(@Body CheckPayRequest checkPayRequest);

    @POST("account/Register")
    Call<BaseResponse> register(@Body RegisterVm registerVm);

    @POST("account/Update")
    Call<LoginResponse> updateUser(@Body UpdateUserRequest updateUserRequest);

    @POST("account/Updatefirebase")
    Call<BaseResponse> updateFirebase(@Body VerifyVm verifyVm);

    /**
     * By default Retrofit URL-encodes id into the path segment.
     */
    @GET("account/ValidateQrCode/{id}")
    Call<BaseResponse> validateQrCode(@Path("id") String id);

    @GET("account/profile")
    Call<LoginResponse> getProfile();

    @POST("account/Verify")
    Call<LoginResponse> verify(@Body VerifyVm verifyVm);

    /**
     * Reads from the utility/ path, not account/, although the response type comes from the
     * account models package.
     */
    @GET("utility/invite")
    Call<InviteResponse> getInvite();

    @GET("account/transcation")
    Call<TransactionsResponse> getTransactions();

    @GET("account/club")
    Call<ClubResponse> getClub();
}
