/*
 * Declares the DalsaNex operations, each taking a customer email and returning an ApiCall, and a
 * companion that builds DalsaNexRepositoryImpl from an argument array. create expects a Context at
 * index 0 and a DalsaNexApi at index 1. Any failure, including an array that is too short, is
 * logged and rethrown as a RuntimeException.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.dialog.DebugLogger
import com.qualaro.robin.kotlin.data.model.response.GrowaveEarnResponse
import com.qualaro.robin.kotlin.data.model.response.DalsaNexResponse
import com.qualaro.robin.kotlin.data.model.response.PointsRedeemResponse
import com.qualaro.robin.kotlin.data.network.DalsaNexApi
import lazy.LazyValue

interface DalsaNexRepository {
    fun getDalsaNex(email: String): ApiCall<DalsaNexResponse>
    fun updateBirthday(email: String, birthdate: String): ApiCall<DalsaNexResponse>
    fun earnDalsaNex(email: String): ApiCall<GrowaveEarnResponse>
    fun loadRedeemRewards(ruleId: Int, email: String): ApiCall<PointsRedeemResponse>
    fun getRedeemEarnPoints(email: String, ruleType: String): ApiCall<PointsRedeemResponse>

    companion object : LazyValue<DalsaNexRepository>() {
        override fun create(args: Array<out Any?>): DalsaNexRepository {
            try {
                if (args[0] !is Context) {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val context = args[0] as Context
                if (args[1] !is DalsaNexApi) {
                    throw IllegalArgumentException("args[1] must be a LoginRepository")
                }
                val loginRepository = args[1] as DalsaNexApi
                return DalsaNexRepositoryImpl(loginRepository)
            } catch (ex: Exception) {
                DebugLogger.log("DalsaNexRepository", ex.message.toString())
                throw RuntimeException(ex.message.toString())
            }
        }
    }
}
