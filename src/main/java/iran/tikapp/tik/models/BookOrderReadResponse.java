/*
 * A status envelope whose payload is a list of BookItemModel or its subtypes.
 */
package iran.tikapp.tik.models;

import java.util.List;

public final class BookOrderReadResponse extends BaseResultResponse<List<? extends BookItemModel>> {
}
