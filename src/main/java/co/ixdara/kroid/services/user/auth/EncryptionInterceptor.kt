/*
 * OkHttp interceptor that, when encrypt is true, adds an encryption header to every request and
 * replaces POST bodies with AESEncryption output. It then reads the whole response body, decrypts
 * it and rebuilds the response around the plain text. When encrypt is false, requests and
 * responses pass through untouched. The log helper writes the clear and encrypted values only when
 * log is set.
 */
package co.ixdara.kroid.services.user.auth

import android.text.TextUtils
import android.util.Log
import co.ixdara.kroid.helper.AESEncryption
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

class EncryptionInterceptor(private val encrypt: Boolean = true, private val log: Boolean = false) : Interceptor {

    private val POST = "POST"
    private val DEFAULT_HEADER = "application/json;v=1-Mobile"

    override fun intercept(chain: Interceptor.Chain): Response {


        var request = chain.request()
        var requestBuilder: Request.Builder

        /* encrypt */


        if (encrypt) {
            requestBuilder = request.newBuilder().url(request.url().toString())
            requestBuilder.header("encryption", "true")
            // Only POST bodies are encrypted; requests with other methods keep their body and just
            // gain the header.
            if (POST == request.method()) {
                val mediaType = MediaType.parse(DEFAULT_HEADER)
                val requestBody = request.body()
                val buffer = Buffer()
                requestBody?.writeTo(buffer)
                val inputData = buffer.readUtf8()

                log("==> request clear", inputData)

                // A null result from encrypt becomes an empty body rather than an error.
                val encryptData = AESEncryption.encrypt(inputData) ?: ""
                log("==> request encrypted", encryptData)

                val body = RequestBody.create(mediaType, encryptData)

                // Content-Length is taken from the new encrypted body, because its size differs
                // from the original.
                requestBuilder.header("Content-Length", body.contentLength().toString())

                requestBuilder.method(request.method(), body)
            }
            request = requestBuilder.build()
        }

        val response = chain.proceed(request)

        if (!encrypt) {
            return response
        }
        /* decrypt */
        val responseBuilder = response.newBuilder()
        // The media type of the decrypted body comes from the response's Accept header, and falls
        // back to DEFAULT_HEADER when that header is missing or empty.
        var acceptType = response.header("Accept")

        if (acceptType == null || TextUtils.isEmpty(acceptType)) {
            acceptType = DEFAULT_HEADER
        }
        // The body is read in full and then closed before the replacement is built, because a
        // response body can only be consumed once.
        val encryptedBodyString = streamToString(response.body()?.byteStream())
        response.body()?.close()
        val decodedData = AESEncryption.decrypt(encryptedBodyString) ?: ""

        log("==> response decrypted", decodedData)

        val newBody = ResponseBody.create(MediaType.parse(acceptType), decodedData)

        responseBuilder.body(newBody)

        return responseBuilder.build()
    }

    private fun streamToString(stream: InputStream?): String {
        val reader = BufferedReader(InputStreamReader(stream!!))
        val sb = StringBuilder()
        var line: String? = null
        // Each line is appended with a trailing newline. Line breaks therefore become \n, and a
        // final newline is added even if the original text had none.
        do {
            line = reader.readLine()
        } while (
                if (line != null) {
                    sb.append(line).append('\n')
                    true
                } else {
                    false
                }
        )

        log("==> encryptedResponse", sb.toString())
        return sb.toString()
    }

    // Logs simple values as text and anything else as JSON, only when logging is enabled
    private inline fun <reified T> log(tag: String, data: T) {
        if (log) {
            if (T::class.java == Int::class.java || T::class.java == String::class.java
                    || T::class.java == Boolean::class.java
                    || T::class.java == Long::class.java
                    || T::class.java == Float::class.java) {
                Log.i(tag, data.toString())
            } else {
                Log.i(tag, Gson().toJson(data))
            }
        }
    }
}
