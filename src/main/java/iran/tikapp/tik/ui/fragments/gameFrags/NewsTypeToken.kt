/*
 * Gives Gson the full array type for parsing news JSON into FootballItem.Newse objects.
 */
package iran.tikapp.tik.ui.fragments.gameFrags

import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.models.itemModels.items.FootballItem

class NewsTypeToken : TypeToken<Array<FootballItem.Newse>>()
