/*
 * Turns the results of three checkout GraphQL mutations into analytics events and uploads them.
 * Each public tracker starts an "arguments" object with app flags, the source and the status. It
 * then branches on the call result: a success with top-level errors, a success with user errors, a
 * clean success, or a transport failure. It attaches error details and an order object that holds
 * the serialized app order and its line items. The arguments are wrapped as {"events":[arguments]}
 * and passed to sendEvents. addCheckoutFields also stores checkout values in AppSettings, and
 * trackCheckoutUpdated reads them back. Every level logs exceptions and swallows them.
 */
package app.checkout.analytics

import app.account.ApiClient
import app.dialog.EventsEndpoint
import app.status.ProviderType
import app.status.RequestStatus
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.Checkout
import com.shopify.buy3.Storefront.Mutation
import com.shopify.graphql.support.Error
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.model.Product2
import com.qualaro.robin.kotlin.data.network.DataDogApiInterface
import com.qualaro.robin.kotlin.errorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracking.EventCallback
import tracking.NumberFormatter

class CheckoutAnalytics {
    /**
     * A null checkout writes nothing. A null json with a non-null checkout still updates the
     * AppSettings mirror, because the let block depends only on checkout. The values stored there
     * are what trackCheckoutUpdated later copies into its own event.
     */
    private fun addCheckoutFields(json: JsonObject?, checkout: Checkout?) {
        checkout?.let {
            json?.addProperty("id",checkout.id.toString())
            json?.addProperty("orderStatusUrl",checkout.orderStatusUrl)
            json?.addProperty("email",checkout.email)
            json?.addProperty("totalPrice",checkout.totalPriceV2?.amount)
            json?.addProperty("orderNote",checkout.note)
            json?.addProperty("webUrl",checkout.webUrl)
            json?.addProperty("currencyCode",checkout.currencyCode?.name)

            AppSettings.eventId=checkout.id.toString()
            AppSettings.eventEmail=checkout.email
            AppSettings.eventTotalPrice=checkout.totalPriceV2?.amount
            AppSettings.eventWebUrl=checkout.webUrl
            AppSettings.eventCurrencyCode=checkout.currencyCode?.name
        }
    }

    /**
     * Records one GraphQL error. The "code" key carries the error's line number, not an error
     * code. A null error leaves all three keys present with null values.
     */
    private fun addErrorFields(json: JsonObject?, e: Error?) {
        json?.addProperty("message",e?.message())
        json?.addProperty("column",e?.column())
        json?.addProperty("code",e?.line())
    }

    /**
     * Copies the current checkout feature flags into every event. If reading a flag throws, the
     * exception is logged, and the event still goes out with only the flags added before the
     * failure.
     */
    private fun addSettings(json: JsonObject?) {
        json?.let {
            try {
                json.addProperty("swapMyShopifyDomain", AppSettings.swapMyShopifyDomain)
                json.addProperty("nativeCheckoutProcessEnabled", AppSettings.nativeCheckoutEnabled)
                json.addProperty("chromeCheckoutEnabled", AppSettings.chromeCheckoutEnabled)
                json.addProperty("guestCheckoutEnabled", AppSettings.guestCheckoutEnabled)
                json.addProperty("autoApplyCouponEnabled", AppSettings.autoApplyCouponEnabled)
                json.addProperty("disableUpdateCheckout", AppSettings.disableUpdateCheckout)
                json.addProperty("refreshCartOnCheckoutEnabled", AppSettings.refreshCartOnCheckoutEnabled)
            } catch (e: java.lang.Exception) {
                errorLogger.log(e, true)
            }

        }
    }

    /**
     * Whenever json is non-null, adds a "lineItems" array. The array is empty if orderedItems is
     * null or empty, so every branch that calls this produces the key. Each item keeps only the
     * name, quantity, option string and selling price.
     */
    private fun addLineItems(json: JsonObject?, orderedItems: List<Product2>?) {
        val jsonArray = JsonArray()
        orderedItems?.forEach {
            val item = JsonObject()
            item.addProperty("title",it.name)
            item.addProperty("quantity",it.quantity)
            item.addProperty("variantTitle",it.optionString)
            item.addProperty("price",it.sellingPrice)
            jsonArray.add(item)
        }
        json?.add("lineItems",jsonArray)
    }

    /**
     * Enum names are lowercased, so RequestStatus.PROCESSING is recorded as "processing". Failure
     * branches later replace this key with "failure", because JsonObject keeps only the last value
     * for a key.
     */
    private fun addCheckoutStatus(json: JsonObject?, source : String, checkoutStatus: String) {
        json?.addProperty("checkoutSource",source.lowercase())
        json?.addProperty("checkoutStatus",checkoutStatus.lowercase())

    }

    /**
     * A null user error adds nothing. The message goes through toString(), so a null message is
     * recorded as the text "null", not a JSON null.
     */
    private fun addUserErrorFields(json: JsonObject?, checkoutUserError: Storefront.CheckoutUserError?) {
        checkoutUserError?.let {
            json?.addProperty("message",checkoutUserError?.message.toString())
            json?.addProperty("code",checkoutUserError.code?.name)
            json?.addProperty("graphQlTypeName",checkoutUserError.graphQlTypeName)
        }
    }


    /**
     * Serializes the whole app order with a default Gson instance, so every field Gson can reach
     * is included. A null order becomes a JSON null under "qualaroOrder".
     */
    private fun addQualaroOrder(json: JsonObject?, qualaroOrder: Order?) {
        json?.add("qualaroOrder",
            GsonBuilder().create().toJsonTree(qualaroOrder, Order::class.java)
        )
    }

    /**
     * Two delivery paths. With stackEvents on, the event is given to NumberFormatter with a
     * callback that uploads and clears the stack. Otherwise it is posted right away from a new IO
     * coroutine. In both paths the caller returns without waiting for the network.
     */
    private fun sendEvents(json: JsonObject) {
        try {
            if (AppSettings.stackEvents)
                NumberFormatter.insertEvent(json,DataDogEventCallback())
            else {
                // launch returns at once. Upload failures are only seen inside the coroutine,
                // where they are logged. The outer catch handles only errors thrown while
                // scheduling.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                    ApiClient.buildRetrofit().create(DataDogApiInterface::class.java)
                        .trackDataDogCheckout(EventsEndpoint.baseEventsUrl, json)
                    } catch (e: java.lang.Exception) {
                        errorLogger.log(e, true)
                    }
                }
            }
        }
            catch (e: java.lang.Exception){
                errorLogger.log(e, true)
            }
    }

    /**
     * Reads the checkoutCreate payload. Example: a Success with hasErrors and one error gives
     * checkoutStatus "failure", success false and an "error" object. That object holds message,
     * column, code and "order" ({qualaroOrder, shopifyOrder:{lineItems}}).
     */
    fun trackCheckoutCreated(
        graphQlData: GraphCallResult<Mutation>?,
        qualaroOrder: Order?,
        source: ProviderType,
        checkoutStatusEnum: RequestStatus,
    ) {
        try {
            // shopifyOrder is the shared container. Every branch adds a "shopifyOrder" child to it
            // and nests it under "error", "userError" or "order". It therefore always carries the
            // serialized app order next to the Shopify-side data.
            var shopifyOrder: JsonObject? = null
            val events = JsonArray()
            val event = JsonObject()
            val order = JsonObject()
            shopifyOrder = order
            addQualaroOrder(shopifyOrder, qualaroOrder)
            val arguments = JsonObject()
            // Flags and status are written before any branching, so branch code can overwrite
            // checkoutStatus but never removes the flags.
            addSettings(arguments)
            arguments.addProperty("isUpdateCheckout", false)
            addCheckoutStatus(arguments, source.name ,checkoutStatusEnum.name)
            arguments.addProperty("isUpdateCheckout",false)
            // Only a non-null result replaces the stored AppSettings.graphQlData. A null result
            // keeps whatever an earlier call stored.
            if (graphQlData != null) {
                AppSettings.graphQlData = graphQlData
            }
            var `data` = graphQlData
            if (`data` != null) {
                if (`data` is GraphCallResult.Success) {
                    // If hasErrors is true but the errors list is empty, the event gets only the
                    // failure status and success false, with no "error" object and no order.
                    if ((`data` as GraphCallResult.Success<Mutation>).response.hasErrors) {
                        val str = RequestStatus.FAILURE.toString()
                        arguments.addProperty("checkoutStatus",str.lowercase())
                        arguments.addProperty("success",false)
                        if ((`data` as GraphCallResult.Success<Mutation>).response.errors
                                .isNotEmpty()
                        ) {
                            val jsonObject1 = JsonObject()
                            val jsonObject = JsonObject()
                            // Only the first GraphQL error is recorded, even when the response
                            // lists several.
                            addErrorFields(
                                jsonObject1,
                                (`data` as GraphCallResult.Success<Mutation>).response.errors.get(0)
                            )
                            addLineItems(jsonObject, qualaroOrder?.orderedItems)
                            shopifyOrder!!.add("shopifyOrder", jsonObject)
                            jsonObject1.add("order", shopifyOrder)
                            arguments.add("error", jsonObject1)
                        }
                    } else {
                        // The "!= true" test counts null data, a null checkoutCreate payload, or
                        // null or empty user errors as success. For example, with null response
                        // data the event still says success true, and the order object has only
                        // line items, because addCheckoutFields skips a null checkout.
                        if ((`data` as GraphCallResult.Success<Mutation>).response.data?.checkoutCreate?.checkoutUserErrors?.isNotEmpty() != true) {
                            arguments.addProperty("success", true)
                            val checkout = (`data` as GraphCallResult.Success<Mutation>).response.data?.checkoutCreate?.checkout
                            val jsonObject = JsonObject()
                            // This call also refreshes the AppSettings checkout mirror that later
                            // update events read.
                            addCheckoutFields(jsonObject, checkout)
                            addLineItems(jsonObject, qualaroOrder?.orderedItems)
                            shopifyOrder!!.add("shopifyOrder", jsonObject)
                            arguments.add("order", shopifyOrder)
                        } else {
                            val jsonObject1 = JsonObject()
                            val jsonObject = JsonObject()
                            // Only the first user error is recorded. This branch runs only when
                            // the list is non-null and non-empty, so index 0 exists.
                            addUserErrorFields(
                                jsonObject1, (`data` as GraphCallResult.Success<Mutation>).response.data?.checkoutCreate?.checkoutUserErrors?.get(0))
                            addLineItems(jsonObject, qualaroOrder?.orderedItems)
                            shopifyOrder!!.add("shopifyOrder", jsonObject)
                            jsonObject1.add("order", shopifyOrder)
                            arguments.add("userError", jsonObject1)
                        }
                    }

                } else if (`data` is GraphCallResult.Failure) {
                    val str = RequestStatus.FAILURE.toString()
                    arguments.addProperty("checkoutStatus",str.lowercase())
                    val jsonObject2 = JsonObject()
                    jsonObject2.addProperty(
                        "message",
                        ((`data` as GraphCallResult.Failure<Mutation>).error.message)
                    )
                    val jsonObject1 = JsonObject()
                    addLineItems(jsonObject1, qualaroOrder?.orderedItems)
                    shopifyOrder!!.add("shopifyOrder", jsonObject1)
                    jsonObject2.add("order", shopifyOrder)
                    arguments.add("error", jsonObject2)
                }
            }
            // With a null result no branch runs. The event then has only flags, status and
            // isUpdateCheckout, with no order.
            events.add(arguments)
            event.add("events", events)
            sendEvents(event)
        } catch (e: java.lang.Exception) {
            errorLogger.log(e, true)
        }
    }
    /**
     * Reads the checkoutLineItemsReplace payload and marks the event as an update. It differs from
     * trackLineItemsReplaced in four ways: qualaroOrder is non-null, the result is not stored in
     * AppSettings.graphQlData, successful events take several fields from the AppSettings mirror,
     * and a PROCESSING status always puts the order at the top level.
     */
    fun trackCheckoutUpdated(
        result: GraphCallResult<Mutation>?,
        qualaroOrder: Order,
        source: ProviderType,
        checkoutStatusEnum: RequestStatus
    ) {
        try {
            var shopifyOrder: JsonObject? = null
            val events = JsonArray()
            val event = JsonObject()
            val order = JsonObject()
            shopifyOrder = order
            addQualaroOrder(shopifyOrder, qualaroOrder)
            val arguments = JsonObject()
            addSettings(arguments)
            addCheckoutStatus(arguments, source.name ,checkoutStatusEnum.name)
            arguments.addProperty("isUpdateCheckout",true)

            if (result != null) {
                when (result) {
                    is GraphCallResult.Success -> if (((result.response).hasErrors)) {
                        val processing = RequestStatus.FAILURE
                        val str = processing.toString()
                        arguments.addProperty("checkoutStatus", str.lowercase())
                        arguments.addProperty("success", false)
                        if (result.response.errors.isNotEmpty()) {
                            val jsonObject1 = JsonObject()
                            val jsonObject = JsonObject()
                            addErrorFields(jsonObject1, result.response.errors[0])
                            addLineItems(jsonObject, qualaroOrder.orderedItems)
                            shopifyOrder!!.add("shopifyOrder", jsonObject)
                            jsonObject1.add("order", shopifyOrder)
                            arguments.add("error", jsonObject1)
                        }
                    } else {
                        var checkoutUserError: Storefront.CheckoutUserError? = null
                        val checkoutUserErrors = (result.response.data)?.checkoutLineItemsReplace?.userErrors
                        // A null payload, a null list or an empty list all take the success
                        // branch.
                        if (checkoutUserErrors.isNullOrEmpty()) {
                            val data = (result.response.data)?.checkoutLineItemsReplace?.checkout
                            arguments.addProperty("success", true)
                            val jsonobCheckout = JsonObject()
                            // This writes the checkout keys and refreshes the AppSettings mirror,
                            // and the next lines then overwrite the same keys from that mirror.
                            // With a non-null checkout the values match. With a null checkout
                            // nothing is refreshed, so id, email, total, web URL and currency come
                            // from the last create or replacement that had a checkout.
                            addCheckoutFields(jsonobCheckout, data)


                            jsonobCheckout.addProperty("id" , AppSettings.eventId)
                            // orderStatusUrl and note come straight from this response, so they
                            // are null when the checkout is null.
                            jsonobCheckout.addProperty("orderStatusUrl", data?.orderStatusUrl)
                            jsonobCheckout.addProperty("email", AppSettings.eventEmail)
                            jsonobCheckout.addProperty("totalPrice" , AppSettings.eventTotalPrice)
                            jsonobCheckout.addProperty("orderNote", data?.note)
                            jsonobCheckout.addProperty("webUrl", AppSettings.eventWebUrl)
                            jsonobCheckout.addProperty("currencyCode" , AppSettings.eventCurrencyCode)
                            addLineItems(jsonobCheckout, qualaroOrder.orderedItems)

                            shopifyOrder!!.add("shopifyOrder", jsonobCheckout)
                            arguments.add("order", shopifyOrder)
                        } else {
                            val jsonObject1 = JsonObject()
                            val jsonObject = JsonObject()
                            val checkoutLineItemsReplace = (result.response.data)?.checkoutLineItemsReplace
                            if (checkoutLineItemsReplace != null) {
                                // This branch runs only when userErrors is non-null and non-empty,
                                // so the payload is non-null here and index 0 exists.
                                checkoutUserError = checkoutLineItemsReplace.userErrors?.get(0)
                            }

                            addUserErrorFields(jsonObject1, checkoutUserError)
                            addLineItems(jsonObject, qualaroOrder.orderedItems)
                            shopifyOrder!!.add("shopifyOrder", jsonObject)
                            jsonObject1.add("order", shopifyOrder)
                            arguments.add("userError", jsonObject1)
                        }
                    }
                    is GraphCallResult.Failure -> {
                        // As in the other trackers, a transport failure writes the failure status
                        // and message but no "success" key.
                        val jsonObject2 = JsonObject()
                        val str = RequestStatus.FAILURE.toString()
                        arguments.addProperty("checkoutStatus", str.lowercase())
                        jsonObject2.addProperty("message", (result.error.message))
                        val jsonObject1 = JsonObject()
                        addLineItems(jsonObject1, qualaroOrder.orderedItems)
                        shopifyOrder!!.add("shopifyOrder", jsonObject1)
                        jsonObject2.add("order", shopifyOrder)
                        arguments.add("error", jsonObject2)
                    }
                }
            }
            // For a PROCESSING status, "order" is set whatever the branch. On success it replaces
            // the same object. In error branches the order then appears both inside the error and
            // at the top level. With a null result it holds only the serialized app order.
            if (checkoutStatusEnum == RequestStatus.PROCESSING) {
                arguments.add("order", shopifyOrder)
            }
            events.add(arguments)
            event.add("events", events)
            sendEvents(event)
        } catch (e: java.lang.Exception) {
            errorLogger.log(e, true)
        }
    }


    /**
     * Mirrors trackCheckoutCreated but reads the checkoutLineItemsReplace payload and marks the
     * event as an update. A non-null result is stored in AppSettings.graphQlData, and a clean
     * success refreshes the AppSettings checkout mirror.
     */
    fun trackLineItemsReplaced(graphQlData: GraphCallResult<Mutation>?, qualaroOrder: Order?, source: ProviderType, checkoutStatusEnum: RequestStatus) {
        try {
            var shopifyOrder: JsonObject? = null
            val events = JsonArray()
            val event = JsonObject()
            val order = JsonObject()
            shopifyOrder = order
            addQualaroOrder(shopifyOrder, qualaroOrder)
            val arguments = JsonObject()
            addSettings(arguments)
            addCheckoutStatus(arguments, source.name ,checkoutStatusEnum.name)
            arguments.addProperty("isUpdateCheckout",true)
            arguments.addProperty("isUpdateCheckout",true)
            if (graphQlData != null) {
                AppSettings.graphQlData = graphQlData
            }
            var `data` = graphQlData
            if (`data` != null) {
                if (`data` is GraphCallResult.Success) {
                    // A Success with hasErrors but an empty errors list records only failure
                    // status and success false.
                    if ((`data` as GraphCallResult.Success<Mutation>).response.hasErrors) {
                        val str = RequestStatus.FAILURE.toString()
                        arguments.addProperty("checkoutStatus",str.lowercase())
                        arguments.addProperty("success",false)
                        if ((`data` as GraphCallResult.Success<Mutation>).response.errors
                                .isNotEmpty()
                        ) {
                            val jsonObject1 = JsonObject()
                            val jsonObject = JsonObject()
                            addErrorFields(
                                jsonObject1,
                                (`data` as GraphCallResult.Success<Mutation>).response.errors.get(0)
                            )
                            addLineItems(jsonObject, qualaroOrder?.orderedItems)
                            shopifyOrder!!.add("shopifyOrder", jsonObject)
                            jsonObject1.add("order", shopifyOrder)
                            arguments.add("error", jsonObject1)
                        }
                    } else {
                        // Null data, a null payload, or null or empty userErrors all count as
                        // success. The order then has only line items if the checkout is also
                        // null.
                        if ((`data` as GraphCallResult.Success<Mutation>).response.data?.checkoutLineItemsReplace?.userErrors?.isNotEmpty() != true) {
                            arguments.addProperty("success", true)
                            val checkout = (`data` as GraphCallResult.Success<Mutation>).response.data?.checkoutLineItemsReplace?.checkout
                            val jsonObject = JsonObject()
                            addCheckoutFields(jsonObject, checkout)
                            addLineItems(jsonObject, qualaroOrder?.orderedItems)
                            shopifyOrder!!.add("shopifyOrder", jsonObject)
                            arguments.add("order", shopifyOrder)
                        } else {
                            val jsonObject1 = JsonObject()
                            val jsonObject = JsonObject()
                            // Only the first user error is kept. The "!= true" test above sends
                            // only a non-empty list here.
                            addUserErrorFields(
                                jsonObject1, (`data` as GraphCallResult.Success<Mutation>).response.data?.checkoutLineItemsReplace?.userErrors?.get(0))
                            addLineItems(jsonObject, qualaroOrder?.orderedItems)
                            shopifyOrder!!.add("shopifyOrder", jsonObject)
                            jsonObject1.add("order", shopifyOrder)
                            arguments.add("userError", jsonObject1)
                        }
                    }

                } else if (`data` is GraphCallResult.Failure) {
                    val jsonObject2 = JsonObject()
                    jsonObject2.addProperty(
                        "message",
                        ((`data` as GraphCallResult.Failure<Mutation>).error.message)
                    )
                    val str = RequestStatus.FAILURE.toString()
                    arguments.addProperty("checkoutStatus",str.lowercase())
                    val jsonObject1 = JsonObject()
                    addLineItems(jsonObject1, qualaroOrder?.orderedItems)
                    shopifyOrder!!.add("shopifyOrder", jsonObject1)
                    jsonObject2.add("order", shopifyOrder)
                    arguments.add("error", jsonObject2)
                }
            }
            // The event always wraps a single arguments object in the "events" array.
            events.add(arguments)
            event.add("events", events)
            sendEvents(event)
        } catch (e: java.lang.Exception) {
            errorLogger.log(e, true)
        }
    }

    /**
     * Used only when stackEvents is on. It receives the stacked events object from NumberFormatter
     * and uploads it on an IO coroutine. The entry argument is not used.
     */
    class DataDogEventCallback : EventCallback {
        override fun onInsert(events: JsonObject, entry: Int) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                // A Retrofit client is built on every upload.
                val dataDogApiInterface = ApiClient.buildRetrofit().create(
                    DataDogApiInterface::class.java
                )
                // The response status alone decides whether the stack is cleared. An exception
                // skips clearEvents as well and is only logged.
                var response = dataDogApiInterface.trackDataDogCheckout(EventsEndpoint.baseEventsUrl, events)
                // stacked events are cleared only once the upload went through
                if (response.isSuccessful) {
                    NumberFormatter.clearEvents()
                }
                } catch (e: java.lang.Exception) {
                    errorLogger.log(e, true)
                }
            }
        }
    }
}
