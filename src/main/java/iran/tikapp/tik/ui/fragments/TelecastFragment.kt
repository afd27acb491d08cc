/*
 * Shows one date's telecasts as a vertical list whose view is built in code instead of inflated
 * from a layout. newInstance stores a TelecastOfDate as a Serializable under TELECASTS.
 * onViewCreated reads it back, fills a LiveChannelAdapter with it and sends item clicks to
 * ChannelActivity.playTelecast. recyclerView is lateinit and is assigned in onCreateView, which
 * runs before onViewCreated uses it.
 */
package iran.tikapp.tik.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.models.itemModels.items.Telecast
import iran.tikapp.tik.models.itemModels.items.TelecastOfDate
import iran.tikapp.tik.ui.activities.ChannelActivity
import iran.tikapp.tik.ui.adapters.LiveChannelAdapter

class TelecastFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var dateTelecasts: TelecastOfDate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With 4dp of top padding and clipToPadding off, the first item starts below the gap but
        // items can scroll into it.
        recyclerView = RecyclerView(requireActivity()).apply {
            setPadding(0, 4.dpToPx(requireActivity()), 0, 0)
            clipToPadding = false
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
        }
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be created through newInstance, because a missing argument makes this
        // non-null cast throw.
        dateTelecasts = arguments?.getSerializable(TELECASTS) as TelecastOfDate
        recyclerView.adapter = LiveChannelAdapter().apply {
            setItems(dateTelecasts.telecasts.toTypedArray())
            try {
                // Each click passes the tapped Telecast to the host activity, which must be a
                // ChannelActivity.
                onClick = { _: View, _: Int, item: Telecast ->
                    (activity as ChannelActivity).playTelecast(item)
                }
            } catch (e: Exception) {
            }
        }
    }

    companion object {

        /**
         * This key is shared by newInstance, which writes the bundle, and onViewCreated, which
         * reads it.
         */
        val TELECASTS = "_telecasts"

        fun newInstance(telecasts: TelecastOfDate): TelecastFragment {
            val fragment = TelecastFragment()
            val bundle = Bundle()
            bundle.putSerializable(TELECASTS, telecasts)
            fragment.arguments = bundle
            return fragment
        }
    }
}
