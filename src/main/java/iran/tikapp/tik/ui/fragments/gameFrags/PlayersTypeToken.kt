/*
 * Carries the generic ArrayList type so Gson builds TeamPlayer elements rather than generic maps.
 */
package iran.tikapp.tik.ui.fragments.gameFrags

import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.ui.activities.GameActivity

class PlayersTypeToken : TypeToken<ArrayList<GameActivity.TeamPlayer>>()
