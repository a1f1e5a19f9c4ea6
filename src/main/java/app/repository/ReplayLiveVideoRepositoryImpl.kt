/*
 * Wraps ReplayLiveVideoApi lookups as deferred ApiCall objects built with the Default and Main
 * dispatchers. Each request adds AppConfig.APP_ID.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.response.ReplayCollectionResponse
import app.response.ReplayLiveVideoResponse
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.data.network.ReplayLiveVideoApi
import kotlinx.coroutines.Dispatchers

class ReplayLiveVideoRepositoryImpl(
    private val context: Context, private val replayLiveVideoApi: ReplayLiveVideoApi
) : ReplayLiveVideoRepository {
    /**
     * The caller's replay id goes first and the fixed app id second in the API call.
     */
    override fun getReplayLiveVideo(id: String): ApiCall<ReplayLiveVideoResponse> {
        return object : ApiCall<ReplayLiveVideoResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ReplayLiveVideoResponse =
                replayLiveVideoApi.getReplayLiveVideoAsync(id, AppConfig.APP_ID).await()
        }
    }

    override fun getReplayCollection(
        category: String, startTime: String, videoId: String
    ): ApiCall<ReplayCollectionResponse> {
        return object : ApiCall<ReplayCollectionResponse>(Dispatchers.Default, Dispatchers.Main) {
            /**
             * category, startTime and videoId are forwarded exactly as given, so empty values
             * reach the API unchanged. The app id is placed second and the fixed string "20"
             * third.
             */
            override suspend fun execute(): ReplayCollectionResponse =
                replayLiveVideoApi.getReplayCollectionAsync(
                    category,
                    AppConfig.APP_ID,
                    "20",
                    startTime,
                    videoId,
                ).await()
        }
    }

}
