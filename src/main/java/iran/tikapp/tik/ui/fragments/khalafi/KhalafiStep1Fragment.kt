/*
 * Hosts a three-page, non-swipeable pager (help, captcha, history) under a card code field, and
 * lets the host receive a finished captcha entry. Each child page reports back through a callback:
 * the captcha page's done action is checked here and forwarded, with the card code, to the
 * listener stored by setOnDoneButtonClick. The help and history pages ask to return to the captcha
 * page. currentMode records which page is showing, and changeMode moves the pager to match it. The
 * icon beside the field switches between opening help and launching the barcode scanner, whose
 * result comes back through onActivityResult into the field.
 */
package iran.tikapp.tik.ui.fragments.khalafi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import co.ixdara.kroid.ui.changeFont

import iran.tikapp.tik.R
import iran.tikapp.tik.helpers.errorToast
import iran.tikapp.tik.helpers.warnToast
import iran.tikapp.tik.ui.activities.BarcodeScannerActivity
import iran.tikapp.tik.ui.adapters.PagerAdapter
import iran.tikapp.tik.ui.widgets.NonSwipeableViewPager

class KhalafiStep1Fragment : Fragment() {
    private lateinit var viewPager: NonSwipeableViewPager
    private lateinit var cardCodeET: EditText
    private lateinit var step1CaptchaFragment: CaptchaFragment
    private lateinit var step1HelpFragment: HelpFragment
    private lateinit var step1HistoryFragment: HistoryFragment

    /**
     * Request code used to launch the scanner, and matched again in onActivityResult.
     */
    val BARCODE_SCAN_RC = 2
    private var onDoneButtonClick: ((captcha: String, token: String, cardCode: String) -> Unit)? = null
    /**
     * Starts as CAPTCHA to match the initial pager item 1 set in onViewCreated. If the two
     * disagreed, changeMode(CAPTCHA) would return early without moving the pager.
     */
    private var currentMode = Mode.CAPTCHA

    enum class Mode {
        CAPTCHA,
        HELP,
        HISTORY
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_khalafi_step1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.khalafi_step1_viewPager)
        cardCodeET = view.findViewById<AppCompatEditText>(R.id.khalafi_step1_card_code)

        step1CaptchaFragment = CaptchaFragment()
        step1HelpFragment = HelpFragment()
        step1HistoryFragment = HistoryFragment()

        // An empty card code shows a warning toast and does not reach the listener. If no listener
        // has been set, a non-empty code is silently dropped.
        step1CaptchaFragment.onDoneClicked { captcha, token ->
            val cardCode = cardCodeET.text.toString()
            if (cardCode.isEmpty()) {
                warnToast(requireActivity(), "مقادیر را وارد کنید")
                return@onDoneClicked
            }
            onDoneButtonClick?.invoke(captcha, token, cardCode)
        }
        step1HelpFragment.onBackBtnClicked {
            changeMode(Mode.CAPTCHA)
        }

        // While the field has focus, the icon opens help; otherwise it launches the scanner. Until
        // focus first changes, the icon keeps whatever image and click action the layout gives it.
        cardCodeET.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    view.findViewById<AppCompatImageView>(R.id.khalafi_step1_help_iv).apply {
                        setImageResource(R.drawable.ic_information)
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                changeMode(Mode.HELP)
                            }
                        })
                    }
                } else {
                    view.findViewById<AppCompatImageView>(R.id.khalafi_step1_help_iv)
                        .apply {
                            setImageResource(R.drawable.ic_barcode)
                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    startActivityForResult(
                                        Intent(requireActivity(), BarcodeScannerActivity::class.java),
                                        BARCODE_SCAN_RC
                                    )
                                }
                            })
                        }
                }
            }

        }

        // Picking a history entry copies its card code into the field and returns to the captcha
        // page.
        step1HistoryFragment.onItemClick {
            cardCodeET.setText(it.cardCode)
            changeMode(Mode.CAPTCHA)
        }
        step1HistoryFragment.onBackButtonClicked {
            changeMode(Mode.CAPTCHA)
        }
        view.findViewById<AppCompatImageView>(R.id.khalafi_step1_history_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                changeMode(Mode.HISTORY)
            }
        })



        // Page positions follow the order of addFragment calls: help is 0, captcha is 1, history
        // is 2. changeMode relies on these indices, so reordering these calls breaks it. The
        // pages are managed by this fragment's child fragment manager.
        childFragmentManager.also {
            Khalafi1PagerAdapter(it).apply {
                addFragment(step1HelpFragment)
                addFragment(step1CaptchaFragment)
                addFragment(step1HistoryFragment)
                view.findViewById<NonSwipeableViewPager>(R.id.khalafi_step1_viewPager).adapter = this
            }
            // Opens on the captcha page, in line with the initial currentMode.
            view.findViewById<NonSwipeableViewPager>(R.id.khalafi_step1_viewPager)
                .currentItem = 1

            changeFont(view)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and other request codes are ignored without any toast.
        if (requestCode == BARCODE_SCAN_RC && resultCode == Activity.RESULT_OK) {
            val result = data?.extras?.getString("data", null)
            // A missing extra makes result?.length null, and null in 8..10 is false, so it takes
            // the error path. For example, a 9-character code fills the field, while an
            // 11-character one shows the error.
            if (result?.length in 8..10) {
                cardCodeET.setText(result)
            } else
                errorToast(requireActivity(), "بارکد نامعتبر است")
        }
    }

    private class Khalafi1PagerAdapter(fm: FragmentManager) : PagerAdapter(fm) {
        // Pages are kept alive instead of being destroyed
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            Log.e("destroy ==>", "prevent $position")
        }
    }


    /**
     * Uses a lateinit page, so it throws if called before onViewCreated has run.
     */
    fun reloadCaptcha() {
        step1CaptchaFragment.loadCaptcha()
    }

    fun setOnDoneButtonClick(listener: ((captcha: String, token: String, cardCode: String) -> Unit)) {
        onDoneButtonClick = listener
    }

    /**
     * Page indices follow the adapter order: HELP is 0, CAPTCHA is 1 and HISTORY is 2. Asking for
     * the mode already recorded does nothing, even if the pager were showing another page.
     */
    fun changeMode(mode: Mode) {
        if (currentMode == mode)
            return
        currentMode = mode
        when (mode) {
            Mode.CAPTCHA -> {
                viewPager.currentItem = 1
            }
            Mode.HISTORY -> {
                viewPager.currentItem = 2
            }
            Mode.HELP -> {
                viewPager.currentItem = 0
            }
        }
    }

    fun getMode() = currentMode
}
