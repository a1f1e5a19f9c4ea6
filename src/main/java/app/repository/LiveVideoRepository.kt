/*
 * Declares the single live-video fetch and a companion factory that builds LiveVideoRepositoryImpl
 * from a Context and a LiveVideoApi.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.livevideo.LiveVideoResponse
import com.qualaro.robin.kotlin.data.network.LiveVideoApi
import lazy.LazyValue

interface LiveVideoRepository {
    fun getLiveVideo(): ApiCall<LiveVideoResponse>

    // Builds the repository from args[0] (Context) and args[1] (LiveVideoApi)
    companion object : LazyValue<LiveVideoRepository>() {
        // Type checks run in argument order. Any failure, including a missing second argument,
        // surfaces only as a RuntimeException carrying the message text.
        override fun create(vararg args: Any?): LiveVideoRepository = try {
            if (args[0] !is Context) throw IllegalArgumentException("args[0] must be a Context")
            if (args[1] !is LiveVideoApi) throw IllegalArgumentException("args[1] must be a LiveVideoRepository")
            LiveVideoRepositoryImpl(args[0] as Context, args[1] as LiveVideoApi)
        } catch (e: Exception) {
            throw RuntimeException(e.message.toString())
        }
    }
}
