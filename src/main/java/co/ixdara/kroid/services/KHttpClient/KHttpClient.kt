/*
 * Builds Retrofit service proxies from an interface type with Gson conversion; buildRx also adds
 * an RxJava 2 call adapter, so the interface's methods can return observables.
 */
package co.ixdara.kroid.services.KHttpClient

import app.config.AppConfig
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class KHttpClient {
    companion object {
        /**
         * An empty basePath falls back to the endpoint set in AppConfig.
         */
        private inline fun <reified T : Any> build(basePath: String = ""): T {
            val builder = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
            // A non-empty basePath overrides the AppConfig endpoint; a URL with a path must end in
            // '/', otherwise Retrofit's baseUrl throws.
            if (basePath.isNotEmpty())
                builder.baseUrl(basePath)
            else builder.baseUrl(AppConfig.getEndpoint())
            val retrofit = builder.build()

            // Because T is reified, T::class.java resolves at each call site, so callers write
            // build<SomeApi>() with no class argument.
            return retrofit.create(T::class.java)
        }

        private inline fun <reified T : Any> buildRx(basePath: String = ""): T {
            val builder = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            if (basePath.isNotEmpty())
                builder.baseUrl(basePath)
            else builder.baseUrl(AppConfig.getEndpoint())
            val retrofit = builder.build()

            return retrofit.create(T::class.java)
        }
    }
}
