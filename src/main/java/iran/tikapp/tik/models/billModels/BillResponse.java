/*
 * A status envelope whose payload is a BillResponseData.
 */
package iran.tikapp.tik.models.billModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class BillResponse extends BaseResultResponse<BillResponseData> {
}
