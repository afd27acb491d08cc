/*
 * Shows one date's telecasts as a vertical list built in code, and passes a tapped telecast to the
 * host activity for playback. newInstance stores the TelecastOfDate as a Serializable argument
 * under the companion key. onCreateView builds the RecyclerView, and onViewCreated reads that
 * argument back, fills a LiveChannelAdapter and sets its click handler. The recyclerView field set
 * in onCreateView must exist before onViewCreated attaches the adapter.
 */
package iran.tikapp.tik.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import iran.tikapp.tik.models.itemModels.items.Telecast
import iran.tikapp.tik.models.itemModels.items.TelecastOfDate
import iran.tikapp.tik.ui.activities.ChannelActivity
import iran.tikapp.tik.ui.adapters.LiveChannelAdapter
import iran.tikapp.tik.util.dpToPx

class TelecastListFragment : Fragment() {

    companion object {
        private var argumentKey = "_telecasts"
        fun getArgumentKey() = argumentKey

        /**
         * The key written here is the one onViewCreated reads, so both go through getArgumentKey.
         */
        fun newInstance(telecasts: TelecastOfDate): TelecastListFragment {
            val instance = TelecastListFragment()
            val bundle = Bundle()
            bundle.putSerializable(getArgumentKey(), telecasts)
            instance.arguments = bundle
            return instance
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var dateTelecasts: TelecastOfDate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        recyclerView = RecyclerView(requireActivity())
        // The 4 dp top padding is converted to pixels for the activity's density; with
        // clipToPadding off, items scroll into the padding instead of being cut off at it.
        recyclerView.setPadding(0, dpToPx(4, requireActivity()), 0, 0)
        recyclerView.clipToPadding = false
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must have been made through newInstance, because a missing argument cannot
        // be cast to the non-null TelecastOfDate.
        dateTelecasts = arguments?.getSerializable(getArgumentKey()) as TelecastOfDate
        val adapter = LiveChannelAdapter()
        adapter.setItems(dateTelecasts.telecasts.toTypedArray())
        try {
            // On tap, the telecast is handed to the host, which is cast to ChannelActivity when
            // the tap happens.
            adapter.onClick = { _, position: Int, item: Telecast ->
                val channelActivity = activity as ChannelActivity
                channelActivity.playTelecast(item)
            }
        } catch (ignore: Exception) {}
        recyclerView.adapter = adapter
    }
}
