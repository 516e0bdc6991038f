/*
 * Keeps one app-wide WebSocket connection, built with Scarlet over OkHttp and exposed as RxJava2
 * streams. init must store the URL before service is first read, because wsUrl is lateinit.
 * connect creates the service on first use and subscribes to its event, text, notification and
 * state streams, logging each item. It keeps isWebSocketRunning up to date and republishes each
 * notification as a NotificationEvent. disconnect ends the Scarlet lifecycle, disposes every
 * subscription and clears the service, so the next connect builds a fresh client and handshake.
 */
package one.credify.core.network.websocket

import com.tinder.scarlet.Event
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.State
import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.lifecycle.LifecycleRegistry
import com.tinder.scarlet.messageadapter.moshi.MoshiMessageAdapter
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import one.credify.core.data.SharedPrefs
import one.credify.core.eventbus.NotificationEvent
import one.credify.core.extensions.CLASS_NAME
import one.credify.core.utilities.Logger
import one.credify.core.utilities.SignerUtils

object WebSocketClient {
    /**
     * connect and disconnect both hold this lock for their whole body, so a start and a teardown
     * never interleave.
     */
    private val mLock = Any()
    private const val PING_INTERVAL_SECONDS = 10L
    /**
     * Reading service before init has been called throws UninitializedPropertyAccessException.
     */
    lateinit var wsUrl: String
    private var mIsStarted = false
    private var mDisposable: CompositeDisposable? = null
    private var mService: CredifyWebSocketService? = null
    private var mLifecycle: LifecycleRegistry? = null
    /**
     * Written from the subscription callbacks on the io scheduler and from disconnect; readers see
     * only the outcome of the latest event.
     */
    var isWebSocketRunning: Boolean = false

    fun init(wsUrl: String) {
        this.wsUrl = wsUrl
    }

    private fun getScarletInstance(url: String): Scarlet {
        val logging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.addInterceptor(logging)
        // The token is read on each handshake request, so a connection uses whatever token is
        // stored at that moment. Authorization is added only when a token exists, while Signature
        // is always sent.
        okHttpClientBuilder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val newRequestBuilder = chain.request().newBuilder()
                SharedPrefs.getAccessToken()?.let {
                    newRequestBuilder.addHeader("Authorization", "Bearer $it")
                }
                newRequestBuilder.addHeader("Signature", SignerUtils.getSignature())
                return chain.proceed(newRequestBuilder.build())
            }
        })
        okHttpClientBuilder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val newRequestBuilder = chain.request().newBuilder()
                return chain.proceed(newRequestBuilder.build())
            }
        })
        // OkHttp sends a ping frame every 10 seconds to keep the socket alive and to detect a dead
        // peer.
        okHttpClientBuilder.pingInterval(
            PING_INTERVAL_SECONDS,
            TimeUnit.SECONDS
        )
        val okHttpClient = okHttpClientBuilder.build()

        // Each call creates a new OkHttpClient and LifecycleRegistry. The registry starts in
        // Started so Scarlet connects as soon as it is observed, and it is kept in mLifecycle so
        // disconnect can complete it.
        return Scarlet.Builder()
            .webSocketFactory(okHttpClient.newWebSocketFactory(url))
            .lifecycle(LifecycleRegistry().apply { onNext(Lifecycle.State.Started); mLifecycle = this })
            .addMessageAdapterFactory(MoshiMessageAdapter.Factory())
            .addStreamAdapterFactory(RxJava2StreamAdapterFactory())
            .build()
    }

    val service: CredifyWebSocketService
        get() {
            // This lazy creation is not under mLock, but connect reads it only while holding the
            // lock.
            if (mService == null) {
                mService = getScarletInstance(wsUrl).create(CredifyWebSocketService::class.java)
            }
            return mService as CredifyWebSocketService
        }

    fun connect() {
        synchronized(mLock) {
            // A repeated connect is a no-op until disconnect resets mIsStarted.
            if (mIsStarted) {
                Logger.d(CLASS_NAME, "The WS is started")
                return
            }
            mIsStarted = true

            // The existing CompositeDisposable is reused if present. disconnect nulls it, so the
            // first connect after a disconnect creates a new one.
            var disposable = this.mDisposable
            if (disposable == null) {
                disposable = CompositeDisposable()
                this.mDisposable = disposable
                Logger.d(CLASS_NAME, "Create a new CompositeDisposable")
            }

            Logger.d(CLASS_NAME, "Start to connect WS")

            // Each Scarlet event is mapped to a log line, and the same event then sets the running
            // flag.
            service.observeEvent()
                .subscribeOn(Schedulers.io())
                .subscribe({ event ->
                    val description = when (event) {
                        is Event.OnWebSocket.Terminate -> "\uD83D\uDEF0\uFE0F On WebSocket Terminate"
                        is Event.OnWebSocket.Event<*> -> {
                            when (event.event) {
                                is WebSocket.Event.OnConnectionOpened<*> -> "\uD83D\uDEF0\uFE0F On WebSocket Connection Opened"
                                is WebSocket.Event.OnMessageReceived -> {
                                    // event.event is a property of another module, so it cannot be
                                    // smart-cast and is cast explicitly.
                                    with(event.event as WebSocket.Event.OnMessageReceived) {
                                        "\uD83D\uDEF0\uFE0F On WebSocket Message Received : $message"
                                    }
                                }
                                is WebSocket.Event.OnConnectionClosing -> "\uD83D\uDEF0\uFE0F On WebSocket Connection Closing"
                                is WebSocket.Event.OnConnectionClosed -> "\uD83D\uDEF0\uFE0F On WebSocket Connection Closed"
                                is WebSocket.Event.OnConnectionFailed -> "\uD83D\uDEF0\uFE0F On WebSocket Connection Failed"
                            }
                        }
                        is Event.OnLifecycle.Terminate -> "\uD83D\uDCA5 On Lifecycle Terminate"
                        is Event.OnLifecycle.StateChange<*> -> {
                            when (event.state) {
                                Lifecycle.State.Started -> "\uD83C\uDF1D On Lifecycle Start"
                                is Lifecycle.State.Stopped -> "\uD83C\uDF1A On Lifecycle Stop"
                                Lifecycle.State.Destroyed -> "\uD83D\uDCA5 On Lifecycle Terminate"
                            }
                        }
                        Event.OnRetry -> "\u23F0 On Retry"
                        is Event.OnStateChange<*> -> {
                            when (event.state) {
                                is State.WaitingToRetry -> "\uD83D\uDCA4 WaitingToRetry"
                                is State.Connecting -> "\u23F3 Connecting"
                                is State.Connected -> "\uD83D\uDEEB Connected"
                                State.Disconnecting -> "\u23F3 Disconnecting"
                                State.Disconnected -> "\uD83D\uDEEC Disconnected"
                                State.Destroyed -> "\uD83D\uDCA5 Destroyed"
                            }
                        }
                    }

                    Logger.d(CLASS_NAME, description)

                    // True only for a received message or a Connected state; every other event
                    // sets it false. For example, Connected gives true, and a following OnRetry or
                    // Disconnecting gives false.
                    isWebSocketRunning = (event is Event.OnWebSocket.Event<*> && event.event is WebSocket.Event.OnMessageReceived) || (event is Event.OnStateChange<*> && event.state is State.Connected)

                    Logger.d(CLASS_NAME, "Update socket status isWebSocketRunning: $isWebSocketRunning")

                }, { e ->
                    run {
                        // An error ends this stream, so the flag stays false until disconnect and
                        // a later connect resubscribe.
                        isWebSocketRunning = false
                        Logger.d(CLASS_NAME, "Update socket status isWebSocketRunning: $isWebSocketRunning")
                        Logger.e(CLASS_NAME, e.message.orEmpty(), e)
                    }
                }
                ).addTo(disposable)

            service.observeText().subscribeOn(Schedulers.io())
                .subscribe { it ->
                    Logger.d(CLASS_NAME, "===================== observeText $it")
                }.addTo(disposable)

            // Each notification is published on the event bus from the io thread, not the main
            // thread.
            service.observeNotification().subscribeOn(Schedulers.io())
                .subscribe { it ->
                    Logger.d(CLASS_NAME, "===================== observeNotification body ${it.body}, key ${it.localizationKey}")
                    NotificationEvent(it).publish()
                }.addTo(disposable)

            service.observeState().subscribeOn(Schedulers.io())
                .subscribe { it ->
                    Logger.d(CLASS_NAME, "===================== observeState ${it.CLASS_NAME}")
                }.addTo(disposable)
        }
    }

    fun disconnect() {
        synchronized(mLock) {
            val disposable = this.mDisposable
            // Completing the registry tells Scarlet its lifecycle has ended before the
            // subscriptions are disposed.
            mLifecycle?.onComplete()
            disposable?.dispose()
            isWebSocketRunning = false
            this.mDisposable = null
            // Clearing the service makes the next service read build a new Scarlet instance.
            this.mService = null
            mIsStarted = false
            Logger.d(CLASS_NAME, "Disconnected WS")
        }
    }
}
