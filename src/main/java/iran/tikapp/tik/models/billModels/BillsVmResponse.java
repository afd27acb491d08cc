/*
 * A status envelope whose payload is an ArrayList of BillVm.
 */
package iran.tikapp.tik.models.billModels;

import iran.tikapp.tik.models.BaseResultResponse;

import java.util.ArrayList;

public final class BillsVmResponse extends BaseResultResponse<ArrayList<BillVm>> {
}
