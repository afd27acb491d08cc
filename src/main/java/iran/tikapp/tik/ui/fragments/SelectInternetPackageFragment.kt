/*
 * Fetches the internet packages for an operator and phone number, offers one spinner entry per
 * duration, and lists the packages of the chosen duration in a RecyclerView. getOperatorPackages
 * uses the lateinit views, so it has to run after onViewCreated. A successful response fills
 * packages and requestId, which the spinner adapter, the spinner listeners and
 * showDurationPackages all read. For operator id 2 a SIM type spinner is shown, and filterPackages
 * narrows the list by item type. A tap on a package is passed to the listener from
 * setOnPackageSelectedListener, together with the current requestId.
 */
package iran.tikapp.tik.ui.fragments

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import co.ixdara.kroid.extentions.run
import co.ixdara.kroid.services.user.auth.AuthHttp

import iran.tikapp.tik.R
import iran.tikapp.tik.helpers.errorToast
import iran.tikapp.tik.helpers.showLoadingDialog
import iran.tikapp.tik.helpers.toDp
import iran.tikapp.tik.models.OperatorHelper
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesItemModel
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesItemsModel
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesRequest
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesResponseModel
import iran.tikapp.tik.services.http.IInternetPackage
import iran.tikapp.tik.ui.adapters.InternetPackagesAdapter

class SelectInternetPackageFragment : Fragment(),
    InternetPackagesAdapter.OnItemClick {


    /**
     * Stays -1 until prepareView runs. The value 2 turns on the SIM type row and the type
     * filtering.
     */
    private var selectedOperator: Int = -1

    private var phoneNumber: String? = null

    /**
     * Comes from the last successful response and is sent along with every tapped package.
     */
    private var requestId: String? = null

    /**
     * Last successful response. Its items hold one entry per duration, and a duration spinner
     * position is used directly as an index into them.
     */
    private var packages: ReadInternetPackagesResponseModel? = null

    private var onPackageSelect: OnPackageSelect? = null

    private lateinit var recyclerView: RecyclerView

    private lateinit var recyclerAdapter: InternetPackagesAdapter

    private lateinit var operatorLogo: AppCompatImageView

    private lateinit var phoneNumberTv: TextView

    private lateinit var durationSpinner: AppCompatSpinner

    private lateinit var simTypeSpinner: AppCompatSpinner

    private lateinit var simTypeLayout: LinearLayout

    private lateinit var spinnerAdapter: DurationSpinnerAdapter


    companion object {

        fun newInstance(): SelectInternetPackageFragment {
            return SelectInternetPackageFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_internet_package, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            view.findViewById<TextView>(R.id.internetPacks_title).setPadding(0, 16.toDp(activity!!), 0, 0)

        // Created before it is attached to durationSpinner. It is an inner class, so it reads this
        // fragment's packages field.
        spinnerAdapter = DurationSpinnerAdapter()

        recyclerView = view.findViewById(R.id.internetPacks_recycler)
        recyclerView.setHasFixedSize(true)
        recyclerAdapter = InternetPackagesAdapter()
        recyclerView.adapter = recyclerAdapter
        recyclerAdapter.setOnItemClickListener(this)

        operatorLogo = view.findViewById(R.id.internetPacks_operatorLogo)
        phoneNumberTv = view.findViewById(R.id.internetPacks_phoneNumber)
        simTypeSpinner = view.findViewById(R.id.internetPacks_simTypeSpinner)
        simTypeLayout = view.findViewById(R.id.internetPacks_simTypeLayout)

        durationSpinner = view.findViewById(R.id.internetPacks_spinner)
        durationSpinner.adapter = spinnerAdapter

        durationSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The selected position indexes packages.items, because the spinner adapter lists
                // those same items in the same order.
                showDurationPackages(packages?.items?.get(position))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        simTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Changing the SIM type re-renders the currently selected duration, so
                // filterPackages runs again with the new type.
                showDurationPackages(packages?.items?.get(durationSpinner.selectedItemPosition))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Picks items by the SIM type spinner position: position 1 keeps items with type 1 and
     * position 2 keeps items with type 2. Any other position, including 0, returns null. For
     * example, position 2 with item types [1, 2, 2] returns the two type-2 items.
     */
    private fun filterPackages(items: ArrayList<ReadInternetPackagesItemModel>?): ArrayList<ReadInternetPackagesItemModel>? {

        var filteredItems: ArrayList<ReadInternetPackagesItemModel>? = null

        // Keep only the packages whose type matches the selected SIM type
        when (simTypeSpinner.selectedItemPosition) {
            1 -> filteredItems = items?.filter { it.type == 1 } as ArrayList<ReadInternetPackagesItemModel>
            2 -> filteredItems = items?.filter { it.type == 2 } as ArrayList<ReadInternetPackagesItemModel>
        }

        return filteredItems
    }

    fun setOnPackageSelectedListener(onSelect: OnPackageSelect) {
        onPackageSelect = onSelect
    }

    /**
     * Clears the list and updates the header first. Then it starts an asynchronous request whose
     * callbacks fill the spinners and the list.
     */
    fun getOperatorPackages(operatorId: Int, phoneNumber: String) {
        recyclerAdapter.clearAll()

        prepareView(operatorId, phoneNumber)

        // The dialog can be cancelled. Its cancel listener, set below, cancels the request, and
        // onFailed then skips the error toast because the call is cancelled.
        val waitingDialog = activity?.showLoadingDialog(cancelable = true)

        val request = ReadInternetPackagesRequest(operatorId, phoneNumber)

        val authHttp = AuthHttp.instance(requireActivity(), null)

        val call = authHttp.create(IInternetPackage::class.java).read(request)

        call.run({ result ->

            if (result.isSuccess) {
                requestId = result.data!!.requestId
                packages = result.data
                // The duration spinner reads packages, so it is refreshed after that field is
                // replaced.
                spinnerAdapter.notifyDataSetChanged()

                // Both spinners go back to their first entries for the new response.
                durationSpinner.setSelection(0)
                simTypeSpinner.setSelection(0)

                // For operator 2 the list is not filled here. It is filled when a spinner reports
                // a selection, so the SIM type filter applies.
                if (operatorId != 2)
                    showDurationPackages(packages?.items?.getOrNull(0))

            } else {
                errorToast(requireActivity(), "خطا در ارتباط با سرور")
                recyclerAdapter.clearAll()
            }

        }, onFailed = {
            if (!call.isCanceled)
                errorToast(requireActivity(), "خطا در ارتباط با سرور")
            recyclerAdapter.clearAll()
        }, onFinish = { _, _ ->
            waitingDialog?.dismiss()
        })

        // Registered after the call has started, so cancelling the dialog aborts the request that
        // is actually in progress.
        waitingDialog?.setOnCancelListener { call.cancel() }
    }

    /**
     * Stores the operator and number that showDurationPackages relies on. The SIM type row is
     * visible only for operator 2.
     */
    private fun prepareView(operatorId: Int, phoneNumber: String) {
        selectedOperator = operatorId
        this.phoneNumber = phoneNumber
        simTypeLayout.visibility = if (operatorId == 2) View.VISIBLE else View.GONE
        phoneNumberTv.text = phoneNumber
        operatorLogo.setImageResource(OperatorHelper.idToLogo(operatorId))
    }

    /**
     * A null entry returns without changes, so the list keeps whatever it showed before.
     */
    private fun showDurationPackages(packages: ReadInternetPackagesItemsModel?) {

        if (packages == null)
            return

        if (selectedOperator == 2) {
            recyclerAdapter.setItems(filterPackages(packages.items))
        } else {
            recyclerAdapter.setItems(packages.items!!)
        }
    }

    /**
     * Produces one row per duration entry in packages and shows that entry's duration text.
     */
    inner class DurationSpinnerAdapter : BaseAdapter() {

        override fun getItem(position: Int): Any? {
            return packages?.items?.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return packages?.items?.size ?: 0
        }

        @SuppressLint("ViewHolder")
        override fun getView(position: Int, view: View?, parent: ViewGroup?): View {

            // A new row is inflated on every call and the recycled view is ignored, which is why
            // the ViewHolder lint warning is suppressed.
            val v = LayoutInflater.from(activity!!).inflate(android.R.layout.simple_list_item_1, null)

            // Shows "error" when the entry or its duration is null.
            v?.findViewById<TextView>(android.R.id.text1)?.text = packages?.items?.get(position)?.duration ?: "error"

            return v
        }
    }

    /**
     * Sends the tapped package with the requestId of the latest response. Nothing happens if no
     * listener was set.
     */
    override fun onClick(item: ReadInternetPackagesItemModel) {
        onPackageSelect?.onPackageSelected(requestId, item)
    }

    interface OnPackageSelect {
        fun onPackageSelected(requestId: String?, item: ReadInternetPackagesItemModel)
    }
}
