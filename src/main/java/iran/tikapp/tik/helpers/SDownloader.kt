/*
 * Downloads a URL into a file on an AsyncTask worker thread and reports back through callbacks
 * gathered by a Builder. Builder.start builds and executes the task, doInBackground copies the
 * bytes and publishes progress to onUpdate, and the final ResponseCode reaches onResponse through
 * onPostExecute or the onCancelled overrides. If the download fails or is cancelled after the
 * destination is opened, the partial file is deleted.
 */
package iran.tikapp.tik.helpers

import android.os.AsyncTask
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import kotlin.UninitializedPropertyAccessException

class SDownloader private constructor(private val builder: Builder) : AsyncTask<Void, Long, SDownloader.ResponseCode>() {

    enum class ResponseCode {
        SUCCESS,
        FILE_ERROR,
        IO_ERROR,
        URL_FILE_ERROR,
        URL_ERROR,
        CANCELLED,
        UNKNOWN_ERROR
    }

    class Builder {
        /**
         * Reading url or dest before its setter runs throws UninitializedPropertyAccessException,
         * which doInBackground returns as URL_FILE_ERROR.
         */
        lateinit var url: String
            private set

        lateinit var dest: File
            private set

        /**
         * Invoked on the worker thread, after the first chunk is read.
         */
        var onStart: (() -> Unit)? = null
            private set

        /**
         * Receives the bytes written so far first and the reported content length second, on the
         * UI thread.
         */
        var onUpdate: ((total: Long, downloaded: Long) -> Unit)? = null
            private set

        var onResponse: ((response: ResponseCode?) -> Unit)? = null
            private set

        fun setUrl(url: String) = apply {
            this.url = url
        }

        fun setDestination(dest: File) = apply {
            this.dest = dest
        }

        fun setOnStart(listener: (() -> Unit)) = apply {
            onStart = listener
        }

        fun setOnUpdate(onUpdate: ((total: Long, downloaded: Long) -> Unit)) = apply {
            this.onUpdate = onUpdate
        }

        fun setOnResponse(onResponse: (response: ResponseCode?) -> Unit) = apply {
            this.onResponse = onResponse
        }

        /**
         * Executes immediately, so set every listener before calling this, and call it on the main
         * thread.
         */
        fun start(): SDownloader {
            val downloader = SDownloader(this)
            return downloader
                    .apply {
                        execute()
                    }
        }
    }

    override fun onProgressUpdate(vararg values: Long?) {
        super.onProgressUpdate(*values)
        if (!isCancelled) {
            // A null progress value becomes -1.
            builder.onUpdate?.invoke(values[0] ?: -1, values[1] ?: -1)
        }
    }

    override fun onPostExecute(result: ResponseCode?) {
        super.onPostExecute(result)
        builder.onResponse?.invoke(result)
    }

    /**
     * A cancelled task reports CANCELLED, whatever code doInBackground returned.
     */
    override fun onCancelled(result: ResponseCode?) {
        builder.onResponse?.invoke(ResponseCode.CANCELLED)
    }

    override fun onCancelled() {
        super.onCancelled()
        builder.onResponse?.invoke(ResponseCode.CANCELLED)
    }

    override fun doInBackground(vararg params: Void?): ResponseCode? {
        var input: BufferedInputStream? = null
        var output: FileOutputStream? = null
        var completed = false
        try {
            val url = URL(builder.url)
            val urlConnection = url.openConnection()
            urlConnection.connect()

            // URLConnection gives -1 when the server sends no length, and that -1 reaches onUpdate
            // unchanged.
            val lengthOfFile = urlConnection.contentLength
            (urlConnection as? HttpURLConnection)?.disconnect()

            input = BufferedInputStream(url.openStream(), 8192)

            output = FileOutputStream(builder.dest)

            val data = ByteArray(2048)
            var total: Long = 0
            var count = input.read(data)

            builder.onStart?.invoke()
            while (count != -1) {
                if (isCancelled) {
                    builder.dest.delete()
                    break
                }
                total += count.toLong()

                // For a 5000-byte file, if each read fills the 2048-byte buffer, this publishes
                // (2048, 5000), (4096, 5000) and then (5000, 5000).
                publishProgress(total, lengthOfFile.toLong())

                output.write(data, 0, count)
                count = input.read(data)
            }

            output.flush()
            output.close()
            input.close()

            if (isCancelled) {
                return ResponseCode.CANCELLED
            }

            completed = true
            return ResponseCode.SUCCESS
        } catch (e: MalformedURLException) {
            return ResponseCode.URL_ERROR
        } catch (e: IOException) {
            return ResponseCode.IO_ERROR
        } catch (e: UninitializedPropertyAccessException) {
            return ResponseCode.URL_FILE_ERROR
        } catch (e: Exception) {
            return ResponseCode.UNKNOWN_ERROR
        } finally {
            try { output?.close() } catch (e: IOException) { }
            try { input?.close() } catch (e: IOException) { }
            // A non-null output means the file was opened, so any early exit deletes what was
            // written.
            if (!completed && output != null) builder.dest.delete()
        }
    }

    /**
     * Interrupting a blocked read may throw, but onCancelled still reports CANCELLED.
     */
    fun forceCancel() {
        this.cancel(true)
    }
}
