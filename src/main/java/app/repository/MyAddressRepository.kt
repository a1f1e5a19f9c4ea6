/*
 * Declares an address repository with no methods of its own, plus a factory that builds
 * MyAddressRepositoryImpl from a Context and a MyAddressApi given in that order.
 */
package app.repository

import android.content.Context
import app.dialog.DebugLogger
import com.qualaro.robin.kotlin.data.network.MyAddressApi
import lazy.LazyValue

interface MyAddressRepository {

    companion object : LazyValue<MyAddressRepository>() {
        override fun create(vararg args: Any?): MyAddressRepository {
            try {
                require(args[0] is Context) { "args[0] must be a Context" }
                val context = args[0] as Context
                require(args[1] is MyAddressApi) { "args[1] must be a MyAddressRepository" }
                val myAddressApi = args[1] as MyAddressApi
                return MyAddressRepositoryImpl(context, myAddressApi)
            } catch (e: Exception) {
                // Failures are written through DebugLogger rather than Log, then rethrown as a
                // RuntimeException that carries the message only.
                DebugLogger.log("MyAddressRepository", e.message.toString())
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
