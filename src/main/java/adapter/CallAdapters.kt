/*
 * Supplies a Retrofit call adapter factory; rxAdapterFactory returns a new coroutine call adapter
 * factory on each call.
 */
package adapter

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.CallAdapter

object CallAdapters {
    fun rxAdapterFactory(): CallAdapter.Factory = CoroutineCallAdapterFactory()
}
