/*
 * Shows a summary text with director and cast rows taken from the fragment arguments, and hides
 * any row whose value is blank. newInstance stores the three strings under keys that onViewCreated
 * reads back, so the keys in both places must stay the same. If the summary is longer than 300
 * characters, a click on the container toggles between a fixed 180dp height with the expand view
 * shown and wrap_content with it hidden. Shorter summaries always wrap their content. isExpanded
 * keeps the toggle state between clicks and is reset each time the view is created.
 */
package iran.tikapp.tik.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.cardview.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import co.ixdara.kroid.ui.changeFont

import iran.tikapp.tik.R
import iran.tikapp.tik.util.dpToPx

class SummeryFragment : Fragment() {

    /**
     * False means the next click expands the summary, and it is flipped after every click.
     */
    private var isExpanded: Boolean = false

    companion object {
        /**
         * Null arguments are stored as null, and onViewCreated turns them into empty strings,
         * which hides the matching row.
         */
        fun newInstance(text: String?, directors: String?, casts: String?): SummeryFragment {
            val fragment = SummeryFragment()
            val bundle = Bundle()
            bundle.putString("text", text)
            bundle.putString("casts", casts)
            bundle.putString("directors", directors)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_summery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isExpanded = false
        // A missing value becomes "" and is trimmed, so a cast or director string of only
        // whitespace counts as empty below.
        val text = (arguments?.getString("text") ?: "").trim()
        val directors = (arguments?.getString("directors") ?: "").trim()
        val casts = (arguments?.getString("casts") ?: "").trim()

        requireView().findViewById<TextView>(R.id.tv_summery).text = text
        requireView().findViewById<TextView>(R.id.tv_actors).text = casts
        requireView().findViewById<TextView>(R.id.tv_directors).text = directors

        // The label is hidden as well, so no heading is left without a value under it.
        if (casts.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_actors).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_actorsLabel).visibility = View.GONE
        }

        if (directors.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_directors).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_directorsLabel).visibility = View.GONE
        }

        // A text of 301 characters gets the click toggle, while one of exactly 300 is shown in
        // full with no listener.
        if (text.length > 300) {
            requireView().findViewById<RelativeLayout>(R.id.summaryContainer).setOnClickListener {
                val params = requireView().findViewById<RelativeLayout>(R.id.summaryContainer).layoutParams
                // The summary is currently expanded, so it collapses back to 180dp and shows the
                // expand view again.
                if (isExpanded) {
                    requireView().findViewById<TextView>(R.id.summaryExpandView).visibility = View.VISIBLE
                    params.height = 180.dpToPx(requireActivity())
                    requireView().findViewById<RelativeLayout>(R.id.summaryContainer).layoutParams = params
                } else {
                    requireView().findViewById<TextView>(R.id.summaryExpandView).visibility = View.GONE
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                    requireView().findViewById<RelativeLayout>(R.id.summaryContainer).layoutParams = params
                }

                // The flag is flipped after the layout change, so the next click takes the
                // opposite branch.
                isExpanded = !isExpanded
            }
        } else {
            // Short texts need no toggle, so the container wraps its content and the expand view
            // stays hidden.
            val params = requireView().findViewById<RelativeLayout>(R.id.summaryContainer).layoutParams
            requireView().findViewById<TextView>(R.id.summaryExpandView).visibility = View.GONE
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            requireView().findViewById<RelativeLayout>(R.id.summaryContainer).layoutParams = params
        }
        // changing font group
        requireView().findViewById<CardView>(R.id.root_view).changeFont()
    }
}
