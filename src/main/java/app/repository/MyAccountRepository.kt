/*
 * Declares the order-history call and a companion factory that builds MyAccountRepositoryImpl from
 * a Context at position 0 and a MyAccountApi at position 1.
 */
package app.repository

import android.content.Context
import android.util.Log
import app.dialog.ApiCall
import com.qualaro.robin.kotlin.data.network.MyAccountApi
import lazy.LazyValue
import okhttp3.ResponseBody

interface MyAccountRepository {

    fun getOrders(): ApiCall<ResponseBody>

    companion object : LazyValue<MyAccountRepository>() {
        // Any failure here, whether from a type check or a missing argument, is logged under the
        // MyAccountRepository tag and rethrown as a RuntimeException that holds only its message.
        override fun create(vararg args: Any?): MyAccountRepository {
            try {
                require(args[0] is Context) { "args[0] must be a Context" }
                val context = args[0] as Context
                require(args[1] is MyAccountApi) { "args[1] must be a MyAccountRepository" }
                val myAccountApi = args[1] as MyAccountApi
                return MyAccountRepositoryImpl(context, myAccountApi)
            } catch (e: Exception) {
                Log.e("MyAccountRepository", e.message.toString())
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
