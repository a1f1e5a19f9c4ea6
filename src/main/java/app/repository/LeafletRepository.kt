/*
 * Declares the price-testing register and update calls, each returning ApiCall<ApiResponse>, and a
 * companion factory that checks its two arguments and builds LeafletRepositoryImpl.
 */
package app.repository

import android.content.Context
import android.util.Log
import app.dialog.ApiCall
import app.model.LeafletRegisterRequestBody
import app.model.LeafletUpdateRequestBody
import com.qualaro.robin.kotlin.data.model.response.ApiResponse
import com.qualaro.robin.kotlin.data.network.LeafletApi
import lazy.LazyValue

interface LeafletRepository {
    fun registerPriceTesting(leafletRegisterRequestBody: LeafletRegisterRequestBody): ApiCall<ApiResponse>

    fun updatePriceTesting(
        header: String,
        url: String,
        leafletUpdateRequestBody: LeafletUpdateRequestBody
    ): ApiCall<ApiResponse>

    // Builds the repository from args[0] (Context) and args[1] (LeafletApi)
    companion object : LazyValue<LeafletRepository>() {
        // args[0] is checked before args[1], so a call with too few or wrongly typed arguments
        // fails at the first bad one. The message is written to the Android error log, then
        // rethrown as a RuntimeException that does not keep the original exception.
        override fun create(vararg args: Any?): LeafletRepository = try {
            if (args[0] !is Context) throw IllegalArgumentException("args[0] must be a Context")
            if (args[1] !is LeafletApi) throw IllegalArgumentException("args[1] must be a LeafletRepository")
            LeafletRepositoryImpl(args[0] as Context, args[1] as LeafletApi)
        } catch (e: Exception) {
            Log.e("LeafletRepository", e.message.toString())
            throw RuntimeException(e.message.toString())
        }

    }
}
