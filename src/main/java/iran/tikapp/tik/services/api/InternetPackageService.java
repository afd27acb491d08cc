/*
 * Declares the internet package endpoints as Retrofit calls, each sent as a POST with a JSON body.
 * They read the package list, make an inquiry and request a token.
 */
package iran.tikapp.tik.services.api;

import iran.tikapp.tik.models.GetTokenResponse;
import iran.tikapp.tik.models.internetPackages.GetTokenRequest;
import iran.tikapp.tik.models.internetPackages.InqueryRequest;
import iran.tikapp.tik.models.internetPackages.InqueryResponse;
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesRequest;
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InternetPackageService {

    /**
     * Returns the shared GetTokenResponse, while the request type comes from the internetPackages
     * package.
     */
    @POST("InternetPackage/gettoken")
    Call<GetTokenResponse> getToken(@Body GetTokenRequest getTokenRequest);

    @POST("InternetPackage/read")
    Call<ReadInternetPackagesResponse> readPackages(@Body ReadInternetPackagesRequest readInternetPackagesRequest);

    /**
     * By the import, InqueryResponse here is the internetPackages type, not the class of the same
     * name in chargeModels.
     */
    @POST("InternetPackage/inquery")
    Call<InqueryResponse>  inquery(@Body InqueryRequest inqueryRequest);
}
