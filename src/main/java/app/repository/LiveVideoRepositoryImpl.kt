/*
 * Wraps the live-video data request in an ApiCall, so the request is sent with the fixed app id
 * and version only when execute runs, which then suspends until the response arrives.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.livevideo.LiveVideoResponse
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.data.network.LiveVideoApi
import kotlinx.coroutines.Dispatchers

internal class LiveVideoRepositoryImpl(
    private val context: Context,
    private val liveVideoApi: LiveVideoApi
) : LiveVideoRepository {

    override fun getLiveVideo(): ApiCall<LiveVideoResponse> {
        // The call is built with Dispatchers.Default and Dispatchers.Main, and creating it sends
        // nothing.
        return object : ApiCall<LiveVideoResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): LiveVideoResponse {
                return liveVideoApi.audienceLiveVideoDataAsync(
                    AppConfig.APP_ID,
                    AppConfig.QUALARO_VERSION
                ).await()
            }
        }
    }
}
