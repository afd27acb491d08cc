/*
 * A status envelope whose payload is an OrderReadTypeModel.
 */
package iran.tikapp.tik.models;

public final class OrderReadTypeResponse extends BaseResultResponse<OrderReadTypeModel> {
}
