/*
 * Shows one image full screen in a zoomable PhotoView on a black background. show saves the URL in
 * the fragment arguments and adds the fragment to the activity content container with a back stack
 * entry. onViewCreated then loads that URL into the view. dismiss closes the keyboard and pops
 * that back stack entry before the normal dismissal.
 */
package iran.tikapp.tik.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import iran.tikapp.tik.util.closeKeyboard
import iran.tikapp.tik.util.loadSrc
import uk.co.senab.photoview.PhotoView

class FullscreenImageViewDialog : DialogFragment() {
    // Kept in the arguments, so a fragment restored after recreation still has it.
    private var imageUrl: String?
        get() = arguments?.getString("url")
        set(value) { arguments = Bundle().apply { putString("url", value) } }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = PhotoView(container?.context)
        view.apply {
            setBackgroundColor(android.graphics.Color.BLACK)
            // Clickable, so the view takes touches itself and they do not reach the views
            // underneath it in the content container.
            isClickable = true
            isFocusable = true
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as ImageView).loadSrc(imageUrl)
    }

    override
    fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }


    /**
     * Adds the fragment into android.R.id.content and not through DialogFragment.show, so the
     * image is placed over the current screen; the back stack entry lets Back remove it.
     */
    fun show (url: String?, fm: FragmentManager): FullscreenImageViewDialog{
        this.imageUrl = url
        val transaction = fm.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.add(android.R.id.content, this).addToBackStack(null).commit()
        return this
    }

    override fun dismiss() {
        activity?.let { closeKeyboard(it) }
        // Pops the entry added by show right away, before the normal dismiss runs.
        fragmentManager?.popBackStackImmediate()
        super.dismiss()
    }
}
