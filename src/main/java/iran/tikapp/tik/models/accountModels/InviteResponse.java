/*
 * A status envelope whose payload is an array of InviteVm.
 */
package iran.tikapp.tik.models.accountModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class InviteResponse extends BaseResultResponse<InviteVm[]> {
}
