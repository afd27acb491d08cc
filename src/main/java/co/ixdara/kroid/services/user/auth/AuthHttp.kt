/*
 * Builds Retrofit clients whose OkHttp stack has a disk cache, ApplicationBasicsInterceptor and
 * 60-second timeouts. instance creates one shared Retrofit and client on first use and keeps them
 * in the fields. newInstance builds a separate Retrofit that forces a given CacheControl on every
 * request. resetInstances rebuilds the shared pair, and clearCache evicts the shared client's
 * cache.
 */
package co.ixdara.kroid.services.user.auth

import android.content.Context
import co.ixdara.kroid.services.KServiceConfig
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AuthHttp {

    private var retrofit: Retrofit? = null
    private var client: OkHttpClient? = null

    private inline fun <reified T> build(context: Context, basePath: String? = null, cacheControl: CacheControl? = null): T =
            if (cacheControl != null)
                newInstance(context, basePath, cacheControl).create(T::class.java)
            else
                instance(context, basePath).create(T::class.java)

    fun instance(context: Context, basePath: String? = null): Retrofit {
        // basePath only matters on the first call, because later calls return the stored Retrofit
        // whatever path they pass.
        retrofit ?: let {
            val tuple = createInstance(context, basePath)
            client = tuple.first
            retrofit = tuple.second
        }
        return retrofit!!
    }

    private fun createInstance(context: Context, basePath: String? = null, cacheControl: CacheControl? = null): Pair<OkHttpClient, Retrofit> {

        // 10 * 1024 * 1024 = 10,485,760 bytes, kept in the app cache directory.
        val cache = Cache(context.cacheDir, (10 * 1024 * 1024).toLong())

        val client = OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(ApplicationBasicsInterceptor(context))
                .addInterceptor { chain ->
                    val request = chain.request()
                    // Only clients built with a CacheControl rewrite requests; with null, the
                    // request passes through unchanged.
                    val newRequest = if (cacheControl != null) {
                        request.newBuilder()
                                .url(request.url())
                                .cacheControl(cacheControl)
                                .build()
                    } else {
                        request
                    }
                    chain.proceed(newRequest)
                }
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build()

        // A null or empty basePath falls back to KServiceConfig.httpEndPoint.
        val retrofit = Retrofit.Builder()
                .baseUrl(
                        if (basePath.isNullOrEmpty()) KServiceConfig.httpEndPoint
                        else basePath
                )
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()

        return Pair(client, retrofit)
    }

    /**
     * The result is not stored in the fields, so clearCache does not evict this client's cache.
     */
    fun newInstance(context: Context, basePath: String? = null, cacheControl: CacheControl): Retrofit =
            createInstance(context, basePath, cacheControl).second


    fun resetInstances(context: Context, basePath: String? = null) {
        val tuple = createInstance(context, basePath)
        client = tuple.first
        retrofit = tuple.second
    }

    fun clearCache() {
        client?.cache()?.evictAll()
    }
}
