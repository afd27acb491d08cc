/*
 * A status envelope whose payload is a ReadClubModel.
 */
package iran.tikapp.tik.models.accountModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class ClubResponse extends BaseResultResponse<ReadClubModel> {
}
