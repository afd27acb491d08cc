/*
 * A status envelope whose payload is a TransactionModel.
 */
package iran.tikapp.tik.models.accountModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class TransactionsResponse extends BaseResultResponse<TransactionModel> {
}
