/*
 * Wires the app's HTTP stack for dependency injection. One response cache feeds one OkHttpClient,
 * and both Retrofit and Picasso reuse that client, so API calls and image loads share the cache,
 * the 60-second timeouts and the header interceptors. Gson with Joda time adapters handles
 * Retrofit's JSON conversion. Requests whose URL starts with the server base get auth, app id and
 * version headers, and a 401 from them is broadcast on EventBus. The image downloader wraps the
 * single Picasso instance for the different loading styles screens need.
 */
package com.ralvevex.app13283.component.module

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.ralvevex.app13283.AppIdStorage
import com.ralvevex.app13283.ServerUrlSetting
import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.component.network.ImageDownloader
import com.ralvevex.app13283.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13283.util.gson.LocalDateTimeSerializer
import com.ralvevex.app13283.util.gson.LocalTimeSerializer
import com.ralvevex.app13283.util.imageUrl
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.picasso.OkHttp3Downloader
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.Module
import dagger.Provides
import java.io.File
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Every provider here is singleton-scoped, so Dagger builds the cache, client, Retrofit and
 * Picasso once per component and hands the same instance to each consumer.
 */
@Module
internal class RestModule {

    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache {
        // Cache size in bytes: 10485760 = 10 × 1024 × 1024, so 10 MiB stored under the app's cache
        // directory.
        val size = 10485760
        return Cache(application.cacheDir, size.toLong())
    }

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        val gsonBuilder = GsonBuilder()
        // Joda types need their own adapters; the serializers registered here decide the wire
        // format for LocalDateTime and LocalTime.
        gsonBuilder.registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
        gsonBuilder.registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
        // Maps Kotlin property names to snake_case JSON keys, so a field createdAt is read from
        // and written as created_at.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        return gsonBuilder.create()
    }

    @Provides
    @Singleton
    internal fun provideOkHttpClient(accountManager: AccountManager,
                                     appIdStorage: AppIdStorage, cache: Cache): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Application interceptors run in the order they are added. This one sees the request
        // first and the response last, after the version interceptor below has run.
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                // Other URLs pass through untouched, including third-party images that Picasso
                // loads through this shared client.
                if (!isGeekApsApiCall(chain)) return chain.proceed(chain.request())
                val newRequest = chain.request().newBuilder()
                // Without a stored token the request still goes out, only without the
                // Authorization header.
                if (accountManager.isTokenExist()) {
                    Timber.d("from account: access token present")
                    newRequest.addHeader(AUTH_HEADER_NAME, AUTH_PREFIX + " "
                            + accountManager.restoreAccessToken())
                }
                newRequest.addHeader(APP_ID_HEADER_NAME, appIdStorage.getAppId().toString())
                val request = newRequest.build()
                val response = chain.proceed(request)
                // Only a 401 posts the event, and the response is still returned unchanged, so
                // callers see the error response as well.
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    Timber.d("Unauthorized request: " + request.url())
                    EventBus.getDefault().post(UnauthorizedReceivedEvent())
                }
                return response
            }
        })
        // Adds the app version header to the same API requests, working on the request the auth
        // interceptor has already built.
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                if (!isGeekApsApiCall(chain)) return chain.proceed(chain.request())
                val newRequest = chain.request().newBuilder()
                newRequest.addHeader(VERSION_HEADER_NAME, "1.0.2")
                return chain.proceed(newRequest.build())
            }
        })
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
        // The cache lets responses be served from disk according to their HTTP caching headers. It
        // also backs Picasso's downloads, because Picasso reuses this client.
        builder.cache(cache)
        return builder.build()
    }

    // Only requests to the own backend get the auth, app id and version headers
    private fun isGeekApsApiCall(chain: Interceptor.Chain): Boolean {
        // The prefix is re-read on every request, whereas provideRetrofit reads it only once, when
        // its singleton is built.
        val isApiCall = chain.request().url().toString().startsWith(ServerUrlSetting.orDefault("https://api.backend.example/"))
        Timber.d("isGeekApsApiCall = $isApiCall")
        return isApiCall
    }

    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson,
                                 okHttpClient: OkHttpClient): Retrofit {
        // JSON bodies go through the Gson above, and the coroutine call adapter lets API methods
        // return Deferred values.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .baseUrl(ServerUrlSetting.orDefault("https://api.backend.example/"))
            .client(okHttpClient)
            .build()
    }

    @Provides
    @Singleton
    internal fun providePicasso(context: Context, okHttpClient: OkHttpClient): Picasso {
        // OkHttp3Downloader routes Picasso's fetches through the shared client, so image loads use
        // its cache, timeouts and interceptors.
        return Picasso.Builder(context).downloader(OkHttp3Downloader(okHttpClient)).build()
    }

    @Provides
    @Singleton
    internal fun provideImageDownloader(picasso: Picasso) = object : ImageDownloader {
        override fun downloadArtyGeekImage(target: ImageView,
                                           imageName: String?,
                                           @DrawableRes placeholderId: Int?,
                                           @DrawableRes errorResId: Int?,
                                           onLoadFinishedListener: ((isSuccess: Boolean) -> Unit)?) {
            // A null name falls back to a single-space string, so imageUrl is always called on a
            // non-null value.
            val request = picasso.load((imageName ?: " ").imageUrl())
            // When no placeholder id is given, the view shows no placeholder while the image
            // loads.
            if (placeholderId == null || request.placeholder(placeholderId) == null) {
                request.noPlaceholder()
            }
            errorResId?.let { request.error(it) }
            // With a listener, Picasso's Callback reports true on success and false on error;
            // without one the request is simply bound to the view.
            onLoadFinishedListener?.let {
                request.into(target, object : Callback {
                    override fun onSuccess() {
                        it.invoke(true)
                    }

                    override fun onError() {
                        it.invoke(false)
                    }
                })
            } ?: request.into(target)
        }

        // Takes a full URL rather than an image name, so imageUrl is skipped.
        override fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView) {
            picasso.load(simpleImageUrl)
                .placeholder(placeholderId)
                .into(target)
        }

        // Overload for a local file, with the same placeholder handling as the simple loader.
        override fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView) {
            picasso.load(localImage)
                .placeholder(placeholderId)
                .into(target)
        }

        override fun prefetchArtyGeekImage(imageName: String?) {
            // fetch() downloads the image into the cache without a target, so a later load of the
            // same name can be served from the cache.
            picasso.load(imageName.imageUrl()).fetch()
        }

        // Picasso holds Targets only weakly, so this set keeps each drawable target alive until
        // its load succeeds or fails; both callbacks remove the entry.
        private val pendingTargets = mutableSetOf<Target>()

        override fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit) {
            val drawableTarget = object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        pendingTargets.remove(this)
                        callback.invoke(BitmapDrawable(bitmap))
                    }

                    // On failure the caller's callback is never invoked, so callers get no signal
                    // for a failed load.
                    override fun onBitmapFailed(errorDrawable: Drawable?) {
                        pendingTargets.remove(this)
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                    }
                }
            pendingTargets.add(drawableTarget)
            picasso.load(imageName.imageUrl())
                .into(drawableTarget)
        }

        override fun downloadResizedArtyGeekImage(imageName: String?,
                                                  placeholderId: Int,
                                                  targetWidth: Int,
                                                  targetHeight: Int,
                                                  target: ImageView) {
            // Scales the image to fit within targetWidth × targetHeight while keeping its aspect
            // ratio; for example, an 800×400 image loaded into 200×200 becomes 200×100.
            picasso.load(imageName.imageUrl())
                .placeholder(placeholderId)
                .resize(targetWidth, targetHeight)
                .centerInside()
                .into(target)
        }

        override fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?,
                                                                                placeholderId: Int,
                                                                                target: ImageView) {
            // fit() waits for the view's measured size and centerCrop fills it, trimming any
            // overflow; noFade shows the result without Picasso's fade-in.
            picasso.load(imageName.imageUrl())
                .placeholder(placeholderId)
                .fit()
                .centerCrop()
                .noFade()
                .into(target)
        }
    }
}
