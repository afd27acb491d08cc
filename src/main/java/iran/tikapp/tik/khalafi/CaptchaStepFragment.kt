/*
 * Collects a card code and a captcha answer, then passes token, captcha and card code to a
 * listener set by the caller. A non-swipeable pager holds three child pages in the order help,
 * captcha, history, and the mode property moves between them. The icon beside the card field
 * changes role with focus: while the field is focused it opens help, otherwise it launches
 * BarcodeScannerActivity, whose result comes back through onActivityResult. The listener from
 * setOnSubmitListener is read only when a submit happens. reloadCaptcha and the mode setter use
 * lateinit fields set in onViewCreated, so that method must run first.
 */
package iran.tikapp.tik.khalafi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.changeFont
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.ui.activities.BarcodeScannerActivity
import iran.tikapp.tik.ui.adapters.PagerAdapter
import iran.tikapp.tik.ui.widgets.NonSwipeableViewPager
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.warnToast

class CaptchaStepFragment : Fragment() {

    /**
     * Each mode maps to a pager index: HELP 0, CAPTCHA 1, HISTORY 2, matching the order the pages
     * are added in onViewCreated.
     */
    enum class CaptchaMode {
        CAPTCHA, HELP, HISTORY
    }

    private var submitListener: ((String, String, String) -> Unit)? = null
    private lateinit var viewPager: NonSwipeableViewPager
    private lateinit var cardCodeET: EditText
    /**
     * Marks the scanner launch so onActivityResult can tell its result apart from others.
     */
    private val requestCode = 2
    private lateinit var step1CaptchaFragment: CaptchaFragment
    private lateinit var step1HistoryFragment: HistoryFragment
    private lateinit var step1HelpFragment: HelpFragment
    var mode = CaptchaMode.CAPTCHA
        set(value) {
            // Setting an unchanged value does not touch the pager; since the initial value is
            // CAPTCHA, assigning CAPTCHA first changes nothing.
            if (field == value) return
            field = value
            when (value) {
                CaptchaMode.CAPTCHA -> {
                    viewPager.currentItem = 1
                }
                CaptchaMode.HELP -> {
                    viewPager.currentItem = 0
                }
                CaptchaMode.HISTORY -> {
                    viewPager.currentItem = 2
                }
            }
        }

    fun setOnSubmitListener(listener: (String, String, String) -> Unit) {
        submitListener = listener
    }

    fun reloadCaptcha() {
        step1CaptchaFragment.loadCaptcha()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val key = "data"
                val card = data?.extras?.getString(key, null)
                // Only codes of 8 to 10 characters are accepted. A 9-character result fills the
                // field, while a 12-character or missing result shows an error toast; a cancelled
                // scan is ignored.
                if (card != null && card.length in 8..10) {
                    cardCodeET.setText(card)
                } else {
                    errorToast(requireActivity(), "بارکد نامعتبر است")
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_khalafi_step1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view!!, savedInstanceState)
        viewPager = view.findViewById(ViewIds.khalafi_step1_viewPager)
        cardCodeET = view.findViewById(ViewIds.khalafi_step1_card_code)
        step1CaptchaFragment = CaptchaFragment()
        step1HelpFragment = HelpFragment()
        step1HistoryFragment = HistoryFragment()

        // This callback receives captcha then token, but submitListener is called with token,
        // captcha, card in that order.
        step1CaptchaFragment.listener = { captcha, token ->
            val card = cardCodeET.text.toString()
            if (card.isEmpty()) {
                warnToast(requireActivity(), "مقادیر را وارد کنید")
            } else {
                submitListener?.invoke(token, captcha, card)
            }
        }

        step1HelpFragment.listener = {
            mode = CaptchaMode.CAPTCHA
        }

        // Each focus change swaps both the icon image and its click action, so the same view
        // serves as a help button or a scanner button.
        cardCodeET.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    view.findViewById<AppCompatImageView>(ViewIds.khalafi_step1_help_iv).apply {
                        setImageResource(R.drawable.ic_information)
                        setOnClickListener {
                            mode = CaptchaMode.HELP
                        }
                    }
                } else {
                    view.findViewById<AppCompatImageView>(ViewIds.khalafi_step1_help_iv).apply {
                        setImageResource(R.drawable.ic_barcode)
                        setOnClickListener {
                            val intent = Intent(requireActivity(), BarcodeScannerActivity::class.java)
                            this@CaptchaStepFragment.startActivityForResult(intent, requestCode)
                        }
                    }
                }
            }

        // Picking a history entry replaces the field's text with that entry's card code and
        // returns to the captcha page.
        step1HistoryFragment.itemClickListener = {
            cardCodeET.setText(it.cardCode)
            mode = CaptchaMode.CAPTCHA
        }

        step1HistoryFragment.backListener = {
            mode = CaptchaMode.CAPTCHA
        }

        view.findViewById<AppCompatImageView>(ViewIds.khalafi_step1_history_iv).apply {
            setOnClickListener {
                mode = CaptchaMode.HISTORY
            }
        }

        fragmentManager?.let {
            // The pages are added as help, captcha, history, which gives the indices that mode
            // relies on.
            viewPager.adapter = CaptchaPagerAdapter(it).addFragment(step1HelpFragment).addFragment(step1CaptchaFragment)
                .addFragment(step1HistoryFragment)
            // The pager is set to page 1 directly because the mode setter ignores its unchanged
            // CAPTCHA value.
            viewPager.currentItem = 1
            changeFont(view)
        }
    }

    /**
     * Only destroyItem is overridden; addFragment returns the adapter, which lets the calls above
     * be chained.
     */
    private class CaptchaPagerAdapter(fm: FragmentManager) : PagerAdapter(fm) {
        // Pages are kept alive; only a log entry is written instead of destroying them
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            Log.e("destroy ==>", "prevent $position")
        }
    }
}
