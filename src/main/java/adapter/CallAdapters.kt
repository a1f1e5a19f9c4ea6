package adapter

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.CallAdapter

/** The Retrofit call adapter the API clients use: Deferred results for coroutines. */
object CallAdapters {
    fun rxAdapterFactory(): CallAdapter.Factory = CoroutineCallAdapterFactory()
}
