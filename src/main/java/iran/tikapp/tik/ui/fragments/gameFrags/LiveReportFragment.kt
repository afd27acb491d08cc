/*
 * Displays live football reports in a RecyclerView. newInstance serializes the reports into a JSON
 * string in the fragment arguments. onActivityCreated parses that string back with
 * ReportsTypeToken and hands the array to a FootballLiveReportAdapter.
 */
package iran.tikapp.tik.ui.fragments.gameFrags

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import iran.tikapp.tik.R
import iran.tikapp.tik.models.itemModels.items.FootballItem
import iran.tikapp.tik.ui.adapters.FootballLiveReportAdapter

class LiveReportFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_report, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val gson = Gson()
        // If there are no arguments or no entry under the key, an empty string is parsed instead.
        val jsonString = arguments?.getString(ITEMS) ?: ""
        val type = ReportsTypeToken().type
        val reports = gson.fromJson<Array<FootballItem.Report>>(jsonString, type)

        val adapter = FootballLiveReportAdapter()
        adapter.setItems(reports)

        val recyclerview = requireView().findViewById<RecyclerView>(R.id.rv_live_report)
        recyclerview.adapter = adapter
    }

    companion object {
        fun newInstance(reports: Array<FootballItem.Report>?): LiveReportFragment {
            val fragment = LiveReportFragment()
            val args = Bundle()
            // Gson writes a null array as the text null. Storing the data as a string lets it
            // travel in the arguments Bundle, which the framework keeps when it recreates the
            // fragment.
            val value = Gson().toJson(reports)
            args.putString(ITEMS, value)
            fragment.arguments = args
            return fragment
        }

        private const val ITEMS = "items"
    }
}
