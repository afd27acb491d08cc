/*
 * A status envelope whose payload is a GetTokenResponseModel.
 */
package iran.tikapp.tik.models;

public final class GetTokenResponse extends BaseResultResponse<GetTokenResponseModel> {
}
