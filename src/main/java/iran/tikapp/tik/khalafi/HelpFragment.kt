package iran.tikapp.tik.khalafi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.changeFont
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds

/**
 * The help page of the khalafi first step: where the card code is printed on the vehicle card.
 */
class HelpFragment : Fragment() {

    /**
     * Called when the back button of the page is pressed.
     */
    var listener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_khalafi_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(ViewIds.khalafi_helpFrg_backBtn).setOnClickListener {
            listener?.invoke()
        }
        changeFont(view)
    }
}
