/*
 * A status envelope whose payload is a CheckPayModel.
 */
package iran.tikapp.tik.models.accountModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class CheckPayResponse extends BaseResultResponse<CheckPayModel> {
}
