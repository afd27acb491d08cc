/*
 * Shows a searchable list of cities and reports the one the user taps through a callback. The
 * caller builds it with newInstance, sets the listener and selected index with the chained
 * setters, then calls show, which adds the fragment into the activity's content view and onto the
 * back stack. The list is read back from the arguments once the view exists. Each search query
 * filters the full list again and hands the result to the adapter, and tapping a row dismisses the
 * fragment before the listener runs.
 */
package iran.tikapp.tik.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.models.airplanTicketModels.City
import iran.tikapp.tik.util.closeKeyboard

class CityChooserDialog : DialogFragment() {
    companion object {
        /**
         * The list is stored in the arguments bundle under "_cities", the same key onViewCreated
         * reads back.
         */
        fun newInstance(cities: ArrayList<City>) =
                CityChooserDialog().apply {
                    var args = Bundle()
                    args.putSerializable("_cities", cities)
                    arguments = args
                }
    }

    private lateinit var recyclerView: RecyclerView
    private val adapter = CityAdapter()
    /**
     * Holds the full, unfiltered list, so each query filters from every city and deleting
     * characters widens the results again.
     */
    private var cities: ArrayList<City>? = null
    private var listener: ((index: Int, city: City) -> Unit)? = null
    /**
     * Not used to mark a row; it is passed back unchanged as the listener's index, and stays -1 if
     * setSelectedIndex was never called.
     */
    private var selectedIndex = -1
    private lateinit var searchView: SearchView

    /**
     * The fragment goes into android.R.id.content under the back stack name "dialog", so a back
     * press pops it; the commit is asynchronous, so the view is not ready when this returns.
     */
    fun show(fm: FragmentManager): CityChooserDialog {
        fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(android.R.id.content, this)
                .addToBackStack("dialog")
                .commit()

        return this
    }

    fun setOnCityChosenListener(listener: ((index: Int, city: City) -> Unit)): CityChooserDialog {
        this.listener = listener
        return this
    }

    fun setSelectedIndex(index: Int): CityChooserDialog {
        this.selectedIndex = index
        return this
    }

    override fun dismiss() {
        activity?.let { closeKeyboard(it) }
        // Pops the back stack entry that show added before the base class dismisses.
        fragmentManager?.popBackStackImmediate()
        super.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Requested here because the window feature must be set before the dialog gets its
        // content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_choose_city_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the "_cities" argument, none of the views are looked up, so the back button and
        // search are never wired.
        arguments?.getSerializable("_cities")?.let {
            cities = it as ArrayList<City>
            adapter.setItems(cities!!)
            searchView = view.findViewById(ViewIds.chooseCity_searchView)
            recyclerView = view.findViewById(ViewIds.chooseCity_recycler)
            recyclerView.adapter = adapter
            view.findViewById<AppCompatImageView>(ViewIds.chooseCity_back).setOnClickListener { dismiss() }
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Case-insensitive substring match, so the query "sh" matches names containing
                // "Sh" or "sh"; an empty query restores the full list.
                override fun onQueryTextChange(newText: String?): Boolean {
                    if (newText == null) return false;
                    val filteredList =
                            if (newText.isNotEmpty())
                                cities?.filter {
                                    it.name.contains(newText, true)
                                }
                            else
                                cities
                    adapter.setItems(filteredList!!)
                    Log.e("search ==>", "$newText")
                    return true
                }

                // Applies the same filter as onQueryTextChange, so submitting gives the list
                // already shown while typing.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    if (query == null) return false;
                    val filteredList =
                            if (query.isNotEmpty())
                                cities?.filter {
                                    it.name.contains(query, true)
                                }
                            else
                                cities
                    adapter.setItems(filteredList!!)
                    Log.e("search ==>", "$query")
                    return true
                }
            })
        }
    }

    inner class CityAdapter : RecyclerView.Adapter<CityAdapter.CityViewHolder>() {
        private var items = ArrayList<City>()

        /**
         * Copies into the adapter's own list so clearing it never empties the full list, then
         * redraws every row.
         */
        fun setItems(items: List<City>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
            return CityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_choose_city_recycler_item, parent, false))
        }

        override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
            holder.bind()
        }

        override fun getItemCount() = items.size

        inner class CityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val rootView = view
            private val nameText = rootView.findViewById<TextView>(R.id.chooseCityItem_text)

            fun bind() {
                // The city is looked up by the holder's current position at bind time.
                val city = items[adapterPosition]
                nameText.text = city.name
                // The fragment is dismissed first, then the listener gets selectedIndex and the
                // tapped city.
                rootView.setOnClickListener {
                    dismiss()
                    listener?.invoke(selectedIndex, city)
                }
            }
        }
    }
}
