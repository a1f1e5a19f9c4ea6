/*
 * Declares the home-store data operations and a companion factory that builds HomeRepositoryImpl
 * around the HomeApi given as its first argument. Each operation returns an ApiCall that yields a
 * raw ResponseBody.
 */
package app.repository

import app.dialog.ApiCall
import com.qualaro.robin.kotlin.data.network.HomeApi
import lazy.LazyValue
import okhttp3.ResponseBody

interface HomeRepository {
    fun getStoreDetailsPagination(appId: String, pageNo: Int): ApiCall<ResponseBody>
    fun getStoreDetails(appId: String): ApiCall<ResponseBody>
    fun getV2StoreDetails(appId: String, launchType: String, campaignID: String): ApiCall<ResponseBody>
    fun getSplashStoreDetailsPagination(appId: String, pageNo: Int , launchType: String, campaignID: String): ApiCall<ResponseBody>

    // Builds the repository from args[0], which must be the HomeApi
    companion object : LazyValue<HomeRepository>() {
        // Any failure, including an empty args array, is rethrown as a RuntimeException holding
        // only the message text. Callers therefore see one exception type, and a null message
        // becomes the string "null".
        override fun create(vararg args: Any?): HomeRepository = try {
            if (args[0] !is HomeApi) throw IllegalArgumentException("args[1] must be a HomeRepository")
            HomeRepositoryImpl(
                homeApi = (args[0] as HomeApi)
            )
        } catch (e: Exception) {
            throw RuntimeException(e.message.toString())
        }
    }
}
