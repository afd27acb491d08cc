package app.network

import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A failed call: the HTTP code (0 when no answer came) and what went wrong.
 */
class RequestError(val code: Int, val message: String?, val throwable: Throwable?)

/**
 * Sends a Retrofit call in the background and hands its outcome to the main thread:
 * onSuccess with the body of a 2xx answer, onError otherwise (not for a cancelled call),
 * then onFinish in every case.
 */
object RequestExecutor {
    private val mainThread = Handler(Looper.getMainLooper())

    @JvmStatic
    @JvmOverloads
    fun <T> execute(
        call: Call<T>,
        onSuccess: (T) -> Unit,
        onError: ((RequestError) -> Unit)? = null,
        onFinish: ((Response<T>?, Throwable?) -> Unit)? = null
    ) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                mainThread.post {
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        onSuccess(body)
                    } else {
                        onError?.invoke(RequestError(response.code(), response.message(), null))
                    }
                    onFinish?.invoke(response, null)
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                mainThread.post {
                    if (!call.isCanceled) {
                        onError?.invoke(RequestError(0, t.message, t))
                    }
                    onFinish?.invoke(null, t)
                }
            }
        })
    }

    @JvmStatic
    @JvmOverloads
    fun <T> enqueue(
        call: Call<T>,
        onSuccess: (T) -> Unit,
        onError: ((RequestError) -> Unit)? = null,
        onFinish: ((Response<T>?, Throwable?) -> Unit)? = null
    ) = execute(call, onSuccess, onError, onFinish)
}

fun <T> Call<T>.execute(
    onSuccess: (T) -> Unit,
    onError: ((RequestError) -> Unit)? = null,
    onFinish: ((Response<T>?, Throwable?) -> Unit)? = null
) = RequestExecutor.execute(this, onSuccess, onError, onFinish)

fun <T> Call<T>.executeRequest(
    onSuccess: (T) -> Unit,
    onError: ((RequestError) -> Unit)? = null,
    onFinish: ((Response<T>?, Throwable?) -> Unit)? = null
) = RequestExecutor.execute(this, onSuccess, onError, onFinish)

fun <T> Call<T>.enqueueRequest(
    onSuccess: (T) -> Unit,
    onError: ((RequestError) -> Unit)? = null,
    onFinish: ((Response<T>?, Throwable?) -> Unit)? = null
) = RequestExecutor.execute(this, onSuccess, onError, onFinish)
