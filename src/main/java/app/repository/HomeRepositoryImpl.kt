/*
 * Builds deferred home-store requests: each method returns an anonymous ApiCall whose execute
 * awaits one HomeApi call. Developer mode is read from AppSettings when execute runs, not when the
 * call is built. In every method it routes the request to a dev endpoint that passes appId, the
 * saved language, the page number where there is one, and the flag true. Otherwise the app version
 * from AppConfig is also sent. Outside developer mode, the V2 and splash variants switch to
 * campaign-specific endpoints for push launches.
 */
package app.repository

import analytics2.LanguageManager
import app.dialog.ApiCall
import app.dialog.NavigationSource
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.data.network.HomeApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

class HomeRepositoryImpl(private val homeApi: HomeApi) : HomeRepository {
    /**
     * The page number is passed through unchanged on both branches; only the non-dev branch adds
     * the app version.
     */
    override fun getStoreDetailsPagination(appId: String, pageNo: Int): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun execute() =
                if (AppSettings.developerModeEnabled) {
                    homeApi.getDevStoreDetailsPagination(appId, LanguageManager.getSavedLanguage() , pageNo, true).await()
                } else {
                    homeApi.getStoreDetailsPagination(appId, AppConfig.QUALARO_VERSION, LanguageManager.getSavedLanguage(), pageNo).await()
                }
        }
    }

    override fun getStoreDetails(appId: String): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.IO, Dispatchers.Main) {
            /**
             * The saved language is looked up each time execute runs, so a language change between
             * building and running the call is picked up.
             */
            override suspend fun execute(): ResponseBody =
                if (AppSettings.developerModeEnabled) {
                    homeApi.getDevStoreDetailsAsync(appId, LanguageManager.getSavedLanguage(), true).await()
                } else {
                    homeApi.getStoreDetailsAsync(appId, AppConfig.QUALARO_VERSION, LanguageManager.getSavedLanguage()).await()
                }
        }
    }

    /**
     * launchType and campaignID matter only outside developer mode, because the dev endpoint takes
     * neither. Example: a push launch with campaignID "" fails the isNotEmpty check and falls
     * through to getV2StoreDetailsAsync.
     */
    override fun getV2StoreDetails(appId: String,launchType : String, campaignID : String): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody =
                if (AppSettings.developerModeEnabled) {
                    homeApi.getV2DevStoreDetailsAsync(appId, LanguageManager.getSavedLanguage(), true).await()
                } else {
                        // Push launches that carry a campaign id request the campaign-specific details
                        if (campaignID.isNotEmpty() && launchType == NavigationSource.PUSH.toString()) {
                            // Named arguments are followed by a positional language argument,
                            // which Kotlin accepts because each named argument sits in its own
                            // position, so the language fills the fifth parameter.
                            homeApi.getV2StoreDetailsWithCampaignId(appId, version = AppConfig.QUALARO_VERSION, launchType = launchType, campaignId = campaignID,
                                LanguageManager.getSavedLanguage()).await()
                        } else {
                            homeApi.getV2StoreDetailsAsync(appId, AppConfig.QUALARO_VERSION, launchType, LanguageManager.getSavedLanguage()).await()
                        }
                }
        }
    }

    /**
     * Follows the same shape as getV2StoreDetails, but for paged splash data. Developer mode
     * reuses the dev paging endpoint from getStoreDetailsPagination. A non-empty campaignID on a
     * push launch adds the campaign id, and any other case sends launchType without it.
     */
    override fun getSplashStoreDetailsPagination(appId: String, pageNo: Int , launchType : String , campaignID : String): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody =
                    if (AppSettings.developerModeEnabled) {
                        homeApi.getDevStoreDetailsPagination(appId, LanguageManager.getSavedLanguage() , pageNo, true).await()
                    } else {
                        if (campaignID.isNotEmpty() && launchType == NavigationSource.PUSH.toString()) {
                            homeApi.getSplashStoreDetailsPageWithCampaingId(appId, AppConfig.QUALARO_VERSION, LanguageManager.getSavedLanguage(), launchType, campaignID, pageNo).await()
                        } else {
                            homeApi.getSplashStoreDetailsPagination(appId, AppConfig.QUALARO_VERSION, LanguageManager.getSavedLanguage(), launchType, pageNo).await()
                        }
                    }
        }
    }
}
