/*
 * Renders football live-report events in one list_live_report row that holds a section for each
 * event kind. bindItem fills the time and text views of the section matching item.type.
 * hideOtherHolders then hides every section, shows the one for that type and sets its direction
 * from isFirstTeam. Type 0 uses the tv_gole views and type 1 the tv_penalty views. Types 2 and 3
 * share the tv_yellow_card views, and type 4 uses the tv_taviz views.
 */
package iran.tikapp.tik.ui.adapters

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.ui.adapter.BaseItemAdapter
import app.ui.changeFont

import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.models.itemModels.items.FootballItem

class FootballLiveReportAdapter : BaseItemAdapter<FootballItem.Report>() {
    override fun getAdapterItems(): Array<BaseItemAdapter.ItemType2<FootballItem.Report>> {

        return arrayOf(
                BaseItemAdapter.ItemType2(
                        R.layout.list_live_report,
                        FootballItem.Report::class.java,
                        ViewHolder::class.java)
        )
    }

    class ViewHolder(itemView: View) : BaseItemAdapter.ItemViewHolder<FootballItem.Report>(itemView) {
        override fun bindItem(item: FootballItem.Report, pos: Int) {
            when (item.type) {

                0 -> {
                    itemView.findViewById<TextView>(ViewIds.tv_gole_time).apply {
                        // The minute is followed by a backtick, so minute 45 shows as "45`".
                        text = "${item.minute}`"
                    }
                    itemView.findViewById<TextView>(ViewIds.tv_gole_name).apply {
                        text = item.description
                    }
                }

                2, 3 -> {
                    itemView.findViewById<TextView>(ViewIds.tv_yellow_card_time).apply {
                        text = "${item.minute}`"
                    }
                    itemView.findViewById<TextView>(ViewIds.tv_yellow_card_name).apply {
                        text = item.description
                    }
                    itemView.findViewById<View>(ViewIds.card).apply {
                        // The shared card view is coloured yellowCard for type 2 and redCard for
                        // type 3.
                        setBackgroundColor(ContextCompat.getColor(this@ViewHolder.context, if (item.type == 2) R.color.yellowCard else R.color.redCard))
                    }
                }

                1 -> {
                    itemView.findViewById<TextView>(ViewIds.tv_penalty_time).apply {
                        text = "${item.minute}`"
                    }
                    itemView.findViewById<TextView>(ViewIds.tv_penalty_name).apply {
                        text = item.description
                    }
                }

                4 -> {
                    itemView.findViewById<TextView>(ViewIds.tv_taviz_time).apply {
                        text = "${item.minute}`"
                    }

                    // The description holds two names split on "-"; for example "Ali - Reza" gives
                    // "Ali" for the come view and "Reza" for the go view after trimming.
                    val names = item.description?.split("-")
                    itemView.findViewById<TextView>(ViewIds.tv_taviz_come_name).apply {
                        text = try {
                            names?.get(0)?.trim()
                        } catch (e: Exception) {
                            ""
                        }
                    }
                    itemView.findViewById<TextView>(ViewIds.tv_taviz_go_name).apply {
                        // Without a "-" the list has one element, so get(1) throws and the view
                        // shows an empty string; a null description leaves names null and the text
                        // null.
                        text = try {
                            names?.get(1)?.trim()
                        } catch (e: Exception) {
                            ""
                        }
                    }
                }

            }


            // Must run after filling the views, and on every bind, because a recycled row may
            // still show another type's section.
            hideOtherHolders(item.type, item.isFirstTeam)
            itemView.findViewById<FrameLayout>(ViewIds.root_view).let {
                changeFont(it)
            }

        }

        // Shows only the holder matching the report type and sets its layout direction by team
        private fun hideOtherHolders(type: Int?, remainedDirection: Boolean?) {
            // holder_type_2 appears twice, so indices 2 and 3 (yellow and red card) both map to it
            // and index 4 maps to holder_type_3.
            val views = listOf<RelativeLayout>(
                    itemView.findViewById(ViewIds.holder_type_0),
                    itemView.findViewById(ViewIds.holder_type_1),
                    itemView.findViewById(ViewIds.holder_type_2),
                    itemView.findViewById(ViewIds.holder_type_2),
                    itemView.findViewById(ViewIds.holder_type_3)
            )
            views.forEach { it.visibility = View.GONE }

            // A null type becomes -1, which passes the check and then shows index 0. Any type of 5
            // or more shows no section at all.
            if ((type  ?: -1)< views.size) {
                views[type ?: 0].visibility = View.VISIBLE
                // Only isFirstTeam == true gives left-to-right; false or null gives right-to-left.
                views[type ?: 0].layoutDirection = if (remainedDirection != true) {
                    View.LAYOUT_DIRECTION_RTL
                } else {
                    View.LAYOUT_DIRECTION_LTR
                }
            }
        }
    }
}
