/*
 * Gives Gson the full array type for parsing live report JSON into FootballItem.Report objects.
 */
package iran.tikapp.tik.ui.fragments.gameFrags

import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.models.itemModels.items.FootballItem

class ReportsTypeToken : TypeToken<Array<FootballItem.Report>>()
