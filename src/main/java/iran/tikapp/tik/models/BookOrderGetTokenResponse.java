/*
 * A status envelope whose payload is a BookOrderGetTokenModel.
 */
package iran.tikapp.tik.models;

public final class BookOrderGetTokenResponse extends BaseResultResponse<BookOrderGetTokenModel> {
}
