/*
 * Typed response whose result payload is an ArrayList of ChargeReadModel entries.
 */
package iran.tikapp.tik.models.chargeModels;

import iran.tikapp.tik.models.BaseResultResponse;

import java.util.ArrayList;

public final class ChargeReadResponse extends BaseResultResponse<ArrayList<ChargeReadModel>> {
}
