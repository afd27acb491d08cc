/*
 * A status envelope whose payload is an OrderInqueryModel.
 */
package iran.tikapp.tik.models;

public final class OrderInqueryResponse extends BaseResultResponse<OrderInqueryModel> {
}
