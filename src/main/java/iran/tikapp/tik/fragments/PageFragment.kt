/*
 * Loads one section's blocks from the server and lists them in a recycler, with a progress bar
 * showing while the request runs. newInstance stores the section name in the arguments.
 * onViewCreated reads it back, wires the adapter, shows the progress bar and sends getPage. The
 * callbacks fill the adapter or show a toast, and the final callback brings the list back through
 * showProgress(false).
 */
package iran.tikapp.tik.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import app.config.auth.NetworkClient
import app.network.execute
import app.ui.BaseFragment

import iran.tikapp.tik.R
import iran.tikapp.tik.services.api.BlockService
import iran.tikapp.tik.ui.adapters.BlockAdapter
import iran.tikapp.tik.ui.widgets.FProgressBar
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.hideView
import iran.tikapp.tik.util.showView
import iran.tikapp.tik.util.warnToast

class PageFragment : BaseFragment() {

    companion object {
        fun newInstance(section: String): PageFragment {
            val pageFragment = PageFragment()
            val args = Bundle()
            args.putString("section_name", section)
            pageFragment.arguments = args
            return pageFragment
        }
    }

    /**
     * Set to true only after a successful response.
     */
    private var gotdata = false
    private lateinit var sectionName: String
    private var progress: FProgressBar? = null
    private var recycler: RecyclerView? = null
    private var adapter: BlockAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there is no section name, the inflated view is left as it is, with no adapter, no
        // progress bar and no request.
        val section = arguments?.getString("section_name") ?: return
        sectionName = section
        recycler = view.findViewById(R.id.blockFragment_recycler)
        progress = view.findViewById(R.id.blockFragment_progress)
        adapter = BlockAdapter()
        recycler?.adapter = adapter
        recycler?.isNestedScrollingEnabled = false
        showProgress()

        // The first argument to getPage is the constant 2. The request is sent on every
        // onViewCreated, so recreating the view fetches the page again.
        NetworkClient.getRetrofit(requireActivity(), null).create(BlockService::class.java)
            .getPage(2, sectionName)
            .execute({
                // On success the blocks go to the adapter and the list jumps to the top. A status
                // of 2 gives a warning toast, and any other failure gives an error toast.
                if (it.isSuccess) {
                    gotdata = true
                    adapter?.setItems(it.data!!.blocks)
                    recycler?.scrollToPosition(0)
                } else if (it.status == 2) activity?.warnToast("یافت نشد")
                else activity?.errorToast("خطا در سرور")
            }, { activity?.errorToast("خطا در ارتباط با سرور") }) { _, _ ->
                showProgress(false)
            }
    }

    /**
     * Shows exactly one of the progress bar and the list. The default of true is the loading
     * state, and false shows the loaded list.
     */
    private fun showProgress(show: Boolean = true) {
        if (show) {
            progress.showView()
            recycler.hideView()
        } else {
            progress.hideView()
            recycler.showView()
        }
    }
}
