/*
 * A status envelope whose payload is an UpgradeModel.
 */
package iran.tikapp.tik.models.accountModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class UpgradeResponse extends BaseResultResponse<UpgradeModel> {
}
