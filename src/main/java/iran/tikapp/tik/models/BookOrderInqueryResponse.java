/*
 * A status envelope whose payload is a BookOrderInqueryModel.
 */
package iran.tikapp.tik.models;

public final class BookOrderInqueryResponse extends BaseResultResponse<BookOrderInqueryModel> {
}
