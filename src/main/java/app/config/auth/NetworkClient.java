/*
 * Keeps one process-wide OkHttp client and one Retrofit instance in static fields. initClients
 * always rebuilds both. getRetrofit builds them only on first use and afterwards ignores its
 * arguments. getRetrofitWithCache derives a client for each call that forces a given cache policy.
 * Every client built here runs the auth interceptor, then a cache-control interceptor, and uses a
 * disk cache in the app cache directory.
 */
package app.config.auth;

import android.content.Context;

import app.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkClient {
   private static OkHttpClient okHttpClient;
   private static Retrofit retrofit;
   public static final NetworkClient INSTANCE = new NetworkClient();

   public static void initClients(Context context, String endPoint) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      // Passing null cache control means the built client adds no forced cache policy. Callers
      // that fetch instances later get these new clients.
      Pair res = createClients(context, endPoint, (CacheControl)null);
      okHttpClient = (OkHttpClient)res.getFirst();
      retrofit = (Retrofit)res.getSecond();
   }

   // Kotlin default-argument bridge for initClients
   public static void initClients$default(NetworkClient client, Context context, String endPoint, int mask, Object marker) {
      // When mask bit 2 is set, endPoint becomes null, and createClients then falls back to
      // AppConfig's endpoint.
      client.initClients(context, (mask & 2) != 0 ? null : endPoint);
   }

   public static void clearCache() {
      OkHttpClient client = okHttpClient;
      // If no client has been built yet there is nothing to clear. An IOException from evictAll is
      // swallowed, so clearing may silently fail.
      Cache cache = client == null ? null : client.cache();
      if (cache != null) {
         try {
            cache.evictAll();
         } catch (IOException ignored) {
         }
      }

   }

   public static Retrofit getRetrofit(Context context, String endPoint) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      // After the first build, a different endPoint passed here has no effect; the existing
      // instance is returned.
      if (retrofit == null) {
         Pair res = createClients(context, endPoint, (CacheControl)null);
         okHttpClient = (OkHttpClient)res.getFirst();
         retrofit = (Retrofit)res.getSecond();
      }

      Retrofit current = retrofit;
      if (current == null) {
         Intrinsics.throwNpe();
      }

      return current;
   }

   /**
    * Derives a client from the shared one on every call, sharing its cache and connection pool,
    * and does not store it in the shared fields.
    */
   public static Retrofit getRetrofitWithCache(Context context, String endPoint, CacheControl cacheControl) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(cacheControl, "cacheControl");
      // Builds the shared client first, so the derived one copies its auth and cache-control
      // interceptors and its timeouts through newBuilder.
      if (okHttpClient == null) {
         getRetrofit(context, endPoint);
      }
      final CacheControl control = cacheControl;
      // This interceptor is added after the inherited ones, so its cache policy replaces the null
      // policy the inherited cache-control interceptor leaves in place.
      OkHttpClient client = okHttpClient.newBuilder().addInterceptor(new Interceptor() {
         @Override
         public final Response intercept(Interceptor.Chain chain) throws IOException {
            return chain.proceed(chain.request().newBuilder().cacheControl(control).build());
         }
      }).build();
      // A null or empty endPoint, for example "", falls back to AppConfig's endpoint.
      // createClients uses the same rule.
      return (new Retrofit.Builder()).baseUrl(!(endPoint == null || endPoint.length() == 0) ? endPoint : AppConfig.INSTANCE.getEndpoint()).addConverterFactory(GsonConverterFactory.create()).client(client).build();
   }

   private static Pair<OkHttpClient, Retrofit> createClients(Context context, String endPoint, final CacheControl cacheControl) {
      File cacheDir = context.getCacheDir();
      // 10485760 bytes = 10 × 1024 × 1024, a 10 MiB limit beyond which OkHttp evicts the least
      // recently used entries.
      Cache cache = new Cache(cacheDir, 10485760L);
      OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
      okHttpClient.cache((Cache)cache);
      // Interceptors run in the order they are added, so the auth header is set before the
      // cache-control interceptor sees the request.
      okHttpClient.addInterceptor((Interceptor)(new AuthInterceptor(context)));
      Interceptor cacheControlInterceptor = new Interceptor() {
         @Override
         public final Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // Both callers in this class pass null, so with this client the request passes through
            // unchanged.
            if (cacheControl != null) {
               Request.Builder requestBuilder = request.newBuilder();
               requestBuilder.url(request.url());
               requestBuilder.cacheControl(cacheControl);
               request = requestBuilder.build();
            }

            Response response = chain.proceed(request);
            return response;
         }
      };
      okHttpClient.addInterceptor((Interceptor)cacheControlInterceptor);
      // Read and connect time out after 60 seconds each; the write timeout stays at OkHttp's
      // default.
      OkHttpClient.Builder res = okHttpClient.readTimeout(60L, TimeUnit.SECONDS);
      res = res.connectTimeout(60L, TimeUnit.SECONDS);
      OkHttpClient client = res.build();
      Retrofit.Builder builder = (new Retrofit.Builder()).baseUrl(!(endPoint == null || endPoint.length() == 0) ? endPoint : AppConfig.INSTANCE.getEndpoint()).addConverterFactory(GsonConverterFactory.create());
      builder.client(client);
      Retrofit retrofit = builder.build();
      return new Pair<>(client, retrofit);
   }

   private NetworkClient() {
   }
}
