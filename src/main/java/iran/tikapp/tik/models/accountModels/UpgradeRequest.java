/*
 * Despite its name, a status envelope whose payload is an Upgrade.
 */
package iran.tikapp.tik.models.accountModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class UpgradeRequest extends BaseResultResponse<Upgrade> {
}
