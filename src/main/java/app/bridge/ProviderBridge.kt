/*
 * A single class fills several roles, picked by the constructor and the kind value. The untyped
 * delegate holds whatever that role needs: a Context, a stored suspend block, a WebView provider
 * factory, a compare-and-set state holder, a WorkDatabase or an okhttp Cache. Each method casts
 * delegate to the one type it uses, so an instance only supports the methods that match what it
 * was built with, and any other call fails with a ClassCastException. The cache methods pass
 * straight through to Cache, and the WebView methods wrap the factory's raw objects through
 * l2.a_2.h.
 */
package app.bridge

import android.content.Context
import android.text.TextUtils
import android.webkit.WebView

import androidx.work.impl.WorkDatabase

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.coroutineContext

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.cocos2dx.okhttp3.Cache
import org.cocos2dx.okhttp3.Request
import org.cocos2dx.okhttp3.Response
import org.cocos2dx.okhttp3.internal.cache.CacheRequest
import org.cocos2dx.okhttp3.internal.cache.CacheStrategy
import org.cocos2dx.okhttp3.internal.cache.InternalCache

import r.o0_2
import r.q0_2
import r.y0_2
import r.z0_2

class ProviderBridge : f2.d_2, n0.n_2, h0.c_2, InternalCache {
    val kind: Int
    var delegate: Any? = null

    /**
     * The callback is checked first, then the context, then the name, so a configuration missing
     * several of them reports the callback error. The configuration is rebuilt with true as its
     * fourth field before its four fields are passed to i0.e_2.
     */
    override fun a(configuration: h0.b_2): h0.d_2 {
        val delegate = this.delegate as Context?
        val name = configuration.b
        val callback = configuration.c ?: throw IllegalArgumentException("Must set a callback to create the configuration.")
        if (delegate == null) {
            throw IllegalArgumentException("Must set a non-null context to create the configuration.")
        } else if (!TextUtils.isEmpty(name)) {
            val configuration2: h0.b_2 = h0.b_2(delegate, name, callback, true)
            return i0.e_2(configuration2.a, configuration2.b, configuration2.c, configuration2.d)
        } else {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
    }

    /**
     * Needs the instance made by the block constructor, and the block runs with the wrapper as its
     * receiver.
     */
    override suspend fun b(collector: f2.e_2) {
        // Runs the stored block against a wrapping collector that is always released afterwards.
        val scope = g2.i_2(collector, coroutineContext)
        try {
            (delegate as suspend f2.e_2.() -> Unit).invoke(scope)
        } finally {
            scope.releaseIntercepted()
        }
    }

    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        // The factory's provider object is wrapped by l2.a_2.h against the requested interface
        // class and then cast to that interface.
        return l2.a_2.h(
            WebViewProviderBoundaryInterface::class.java,
            (this.delegate as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    override fun d(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    fun getState(): y0_2? {
        val stateFlow = delegate as f2.s
        val current = f2.s.j.get(stateFlow)
        // Maps the sentinel back to null, the same way setState reads it.
        return (if (current === g2.h_2.a) null else current) as y0_2?
    }

    /**
     * Read, increment and write happen in one transaction, and locking on the class object
     * serializes every instance. For example, a stored 5 with range end 10 returns 5 and stores 6,
     * while a missing value returns 0 and stores 1.
     */
    fun nextJobSchedulerId(jobSchedulerIdRangeEnd: Int): Int {
        var id = 0
        synchronized(ProviderBridge::class.java) {
            val database = delegate as WorkDatabase
            database.beginTransaction()
            var nextId = 0
            try {
                val currentId = database.preferenceDao().getLongValue("next_job_scheduler_id")
                nextId = currentId?.toInt() ?: 0
                // Wraps to 0 instead of overflowing past Int.MAX_VALUE.
                val nextNextId = if (nextId == Int.MAX_VALUE) 0 else nextId + 1
                database.preferenceDao().insertPreference(w0.c_2("next_job_scheduler_id", nextNextId))
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            // An out-of-range id, such as a stored 11 with end 10, first stores 12 inside the
            // transaction. Then 1 overwrites it outside the transaction but still under the lock,
            // and 0 is returned.
            id =
                if (nextId in 0..jobSchedulerIdRangeEnd) nextId else {
                    (delegate as WorkDatabase).preferenceDao().insertPreference(w0.c_2("next_job_scheduler_id", 1))
                    0
                }
        }
        return id
    }

    fun setState(newState: y0_2) {
        val stateFlow = delegate as f2.s
        var expected: Any?
        var update: Any?

        // Retries until the compare-and-set succeeds; g2.h_2.a stands in for a null value.
        do {
            expected = f2.s.j.get(stateFlow)
            update = g2.h_2.a
            if (expected === update) {
                expected = null
            }

            var state = expected as y0_2?
            if (state is q0_2 || state == z0_2.b) {
                state = newState
            } else if (state is r.e_2) {
                if (newState.a > state.a) {
                    state = newState
                }
            } else if (state !is o0_2) {
                throw androidx.fragment.app.g_2()
            }

            // Turns null back into the stored sentinel, so the compare matches the object actually
            // held.
            if (expected == null) {
                expected = update
            }
            // A kept state is written back unchanged, and the loop repeats only if another writer
            // changed the value after the read.
            if (state != null) {
                update = state
            }
        } while (!stateFlow.e(expected, update))
    }

    override fun get(request: Request): Response? {
        return (delegate as Cache).get(request)
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        return l2.a_2.h(
            ProfileStoreBoundaryInterface::class.java,
            (this.delegate as WebViewProviderFactoryBoundaryInterface).profileStore
        ) as ProfileStoreBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return l2.a_2.h(
            StaticsBoundaryInterface::class.java,
            (this.delegate as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun put(response: Response): CacheRequest? {
        return (delegate as Cache).put(response)
    }

    @Throws(IOException::class)
    override fun remove(request: Request) {
        (delegate as Cache).remove(request)
    }

    override fun toString(): String {
        return when (kind) {
            // String concatenation turns a null delegate into "<null>", and "abc" gives "<abc>".
            3 -> "<" + (delegate as String?) + ">"
            else -> super.toString()
        }
    }

    override fun trackConditionalCacheHit() {
        (this.delegate as Cache).trackConditionalCacheHit()
    }

    override fun trackResponse(strategy: CacheStrategy) {
        (this.delegate as Cache).trackResponse(strategy)
    }

    override fun update(response: Response, response1: Response) {
        (this.delegate as Cache).update(response, response1)
    }

    /**
     * The delegate stays null until it is assigned through the public property.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(kind: Int) {
        this.kind = kind
        delegate =
            when (kind) {
                // Kind 9 starts a state holder at z0_2.b for getState and setState, and every
                // other kind gets a counter starting at 0.
                9 -> f2.s(z0_2.b)
                else -> AtomicInteger(0)
            }
    }

    constructor(value: Boolean) {
        kind = 10
        delegate = AtomicBoolean(value)
    }

    constructor(block: suspend f2.e_2.() -> Unit) {
        kind = 2
        // The cast throws unless the block is also a p1.i_2.
        delegate = block as p1.i_2
    }
}
