/*
 * A status envelope whose payload is a single String.
 */
package iran.tikapp.tik.models;

public final class OrderGetItemResponse extends BaseResultResponse<String> {
}
