/*
 * Runs a string-to-array job on an AsyncTask background thread and hands the result to a callback
 * on the main thread.
 */
package co.ixdara.kroid.extentions

import android.os.AsyncTask

class RetrieveData<T>(private var job: (String) -> Array<T>, private var onResult: (Array<T>) -> Unit)
    : AsyncTask<String, Void, Array<T>>() {
    override fun doInBackground(vararg params: String?): Array<T> {
        // Only the first parameter is used, and a null one becomes the text "null".
        return job.invoke(params[0].toString())
    }

    override fun onPostExecute(result: Array<T>) {
        onResult.invoke(result)
    }
}
