/*
 * Gives Gson the full generic type for parsing book item responses.
 */
package iran.tikapp.tik.ui.activities

import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.models.itemModels.ItemResponse
import iran.tikapp.tik.models.itemModels.items.BookItem

class BookItemResponseTypeToken : TypeToken<ItemResponse<BookItem>>()
