/*
 * Room entity for client_info keyed by appid. The nested Links is stored as a links_android
 * column. The DAO reads every row and inserts with replace.
 */
package com.qualaro.robin.kotlin.data.model.response

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query

@Entity(tableName = "client_info")
data class ClientInfo(
    @PrimaryKey val appid: String = "",
    val name: String? = null,
    val code: String? = null,
    val customer_name: String? = null,
    val desc: String? = null,
    val email: String? = null,
    val logo: String? = null,
    val platform: String? = null,
    val website: String? = null,
    @Embedded(prefix = "links_") val links: Links = Links(),
    val always_authenticate_admin_login: Boolean? = null,
    val hide_push_notification_tab: Boolean? = null,
) {
    data class Links(val android: String? = null)

    @androidx.room.Dao
    interface Dao {
        @Query("SELECT * FROM client_info")
        fun getAllClientHistory(): List<ClientInfo>

        /**
         * With REPLACE, inserting an existing appid overwrites that row instead of failing.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(client: ClientInfo)
    }
}
