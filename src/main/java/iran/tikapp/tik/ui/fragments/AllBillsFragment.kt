/*
 * Lists the user's bill history by filling a RecyclerView from one readList(0) request while a
 * cancelable loading dialog shows. Cancelling that dialog cancels the request, any request failure
 * finishes the hosting activity, and item taps go to a listener the host sets with setOnItemClick.
 */
package iran.tikapp.tik.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DividerItemDecoration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.ixdara.kroid.extentions.run
import co.ixdara.kroid.services.user.auth.AuthHttp

import iran.tikapp.tik.R
import iran.tikapp.tik.helpers.Utils
import iran.tikapp.tik.helpers.errorToast
import iran.tikapp.tik.helpers.showLoadingDialog
import iran.tikapp.tik.helpers.toDp
import iran.tikapp.tik.models.billModels.BillVm
import iran.tikapp.tik.services.http.IBillApiService
import iran.tikapp.tik.ui.adapters.BillHistoryAdapter

import kotlinx.android.synthetic.main.fragment_bill_history_all.view.*

class AllBillsFragment : Fragment() {

    // Null until setOnItemClick is called; taps before that are ignored.
    private var onItemClickListener: BillHistoryAdapter.OnItemClick? = null; set (clickListener){
        field = clickListener
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bill_history_all, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val billAdapter = BillHistoryAdapter(requireActivity())

        // 1 is DividerItemDecoration.VERTICAL, drawing lines between stacked rows.
        view.rv_billHistory.addItemDecoration(DividerItemDecoration(requireActivity(), 1))
        view.rv_billHistory.adapter = billAdapter

        // Null when the fragment has no activity, so each use below is null-safe.
        val loading: Dialog? = activity?.showLoadingDialog(cancelable = true)

        val readAllCall = AuthHttp.instance(requireActivity(), null)
            .create(IBillApiService::class.java)
            .readList(0)

        readAllCall.run({
            loading?.dismiss()
            if (it.isSuccess) {
                billAdapter.setItems(it.data!! as java.util.ArrayList<BillVm>)
                // Only a non-empty list hides the empty-history text; an empty list or
                // unsuccessful response leaves it as inflated.
                if (!it.data.isEmpty()) {
                    view.tv_no_history.visibility = View.GONE
                }
            }
        }, { error ->
            loading?.dismiss()
            // When the failure follows a cancel from the loading dialog the toast is skipped, but
            // the activity still finishes.
            if (!readAllCall.isCanceled) {
                activity?.errorToast("خطا در ارتباط با سرور")
            }
            activity?.finish()
        })

        loading?.setOnCancelListener { readAllCall.cancel() }

        // Reads the field at tap time, so a listener set later still receives clicks.
        billAdapter.setOnItemClick(object : BillHistoryAdapter.OnItemClick {
            override fun onClick(item: BillVm) {
                onItemClickListener?.onClick(item)
            }
        })

        // Adds 24.toDp to the app bar's inflated top padding, only on post-Lollipop devices.
        if (Utils.isPostLollipop) {
            view.appbar.setPadding(
                    view.appbar.paddingLeft,
                    24.toDp(requireActivity()) + view.appbar.paddingTop,
                    view.appbar.paddingRight, view.appbar.paddingBottom)
        }
    }

    fun setOnItemClick(listener: BillHistoryAdapter.OnItemClick) {
        this.onItemClickListener = listener
    }

}
