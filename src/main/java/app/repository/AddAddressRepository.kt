/*
 * Declares a repository that returns the country list as an ApiCall, plus a companion factory that
 * builds the implementation from a positional argument array.
 */
package app.repository

import android.util.Log
import app.address.CountriesResponse
import app.dialog.ApiCall
import com.qualaro.robin.kotlin.data.network.AddAddressApi
import lazy.LazyValue

interface AddAddressRepository {
    fun getCountries(): ApiCall<CountriesResponse>

    // Builds the repository from the AddAddressApi passed as the second argument
    companion object : LazyValue<AddAddressRepository>() {
        override fun create(vararg args: Any?): AddAddressRepository {
            try {

                // Only args[1] is read; with fewer than two arguments the index access itself
                // throws, and the catch below logs it and rethrows a RuntimeException carrying
                // only the message text.
                if (args[1] !is AddAddressApi) throw IllegalArgumentException("args[1] must be a AddAddressRepository")
                val addAddressApi = args[1] as AddAddressApi

                return AddAddressRepositoryImpl(addAddressApi)
            } catch (e: Exception) {
                Log.e("AddAddressRepository", e.message.toString())
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
