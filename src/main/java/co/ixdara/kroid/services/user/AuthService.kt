/*
 * Signs a user in and manages the session against endpoints taken from KServiceConfig's auth
 * config: password login, TOTP request and login, registration, user info fetch and edit, and
 * avatar upload. Both login paths store the returned TokenResponse in KSharedPrefRaw under
 * KeyUserAuth. isLogin, getToken, isInRole and uploadAvatar all read that entry, and logOut
 * removes it, so a login must succeed before those report a signed-in user. Raw OkHttp calls are
 * enqueued, so their callbacks run on OkHttp's background threads. The info and avatar calls go
 * through AuthHttp's IAuthHttpService and the run extension. Transport failures are reported as
 * KHttpFailed with code 0.
 */
package co.ixdara.kroid.services.user

import android.content.Context
import co.ixdara.kroid.entities.IBaseEntity
import co.ixdara.kroid.entities.TokenResponse
import co.ixdara.kroid.entities.UserPartialEditModel
import co.ixdara.kroid.extentions.KHttpFailed
import co.ixdara.kroid.extentions.ResponseError
import co.ixdara.kroid.extentions.ResponseErrorType
import co.ixdara.kroid.extentions.run
import co.ixdara.kroid.services.KServiceConfig
import co.ixdara.kroid.services.user.auth.AuthHttp
import co.ixdara.kroid.services.user.auth.IAuthHttpService
import co.ixdara.kroid.services.user.auth.getAuthConfig
import co.ixdara.kroid.storage.KSharedPrefRaw
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.Collections
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * The context is used both for shared-preference storage and to build the AuthHttp instance.
 */
class AuthService(val context: Context) {

    /**
     * A fresh client is built for every request and is limited to HTTP/1.1 only.
     */
    private fun httpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .build()
    }

    /**
     * Posts the credentials as JSON to loginEndPoint. A 2xx response is parsed into a
     * TokenResponse, stored, and then passed to onSuccess. A 400 gives BadRequest with no parsed
     * error body. Any other code gives Unknown with an empty message.
     */
    fun login(userName: String, password: String, callback: ILoginCallBack) {

        val authConfig = KServiceConfig.getAuthConfig()
        val client = httpClient()

        val json = JsonObject()
        json.addProperty("username", userName)
        json.addProperty("password", password)
        // client_id and grant_type are sent only when the config sets them, so the body has
        // between two and four fields.
        if (authConfig.client_id != null) json.addProperty("client_id", authConfig.client_id)
        if (authConfig.grant_type != null) json.addProperty("grant_type", authConfig.grant_type)


        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            json.toString()
        )
        val request = Request.Builder()
            .url(authConfig.loginEndPoint)
            .post(body)

            .build()

        client.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call?, e: IOException?) {
                callback.onFailed(KHttpFailed(0, ResponseErrorType.Unknown, null, e?.message))
            }

            override fun onResponse(call: Call?, response: Response?) {
                // The body is read once here, before branching, but only the success branch uses
                // the text.
                val content = response!!.body()!!.string()

                if (response.isSuccessful) {
                    val tokenResponse = Gson().fromJson(content, TokenResponse::class.java)

                    // The token is stored before onSuccess runs, so isLogin and getToken already
                    // see it inside the callback.
                    KSharedPrefRaw(context).put(KeyUserAuth, tokenResponse).apply()

                    callback.onSuccess(tokenResponse)

                } else if (response.code() == 400) {
                    callback.onFailed(
                        KHttpFailed(
                            response.code(),
                            ResponseErrorType.BadRequest,
                            null
                        )
                    )
                } else {
                    callback.onFailed(
                        KHttpFailed(
                            response.code(),
                            ResponseErrorType.Unknown,
                            null,
                            ""
                        )
                    )
                }

            }
        })
    }

    /**
     * Returns the TokenResponse that login or loginTotp stored under KeyUserAuth.
     */
    fun getToken(): TokenResponse? {
        return KSharedPrefRaw(context).get<TokenResponse>(KeyUserAuth)
    }

    /**
     * With no stored token, an empty string is handed to JWT. isInRole calls this only after
     * isLogin has confirmed that the key exists.
     */
    private fun getJwtToken(): JWT {
        val tokenResponse = getToken()
        val token = tokenResponse?.access_token ?: ""
        return JWT(token)
    }

    /**
     * Serializes the whole model with Gson. Wrapping the endpoint in java.net.URL means a
     * malformed registerEndPoint throws MalformedURLException synchronously, before any call is
     * made. On success the response is closed without reading its body.
     */
    private fun register(model: IRegisterModel, callBack: IRegisterCallBack) {
        val authConfig = KServiceConfig.getAuthConfig()
        val client = httpClient()
        val postJson = Gson().toJson(model)
        val body = RequestBody
            .create(MediaType.parse("application/json; charset=utf-8"), postJson)
        val request = Request.Builder()
            .url(URL(authConfig.registerEndPoint))
            .post(body)

            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call?, e: IOException?) {
                e?.printStackTrace()
                // A null exception message becomes an empty string, so onFailed always receives a
                // non-null message here.
                callBack.onFailed(KHttpFailed(0, ResponseErrorType.Unknown, null, e?.message ?: ""))
            }

            override fun onResponse(call: Call?, response: Response) {
                if (response.isSuccessful) {
                    response.close()
                    callBack.onSuccess()
                } else if (response.code() == 400) {
                    // The 400 body is parsed into a ResponseError. Invalid JSON yields a null
                    // error, while a missing body throws before onFailed is reached.
                    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
                    val result = try { Gson().fromJson<ResponseError>(
                        response.body()?. string() ?: throw NullPointerException(),
                        object : TypeToken<ResponseError>() {}.type
                    ) } catch (ex: JsonParseException) { null }

                    callBack.onFailed(
                        KHttpFailed(
                            400,
                            ResponseErrorType.BadRequest,
                            result
                        )
                    )
                } else {
                    // For other codes the message is the raw body text, falling back to the HTTP
                    // status message when there is no body.
                    callBack.onFailed(
                        KHttpFailed(
                            response.code(),
                            ResponseErrorType.Unknown,
                            null,
                            response.body()?.string() ?: response.message()
                        )
                    )
                }


            }
        })
    }

    /**
     * The same password is passed for both of RegisterModel's password arguments.
     */
    fun register(email: String, password: String, callBack: IRegisterCallBack): Unit = register(
        RegisterModel(email, password, password),
        callBack
    )

    /**
     * Only checks that a token entry exists; its expiry is never inspected.
     */
    fun isLogin(): Boolean {
        return KSharedPrefRaw(context).hasKey(KeyUserAuth)
    }

    /**
     * Posts the phone number to totpRequestEndPoint. Non-2xx replies report the status code with
     * the body text or status message, and transport failures report code 0.
     */
    fun requestTotp(phone: String, callBack: IToTpRequestCallBack) {

        val json = JsonObject()
        json.addProperty("phone", phone)

        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            json.toString()
        )
        val request = Request.Builder()
            .url(KServiceConfig.getAuthConfig().totpRequestEndPoint)
            .post(body)
            .build()

        val client = httpClient()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call?, e: IOException?) {
                callBack.onFailed(0, e?.message ?: "")
            }

            override fun onResponse(call: Call?, response: Response) {
                if (response.isSuccessful) {
                    // Gson returns null for a null input string, so a 2xx reply with no body
                    // reaches onSuccess as null.
                    val result = Gson().fromJson(
                        response.body()?.string(),
                        ToTpRequestResponse::class.java
                    )
                    callBack.onSuccess(result)
                } else {
                    callBack.onFailed(
                        response.code(), response.body()?.string() ?: response.message()
                    )
                }

            }

        })
    }

    /**
     * Mirrors login for a phone number and one-time code, and stores the resulting token the same
     * way.
     */
    fun loginTotp(phone: String, code: String, callBack: ILoginCallBack) {
        val json = JsonObject()
        json.addProperty("phone", phone)
        json.addProperty("code", code)

        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            json.toString()
        )

        val request = Request.Builder()
            .url(KServiceConfig.getAuthConfig().totpLoginEndPoint)
            .post(body)
            .build()

        val client = httpClient()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call?, e: IOException?) {
                callBack.onFailed(
                    KHttpFailed(
                        0,
                        ResponseErrorType.Unknown,
                        null,
                        e?.message ?: ""
                    )
                )
            }

            override fun onResponse(call: Call?, response: Response) {
                // The response body can only be read once, so every branch uses this content.
                val content = response.body()?.string() ?: throw NullPointerException()
                if (response.isSuccessful) {
                    val result =
                        Gson().fromJson(
                            content,
                            TokenResponse::class.java
                        )
                    // As in login, storing the token before the callback makes the session visible
                    // inside onSuccess.
                    KSharedPrefRaw(context).put(KeyUserAuth, result).apply()
                    callBack.onSuccess(result)
                } else if (response.code() == 400) {
                    // Invalid JSON in a 400 reply yields a null ResponseError rather than an
                    // exception.
                    val result = try { Gson().fromJson<ResponseError>(
                        content,
                        object : TypeToken<ResponseError>() {}.type
                    ) } catch (ex: JsonParseException) { null }

                    callBack.onFailed(
                        KHttpFailed(
                            response.code(),
                            ResponseErrorType.BadRequest,
                            result
                        )
                    )
                } else {
                    callBack.onFailed(
                        KHttpFailed(
                            response.code(),
                            ResponseErrorType.Unknown,
                            null,
                            content
                        )
                    )
                }
            }
        })
    }

    /**
     * With showPreview set and info already cached, onReceive fires twice: first with the cached
     * copy, then with the fresh result. reified T lets TypeToken<T> capture the concrete entity
     * type for Gson. A null userInfoPath throws before any request is sent.
     */
    private inline fun <reified T : IBaseEntity> getInfo(
        callback: IUserInfoCallBack<T>,
        showPreview: Boolean = true
    ) {
        if (showPreview && KSharedPrefRaw(context).hasKey(KeyUserInfo)) {
            val obj: T = KSharedPrefRaw(context).get(KeyUserInfo)
            callback.onReceive(obj)
        }
        val authConfig = KServiceConfig.getAuthConfig()
        AuthHttp.instance(context, authConfig.endPoint).create(IAuthHttpService::class.java)
            .getInfo(
                authConfig.userInfoPath ?: throw NullPointerException()
            )
            .run({
                val entity: T = Gson().fromJson(
                    it.string(), object : TypeToken<T>() {}.type
                )
                // The fresh entity overwrites the cache, and the next preview shows this copy.
                KSharedPrefRaw(context).put(KeyUserInfo, entity).apply()
                callback.onReceive(entity)
            }, {
                callback.onFailed(it)
            })
    }

    /**
     * Sends data to editUserInfoPath and parses the reply as the same type T. The KeyUserInfo
     * cache is not touched, so a getInfo preview keeps showing the earlier entity until the next
     * fetch.
     */
    private inline fun <reified T : UserPartialEditModel> updateInfo(
        data: T,
        callback: IUserInfoUpdateCallBack<T>
    ) {
        val authConfig = KServiceConfig.getAuthConfig()
        AuthHttp.instance(
            context,
            authConfig.endPoint
        ).create(IAuthHttpService::class.java).setInfo(
            authConfig.editUserInfoPath ?: throw NullPointerException(), data
        ).run({
            callback.onReceive(Gson().fromJson(
                it.string(), object : TypeToken<T>() {}.type
            ))
        }, {
            callback.onFailed(it)
        })
    }

    /**
     * When no token is stored, the method fails at once with UnAuthorize and makes no request.
     */
    fun uploadAvatar(imageFile: File, callback: IProfileChangeAvatar) {
        if (!isLogin()) {
            callback.onFailed(KHttpFailed(0, ResponseErrorType.UnAuthorize))
            return
        }
        val authConfig = KServiceConfig.getAuthConfig()

        // The file is sent as a multipart part named "image", carrying its own file name.
        val fileToUpload = MultipartBody.Part.createFormData(
            "image", imageFile.name,
            RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)
        )

        AuthHttp.instance(context, authConfig.endPoint).create(IAuthHttpService::class.java)
            .uploadAvatar(authConfig.changeAvatarPath ?: throw NullPointerException(), fileToUpload)
            .run(
                {
                    callback.onSuccess(it)
                }, {
                    callback.onFailed(it)
                })

    }

    /**
     * Removes only the auth token. Cached user info under KeyUserInfo is left in place.
     */
    fun logOut() {
        KSharedPrefRaw(context).remove(KeyUserAuth).apply()
    }

    /**
     * Reads the claim called name from the stored access token as a list of strings, and checks
     * whether that list contains an entry equal to name. For example, isInRole("admin") is true
     * only when the "admin" claim lists "admin". For an empty name a match is found, but
     * isNotEmpty turns it into false.
     */
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    fun isInRole(name: String): Boolean {
        if (!isLogin()) {
            return false
        }

        val jwt = getJwtToken()
        val clime = jwt.getClaim(name)
        val result = clime.asList(String::class.java)
        return result.firstOrNull {
            it == name
        }?.isNotEmpty() ?: false
    }

    companion object {
        /**
         * KeyUserAuth is private, so other code reaches the token only through this class.
         * KeyUserInfo is public.
         */
        private val KeyUserAuth = "user.login.auth"
        val KeyUserInfo = "user.info"
    }
}
