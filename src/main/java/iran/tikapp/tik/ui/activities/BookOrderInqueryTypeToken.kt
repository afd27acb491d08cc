/*
 * Gives Gson the type used to parse the payment screen's data.
 */
package iran.tikapp.tik.ui.activities

import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.models.BookOrderInqueryRequest

class BookOrderInqueryTypeToken : TypeToken<BookOrderInqueryRequest>()
