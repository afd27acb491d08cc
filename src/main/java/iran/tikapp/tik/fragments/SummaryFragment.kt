/*
 * Shows a summary text with optional cast and director lines, all passed in as arguments by
 * newInstance. A blank cast or director value hides both the value and its label. A summary longer
 * than 300 characters gets a container that, on each tap, switches between a fixed 180dp height
 * with the expand hint visible and full wrap-content height. Shorter summaries are shown in full
 * and have no tap handler.
 */
package iran.tikapp.tik.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.ui.changeFont
import iran.tikapp.tik.R
import iran.tikapp.tik.util.dpToPx
import kotlinx.android.synthetic.main.fragment_summery.view.*

class SummaryFragment : Fragment() {

    // Holds the container's state for the tap handler; because it starts false, the first tap
    // expands the container to wrap-content.
    private var expanded = false

    companion object {
        fun newInstance(text: String?, directors: String?, casts: String?): SummaryFragment {
            val fragment = SummaryFragment()
            val args = Bundle()
            args.putString("text", text)
            args.putString("casts", casts)
            args.putString("directors", directors)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_summery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null arguments become empty strings, and trimming makes a whitespace-only value count as
        // empty in the checks below.
        val text = (arguments?.getString("text") ?: "").trim()
        val directors = (arguments?.getString("directors") ?: "").trim()
        val casts = (arguments?.getString("casts") ?: "").trim()

        requireView().tv_summery.text = text
        requireView().tv_actors.text = casts
        requireView().tv_directors.text = directors

        if (casts.isEmpty()) {
            requireView().tv_actors.visibility = View.GONE
            requireView().tv_actorsLabel.visibility = View.GONE
        }

        if (directors.isEmpty()) {
            requireView().tv_directors.visibility = View.GONE
            requireView().tv_directorsLabel.visibility = View.GONE
        }

        // The threshold counts characters of the trimmed text: 301 characters makes the container
        // tappable, while 300 shows the text in full.
        if (text.length > 300) {
            requireView().summaryContainer.setOnClickListener {
                val params = requireView().summaryContainer.layoutParams
                if (expanded) {
                    requireView().summaryExpandView.visibility = View.VISIBLE
                    // dpToPx converts 180dp to pixels for the current screen density.
                    params.height = 180.dpToPx(requireActivity())
                } else {
                    requireView().summaryExpandView.visibility = View.GONE
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                }
                requireView().summaryContainer.layoutParams = params

                expanded = !expanded
            }
        } else {
            // Forces full height and hides the expand hint, because no toggle is needed for short
            // text.
            val params = requireView().summaryContainer.layoutParams
            requireView().summaryExpandView.visibility = View.GONE
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            requireView().summaryContainer.layoutParams = params
        }

        requireView().root_view.changeFont()
    }
}
