/*
 * A status envelope whose payload is a single BillVm.
 */
package iran.tikapp.tik.models.billModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class BillVmResponse extends BaseResultResponse<BillVm> {
}
