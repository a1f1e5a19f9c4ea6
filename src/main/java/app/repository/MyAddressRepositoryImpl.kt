/*
 * Holds a Context and a MyAddressApi for the address repository and overrides no methods.
 */
package app.repository

import android.content.Context
import com.qualaro.robin.kotlin.data.network.MyAddressApi

internal class MyAddressRepositoryImpl(
    private val context: Context,
    private val myAddressApi: MyAddressApi
) : MyAddressRepository
