/*
 * Typed response whose result payload is a list of OperatorChargeCardModel items or their
 * subclasses.
 */
package iran.tikapp.tik.models.cardChargeModels;

import iran.tikapp.tik.models.BaseResultResponse;

import java.util.List;

public final class ReadChargeCardResponse extends BaseResultResponse<List<? extends OperatorChargeCardModel>> {
}
