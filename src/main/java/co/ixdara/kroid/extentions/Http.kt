/*
 * Runs a Retrofit call asynchronously and routes its outcome into up to three callbacks: success
 * gets the body of a 2xx response, failed gets a KHttpFailed describing the error, and complete
 * gets the raw response or throwable after the other callback. For a non-2xx response, the status
 * code picks a ResponseErrorType, and only a 400 body is parsed into a ResponseError of field
 * messages. Transport failures report status 0 with the Unknown type.
 */
package co.ixdara.kroid.extentions

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun <T> Call<T>.run(success: (T) -> Unit, failed: ((KHttpFailed) -> Unit)? = null, complete: ((Response<T>?, Throwable?) -> Unit)? = null) {
    this.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>?, response: Response<T>) {
            if (response.isSuccessful) {
                success.invoke(response.body()!!)
                complete?.invoke(response, null)
            } else {
                // Starts empty, so a non-400 error or a missing or empty body still passes an
                // empty ResponseError to failed.
                var e: ResponseError = ResponseError()
                var type: ResponseErrorType = ResponseErrorType.Unknown

                val reader: String?
                if (response.code() == 400) {
                    type = ResponseErrorType.BadRequest
                    if(response.errorBody() != null){
                        // string() consumes the error body, so it cannot be read again later from
                        // this response.
                        reader = response.errorBody()!!.string()
                        if (reader.isNotEmpty()) {
                            try {
                                e = Gson().fromJson(reader, object : TypeToken<ResponseError>() {}.type)
                            } catch (ex: JsonParseException) {
                                // Body not shaped as a ResponseError; keep the empty one.
                            }
                        }
                    }
                }

                // Example: a 403 maps to UnAuthorize, while a 404 or 502 matches no branch and
                // stays Unknown.
                if (response.code() == 401 || response.code() == 403) {
                    type = ResponseErrorType.UnAuthorize
                }

                if (response.code() == 500) {
                    type = ResponseErrorType.ServerError
                }

                failed?.invoke(KHttpFailed(response.code(), type, e, response.message()))

                complete?.invoke(response, null)

            }
        }

        override fun onFailure(call: Call<T>?, t: Throwable?) {
            // Status 0 marks a failure with no HTTP response, such as a network error or a
            // cancelled call.
            failed?.invoke(KHttpFailed(0, ResponseErrorType.Unknown, null, t?.message))
            // complete gets a null response and the throwable, the reverse of the HTTP-error path.
            complete?.invoke(null, t)
        }
    })
}
