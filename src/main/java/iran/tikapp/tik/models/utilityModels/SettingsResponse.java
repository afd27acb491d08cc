package iran.tikapp.tik.models.utilityModels;

import iran.tikapp.tik.models.BaseResultResponse;

import java.util.List;

public final class SettingsResponse extends BaseResultResponse<List<? extends SettingsResponseDataItem>> {
}
