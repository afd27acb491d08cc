/*
 * Lists football news in a RecyclerView and uses the same arguments round trip as the live report
 * screen. newInstance stores the array as JSON under a private key. onActivityCreated restores it
 * through NewsTypeToken and feeds it to a FootballNewsAdapter.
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
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.itemModels.items.FootballItem
import iran.tikapp.tik.ui.activities.BaseActivity2
import iran.tikapp.tik.ui.adapters.FootballNewsAdapter

/**
 * News items come in as JSON in the arguments. Tapping one opens it in BaseActivity2.
 */
class NewsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val gson = Gson()
        // If there are no arguments or no entry under the key, an empty string is parsed instead.
        val jsonString = arguments?.getString(ITEMS) ?: ""
        val type = NewsTypeToken().type
        val newses = gson.fromJson<Array<FootballItem.Newse>>(jsonString, type)

        val adapter = FootballNewsAdapter()
        adapter.setItems(newses)

        val recyclerview = requireView().findViewById<RecyclerView>(R.id.rv_news)
        recyclerview.adapter = adapter
        // Only the tapped item is used. Its id opens the news detail, and a null id is passed as
        // an empty string.
        adapter.onClick = { _, position, item ->
            startActivity(BaseActivity2.createIntent(requireActivity(), item.id ?: "", ItemType.News))
        }
    }

    companion object {
        fun newInstance(newses: Array<FootballItem.Newse>?): NewsFragment {
            val fragment = NewsFragment()
            val args = Bundle()
            // The array is serialized as one string so it survives in the arguments Bundle. The
            // ITEMS key must match the one read in onActivityCreated.
            val value = Gson().toJson(newses)
            args.putString(ITEMS, value)
            fragment.arguments = args
            return fragment
        }

        private const val ITEMS = "items"
    }
}
