/*
 * Builds the real Gson, OkHttp client and Retrofit from the app's modules around a MockWebServer,
 * then makes one feed request and checks how an unauthorized answer comes back. setUp sets the
 * server-URL system property before any provider is built. tearDown removes the bus subscriber,
 * clears that property and shuts the server down. requestPage connects the asynchronous callbacks
 * to the test by polling shared fields while idling Robolectric's main looper.
 */
package com.ralvevex.app13283.component.network

import android.os.Looper
import android.preference.PreferenceManager
import com.ralvevex.app13283.ServerUrlSetting
import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.component.module.AccountManagerModule
import com.ralvevex.app13283.component.module.AppIdStorageModule
import com.ralvevex.app13283.component.module.RestModule
import com.ralvevex.app13283.component.network.api.FeedApi
import com.ralvevex.app13283.component.network.api.RefreshTokenApi
import com.ralvevex.app13283.component.network.repository.FeedRepository
import com.ralvevex.app13283.component.stat.UnreadMessagesConfig
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13283.model.feed.FeedModel
import java.util.Collections
import kotlinx.coroutines.Job
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// A guest's 401 through FeedRepository, runAsync and the app's Retrofit, Gson and OkHttp setup,
// against a server on this machine: announced on the bus and failing the call, with no refresh.
@RunWith(RobolectricTestRunner::class)
class RestLayerTest {

    private val server = MockWebServer()
    /**
     * Synchronized because events may be added from a thread other than the test's.
     */
    private val events: MutableList<Any> = Collections.synchronizedList(mutableListOf())
    private lateinit var accountManager: AccountManager
    private lateinit var repository: FeedRepository
    /**
     * Set by the success callback; requestPage stops waiting as soon as this or failure becomes
     * non-null.
     */
    private var page: PaginationResponse<FeedModel>? = null
    /**
     * Holds the failure callback's id and message.
     */
    private var failure: Pair<Int?, String?>? = null

    class Events(private val into: MutableList<Any>) {
        @Subscribe fun on(event: UnauthorizedReceivedEvent) { into.add(event) }
    }

    @Before
    fun setUp() {
        server.start()
        // Set before the providers are built, so they can pick up the mock server's address.
        System.setProperty(ServerUrlSetting.PROPERTY, server.url("/").toString())
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val rest = RestModule()
        val gson = rest.provideGson()
        accountManager = AccountManagerModule().provideAccountManager(prefs, UnreadMessagesConfig(prefs), gson)
        val client = rest.provideOkHttpClient(accountManager, AppIdStorageModule().provideAppIdStorage(prefs),
            rest.provideOkHttpCache(app))
        val retrofit = rest.provideRetrofit(gson, client)
        // Uses a real TokenErrorHandler with the refresh API, so the request count can show that a
        // guest's 401 leads to no refresh call.
        val tokenErrorHandler = TokenErrorHandler(retrofit.create(RefreshTokenApi::class.java), accountManager)
        repository = FeedRepository(retrofit.create(FeedApi::class.java), tokenErrorHandler)
        // The subscriber is kept so that tearDown can unregister this same instance from the
        // process-wide default bus.
        EventBus.getDefault().register(Events(events).also { subscriber = it })
    }

    private lateinit var subscriber: Events

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(subscriber)
        System.clearProperty(ServerUrlSetting.PROPERTY)
        server.shutdown()
    }

    private fun requestPage() {
        repository.requestFeedPaginationInfo(null, Job(), { page = it }, { id, msg -> failure = id to msg })
        // Waits up to 5 seconds of real time, idling the main looper each round so that callbacks
        // posted to it run; the 5ms sleep gives OkHttp's thread time to answer.
        val deadline = System.currentTimeMillis() + 5000
        while (page == null && failure == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun json(code: Int, body: String) = MockResponse().setResponseCode(code).setBody(body)

    @Test
    fun aGuests401IsAnnouncedAndFailsTheCall() {
        server.enqueue(json(401, """{"message":"Authorization has been denied for this request."}"""))
        requestPage()
        // The failure carries the message field of the 401 body, so the error body was parsed and
        // passed to the failure callback.
        assertEquals("Authorization has been denied for this request.", failure!!.second)
        assertTrue(events.any { it is UnauthorizedReceivedEvent })
        // Exactly one request reached the server, so neither a token refresh nor a retry followed
        // the 401.
        assertEquals(1, server.requestCount)
    }
}
