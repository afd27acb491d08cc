/*
 * A status envelope whose payload is an OrderGetTokenModel.
 */
package iran.tikapp.tik.models;

public final class OrderGetTokenResponse extends BaseResultResponse<OrderGetTokenModel> {
}
