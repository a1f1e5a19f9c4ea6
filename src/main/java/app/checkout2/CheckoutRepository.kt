/*
 * Builds Storefront GraphQL queries for a checkout node, sends them through the application's
 * graph client, and turns each response into app model objects handed to a ResultCallback.
 * fetchShippingRates asks for the checkout's shipping details and available rates, and
 * ShippingRatesCallback maps each rate into a ShippingRate. fetchOrder asks for the checkout's
 * order totals and discount applications, enqueues the call with a retry handler, and
 * OrderResultCallback fills an Order. The private select functions only choose which fields are
 * requested, while the callbacks read those fields back, so the selectors and the callbacks must
 * be changed together.
 */
package app.checkout2

import app.json.ResultCallback
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.RetryHandler
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import com.qualaro.model.Order
import com.qualaro.model.ShippingRate
import com.qualaro.robin.kotlin.MyApplicationKt
import java.util.concurrent.TimeUnit

/**
 * Handles checkout-specific operations:
 * fetching shipping rates and fetching the order of a checkout
 */
class CheckoutRepository {

    /**
     * Every member lives in the companion and keeps no state, so callers use
     * CheckoutRepository.fetchShippingRates or fetchOrder directly without creating an instance.
     */
    companion object {

        /**
         * Fetches available shipping rates for a checkout.
         */
        fun fetchShippingRates(
            checkoutId: String,
            callback: ResultCallback<List<ShippingRate>>
        ) {
            // The query asks for node(checkoutId) through a Checkout fragment; selectCheckoutNode
            // wraps the raw string into an ID.
            val query = Storefront.query { rootQuery -> selectCheckoutNode(checkoutId, rootQuery) }
            // No retry handler is passed here, so one failed call goes straight to the Failure
            // branch of ShippingRatesCallback.
            MyApplicationKt.graphClient().queryGraph(query).enqueue    (ShippingRatesCallback(callback))
        }

        /**
         * Fetches the order of a checkout.
         * Retries with exponential backoff.
         */
        fun fetchOrder(checkoutID: String, callback: ResultCallback<Order>) {
            // If the ID does not resolve to a checkout, the cast in OrderResultCallback throws,
            // and the caller receives onFailure("generic").
            val query = Storefront.query { rootQuery -> selectNodeById(ID(checkoutID), rootQuery) }
            val call = MyApplicationKt.graphClient().queryGraph(query)
            call.enqueue(
                null,
                RetryHandler.build(500L, TimeUnit.MILLISECONDS) {
                    exponentialBackoff(1.2f)
                    maxAttempts(12)
                    build()
                },
                OrderResultCallback(callback)
            )
        }

        /**
         * A class that implements the function type, so enqueue can take it as a callback; it
         * wraps the caller's ResultCallback.
         */
        private class ShippingRatesCallback(
            private val callback: ResultCallback<List<ShippingRate>>
        ) : (GraphCallResult<Storefront.QueryRoot>) -> Unit {
            override fun invoke(result: GraphCallResult<Storefront.QueryRoot>) {
                handleShippingRatesResult(result)
            }

            fun handleShippingRatesResult(result: GraphCallResult<Storefront.QueryRoot>) {
                if (result is GraphCallResult.Success) {
                    try {
                        // Only the first GraphQL error message reaches the caller, even when the
                        // response holds several.
                        if (result.response.hasErrors) {
                            callback.onFailure(result.response.errors[0].message())
                        } else {
                            val root = result.response.data!!
                            // The cast throws when node is null or is not a Checkout; the catch
                            // below turns that into onFailure(e.message).
                            val checkout = root.node as Storefront.Checkout
                            val list = ArrayList<ShippingRate>()
                            // A null rate list counts as success with an empty list, not as
                            // failure, so callers see no rates instead of an error.
                            if (checkout.availableShippingRates.shippingRates == null) {
                                callback.onSuccess(list)
                                return
                            }
                            for (shippingRate1 in checkout.availableShippingRates.shippingRates) {
                                val shippingRate = ShippingRate()
                                shippingRate.handle = shippingRate1.handle
                                shippingRate.title = shippingRate1.title
                                // The amount is read as a decimal and converted with toFloat, so
                                // "4.99" becomes 4.99f; a value that does not parse throws into
                                // the catch below.
                                shippingRate.price =
                                    shippingRate1.priceV2.amount.toFloat()
                                list.add(shippingRate)
                            }
                            callback.onSuccess(list)
                        }
                    } catch (e: Exception) {
                        // The exception is reported with the true flag before it is forwarded;
                        // e.message can be null, and onFailure then receives null.
                        MyApplicationKt.reportError(e, true)
                        e.printStackTrace()
                        callback.onFailure(e.message)
                    }
                } else if (result is GraphCallResult.Failure) {
                    // Transport failures are reported as a message, and the library error's
                    // message is forwarded unchanged.
                    MyApplicationKt.reportMessage(
                        Throwable(result.error.message.toString()),
                        true
                    )
                    callback.onFailure(result.error.message)
                }
            }
        }

        /**
         * Unlike ShippingRatesCallback, every failure here reaches the caller as "generic", except
         * GraphQL error messages, which are passed through.
         */
        private class OrderResultCallback(private val callback: ResultCallback<Order>) :
            (GraphCallResult<Storefront.QueryRoot>) -> Unit {
            override fun invoke(result: GraphCallResult<Storefront.QueryRoot>) {
                handleOrderResult(result)
            }

            fun handleOrderResult(result: GraphCallResult<Storefront.QueryRoot>) {
                if (result is GraphCallResult.Success) {
                    try {
                        if (result.response.hasErrors) {
                            callback.onFailure(result.response.errors[0].message())
                        } else {
                            val root = result.response.data!!
                            val checkout = root.node as Storefront.Checkout
                            val order = Order()
                            // A checkout without an order makes checkout.order null; the access
                            // throws and the catch below reports it and sends "generic".
                            order.orderID = checkout.order.id.toString()

                            // Each total is set only when the response includes it, so missing
                            // totals leave the Order's default values in place.
                            if (checkout.order.totalTaxV2 != null)
                                order.tax = checkout.order.totalTaxV2.amount.toFloat()
                            if (checkout.order.totalPriceV2 != null)
                                order.totalPrice = checkout.order.totalPriceV2.amount.toFloat()
                            if (checkout.order.totalShippingPriceV2 != null)
                                order.shippingRate =
                                    checkout.order.totalShippingPriceV2.amount.toFloat()

                            // Up to 250 discount applications are requested, but only the first
                            // edge is checked for a code.
                            if (checkout.order.discountApplications != null && checkout.order.discountApplications.edges.size > 0) {
                                // The discount code is read from the serialized node's responseData
                                val json =
                                    Gson().toJson(checkout.order.discountApplications.edges[0].node)
                                // The anonymous TypeToken subclass captures JsonObject as the
                                // target type for fromJson.
                                val type = object : TypeToken<JsonObject>() {

                                }.type
                                val jsonObject =
                                    Gson().fromJson<Any>(json, type) as JsonObject
                                // A discount that is not a code application has no "code" entry,
                                // so orderDiscountCode stays unset.
                                if (jsonObject.has("responseData") && jsonObject.getAsJsonObject("responseData")
                                        .has("code")
                                ) {
                                    // toString on a JSON string primitive keeps its quotes, so
                                    // "\"SAVE10\"" becomes SAVE10 after the replace.
                                    order.orderDiscountCode =
                                        jsonObject.getAsJsonObject("responseData").get("code")
                                            .toString().replace("\"", "")
                                }
                            }
                            callback.onSuccess(order)
                        }
                    } catch (e: Exception) {
                        MyApplicationKt.reportError(e, true)
                        callback.onFailure("generic")
                    }
                } else if (result is GraphCallResult.Failure) {
                    // Transport failures are forwarded as "generic" without being reported, unlike
                    // the shipping-rate path.
                    callback.onFailure("generic")
                }
            }
        }

        /**
         * The onCheckout inline fragment means a node of any other type returns no checkout
         * fields.
         */
        private fun selectCheckoutNode(checkoutId: String, query: Storefront.QueryRootQuery) {
            query.node(ID(checkoutId)) { query2 ->
                query2.onCheckout { selectCheckoutShipping(it) }
            }
        }

        /**
         * requiresShipping, shippingAddress and shippingLine are requested, but
         * ShippingRatesCallback reads only availableShippingRates.
         */
        private fun selectCheckoutShipping(query: Storefront.CheckoutQuery) {
            query
                .requiresShipping()
                .shippingAddress { selectShippingAddress(it) }
                .shippingLine { selectShippingLine(it) }
                .availableShippingRates { selectAvailableRates(it) }
        }

        /**
         * Selects name, country, company, address1 and zip of the shipping address.
         */
        private fun selectShippingAddress(query: Storefront.MailingAddressQuery) {
            query.name().country().company().address1().zip()
        }

        private fun selectShippingLine(query: Storefront.ShippingRateQuery) {
            query
                .title()
                .priceV2 { selectRatePriceFields(it) }
                .handle()
        }

        private fun selectRatePriceFields(query: Storefront.MoneyV2Query) {
            query.amount().currencyCode()
        }

        private fun selectAvailableRates(query: Storefront.AvailableShippingRatesQuery) {
            // ready is requested alongside the rates; the callback does not read it and relies
            // only on whether shippingRates is null.
            query.ready().shippingRates { query2 -> selectShippingRate(query2) }
        }

        private fun selectShippingRate(query: Storefront.ShippingRateQuery) {
            // handle, priceV2.amount and title are exactly the fields ShippingRatesCallback copies
            // into each ShippingRate.
            query.handle().priceV2 { selectAvailableRatePriceFields(it) }.title()
        }

        private fun selectAvailableRatePriceFields(query: Storefront.MoneyV2Query) {
            query.amount().currencyCode()
        }

        /**
         * Takes an ID that is already built, unlike selectCheckoutNode, which wraps a raw string.
         */
        private fun selectNodeById(checkoutIdentifier: ID, query: Storefront.QueryRootQuery) {
            query.node(checkoutIdentifier) { query2 ->
                query2.onCheckout { selectOrder(it) }
            }
        }

        private fun selectOrder(query: Storefront.CheckoutQuery) {
            query
                .order { selectOrderFields(it) }
        }

        /**
         * orderNumber and processedAt are requested but not read by OrderResultCallback; the three
         * money totals map to tax, totalPrice and shippingRate.
         */
        private fun selectOrderFields(query: Storefront.OrderQuery) {
            query
                .orderNumber()
                .totalPriceV2 { selectTotalPriceFields(it) }
                .totalTaxV2 { selectTotalTaxFields(it) }
                .totalShippingPriceV2 { selectShippingPriceFields(it) }
                .discountApplications({ arguments: Storefront.OrderQuery.DiscountApplicationsArguments -> limitDiscounts(arguments) })
                { selectDiscountEdges(it) }
                .processedAt()
        }

        private fun limitDiscounts(arguments: Storefront.OrderQuery.DiscountApplicationsArguments) {
            // Caps the discount connection at 250 edges in one page; no further pages are
            // requested.
            arguments.first(250)
        }

        private fun selectTotalPriceFields(query: Storefront.MoneyV2Query) {
            query.amount().currencyCode()
        }

        private fun selectTotalTaxFields(query: Storefront.MoneyV2Query) {
            query.amount().currencyCode()
        }

        private fun selectShippingPriceFields(query: Storefront.MoneyV2Query) {
            query.amount().currencyCode()
        }

        private fun selectDiscountEdges(query: Storefront.DiscountApplicationConnectionQuery) {
            query
                .edges { selectDiscountNode(it) }
        }

        private fun selectDiscountNode(query: Storefront.DiscountApplicationEdgeQuery) {
            query
                .node { selectDiscountApplication(it) }
        }

        private fun selectDiscountApplication(query: Storefront.DiscountApplicationQuery) {
            // Only code-based discounts get a fragment, so other discount kinds come back without
            // a code field.
            query.onDiscountCodeApplication { selectDiscountCode(it) }
        }

        private fun selectDiscountCode(query: Storefront.DiscountCodeApplicationQuery) {
            // This is the field that OrderResultCallback later finds under responseData and copies
            // into orderDiscountCode.
            query.code()
        }
    }
}
