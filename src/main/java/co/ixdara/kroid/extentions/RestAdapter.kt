/*
 * Turns a SearchView into a live remote search for an ArrayAdapter or a BaseItemAdapter. Each
 * non-empty query text, whether typed or submitted, runs the job off the main thread through
 * RetrieveData. The returned array then replaces the adapter's items. The overloads without a
 * timeout pass 300. Each call replaces the SearchView's query listener, so only the last adapter
 * bound to a given view receives results.
 */
package co.ixdara.kroid.extentions

import androidx.appcompat.widget.SearchView
import android.widget.ArrayAdapter
import app.ui.adapter.BaseItemAdapter

fun <T> ArrayAdapter<T>.RestAdapter(searchView: SearchView, timeOut: Long /*TODO: timeout not work*/, job: (String) -> Array<T>) {
    setRestAdapterFilter(searchView) {
        // Null or empty text, such as a cleared field, starts no request and leaves the current
        // items in place.
        if (!it.isNullOrEmpty()) {
            RetrieveData(job) {
                // This runs in onPostExecute on the main thread, so the adapter can be changed
                // directly.
                clear()
                addAll(it.toMutableList())
                notifyDataSetChanged()
            }.execute(it)
        }
    }
}

fun <T> ArrayAdapter<T>.RestAdapter(searchView: SearchView, job: (String) -> Array<T>) {
    RestAdapter(searchView, 300, job)
}

fun <T : Any> BaseItemAdapter<T>.RestAdapter(searchView: SearchView, timeOut: Long, job: (String) -> Array<T>) {
    setRestAdapterFilter(searchView) {
        if (!it.isNullOrEmpty()) {
            RetrieveData(job) {
                setItems(it)
            }.execute(it)
        }
    }
}

fun <T : Any> BaseItemAdapter<T>.RestAdapter(searchView: SearchView, job: (String) -> Array<T>) {
    RestAdapter(searchView, 300, job)
}

/**
 * Both callbacks return false, which lets the SearchView also perform its own default handling of
 * submit and text changes.
 */
private fun setRestAdapterFilter(searchView: SearchView, onNewText: (String?) -> Unit) {
    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            onNewText(query)
            return false
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            onNewText(newText)
            return false
        }
    })
}
