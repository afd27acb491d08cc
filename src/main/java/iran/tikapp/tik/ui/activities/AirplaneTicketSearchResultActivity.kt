/*
 * Shows flight search results for an origin, destination and date passed in the launching intent,
 * lets the user step the date one day back or forward, and narrows the list through a bottom-sheet
 * filter. onCreate reads the extras and calls searchFlights. Each successful response with data
 * replaces the adapter items, stores the list and searchId, rebuilds the filter spinners from the
 * returned flights, and attaches the item click handler. filterResults always works on the last
 * full server list rather than on what is currently shown, so applying a new filter replaces the
 * previous one instead of narrowing it further.
 */
package iran.tikapp.tik.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import app.config.auth.NetworkClient
import app.network.RequestExecutor
import com.mitavo.sundatepicker.components.JDF
import com.google.android.material.bottomsheet.BottomSheetDialog
import iran.tikapp.tik.R
import iran.tikapp.tik.models.airplanTicketModels.SearchRequest
import iran.tikapp.tik.models.airplanTicketModels.SearchResult
import iran.tikapp.tik.models.airplanTicketModels.Step1Request
import iran.tikapp.tik.services.api.AirplaneTicketService
import iran.tikapp.tik.ui.adapters.AirplaneResultAdapter
import iran.tikapp.tik.ui.widgets.FButtonCompat
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.showLoadingDialog
import kotlinx.android.synthetic.main.activity_airplane_ticket_search_result.*
import java.util.ArrayList
import java.util.Calendar

class AirplaneTicketSearchResultActivity : BaseActivity() {
    /**
     * Last full list returned by the server and the source for every filter pass; it is set to
     * null after a non-success response.
     */
    private var results:Array<SearchResult>?=null
    private var filterDialog:BottomSheetDialog?=null
    private lateinit var recyclerAdapter:AirplaneResultAdapter
    private var from:String = ""
    private var to:String = ""
    /**
     * Date sent in searches and in Step1Request: either the part after "|" in the date extra or
     * the y/m/d string built by day navigation.
     */
    var date:String = ""
    private var dateLabel:String = ""
    /**
     * Anchor for day stepping, in milliseconds; it falls back to -1 when the extra is missing.
     */
    private var timestamp:Long = 0L
    /**
     * Taken from the latest successful response and passed to Step1Request when a flight is
     * chosen.
     */
    private var searchId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airplane_ticket_search_result)
        from = intent.getStringExtra("from")
        to = intent.getStringExtra("to")
        dateLabel = intent.getStringExtra("date")
        timestamp = intent.getLongExtra("timestamp",-1)
            // The date extra must have the form "label|y/m/d". The part after "|" becomes date,
            // and a value without "|" makes index 1 throw.
            date = dateLabel.split("|")[1]
        val toTitle = intent.getStringExtra("toTitle")
        val fromTitle = intent.getStringExtra("fromTitle")

        // If any required value is empty, the screen closes before any view is filled or any
        // search is sent.
        if (from.isEmpty() || to.isEmpty() || date.isEmpty()) {
            errorToast(this, "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0645\u0648\u062c\u0648\u062f \u0646\u0645\u06cc\u0628\u0627\u0634\u062f")
            finish()
            return
        }

        tv_from.text = fromTitle
        tv_to.text = toTitle
        tv_time.text = dateLabel.replace("|"," ")
        recyclerAdapter = AirplaneResultAdapter()
        rv_result.adapter = recyclerAdapter
        searchFlights()

        // filterDialog stays null until the first successful response with data, so tapping the
        // filter before that does nothing.
        airplane_filter.setOnClickListener {
            filterDialog?.show()
        }
        ticket_previousDay.setOnClickListener {
            loadPreviousDay()
        }
        ticket_nextDay.setOnClickListener {
            loadNextDay()
        }
    }

    /**
     * Moves timestamp forward one calendar day and converts it with JDF to an Iranian year, month
     * and day. It then builds date without zero padding, picks the weekday label from
     * persian_week_days using getIranianDayOfWeek as the index, and searches again.
     */
    private fun loadNextDay() {

        val c = Calendar.getInstance()
        c.timeInMillis=timestamp
        c.add(Calendar.DATE, 1)
        timestamp =c.timeInMillis
        val today = JDF(c)
        date = "${today.getIranianYear()}/${today.getIranianMonth()}/${today.getIranianDay()}"
        val weekDay = resources.getStringArray(R.array.persian_week_days)[today.getIranianDayOfWeek(today.getIranianYear(),today.getIranianMonth(),today.getIranianDay())]
        dateLabel = "$weekDay $date"
        tv_time.text= dateLabel
        searchFlights()
    }

    /**
     * Same steps as loadNextDay but one day back, so repeated taps keep moving from the updated
     * timestamp.
     */
    private fun loadPreviousDay() {
        val c = Calendar.getInstance()
        c.timeInMillis=timestamp
        c.add(Calendar.DATE, -1)
        timestamp =c.timeInMillis
        val today = JDF(c)
        date = "${today.getIranianYear()}/${today.getIranianMonth()}/${today.getIranianDay()}"
        val weekDay = resources.getStringArray(R.array.persian_week_days)[today.getIranianDayOfWeek(today.getIranianYear(),today.getIranianMonth(),today.getIranianDay())]
        dateLabel = "$weekDay $date"
        tv_time.text= dateLabel
        searchFlights()
    }

    /**
     * Reassigned after every successful search. The lambda reads date and searchId when tapped, so
     * it sends the current values, and this screen closes after the info screen starts.
     */
    private fun setItemClickListener() {
        recyclerAdapter.onClick = {v,pos,result->
            startActivity(AirplaneTicketInfoActivity.newIntent(this,Step1Request(result.id,date,searchId),result))
            finish()
        }
    }

    private fun searchFlights() {
        val loader = showLoadingDialog(null, true)
        val retrofit = NetworkClient.getRetrofit(this, null)
        val service = retrofit.create(AirplaneTicketService::class.java)
        val params = SearchRequest(from, to, date)
        val call = service.search(params)
        // The first lambda handles any response the server returns, checking isSuccess. The second
        // handles a failed request and always closes the screen.
        RequestExecutor.execute(call, {
            loader?.dismiss()
            if (it.isSuccess) {
                // a successful response without data leaves the screen unchanged
                if (it.data?.data != null) {
                    results = it.data!!.data
                    recyclerAdapter.setItems(it.data!!.data!!)
                    searchId =it.data!!.searchId
                    // A successful but empty list still replaces the items and shows the
                    // empty-state view.
                    no_content.visibility = if(it.data!!.data!!.isEmpty()) View.VISIBLE else View.GONE
                    // The spinners are rebuilt from the new list, so their choices always match
                    // the latest search and not earlier days.
                    buildFilterDialog(it.data!!.data!!)
                    setItemClickListener()
                }
            } else {
                // A non-success response clears both the stored list and the shown items, so later
                // filtering finds nothing.
                errorToast(this, "\u062e\u0637\u0627 \u062f\u0631 \u0633\u0631\u0648\u0631")
                results = null
                recyclerAdapter.clearItems()
                no_content.visibility = View.VISIBLE
            }
        }, {
            loader?.dismiss()
            // A cancel started from the loader also ends here, so the error toast is shown only
            // for failures the user did not cause.
            if (!call.isCanceled) {
                errorToast(this, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631")
            }
            finish()
        })
        // Cancelling the loader stops the request and leaves the screen.
        loader?.setOnCancelListener {
            call.cancel()
            finish()
        }
    }

    /**
     * The dialog and its layout are created once and then reused. The spinner adapters and the
     * done-button listener are replaced on every call.
     */
    private fun buildFilterDialog(results: Array<SearchResult>) {
        if (filterDialog == null) {
            filterDialog = BottomSheetDialog(this,R.style.SheetDialog)
            filterDialog?.setCancelable(true)
            filterDialog?.setCanceledOnTouchOutside(true)
            filterDialog?.setContentView(R.layout.layout_airplane_serach_filter)
        }
        val flightTypeSpinner = filterDialog?.findViewById<Spinner>(R.id.filter_flightType_sp)
        val airlineSpinner = filterDialog?.findViewById<Spinner>(R.id.filter_airline_name)
        val timeSpinner = filterDialog?.findViewById<Spinner>(R.id.filter_time_sp)
        val airplaneSpinner = filterDialog?.findViewById<Spinner>(R.id.filter_airplane_type)

        // every list offers "همه" (all) as its first choice
        val bTypes = arrayListOf<String>("همه")
        // These two lists start empty so that "همه" can be inserted at index 0 after sorting.
        // bTypes and names keep server order with "همه" already first.
        val airlines= arrayListOf<String>()
        val departures= arrayListOf<String>()
        val names= arrayListOf<String>("همه")
        // Duplicates are skipped by a linear contains check, so each distinct value appears once
        // in the order it is first seen.
        for (result in results){
            if(!airlines.contains(result.airlineP)){
                airlines.add(result.airlineP)
            }
            if(!bTypes.contains(result.bTypeP)){
                bTypes.add(result.bTypeP)
            }
            if(!departures.contains(result.departure)){
                departures.add(result.departure)
            }
            if(!names.contains(result.flightName)){
                names.add(result.flightName)
            }
        }
        // Both comparators use plain String.compareTo. Departure times therefore sort by
        // characters: for example, "9:30" lands after "10:15" unless the values are zero-padded.
        airlines.sortWith( AirlineNameComparator)
        airlines.add(0,"همه")

        departures.sortWith(DepartureComparator)
        departures.add(0,"همه")

        flightTypeSpinner?.adapter =StringSpinnerAdapter(bTypes)
        airlineSpinner?.adapter =StringSpinnerAdapter(airlines)
        timeSpinner?.adapter =StringSpinnerAdapter(departures)
        airplaneSpinner?.adapter =StringSpinnerAdapter(names)

        val filterButton = filterDialog?.findViewById<FButtonCompat>(R.id.filter_done)
        filterButton?.setOnClickListener {
            filterDialog?.dismiss()
            // Selections are read when the button is tapped, and every spinner holds at least
            // "همه", so each cast has an item to read.
            val filterFlightType = flightTypeSpinner?.selectedItem as String
            val filterAirline = airlineSpinner?.selectedItem as String
            val filterTime = timeSpinner?.selectedItem as String
            val filterName = airplaneSpinner?.selectedItem as String
                filterResults(filterFlightType,filterAirline,filterTime,filterName)
        }
    }

    private fun filterResults(filterFlightType: String, filterAirline: String, filterTime: String,filterName:String) {
        // "همه" (all) lets every value of that field through
        val temp = results?.filter {
            filterTime=="همه" || it.departure==filterTime
        }?.filter {
            filterName=="همه" || it.flightName==filterName
        }?.filter {
            filterAirline=="همه" || it.airlineP==filterAirline
        }?.filter {
            filterFlightType=="همه" ||it.bTypeP==filterFlightType
        }?.toTypedArray()

        // temp is null when no list has been stored yet, and that case shows the empty state just
        // like a filter that matches nothing.
        if (temp == null || temp.isEmpty()) {
            recyclerAdapter.clearItems()
            no_content.visibility = View.VISIBLE
        } else {
            recyclerAdapter.setItems(temp)
            no_content.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The date argument must use the "label|y/m/d" form that onCreate splits on "|".
         */
        fun newIntent(context: Context, from: String, fromTitle: String, to: String, toTitle: String, date: String,timestamp:Long): Intent {
            val intent = Intent(context, AirplaneTicketSearchResultActivity::class.java)
            intent.putExtra("from", from)
            intent.putExtra("fromTitle", fromTitle)
            intent.putExtra("to", to)
            intent.putExtra("toTitle", toTitle)
            intent.putExtra("date", date)
            intent.putExtra("timestamp",timestamp)
            return intent
        }
    }
    /**
     * Wraps a list of strings for a Spinner, using the platform's single-line item layout for each
     * row.
     */
    inner class StringSpinnerAdapter(items: ArrayList<String>) : ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) {
        init {
            addAll(items)
        }
    }
    /**
     * Rejects null entries through "!!". The lists passed in hold airlineP and departure values
     * taken from the results.
     */
    private object AirlineNameComparator : Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            return o1!!.compareTo(o2!!)
        }
    }
    private object DepartureComparator : Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            return o1!!.compareTo(o2!!)
        }
    }
}
