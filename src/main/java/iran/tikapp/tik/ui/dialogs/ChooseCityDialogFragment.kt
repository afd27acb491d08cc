/*
 * Shows a searchable list of cities in a dialog fragment and reports the tapped one, together with
 * a caller-chosen flag. A caller builds it with newInstance, which stores the list in the
 * arguments bundle, then chains setFlag, setOnCitySelect and show. onViewCreated reads the list
 * back, fills the inner adapter and wires the search box, which swaps the adapter's rows for the
 * cities whose name contains the query, ignoring case. Tapping a row dismisses the fragment first
 * and then calls the listener with the flag and the city.
 */
package iran.tikapp.tik.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SearchView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import iran.tikapp.tik.R
import iran.tikapp.tik.util.closeKeyboard
import iran.tikapp.tik.models.airplanTicketModels.City

class ChooseCityDialogFragment :  DialogFragment() {

    companion object {
        /**
         * Key under which newInstance stores the list and onViewCreated reads it back.
         */
        const val CITIES_KEY = "_cities"
        fun newInstance(cities: ArrayList<City>): ChooseCityDialogFragment {
            val objFragment = ChooseCityDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable(CITIES_KEY, cities)
            objFragment.arguments = bundle
            return objFragment
        }
    }

    /**
     * The full list; every search filters from it, so an empty query restores all rows.
     */
    private var cities: ArrayList<City>? = null
    private lateinit var searchView: SearchView
    private lateinit var recyclerView: RecyclerView
    /**
     * The listener and flag are plain fields set through the chained setters, not kept in the
     * arguments bundle.
     */
    private var onCitySelected: ((Int, City) -> Unit)? = null
    /**
     * Passed back unchanged to the listener; stays -1 when setFlag is never called.
     */
    private var flag = -1


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_choose_city_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no stored list the method returns here, before the back button and the search
        // listener are wired.
        @Suppress("UNCHECKED_CAST")
        cities = arguments?.getSerializable(CITIES_KEY) as ArrayList<City>? ?: return
        adapter.setItems(cities ?: return)

        searchView = view.findViewById(R.id.chooseCity_searchView)
        recyclerView = view.findViewById(R.id.chooseCity_recycler)
        recyclerView.adapter = adapter

        view.findViewById<AppCompatImageView>(R.id.chooseCity_back).setOnClickListener {
            dismiss()
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                query ?: return false
                // Case-insensitive substring match, e.g. the query "ar" keeps a city named
                // "Paris".
                if (query.isNotEmpty())  {
                    val result = cities?.filter { it.name.contains(query, true)}
                    adapter.setItems(result!!)
                } else {
                    adapter.setItems(cities!!)
                }
                Log.e("search ==>", query)
                return true
            }

            // The same filtering runs on every keystroke, so submitting only repeats the last
            // result.
            override fun onQueryTextChange(query: String?): Boolean {
                query ?: return false
                if (query.isNotEmpty()) {
                    val result = cities?.filter { it.name.contains(query, true) }
                    adapter.setItems(result!!)
                } else {
                    adapter.setItems(cities!!)
                }
                Log.e("search ==>", query)
                return true
            }
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Drops the title bar from the dialog window this fragment creates.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * Adds the fragment to the activity's content container and records it on the back stack under
     * "dialog"; returns this so it can end a setter chain.
     */
    fun show(fm: FragmentManager): ChooseCityDialogFragment {
        fm.beginTransaction().apply {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            add(android.R.id.content, this@ChooseCityDialogFragment).addToBackStack("dialog").commit()
        }
        return this
    }

    fun setFlag(flag: Int): ChooseCityDialogFragment {
        this.flag = flag
        return this
    }

    fun setOnCitySelect(listener: (Int, City) -> Unit): ChooseCityDialogFragment {
        onCitySelected = listener
        return this
    }

    /**
     * Hides the keyboard, pops the back-stack entry that show pushed, then lets DialogFragment
     * finish dismissing.
     */
    override fun dismiss() {
        activity?.let{ closeKeyboard(it) }
        fragmentManager?.popBackStackImmediate()
        super.dismiss()
    }

    /**
     * Built at construction, so the adapter already exists when onViewCreated calls setItems.
     */
    private val adapter = RecyclerAdapter()


    inner class RecyclerAdapter : RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {
        private val items = ArrayList<City>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_choose_city_recycler_item, parent, false)
            return ViewHolder(view)
        }

        // Copies into the adapter's own list, so its rows never share the cities list;
        // notifyDataSetChanged then rebinds every row.
        fun setItems(items: List<City>){
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        // The second parameter is not used; ViewHolder.bind reads its row from adapterPosition.
        override fun onBindViewHolder(holder: ViewHolder, viewType: Int) {
            holder.bind()
        }


        inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view){
            private val name: TextView = view.findViewById(R.id.chooseCityItem_text)

            fun bind(){
                // The click listener is set again on each bind, so the city it captures matches
                // the row the holder shows now.
                val city = items[adapterPosition]
                name.text = city.name
                view.setOnClickListener {
                    // Dismisses before invoking the listener, so the callback runs after the
                    // keyboard is closed and the back stack is popped.
                    dismiss()
                    onCitySelected?.invoke(flag, city)
                }
            }
        }

    }
}
