/*
 * A status envelope whose payload is a LoginResponseModel.
 */
package iran.tikapp.tik.models.accountModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class LoginResponse extends BaseResultResponse<LoginResponseModel> {
}
