/*
 * Wraps LeafletApi price-testing requests as deferred ApiCall objects built with the Default and
 * Main dispatchers. The API method is only invoked when execute runs.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.model.LeafletRegisterRequestBody
import app.model.LeafletUpdateRequestBody
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.data.model.response.ApiResponse
import com.qualaro.robin.kotlin.data.network.LeafletApi
import kotlinx.coroutines.Dispatchers

class LeafletRepositoryImpl(
    private val context: Context,
    private val leafletApi: LeafletApi
) : LeafletRepository {

    /**
     * Registration always sends the fixed AppConfig.APP_ID alongside the caller's body, so the
     * caller cannot choose the app id.
     */
    override fun registerPriceTesting(leafletRegisterRequestBody: LeafletRegisterRequestBody): ApiCall<ApiResponse> {
        return object : ApiCall<ApiResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ApiResponse =
                leafletApi.registerPriceTesting(AppConfig.APP_ID, leafletRegisterRequestBody).await()

        }
    }

    /**
     * Unlike registration, update takes header and url from the caller and forwards them with the
     * body unchanged, adding no app id.
     */
    override fun updatePriceTesting(
        header: String,
        url: String,
        leafletUpdateRequestBody: LeafletUpdateRequestBody
    ): ApiCall<ApiResponse> {
        return object : ApiCall<ApiResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ApiResponse =
                leafletApi.updatePriceTesting(header, url, leafletUpdateRequestBody).await()

        }
    }
}
