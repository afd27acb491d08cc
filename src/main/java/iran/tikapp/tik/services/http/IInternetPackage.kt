/*
 * Declares the internet package routes for Retrofit. All three are POSTs, so even the package list
 * read sends a ReadInternetPackagesRequest body. The token route returns the shared
 * GetTokenResponse model, which the account and card-to-card services also use, while the inquiry
 * has its own response type.
 */
package iran.tikapp.tik.services.http

import iran.tikapp.tik.models.GetTokenResponse
import iran.tikapp.tik.models.internetPackages.GetTokenRequest
import iran.tikapp.tik.models.internetPackages.InqueryRequest
import iran.tikapp.tik.models.internetPackages.InqueryResponse
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesRequest
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface IInternetPackage {

    @POST("InternetPackage/read")
    fun read( @Body readRequest:ReadInternetPackagesRequest): Call<ReadInternetPackagesResponse>

    @POST("InternetPackage/gettoken")
    fun getToken( @Body getTokenRequest: GetTokenRequest): Call<GetTokenResponse>

    @POST("InternetPackage/inquery")
    fun inquery( @Body inqueryRequest: InqueryRequest): Call<InqueryResponse>

}
