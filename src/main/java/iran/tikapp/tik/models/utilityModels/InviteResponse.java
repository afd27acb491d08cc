package iran.tikapp.tik.models.utilityModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class InviteResponse extends BaseResultResponse<InviteResponseData> {
}
