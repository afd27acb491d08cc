/*
 * Shows a list of Passenger records using the list_airplane_passenger row, with one item type tied
 * to ViewHolder. Each row shows the passenger's name and an identity number. Its remove and edit
 * icons hand the row position back to the hosting AirplaneTicketInfoActivity.
 */
package iran.tikapp.tik.ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.ui.adapter.BaseItemAdapter
import app.ui.changeFont

import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.models.airplanTicketModels.Nationality
import iran.tikapp.tik.models.airplanTicketModels.Passenger
import iran.tikapp.tik.ui.activities.AirplaneTicketInfoActivity

class AirplanePassengersAdapter : BaseItemAdapter<Passenger>() {
    override fun getAdapterItems(): Array<ItemType2<Passenger>> {
        return arrayOf(
                TypedItemType(
                        R.layout.list_airplane_passenger,
                        Passenger::class.java,
                        ViewHolder::class.java)
        )
    }

    class ViewHolder(itemView: View) : BaseItemAdapter.ItemViewHolder<Passenger>(itemView) {
        override fun bindItem(item: Passenger, pos: Int) {
            itemView.findViewById<TextView>(ViewIds.tv_name).apply {
                // First and last name are joined by one space, so an empty first name leaves a
                // leading space.
                text = "${item.FirstName} ${item.LastName}"
            }
            itemView.findViewById<TextView>(ViewIds.tv_code).apply {
                // Iranian passengers show their MeliCode, everyone else their PassNumber.
                text = if (item.Nationality == Nationality.Iranian) item.MeliCode else item.PassNumber
            }
            // The holder's context is cast to AirplaneTicketInfoActivity, so a click throws
            // ClassCastException if the list is hosted anywhere else; pos is the position captured
            // when the row was last bound.
            itemView.findViewById<ImageView>(ViewIds.iv_remove).setOnClickListener {
                (context as AirplaneTicketInfoActivity).removeItem(pos)
            }
            // The item is passed along with its position, so the activity gets the bound Passenger
            // without looking it up again.
            itemView.findViewById<ImageView>(ViewIds.iv_edit).setOnClickListener {
                (context as AirplaneTicketInfoActivity).editItem(pos, item)
            }

            changeFont(itemView.rootView)
        }
    }
}
