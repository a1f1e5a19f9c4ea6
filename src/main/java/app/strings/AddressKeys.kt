/*
 * Holds translation keys for address, login, account and order labels as private string constants
 * and hands them out through accessors. Some keys have two accessors that return the same string;
 * for example, reorderLabelKey and reorderKey() both give label_reorder. loginKey() supplies the
 * login dialog's button label.
 */
package app.strings

object AddressKeys {

    private val LABEL_REORDER: String = "label_reorder"
    private val LABEL_TRACK_ORDER: String = "label_track_order"
    private val DEFAULT_ADDRESS: String = "default_address"
    private val HEADER_LOGIN_TEXT: String = "header_login_text"
    private val HEADER_WELCOME_TEXT: String = "header_welcome_text"
    private val TITLE_ACTIVITY_MY_ACCOUNT: String = "title_activity_my_account"
    private val MY_ORDERS_TITLE_TEXT: String = "my_orders_title_text"
    private val ACCOUNT_ORDERS_TEXT: String = "account_orders_text"
    private val ORDER_STATUS_LABEL: String = "order_status_label"
    private val ORDER_ID_LABEL: String = "order_id_label"
    private val LABEL_DATE: String = "label_date"
    private val LABEL_TOTAL: String = "label_total"

    /**
     * Only these three keys are also available as properties; all the others are reached through
     * functions.
     */
    val reorderLabelKey: String get() = LABEL_REORDER
    val trackOrderLabelKey: String get() = LABEL_TRACK_ORDER
    val defaultAddress: String get() = DEFAULT_ADDRESS

    fun reorderKey(): String = LABEL_REORDER
    fun trackOrderKey(): String = LABEL_TRACK_ORDER
    fun loginKey(): String = HEADER_LOGIN_TEXT
    fun welcomeKey(): String = HEADER_WELCOME_TEXT
    fun myAccountKey(): String = TITLE_ACTIVITY_MY_ACCOUNT
    fun myOrdersKey(): String = MY_ORDERS_TITLE_TEXT
    fun accountOrdersKey(): String = ACCOUNT_ORDERS_TEXT
    fun statusKey(): String = ORDER_STATUS_LABEL
    fun orderIdKey(): String = ORDER_ID_LABEL
    fun dateKey(): String = LABEL_DATE
    fun totalKey(): String = LABEL_TOTAL
}
