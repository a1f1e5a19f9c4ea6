/*
 * Implements the country lookup by wrapping a single API request in an ApiCall set up with a
 * background dispatcher and the main dispatcher.
 */
package app.repository

import app.address.CountriesResponse
import app.dialog.ApiCall
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.data.network.AddAddressApi
import kotlinx.coroutines.Dispatchers

class AddAddressRepositoryImpl(private val addAddressApi: AddAddressApi) :
    AddAddressRepository {
    override fun getCountries(): ApiCall<CountriesResponse> {
        return object : ApiCall<CountriesResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): CountriesResponse {
                // The app id comes from AppConfig.APP_ID rather than a parameter; await suspends
                // execute until the API result is ready.
                return addAddressApi.fetchAllCountryAsync(AppConfig.APP_ID).await()
            }
        }
    }
}
