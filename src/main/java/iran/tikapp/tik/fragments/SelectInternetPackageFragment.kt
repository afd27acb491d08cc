/*
 * A screen for choosing an internet package. loadPackages fills the header, with the operator
 * logo, the phone number and a SIM-type row that only operator type 2 shows. It then fetches
 * package groups from the server and stores them in response. The duration spinner lists those
 * groups through DurationAdapter. Picking a duration or SIM type reloads the recycler with that
 * group's items, which are filtered by SIM type only for type 2. onViewCreated must run before
 * loadPackages, because loadPackages uses the lateinit views and adapters that it assigns.
 */
package iran.tikapp.tik.fragments

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import iran.tikapp.tik.R
import iran.tikapp.tik.models.OperatorHelper
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesItemModel
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesItemsModel
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesRequest
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesResponse
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesResponseModel
import iran.tikapp.tik.services.api.InternetPackageService
import iran.tikapp.tik.ui.adapters.InternetPackagesAdapter
import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.showLoadingDialog
import app.config.auth.NetworkClient
import app.network.RequestExecutor

class SelectInternetPackageFragment : Fragment(), InternetPackagesAdapter.OnItemClick {

    companion object {
        fun newInstance() = SelectInternetPackageFragment()
    }

    private lateinit var operatorLogo: AppCompatImageView
    private lateinit var phoneNumberTv: TextView
    private lateinit var simTypeLayout: LinearLayout
    private lateinit var simTypeSpinner: AppCompatSpinner
    private lateinit var durationSpinner: AppCompatSpinner
    private lateinit var spinnerAdapter: DurationAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerAdapter: InternetPackagesAdapter

    /**
     * Set through setOnPackageSelectListener. While it is null, package clicks do nothing.
     */
    private var listener: OnPackageSelectListener? = null
    private var phoneNumber: String? = null
    /**
     * Shared by DurationAdapter and both spinner listeners. It stays null until the first
     * successful load, so those read it defensively.
     */
    private var response: ReadInternetPackagesResponseModel? = null
    /**
     * Stays -1 until updateHeader runs. Only the value 2 turns on SIM-type filtering in
     * updateAdapter.
     */
    private var simType: Int = -1

    // region Adapter Methods

    private fun filterByType(list: ArrayList<ReadInternetPackagesItemModel>?) = when (simTypeSpinner.selectedItemPosition) {
        // Spinner position 1 keeps items of type 1 and position 2 keeps type 2. For example, with
        // items of types [1, 2, 2] and the spinner at 2, the two type-2 items remain. Any other
        // position yields null.
        1 -> list?.filter { it.type == 1 } as ArrayList<ReadInternetPackagesItemModel>
        2 -> list?.filter { it.type == 2 } as ArrayList<ReadInternetPackagesItemModel>
        else -> null
    }

    /**
     * A null group is ignored, so the recycler keeps whatever it already shows.
     */
    private fun updateAdapter(model: ReadInternetPackagesItemsModel?) {
        model ?: return
        // Only operator 2 offers a SIM type choice, so only its packages are filtered
        val list = when (simType) {
            2 -> filterByType(model.items)
            else -> model.items!!
        }
        recyclerAdapter.setItems(list)
    }

    private fun updateHeader(type: Int, phoneNumber: String) {
        simType = type
        // The SIM-type row is visible only for type 2, matching the filtering rule in
        // updateAdapter.
        simTypeLayout.visibility = if (type == 2) View.VISIBLE else View.GONE
        phoneNumberTv.text = phoneNumber
        operatorLogo.setImageResource((OperatorHelper.Companion as OperatorHelper.Companion).idToLogo(type))
    }

    // endregion

    fun loadPackages(type: Int, phoneNumber: String) {
        // Clear recycler view
        recyclerAdapter.clearAll()
        // Update the view with the phone number and an icon
        updateHeader(type, phoneNumber)

        // The dialog is cancelable. Its cancel listener, added at the end of this method, cancels
        // the network call.
        val dialog = activity?.let { it.showLoadingDialog(isCancelable = true) }

        // First read the list of packages from the server
        val request = ReadInternetPackagesRequest(type, phoneNumber)
        val call = NetworkClient.getRetrofit(requireActivity(), null)
                .create(InternetPackageService::class.java)
                .readPackages(request)

        // The first lambda handles a response, the second a call failure, and the third dismisses
        // the loading dialog.
        RequestExecutor.execute(call, { result: ReadInternetPackagesResponse ->
            if (result.isSuccess) {
                // The value stored here is what onClick later passes to the listener.
                this.phoneNumber = result.data!!.requestId
                this.response = result.data
                // The duration spinner re-reads its count and labels from the new response.
                spinnerAdapter.notifyDataSetChanged()
                // First item
                durationSpinner.setSelection(0)
                // For type 2 the recycler update is left to the spinner selection listeners. Other
                // types load the first duration group directly below.
                simTypeSpinner.setSelection(0)
                if (type != 2)
                    updateAdapter(this.response?.items?.getOrNull(0))
            } else {
                activity?.errorToast("خطا در ارتباط با سرور")
                recyclerAdapter.clearAll()
            }
        }, {
            // A failure caused by the user cancelling the dialog gets no toast, only a cleared
            // list.
            if (!call.isCanceled)
                activity?.errorToast("خطا در ارتباط با سرور")
            recyclerAdapter.clearAll()
        }, { _, _ ->
            dialog?.dismiss()
        })

        // The listener is attached after the call is enqueued. A later cancel marks the call
        // canceled, which the failure lambda checks.
        dialog?.setOnCancelListener { call.cancel() }
    }

    fun setOnPackageSelectListener(onSelect: OnPackageSelectListener) {
        listener = onSelect
    }

    /**
     * The listener gets the phoneNumber field, which may be null if no load has succeeded.
     */
    override fun onClick(item: ReadInternetPackagesItemModel) {
        listener?.onPackageSelected(phoneNumber, item)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_select_internet_package, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Adds 16 dp of top padding to the title on Lollipop and later only.
            view.findViewById<TextView>(R.id.internetPacks_title).setPadding(0, dpToPx(16, activity!!), 0, 0)
        }

        // Created before the spinner gets it. It reads response lazily, so it starts empty and
        // fills after notifyDataSetChanged.
        spinnerAdapter = DurationAdapter()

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

        // Each spinner position indexes one duration group in response.items, and updateAdapter
        // renders that group.
        durationSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val items = if (response != null && response?.items != null)
                    response!!.items!![position]
                else null
                updateAdapter(items)
            }
        }
        // A SIM-type change re-renders the currently selected duration group, so the new type
        // filter applies to it.
        simTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val items = if (response != null && response?.items != null)
                    response!!.items!![durationSpinner.selectedItemPosition]
                else null
                updateAdapter(items)
            }
        }
    }

    // region Inner Class

    inner class DurationAdapter : BaseAdapter() {
        /**
         * The count is 0 until a response with items exists, leaving the spinner empty before the
         * first load.
         */
        override fun getCount(): Int =
                if (response != null && response?.items != null)
                    response!!.items!!.size
                else 0

        override fun getItem(position: Int): Any? =
                if (response != null && response!!.items != null) response!!.items!![position]
                else null


        override fun getItemId(position: Int) = position.toLong()

        /**
         * Inflates a new row on every call instead of reusing convertView. The row shows the
         * group's duration text, or "error" when that is missing.
         */
        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = LayoutInflater
                    .from(activity!!)
                    .inflate(android.R.layout.simple_list_item_1, null)

            view?.findViewById<TextView>(android.R.id.text1)?.apply {
                text = response?.items?.get(position)?.duration ?: "error"
            }
            return view
        }

    }

    /**
     * Implemented by the host to receive the chosen package together with the stored phoneNumber
     * value.
     */
    interface OnPackageSelectListener {
        fun onPackageSelected(phoneNumber: String?, item: ReadInternetPackagesItemModel)
    }

    // endregion

}
