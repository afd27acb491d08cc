/*
 * Gson TypeToken subclass carrying Step1Request as its runtime type argument.
 */
package iran.tikapp.tik.ui.activities

import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.models.airplanTicketModels.Step1Request

class Step1RequestTypeToken : TypeToken<Step1Request>()
