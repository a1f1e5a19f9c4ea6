/*
 * Declares the replay video and replay collection lookups and a companion factory that builds
 * ReplayLiveVideoRepositoryImpl from a Context and a ReplayLiveVideoApi.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.dialog.DebugLogger
import app.response.ReplayCollectionResponse
import app.response.ReplayLiveVideoResponse
import com.qualaro.robin.kotlin.data.network.ReplayLiveVideoApi
import lazy.LazyValue

interface ReplayLiveVideoRepository {
    fun getReplayLiveVideo(
        id: String
    ): ApiCall<ReplayLiveVideoResponse>

    fun getReplayCollection(
        category: String,
        startTime: String,
        videoId: String
    ): ApiCall<ReplayCollectionResponse>

    // Builds the repository from args[0] (Context) and args[1] (ReplayLiveVideoApi)
    companion object : LazyValue<ReplayLiveVideoRepository>() {
        // On any failure, including too few arguments, the message is sent to DebugLogger under
        // the repository name. It is then rethrown as a RuntimeException carrying only that text,
        // and a null message becomes the string "null".
        override fun create(vararg args: Any?): ReplayLiveVideoRepository = try {
            if (args[0] !is Context) throw IllegalArgumentException("args[0] must be a Context")
            if (args[1] !is ReplayLiveVideoApi) throw IllegalArgumentException("args[1] must be a ReplayLiveVideoRepository")
            ReplayLiveVideoRepositoryImpl(args[0] as Context, args[1] as ReplayLiveVideoApi)
        } catch (e: Exception) {
            DebugLogger.log(
                "ReplayLiveVideoRepository",
                e.message.toString()
            )
            throw RuntimeException(e.message.toString())
        }
    }
}
