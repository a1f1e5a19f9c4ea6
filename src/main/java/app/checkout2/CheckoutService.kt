/*
 * Builds Storefront GraphQL mutations for a store checkout from the app's Order model and sends
 * them through the shared graph client. Each response goes to a dedicated callback class, together
 * with the caller's ResultCallback. Creating or updating a checkout follows one path: the shipping
 * address from the order, then line items from the ordered products with their cart attributes and
 * base64 variant ids, then order-level custom attributes. Those attributes come from the order
 * JSON, the device id, the enabled delivery feature and script attributes, in that order. Gift
 * card, shipping line and discount calls read a checkout id already stored on the Order. All
 * methods sit on the companion object, which holds no state; most request builders catch build
 * errors and report them through callback.onFailure instead of throwing.
 */
package app.checkout2

import android.util.Base64
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphError
import com.shopify.buy3.RetryHandler
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.model.Product2
import com.qualaro.model.ShippingRate
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.app
import app.status.ProviderType
import app.status.RequestStatus
import app.checkout.analytics.CheckoutAnalytics
import org.json.JSONException
import app.lowcode.bridge.LowCodeBridge
import app.json.ResultCallback
import analytics2.GrowlyticsTracker
import analytics2.LanguageManager
import app.strings.AlertKeys
import java.io.Serializable
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CheckoutService {

    companion object {

        //~~~~~~~~~~~~~~~ apply gift card codes ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~//
        fun applyGiftCardCodes(
            giftCard: List<String>,
            order: Order,
            callback: ResultCallback<Order>
        ) {
            // Appends every code in giftCard to the checkout in one checkoutGiftCardsAppend
            // mutation. This is the only call here whose selection asks for applied gift cards,
            // with each card's used amount and remaining balance next to the usual totals, URL and
            // tax flags. GiftCardCallback parses the response. An exception thrown while the
            // request is built or enqueued is logged and reported with its message. GraphQL or
            // network errors do not pass through this catch; they arrive later through the
            // callback.
            try {
                // The checkout id comes from the order rather than a parameter, so a checkout must
                // already exist and its id must be stored on the Order before any gift card call.
                val checkoutId = ID(order.checkoutID)
                val query = Storefront.mutation { mutation ->
                    mutation.checkoutGiftCardsAppend(giftCard, checkoutId) { result ->
                        result
                            .checkout { checkout ->
                                checkout
                                    .totalPriceV2 { priceV2 -> priceV2.amount().currencyCode() }
                                    .webUrl()
                                    .appliedGiftCards { appliedGiftCards ->
                                        appliedGiftCards.amountUsedV2 { amount ->
                                            amount.amount().currencyCode()
                                        }.balanceV2 { balance ->
                                            balance.amount().currencyCode()
                                        }
                                    }
                                    .note()
                                    .requiresShipping()
                                    .subtotalPriceV2 { price -> price.amount().currencyCode() }
                                    .totalTaxV2 { taxPrice -> taxPrice.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .paymentDueV2 { paymentDue -> paymentDue.amount().currencyCode() }
                            }
                            .checkoutUserErrors { check -> check.field().message() }
                    }
                }

                // enqueue is asynchronous, so this method returns before the mutation completes
                // and the outcome reaches the caller only through GiftCardCallback. No retry
                // handler is given, unlike the create and update calls below.
                app.graphClient().mutateGraph(query).enqueue(GiftCardCallback(callback))
            } catch (e: Exception) {
                app.logException(e, true)
                // The caller receives the raw exception message, which may be null, rather than
                // one of the fixed texts used by handleGraphError.
                callback.onFailure(e.message)
                e.printStackTrace()
            }

        }
        //~~~~~~~~~~~~~~~ remove gift card ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~//

        fun removeGiftCard(
            order: Order,
            callback: ResultCallback<Order>
        ) {
            try {
                // Removes only the single gift card whose id is stored in order.appliedGiftCardID;
                // with several cards applied, the others stay on the checkout.
                val checkoutId = ID(order.checkoutID)
                val giftcardId = ID(order.appliedGiftCardID)

                // The selection leaves out appliedGiftCards, so after removal the response carries
                // only totals, note, URL, shipping and tax flags, and no list of the cards that
                // remain.
                val query = Storefront.mutation { mutation ->
                    mutation.checkoutGiftCardRemoveV2(giftcardId, checkoutId) { result ->
                        result
                            .checkout { checkout ->
                                checkout
                                    .totalPriceV2 { priceV2 -> priceV2.amount().currencyCode() }
                                    .webUrl()
                                    .note()
                                    .requiresShipping()
                                    .subtotalPriceV2 { price -> price.amount().currencyCode() }
                                    .totalTaxV2 { taxPrice -> taxPrice.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .paymentDueV2 { paymentDue -> paymentDue.amount().currencyCode() }
                            }
                            .checkoutUserErrors { check -> check.field().message() }
                    }
                }

                // Response handling is delegated to GiftCardRemoveCallback. The request is sent
                // once, without a retry handler.
                app.graphClient().mutateGraph(query).enqueue(GiftCardRemoveCallback(callback))
            } catch (e: Exception) {
                app.logException(e, true)
                callback.onFailure(e.message)
                e.printStackTrace()
            }

        }
        //~~~~~~~~~~~~~~~ checkout shipping line update ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~//

        fun updateShippingLine(
            checkoutId: String,
            shippingRateList: List<ShippingRate>,
            shippingRateHandle: String,
            callback: ResultCallback<Order>
        ) {
            // Selects a shipping rate on the checkout named by checkoutId, using
            // shippingRateHandle. shippingRateList is not sent to the server. It is only handed to
            // ShippingLineCallback along with the caller's callback, so the list must describe the
            // same rates the handle was taken from.
            try {
                val query = Storefront.mutation { mutation ->
                    mutation.checkoutShippingLineUpdate(
                        ID(checkoutId),
                        shippingRateHandle
                    ) { result ->
                        result
                            .checkout { checkout ->
                                checkout
                                    .webUrl()
                                    .totalPriceV2 { priceV2 -> priceV2.amount().currencyCode() }
                                    .note()
                                    .requiresShipping()
                                    .subtotalPriceV2 { price -> price.amount().currencyCode() }
                                    .totalTaxV2 { taxPrice -> taxPrice.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .paymentDueV2 { paymentDue -> paymentDue.amount().currencyCode() }
                            }
                            .checkoutUserErrors { check -> check.field().message() }
                    }
                }

                // Sent once without retries; whatever the callback does with the rate list happens
                // after the response arrives.
                app.graphClient().mutateGraph(query).enqueue(ShippingLineCallback(shippingRateList, callback))

            } catch (e: Exception) {
                app.logException(e, true)
                callback.onFailure(e.message)
                e.printStackTrace()
            }

        }

        // create checkout
        fun createCheckout(
            isThemeNative: Boolean,
            qualaroOrder: Order,
            callback: ResultCallback<Order>
        ) {
            // Creates a checkout for the whole cart with shipping address, email, note, line items
            // and custom attributes. Unlike the pickup variant, it always sends a shipping address
            // and reads the current user's email without a null check. It also reads the user's
            // names when the address has no first name. A logged-in user and a non-null shipping
            // address are therefore preconditions. If either is missing, the exception lands in
            // the outer catch and the caller receives generic.
            try {
                val putLineItems = qualaroOrder.orderedItems

                // The address object is changed in place below, so a name copied from the user
                // stays on the Order after this call returns.
                val address = qualaroOrder.getShippingAddress()
                val lineItems = ArrayList<Storefront.CheckoutLineItemInput>()

                // Only an empty first name triggers the copy, and the last name is then replaced
                // as well. Example: first name empty and last name Cruz become the user's first
                // and last names.
                if (address.firstName.isEmpty()) {
                    // setting user name in case of not being set on address
                    address.firstName = UserSession.getCurrentUser().firstName
                    address.lastName = UserSession.getCurrentUser().lastName
                }

                // Fields are copied one to one, except that the app's state becomes the province
                // and zipcode becomes zip. allowPartialAddresses is set to true on the create
                // input below, so blank fields in this address are still sent.
                val shippingAddress = Storefront.MailingAddressInput()
                    .setAddress1(address.address1)
                    .setAddress2(address.address2)
                    .setCity(address.city)
                    .setCountry(address.country)
                    .setFirstName(address.firstName)
                    .setLastName(address.lastName)
                    .setCompany(address.company)
                    .setPhone(address.phone)
                    .setProvince(address.state)
                    .setZip(address.zipcode)

                // One line item per ordered product, in cart order. If copying an item's cart
                // attributes fails, the failure is logged and the item is still sent with whatever
                // attributes were appended before the error. A null quantity throws at the !! and
                // aborts the whole call into the outer catch.
                for (item in putLineItems) {
                    val attributeInputs = ArrayList<Storefront.AttributeInput>()
                    try {
                        if (item.customAttributes != null) {
                            appendCartItemAttributes(attributeInputs, item)
                        }
                    } catch (e: Exception) {
                        app.logException(e, true)
                        e.printStackTrace()
                    }

                    val quantity = item.getQuantity()!!
                    // getOptionString holds the variant id, raw or already base64 encoded.
                    // encodeVariantId turns either form into the encoded gid the line item input
                    // needs.
                    val variantId: String = item.getOptionString()
                    val encodedVariantId = ID(encodeVariantId(variantId))
                    lineItems.add(
                        Storefront.CheckoutLineItemInput(quantity, encodedVariantId)
                            .setCustomAttributes(attributeInputs)
                    )
                }


                // The order note is set here first. With custom delivery enabled and delivery data
                // present, it is later replaced by the delivery order instruction.
                val checkoutCreateInput = Storefront.CheckoutCreateInput()
                    .setEmail(UserSession.getCurrentUser().email)
                    .setShippingAddress(shippingAddress)
                    .setAllowPartialAddresses(true)
                    .setNote(qualaroOrder.note)
                    .setLineItems(lineItems)

                // Order-level attributes are collected in a fixed order: keys of the order's
                // customAttributes JSON, the device id, the custom or private delivery fields,
                // then script attributes. If anything in this block throws, the error is logged
                // and the checkout is still created, but with no custom attributes at all, because
                // setCustomAttributes is only reached at the end.
                try {
                    // order custom attributes, growlytics
                    val attributeInputs = ArrayList<Storefront.AttributeInput>()
                    val scriptAttrs = qualaroOrder.customAttributes
                    // JSONObject.names returns null for an object with no keys. The length check
                    // ensures names() is non-null before the !! below.
                    if (scriptAttrs != null && scriptAttrs.length() > 0) {
                        // names() is read again on every pass and for every key. Each key becomes
                        // one attribute with its value read by getString.
                        for (i in 0 until qualaroOrder.customAttributes.names()!!.length()) {
                            val key = qualaroOrder.customAttributes.names()!!.get(i).toString()
                            val value = qualaroOrder.customAttributes.getString(key)
                            attributeInputs.add(Storefront.AttributeInput(key, value))
                        }
                    }

                    try {
                        // This block has its own try, so a failure reading the device id does not
                        // drop the order JSON attributes already collected. An empty device id
                        // adds nothing.
                        if (AppSettings.GrowlyticsEnabled) {
                            val growlyticsTracker = GrowlyticsTracker()
                            val purchaseUuid = growlyticsTracker.deviceId
                            if (purchaseUuid.isNotEmpty()) {
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.GROWLYTICS_DEVICE_ID,
                                        purchaseUuid
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        app.logException(e, true)
                        e.printStackTrace()
                    }


                    //---- custom delivery date time ----------
                    if (AppSettings.customDeliveryEnabled) {
                        // Custom delivery takes precedence: when it is enabled, private delivery
                        // fields are never sent, even if that feature is also enabled. With custom
                        // delivery enabled but no customDeliveryCheckoutData, no delivery
                        // attributes are added and the order note stays as set.
                        if (qualaroOrder.customDeliveryCheckoutData != null) {
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.CUSTOM_DELIVERY_CHECKOUT_SERVICE_OPTION,
                                    qualaroOrder.customDeliveryCheckoutData.serviceOption
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.CUSTOM_DELIVERY_CHECKOUT_SELECT_BARANGAY,
                                    qualaroOrder.customDeliveryCheckoutData.selectedBarangay
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.CUSTOM_DELIVERY_CHECKOUT_DATE,
                                    qualaroOrder.customDeliveryCheckoutData.date
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.CUSTOM_DELIVERY_CHECKOUT_PICKUP_TIME,
                                    qualaroOrder.customDeliveryCheckoutData.pickuptime
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.CUSTOM_DELIVERY_CHECKOUT_OUT_OF_STOCK,
                                    qualaroOrder.customDeliveryCheckoutData.outOfStockNote
                                )
                            )
                            // Replaces the note set on the input earlier, so in this case the
                            // order's own note is not sent.
                            checkoutCreateInput.setNote(qualaroOrder.customDeliveryCheckoutData.orderInstruction)
                        }
                    } else if (AppSettings.privateDeliveryEnabled) {
                        // privateDeliveryCheckoutRequest is read without a null check. If
                        // dereferencing it throws, control jumps to the catch of this block and
                        // the checkout is created without any custom attributes.
                        attributeInputs.add(
                            Storefront.AttributeInput(
                                AppConfig.PRIVATE_DELIVERY_CHECKOUT_SERVICE_OPTION,
                                qualaroOrder.privateDeliveryCheckoutRequest.serviceOption
                            )
                        )
                        attributeInputs.add(
                            Storefront.AttributeInput(
                                AppConfig.PRIVATE_DELIVERY_CHECKOUT_DELIVERY_DATE,
                                qualaroOrder.privateDeliveryCheckoutRequest.deliveryDate
                            )
                        )
                        attributeInputs.add(
                            Storefront.AttributeInput(
                                AppConfig.PRIVATE_DELIVERY_CHECKOUT_DATE,
                                qualaroOrder.privateDeliveryCheckoutRequest.selectedSlotDate
                            )
                        )
                        attributeInputs.add(
                            Storefront.AttributeInput(
                                AppConfig.PRIVATE_DELIVERY_CHECKOUT_TIME,
                                qualaroOrder.privateDeliveryCheckoutRequest.selectedSlotTime
                            )
                        )
                        // The same LanguageManager.getLanguage2 value is sent under both the
                        // language key and the invoice language key.
                        attributeInputs.add(
                            Storefront.AttributeInput(
                                AppConfig.PRIVATE_DELIVERY_LANG,
                                LanguageManager.getLanguage2()
                            )
                        )
                        attributeInputs.add(
                            Storefront.AttributeInput(
                                AppConfig.PRIVATE_DELIVERY_INVOICE_LANG,
                                LanguageManager.getLanguage2()
                            )
                        )
                    }

                    //---- scripts custom attributes ----------
                    addScriptOrderAttributes(attributeInputs)
                    //------------------------------------------------------------------

                    if (attributeInputs.size > 0) {
                        // Custom attributes are set only when at least one was collected; with
                        // none, the field is left unset on the create input.
                        checkoutCreateInput.setCustomAttributes(attributeInputs)
                    }
                } catch (e: Exception) {
                    app.logException(e, true)
                    e.printStackTrace()
                }

                // This selection asks for currencyCode, email and a few shipping address fields
                // beyond the totals the other calls request. A callback can only read fields
                // chosen here, so a field added to the callback must be added to this selection
                // too.
                val query = Storefront.mutation { mutation ->
                    mutation.checkoutCreate(checkoutCreateInput) { query20 ->
                        query20
                            .checkout { q ->
                                q
                                    .webUrl()
                                    .currencyCode()
                                    .totalPriceV2 { it.amount().currencyCode() }
                                    .note()
                                    .requiresShipping()
                                    .subtotalPriceV2 { it.amount().currencyCode() }
                                    .totalTaxV2 { it.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .email()
                                    .paymentDueV2 { it.amount().currencyCode() }
                                    .shippingAddress { it.name().company().address1().city().country().zip() }
                            }
                            .checkoutUserErrors { it.field().message() }
                    }
                }
                // Creation is enqueued with a retry handler that waits 500 ms between attempts;
                // MutationRetryConfig decides how many attempts are made and which results count
                // as retryable. CheckoutCreateCallback receives isThemeNative, the order and the
                // caller's callback.
                app
                    .graphClient()
                    .mutateGraph(query)
                    .enqueue(
                        null,
                        RetryHandler.build(
                            500,
                            TimeUnit.MILLISECONDS,
                            MutationRetryConfig
                        ),
                        CheckoutCreateCallback(isThemeNative, qualaroOrder, callback)
                    )
            } catch (e: Exception) {
                app.logException(e, true)
                // A build failure here reports the fixed text generic rather than the exception
                // message, the same text handleGraphError gives for parse and unclassified errors.
                callback.onFailure("generic")
                e.printStackTrace()
            }

        }

        // create checkout for pickup order
        fun createCheckoutWithPickup(
            isThemeNative: Boolean,
            qualaroOrder: Order,
            callback: ResultCallback<Order>
        ) {
            // Builds the same kind of create request as createCheckout, with these differences. A
            // shipping address is attached only when storePickup is true, and the email only when
            // a user is logged in. The user's names are never copied into the address. Delivery
            // attributes have their own try whose failures are printed but not logged. The request
            // uses CheckoutCreateRetryConfig and CheckoutCallback.
            try {
                val putLineItems = qualaroOrder.orderedItems
                val lineItems = ArrayList<Storefront.CheckoutLineItemInput>()
                val address = qualaroOrder.getShippingAddress()
                // Typed Any and initialised to an empty string so it can hold either value. It is
                // cast back to MailingAddressInput only when storePickup is true, which is the
                // same condition under which it is assigned one.
                var shippingAddress: Any = ""

                // Only this check is null-guarded. When the first name is empty, the last name is
                // blanked too, so a half-filled name is not sent. When storePickup is true, the
                // address fields below are read without a null check.
                if (address != null) {
                    if (address.firstName.isEmpty()) {
                        address.firstName = ""
                        address.lastName = ""
                    }
                }

                if (qualaroOrder.storePickup) {
                    shippingAddress = Storefront.MailingAddressInput()
                        .setAddress1(address.address1)
                        .setAddress2(address.address2)
                        .setCity(address.city)
                        .setCountry(address.country)
                        .setFirstName(address.firstName)
                        .setLastName(address.lastName)
                        .setCompany(address.company)
                        .setPhone(address.phone)
                        .setProvince(address.state)
                        .setZip(address.zipcode)
                }

                for (item in putLineItems) {
                    val attributeInputs = ArrayList<Storefront.AttributeInput>()
                    try {
                        if (item.customAttributes != null) {
                            appendCartItemAttributes(attributeInputs, item)
                        }
                    } catch (e: Exception) {
                        app.logException(e, true)
                        e.printStackTrace()
                    }

                    val quantity = item.getQuantity()!!
                    val variantId: String = item.getOptionString()
                    val encodedVariantId = ID(encodeVariantId(variantId))
                    lineItems.add(
                        Storefront.CheckoutLineItemInput(quantity, encodedVariantId)
                            .setCustomAttributes(attributeInputs)
                    )
                }

                // input is assigned exactly once on each branch. Without storePickup, neither a
                // shipping address nor the partial-address flag is set, so the checkout starts
                // with no address.
                val input: Storefront.CheckoutCreateInput
                if (qualaroOrder.storePickup) {
                    input = Storefront.CheckoutCreateInput()
                        .setShippingAddress(shippingAddress as Storefront.MailingAddressInput)
                        .setAllowPartialAddresses(true)
                        .setNote(qualaroOrder.note)
                        .setLineItems(lineItems)
                } else {
                    input = Storefront.CheckoutCreateInput().setNote(qualaroOrder.note)
                        .setLineItems(lineItems)
                }

                // The email is set only for a logged-in user, so a guest can still create a
                // checkout here.
                if (UserSession.getCurrentUser() != null) {
                    input.setEmail(UserSession.getCurrentUser().email)
                }

                try {
                    val attributeInputs = ArrayList<Storefront.AttributeInput>()
                    // Same order-JSON copy as in createCheckout: each key becomes an attribute,
                    // and the length check keeps names() non-null for the !!.
                    val scriptAttrs = qualaroOrder.customAttributes
                    if (scriptAttrs != null && scriptAttrs.length() > 0) {
                        for (i in 0 until qualaroOrder.customAttributes.names()!!.length()) {
                            val key = qualaroOrder.customAttributes.names()!!.get(i).toString()
                            val value = qualaroOrder.customAttributes.getString(key)
                            attributeInputs.add(Storefront.AttributeInput(key, value))
                        }
                    }

                    try {
                        if (AppSettings.GrowlyticsEnabled) {
                            val purchaseUuid = GrowlyticsTracker().deviceId
                            if (purchaseUuid.isNotEmpty()) {
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.GROWLYTICS_DEVICE_ID,
                                        purchaseUuid
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        app.logException(e, true)
                        e.printStackTrace()
                    }

                    // Unlike createCheckout, a failure in the delivery fields is caught here and
                    // only printed. The attributes already collected are still sent, and so are
                    // the script attributes added after this block.
                    try {
                        if (AppSettings.customDeliveryEnabled) {
                            if (qualaroOrder.customDeliveryCheckoutData != null) {
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.CUSTOM_DELIVERY_CHECKOUT_SERVICE_OPTION,
                                        qualaroOrder.customDeliveryCheckoutData.serviceOption
                                    )
                                )
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.CUSTOM_DELIVERY_CHECKOUT_SELECT_BARANGAY,
                                        qualaroOrder.customDeliveryCheckoutData.selectedBarangay
                                    )
                                )
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.CUSTOM_DELIVERY_CHECKOUT_DATE,
                                        qualaroOrder.customDeliveryCheckoutData.date
                                    )
                                )
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.CUSTOM_DELIVERY_CHECKOUT_PICKUP_TIME,
                                        qualaroOrder.customDeliveryCheckoutData.pickuptime
                                    )
                                )
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.CUSTOM_DELIVERY_CHECKOUT_OUT_OF_STOCK,
                                        qualaroOrder.customDeliveryCheckoutData.outOfStockNote
                                    )
                                )
                                // The delivery order instruction overwrites the order note already
                                // set on input.
                                input.setNote(qualaroOrder.customDeliveryCheckoutData.orderInstruction)
                            }
                        } else if (AppSettings.privateDeliveryEnabled) {
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.PRIVATE_DELIVERY_CHECKOUT_SERVICE_OPTION,
                                    qualaroOrder.privateDeliveryCheckoutRequest.serviceOption
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.PRIVATE_DELIVERY_CHECKOUT_DELIVERY_DATE,
                                    qualaroOrder.privateDeliveryCheckoutRequest.deliveryDate
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.PRIVATE_DELIVERY_CHECKOUT_DATE,
                                    qualaroOrder.privateDeliveryCheckoutRequest.selectedSlotDate
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.PRIVATE_DELIVERY_CHECKOUT_TIME,
                                    qualaroOrder.privateDeliveryCheckoutRequest.selectedSlotTime
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.PRIVATE_DELIVERY_LANG,
                                    LanguageManager.getLanguage2()
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.PRIVATE_DELIVERY_INVOICE_LANG,
                                    LanguageManager.getLanguage2()
                                )
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Script attributes are appended last. They are still added when the delivery
                    // block failed, because that failure stopped at its own catch.
                    addScriptOrderAttributes(attributeInputs)
                    if (attributeInputs.size > 0) {
                        input.setCustomAttributes(attributeInputs)
                    }
                } catch (e: Exception) {
                    app.logException(e, true)
                    e.printStackTrace()
                }

                val finalInput = input
                // This selection leaves out currencyCode, email and shippingAddress, which
                // createCheckout requests, so a callback cannot read those from a pickup checkout
                // response.
                val query = Storefront.mutation { mutation ->
                    mutation.checkoutCreate(finalInput) { result ->
                        result
                            .checkout { checkout ->
                                checkout.webUrl()
                                    .totalPriceV2 { it.amount().currencyCode() }
                                    .note()
                                    .requiresShipping()
                                    .subtotalPriceV2 { it.amount().currencyCode() }
                                    .totalTaxV2 { it.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .paymentDueV2 { it.amount().currencyCode() }
                            }
                            .checkoutUserErrors { check -> check.field().message() }
                    }
                }
                // Enqueued with a 500 ms retry delay under CheckoutCreateRetryConfig, which
                // differs from the MutationRetryConfig used by createCheckout.
                app.graphClient()
                    .mutateGraph(query)
                    .enqueue(
                        null,
                        RetryHandler.build(
                            500,
                            TimeUnit.MILLISECONDS,
                            CheckoutCreateRetryConfig
                        ),
                        CheckoutCallback(isThemeNative, qualaroOrder, callback)
                    )

            } catch (e: Exception) {
                app.logException(e, true)
                // As in createCheckout, build failures report the fixed text generic instead of
                // the exception message.
                callback.onFailure("generic")
                e.printStackTrace()
            }

        }

        //-------------update checkout attributes (shipping address, note, line items)-----------//
        fun updateCheckoutAttributes(
            isThemeNative: Boolean,
            qualaroOrder: Order,
            checkoutId: String,
            callback: ResultCallback<Order>
        ) {
            // Updates an existing checkout in one GraphQL request of up to three mutations. The
            // shipping address is updated only when storePickup is true, then the note and custom
            // attributes, then the line items are fully replaced. CheckoutUrlCallback sees the
            // combined result. Errors inside the inner try are logged and reported with their
            // message. Errors before it, such as while reading the address, are reported without
            // logging.
            try {
                val lineItems = ArrayList<Storefront.CheckoutLineItemInput>()
                val putLineItems = qualaroOrder.orderedItems

                val address = qualaroOrder.getShippingAddress()
                if (address != null) {
                    if (address.firstName.isEmpty()) {
                        address.firstName = ""
                        address.lastName = ""
                    }
                }
                // Serializable is a common supertype of both branches. The empty string is never
                // sent, because the cast in the mutation happens only under the same storePickup
                // condition.
                val shippingAddress: Serializable = if (qualaroOrder.storePickup) {
                    Storefront.MailingAddressInput()
                        .setAddress1(address.address1)
                        .setAddress2(address.address2)
                        .setCity(address.city)
                        .setCountry(address.country)
                        .setFirstName(address.firstName)
                        .setLastName(address.lastName)
                        .setCompany(address.company)
                        .setPhone(address.phone)
                        .setProvince(address.state)
                        .setZip(address.zipcode)
                } else {
                    ""
                }

                try {
                    // allowPartialAddresses and the order note are set up front. The note may
                    // later be replaced by the custom delivery instruction.
                    val checkoutAttributesUpdateInput = Storefront.CheckoutAttributesUpdateV2Input()
                        .setAllowPartialAddresses(true)
                        .setNote(qualaroOrder.note)


                    // Attributes are gathered in the same order as in createCheckout: order JSON
                    // keys, device id, delivery fields, then script attributes.
                    val attributeInputs = ArrayList<Storefront.AttributeInput>()
                    val scriptAttrs = qualaroOrder.customAttributes
                    if (scriptAttrs != null && scriptAttrs.length() > 0) {
                        for (i in 0 until qualaroOrder.customAttributes.names()!!.length()) {
                            val key = qualaroOrder.customAttributes.names()!!.get(i).toString()
                            val value = qualaroOrder.customAttributes.getString(key)
                            attributeInputs.add(Storefront.AttributeInput(key, value))
                        }
                    }

                    try {
                        if (AppSettings.GrowlyticsEnabled) {
                            val purchaseUuid = GrowlyticsTracker().deviceId
                            if (purchaseUuid.isNotEmpty()) {
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.GROWLYTICS_DEVICE_ID,
                                        purchaseUuid
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        app.logException(e, true)
                        e.printStackTrace()
                    }

                    // As in the pickup create, delivery failures are only printed here, so the
                    // attributes already collected are still sent.
                    try {
                        if (AppSettings.customDeliveryEnabled) {
                            if (qualaroOrder.customDeliveryCheckoutData != null) {
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.CUSTOM_DELIVERY_CHECKOUT_SERVICE_OPTION,
                                        qualaroOrder.customDeliveryCheckoutData.serviceOption
                                    )
                                )
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.CUSTOM_DELIVERY_CHECKOUT_SELECT_BARANGAY,
                                        qualaroOrder.customDeliveryCheckoutData.selectedBarangay
                                    )
                                )
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.CUSTOM_DELIVERY_CHECKOUT_DATE,
                                        qualaroOrder.customDeliveryCheckoutData.date
                                    )
                                )
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.CUSTOM_DELIVERY_CHECKOUT_PICKUP_TIME,
                                        qualaroOrder.customDeliveryCheckoutData.pickuptime
                                    )
                                )
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.CUSTOM_DELIVERY_CHECKOUT_OUT_OF_STOCK,
                                        qualaroOrder.customDeliveryCheckoutData.outOfStockNote
                                    )
                                )
                                checkoutAttributesUpdateInput.setNote(qualaroOrder.customDeliveryCheckoutData.orderInstruction)
                            }
                        } else if (AppSettings.privateDeliveryEnabled) {
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.PRIVATE_DELIVERY_CHECKOUT_SERVICE_OPTION,
                                    qualaroOrder.privateDeliveryCheckoutRequest.serviceOption
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.PRIVATE_DELIVERY_CHECKOUT_DELIVERY_DATE,
                                    qualaroOrder.privateDeliveryCheckoutRequest.deliveryDate
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.PRIVATE_DELIVERY_CHECKOUT_DATE,
                                    qualaroOrder.privateDeliveryCheckoutRequest.selectedSlotDate
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.PRIVATE_DELIVERY_CHECKOUT_TIME,
                                    qualaroOrder.privateDeliveryCheckoutRequest.selectedSlotTime
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.PRIVATE_DELIVERY_LANG,
                                    LanguageManager.getLanguage2()
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.PRIVATE_DELIVERY_INVOICE_LANG,
                                    LanguageManager.getLanguage2()
                                )
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    //---- scripts custom attributes ----------
                    addScriptOrderAttributes(attributeInputs)
                    //------------------------------------------------------------------
                    if (attributeInputs.size > 0) {
                        // Custom attributes are set only when the list is non-empty; otherwise the
                        // update input carries no customAttributes field.
                        checkoutAttributesUpdateInput.setCustomAttributes(attributeInputs)
                    }

                    //creating line items
                    for (item in putLineItems) {
                        val attributeInputs1 = ArrayList<Storefront.AttributeInput>()
                        try {
                            if (item.customAttributes != null) {
                                appendCartItemAttributes(attributeInputs1, item)
                            }
                        } catch (e: Exception) {
                            app.logException(e, true)
                            e.printStackTrace()
                        }

                        val quantity = item.getQuantity()!!
                        val variantId: String = item.getOptionString()
                        val encodedVariantId = ID(encodeVariantId(variantId))
                        lineItems.add(
                            Storefront.CheckoutLineItemInput(quantity, encodedVariantId)
                                .setCustomAttributes(attributeInputs1)
                        )
                    }

                    // Every mutation called in this block goes into one request and is executed in
                    // the order written, address first and line items last.
                    // checkoutLineItemsReplace swaps the checkout's entire line list for
                    // lineItems, so orderedItems must contain every product that should remain.
                    val query = Storefront.mutation { mutation ->
                        if (qualaroOrder.storePickup) {
                            // These update mutations also select the error code next to field and
                            // message, which the create calls do not request.
                            mutation.checkoutShippingAddressUpdateV2(
                                shippingAddress as Storefront.MailingAddressInput,
                                ID(checkoutId)
                            ) { result ->
                                result.checkout { checkoutQuery ->
                                    checkoutQuery.webUrl()
                                        .currencyCode()
                                        .totalPriceV2 { priceV2 -> priceV2.amount().currencyCode() }
                                        .note()
                                        .requiresShipping()
                                        .subtotalPriceV2 { price -> price.amount().currencyCode() }
                                        .totalTaxV2 { taxPrice -> taxPrice.amount().currencyCode() }
                                        .taxesIncluded()
                                        .taxExempt()
                                        .email()
                                        .paymentDueV2 { paymentDue -> paymentDue.amount().currencyCode() }
                                }.checkoutUserErrors { check ->
                                    check.field().message().code()
                                }
                            }
                        }
                        mutation.checkoutAttributesUpdateV2(
                            ID(checkoutId),
                            checkoutAttributesUpdateInput
                        ) { query15 ->
                            query15.checkout { checkoutQuery ->
                                checkoutQuery.webUrl()
                                    .currencyCode()
                                    .totalPriceV2 { priceV2 -> priceV2.amount().currencyCode() }
                                    .note()
                                    .requiresShipping()
                                    .subtotalPriceV2 { price -> price.amount().currencyCode() }
                                    .totalTaxV2 { taxPrice -> taxPrice.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .email()
                                    .paymentDueV2 { paymentDue -> paymentDue.amount().currencyCode() }
                            }.checkoutUserErrors { check ->
                                check.field().message().code()
                            }
                        }
                        // checkoutLineItemsReplace exposes its problems through userErrors rather
                        // than checkoutUserErrors, so its error selection differs from the
                        // mutations before it.
                        mutation.checkoutLineItemsReplace(
                            lineItems,
                            ID(checkoutId)
                        ) { result ->
                            result.checkout { checkoutQuery ->
                                checkoutQuery.webUrl()
                                    .currencyCode()
                                    .totalPriceV2 { priceV2 -> priceV2.amount().currencyCode() }
                                    .note()
                                    .requiresShipping()
                                    .subtotalPriceV2 { price -> price.amount().currencyCode() }
                                    .totalTaxV2 { taxPrice -> taxPrice.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .email()
                                    .paymentDueV2 { paymentDue -> paymentDue.amount().currencyCode() }
                            }.userErrors { check ->
                                check.field().message().code()
                            }
                        }
                    }

                    // Uses CheckoutUpdateRetryConfig with a 500 ms delay. Since all mutations
                    // share one request, a retry resends every one of them.
                    app.graphClient().mutateGraph(query).enqueue(
                        null,
                        RetryHandler.build(
                            500,
                            TimeUnit.MILLISECONDS,
                            CheckoutUpdateRetryConfig
                        ),
                        CheckoutUrlCallback(isThemeNative, qualaroOrder, callback)
                    )
                } catch (e: Exception) {
                    app.logException(e, true)
                    callback.onFailure(e.message)
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                // The outer catch reports the message without logging, unlike the inner one.
                callback.onFailure(e.message)
                e.printStackTrace()
            }

        }

        //-------------update checkout email, address, attributes and line items for store checkout-----------//
        fun updateCheckoutAttributesForStore(
            isThemeNative: Boolean,
            qualaroOrder: Order,
            checkoutId: String,
            callback: ResultCallback<Order>
        ) {
            // Updates an existing checkout for store checkout with four mutations in one request,
            // run in order: email, shipping address, attributes and note, then full line item
            // replacement. Unlike updateCheckoutAttributes, the shipping address is always sent,
            // and the current user and the address are read without null checks, so both must
            // exist. A failure before the inner try is reported without logging.
            try {
                val putLineItems = ArrayList<Storefront.CheckoutLineItemInput>()
                val address = qualaroOrder.getShippingAddress()
                val list = qualaroOrder.orderedItems

                // As in createCheckout, an empty first name pulls both names from the current user
                // and changes the order's address object in place.
                if (address.firstName.isEmpty()) {
                    address.firstName = UserSession.getCurrentUser().firstName
                    address.lastName = UserSession.getCurrentUser().lastName
                }

                // The address is built unconditionally, regardless of storePickup.
                val shippingAddress = Storefront.MailingAddressInput()
                    .setAddress1(address.address1)
                    .setAddress2(address.address2)
                    .setCity(address.city)
                    .setCountry(address.country)
                    .setFirstName(address.firstName)
                    .setLastName(address.lastName)
                    .setCompany(address.company)
                    .setPhone(address.phone)
                    .setProvince(address.state)
                    .setZip(address.zipcode)

                try {
                    val checkoutAttributesUpdateInput = Storefront.CheckoutAttributesUpdateV2Input()
                        .setAllowPartialAddresses(true)
                        .setNote(qualaroOrder.note)

                    // Same order JSON copy as the other builders; each key becomes an attribute
                    // read with getString.
                    val attributeInputs = ArrayList<Storefront.AttributeInput>()
                    val scriptAttrs = qualaroOrder.customAttributes
                    if (scriptAttrs != null && scriptAttrs.length() > 0) {
                        for (i in 0 until qualaroOrder.customAttributes.names()!!.length()) {
                            val key = qualaroOrder.customAttributes.names()!!.get(i).toString()
                            val value = qualaroOrder.customAttributes.getString(key)
                            attributeInputs.add(Storefront.AttributeInput(key, value))
                        }
                    }

                    try {
                        // The device id lookup has its own try, so a tracker failure drops only
                        // that attribute.
                        if (AppSettings.GrowlyticsEnabled) {
                            val purchaseUuid = GrowlyticsTracker().deviceId
                            if (purchaseUuid.isNotEmpty()) {
                                attributeInputs.add(
                                    Storefront.AttributeInput(
                                        AppConfig.GROWLYTICS_DEVICE_ID,
                                        purchaseUuid
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        app.logException(e, true)
                        e.printStackTrace()
                    }

                    // This delivery block has no try of its own. A failure in the delivery fields
                    // reaches the inner catch, and no update is sent at all.
                    if (AppSettings.customDeliveryEnabled) {
                        if (qualaroOrder.customDeliveryCheckoutData != null) {
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.CUSTOM_DELIVERY_CHECKOUT_SERVICE_OPTION,
                                    qualaroOrder.customDeliveryCheckoutData.serviceOption
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.CUSTOM_DELIVERY_CHECKOUT_SELECT_BARANGAY,
                                    qualaroOrder.customDeliveryCheckoutData.selectedBarangay
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.CUSTOM_DELIVERY_CHECKOUT_DATE,
                                    qualaroOrder.customDeliveryCheckoutData.date
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.CUSTOM_DELIVERY_CHECKOUT_PICKUP_TIME,
                                    qualaroOrder.customDeliveryCheckoutData.pickuptime
                                )
                            )
                            attributeInputs.add(
                                Storefront.AttributeInput(
                                    AppConfig.CUSTOM_DELIVERY_CHECKOUT_OUT_OF_STOCK,
                                    qualaroOrder.customDeliveryCheckoutData.outOfStockNote
                                )
                            )
                            // The delivery instruction replaces the order note on the update
                            // input.
                            checkoutAttributesUpdateInput.setNote(qualaroOrder.customDeliveryCheckoutData.orderInstruction)
                        }
                    } else if (AppSettings.privateDeliveryEnabled) {
                        attributeInputs.add(
                            Storefront.AttributeInput(
                                AppConfig.PRIVATE_DELIVERY_CHECKOUT_SERVICE_OPTION,
                                qualaroOrder.privateDeliveryCheckoutRequest.serviceOption
                            )
                        )
                        attributeInputs.add(
                            Storefront.AttributeInput(
                                AppConfig.PRIVATE_DELIVERY_CHECKOUT_DELIVERY_DATE,
                                qualaroOrder.privateDeliveryCheckoutRequest.deliveryDate
                            )
                        )
                        attributeInputs.add(
                            Storefront.AttributeInput(
                                AppConfig.PRIVATE_DELIVERY_CHECKOUT_DATE,
                                qualaroOrder.privateDeliveryCheckoutRequest.selectedSlotDate
                            )
                        )
                        attributeInputs.add(
                            Storefront.AttributeInput(
                                AppConfig.PRIVATE_DELIVERY_CHECKOUT_TIME,
                                qualaroOrder.privateDeliveryCheckoutRequest.selectedSlotTime
                            )
                        )
                        attributeInputs.add(
                            Storefront.AttributeInput(
                                AppConfig.PRIVATE_DELIVERY_LANG,
                                LanguageManager.getLanguage2()
                            )
                        )
                        attributeInputs.add(
                            Storefront.AttributeInput(
                                AppConfig.PRIVATE_DELIVERY_INVOICE_LANG,
                                LanguageManager.getLanguage2()
                            )
                        )
                    }
                    //---- scripts custom attributes ----------
                    addScriptOrderAttributes(attributeInputs)
                    //------------------------------------------------------------------
                    if (attributeInputs.size > 0) {
                        // Attributes are set only when at least one was collected.
                        checkoutAttributesUpdateInput.setCustomAttributes(attributeInputs)
                    }

                    // One line item per ordered product. A null quantity throws at the !! and
                    // aborts the whole update through the inner catch.
                    for (item in list) {
                        val attributeInputs1 = ArrayList<Storefront.AttributeInput>()
                        try {
                            if (item.customAttributes != null) {
                                appendCartItemAttributes(attributeInputs1, item)
                            }
                        } catch (e: Exception) {
                            app.logException(e, true)
                            e.printStackTrace()
                        }

                        val quantity = item.getQuantity()!!
                        val variantId: String = item.getOptionString()
                        val encodedVariantId = ID(encodeVariantId(variantId))
                        putLineItems.add(
                            Storefront.CheckoutLineItemInput(quantity, encodedVariantId)
                                .setCustomAttributes(attributeInputs1)
                        )
                    }

                    // The email mutation runs first and takes the current user's email, so the
                    // checkout carries the user's email before the address and attributes are
                    // written.
                    val query = Storefront.mutation { mutation ->
                        mutation.checkoutEmailUpdateV2(
                            ID(checkoutId),
                            UserSession.getCurrentUser().email
                        ) { result ->
                            result.checkout { checkout ->
                                checkout.webUrl()
                                    .currencyCode()
                                    .totalPriceV2 { priceV2 -> priceV2.amount().currencyCode() }
                                    .note()
                                    .requiresShipping()
                                    .subtotalPriceV2 { price -> price.amount().currencyCode() }
                                    .totalTaxV2 { taxPrice -> taxPrice.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .email()
                                    .paymentDueV2 { paymentDue -> paymentDue.amount().currencyCode() }
                            }.checkoutUserErrors { check ->
                                check.field().message().code()
                            }
                        }
                        // Unlike updateCheckoutAttributes, the address is sent whether or not the
                        // order is a store pickup.
                        mutation.checkoutShippingAddressUpdateV2(
                            shippingAddress,
                            ID(checkoutId)
                        ) { result ->
                            result.checkout { checkout ->
                                checkout.webUrl()
                                    .currencyCode()
                                    .totalPriceV2 { priceV2 -> priceV2.amount().currencyCode() }
                                    .note()
                                    .requiresShipping()
                                    .subtotalPriceV2 { price -> price.amount().currencyCode() }
                                    .totalTaxV2 { taxPrice -> taxPrice.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .email()
                                    .paymentDueV2 { paymentDue -> paymentDue.amount().currencyCode() }
                            }.checkoutUserErrors { check ->
                                check.field().message().code()
                            }
                        }
                        mutation.checkoutAttributesUpdateV2(
                            ID(checkoutId),
                            checkoutAttributesUpdateInput
                        ) { result ->
                            result.checkout { checkout ->
                                checkout.webUrl()
                                    .currencyCode()
                                    .totalPriceV2 { priceV2 -> priceV2.amount().currencyCode() }
                                    .note()
                                    .requiresShipping()
                                    .subtotalPriceV2 { price -> price.amount().currencyCode() }
                                    .totalTaxV2 { taxPrice -> taxPrice.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .email()
                                    .paymentDueV2 { paymentDue -> paymentDue.amount().currencyCode() }
                            }.checkoutUserErrors { check ->
                                check.field().message().code()
                            }
                        }
                        // Replaces every line on the checkout with putLineItems, so an empty cart
                        // list leaves the checkout with no lines.
                        mutation.checkoutLineItemsReplace(
                            putLineItems,
                            ID(checkoutId)
                        ) { result ->
                            result.checkout { checkout ->
                                checkout.webUrl()
                                    .currencyCode()
                                    .totalPriceV2 { priceV2 -> priceV2.amount().currencyCode() }
                                    .note()
                                    .requiresShipping()
                                    .subtotalPriceV2 { price -> price.amount().currencyCode() }
                                    .totalTaxV2 { taxPrice -> taxPrice.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .email()
                                    .paymentDueV2 { paymentDue -> paymentDue.amount().currencyCode() }
                            }.userErrors { check ->
                                check.field().message().code()
                            }
                        }
                    }

                    // Sent with CheckoutUpdateRetryConfig and a 500 ms delay; all four results go
                    // to CheckoutLineItemsCallback.
                    app.graphClient()
                        .mutateGraph(query)
                        .enqueue(
                            null,
                            RetryHandler.build(
                                500,
                                TimeUnit.MILLISECONDS,
                                CheckoutUpdateRetryConfig
                            ),
                            CheckoutLineItemsCallback(isThemeNative, qualaroOrder, callback)
                        )
                } catch (e: Exception) {
                    app.logException(e, true)
                    callback.onFailure(e.message)
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                // Errors thrown before the inner try, such as reading the user or the address,
                // reach the caller with their message and without logging.
                callback.onFailure(e.message)
                e.printStackTrace()
            }

        }

        //////////////// Create Checkout from Reservation
        fun createCheckoutFromReservation(
            qualaroOrder: Order,
            callback: ResultCallback<Order>
        ) {
            // Creates a checkout for reserved items only. It sends line items, the user's email
            // when logged in, and at most one custom attribute. No shipping address or note is
            // sent. The address is only normalized, and reading the quantity and option string
            // tolerates nulls.
            try {
                val putListItems = qualaroOrder.getReservedOrderedItems()
                val lineItems = ArrayList<Storefront.CheckoutLineItemInput>()

                // The address is touched only when present, and it is not passed to the checkout
                // input below.
                val address = qualaroOrder.shippingAddress
                if (address != null) {
                    if (address.firstName.isEmpty()) {
                        address.firstName = ""
                        address.lastName = ""
                    }
                }

                // Each reserved item becomes one line item with its cart attributes; a failure
                // copying attributes is logged and the item is still sent.
                for (item in putListItems) {
                    val attributeInputs = ArrayList<Storefront.AttributeInput>()
                    try {
                        if (item.customAttributes != null) {
                            appendCartItemAttributes(attributeInputs, item)
                        }
                    } catch (e: Exception) {
                        app.logException(e, true)
                        e.printStackTrace()
                    }

                    // A missing quantity becomes 0 and a missing option string becomes an empty
                    // string before encoding, so a reserved item with no data still produces a
                    // line instead of aborting the call.
                    val quantity = item.quantity?.toInt() ?: 0
                    val variantId = item.optionString ?: ""
                    val encodedVariantId = ID(encodeVariantId(variantId))
                    lineItems.add(
                        Storefront.CheckoutLineItemInput(quantity, encodedVariantId)
                            .setCustomAttributes(attributeInputs)
                    )
                }


                val checkoutCreateInput =
                    Storefront.CheckoutCreateInput().setLineItems(lineItems)

                // The email is set only for a logged-in user.
                if (UserSession.getCurrentUser() != null) {
                    checkoutCreateInput.setEmail(UserSession.getCurrentUser().email)
                }

                ///////setting attributes for reservation ///////
                try {
                    val inputAttrs = ArrayList<Storefront.AttributeInput>()
                    // With reservations enabled and a non-empty orderNoteAtrr, only the first
                    // entry from the map's iterator becomes an attribute. Any further entries are
                    // not sent, and which entry counts as first depends on the map's iteration
                    // order.
                    if (AppSettings.common_reservation_enable && !qualaroOrder.orderNoteAtrr.isNullOrEmpty()) {
                        val entry = qualaroOrder.orderNoteAtrr!!.entries.iterator().next()
                        inputAttrs.add(
                            Storefront.AttributeInput(
                                entry.key,
                                entry.value
                            )
                        )
                    } else {
                        if ((qualaroOrder.orderNoteAtrr?.size ?: 0) > 0) {
                            val entry = qualaroOrder.orderNoteAtrr!!.entries.iterator().next()
                            inputAttrs.remove(
                                Storefront.AttributeInput(
                                    entry.key,
                                    entry.value
                                )
                            )
                        }
                    }

                    // When nothing was collected, an explicit empty list is set, whereas the other
                    // create calls leave the field unset.
                    if (inputAttrs.size > 0) {
                        checkoutCreateInput.setCustomAttributes(inputAttrs)
                    } else {
                        checkoutCreateInput.setCustomAttributes(ArrayList())
                    }
                } catch (e: Exception) {
                    // A failure here is logged and the checkout is still created without the
                    // reservation attribute.
                    app.logException(e, true)
                    e.printStackTrace()
                }

                // This selection leaves out the note, since none is set for reservation checkouts.
                val query = Storefront.mutation { mutation ->
                    mutation.checkoutCreate(checkoutCreateInput) { query1 ->
                        query1
                            .checkout { q ->
                                q
                                    .webUrl()
                                    .currencyCode()
                                    .totalPriceV2 { it.amount().currencyCode() }
                                    .requiresShipping()
                                    .subtotalPriceV2 { it.amount().currencyCode() }
                                    .totalTaxV2 { it.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .email()
                                    .paymentDueV2 { it.amount().currencyCode() }
                            }
                            .checkoutUserErrors { it.field().message() }
                    }
                }
                // Uses CheckoutCreateRetryConfig. CheckoutCreateCallback2 receives the order and
                // the caller's callback but no isThemeNative flag.
                app.graphClient()
                    .mutateGraph(query)
                    .enqueue(
                        null,
                        RetryHandler.build(
                            500,
                            TimeUnit.MILLISECONDS,
                            CheckoutCreateRetryConfig
                        ),
                        CheckoutCreateCallback2(qualaroOrder, callback)
                    )
            } catch (e: Exception) {
                app.logException(e, true)
                e.printStackTrace()
                callback.onFailure(e.message)
            }

        }

        /******************* Apply Discount Code **************/
        fun applyDiscountCode(
            discountCode: String,
            order: Order,
            callback: ResultCallback<Order>
        ) {
            // Applies a discount code to the order's checkout. order.totalPrice is read before the
            // request is sent, and DiscountCodeCallback receives that earlier total together with
            // the code. The order object may change before the response arrives, but the captured
            // value does not.
            try {
                val checkoutId = ID(order.checkoutID)
                val appliedTotalPrice = order.totalPrice

                // The same mutation and selection as applyDiscountCodeAlt; only the callback and
                // the values it receives differ.
                val query = Storefront.mutation { mutation ->
                    mutation
                        .checkoutDiscountCodeApplyV2(discountCode, checkoutId) { query1 ->
                            query1.checkout { q ->
                                q
                                    .totalPriceV2 { it.amount().currencyCode() }
                                    .webUrl()
                                    .note()
                                    .requiresShipping()
                                    .subtotalPriceV2 { it.amount().currencyCode() }
                                    .totalTaxV2 { it.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .paymentDueV2 { it.amount().currencyCode() }
                            }.checkoutUserErrors { it.field().message() }
                        }
                }

                // Sent once without a retry handler; GraphQL user errors such as an unknown code
                // are returned in checkoutUserErrors for the callback to read.
                app.graphClient().mutateGraph(query).enqueue(DiscountCodeCallback(discountCode, appliedTotalPrice, callback))


            } catch (e: Exception) {
                app.logException(e, true)
                callback.onFailure(e.message)
                e.printStackTrace()
            }

        }

        /**
         * Sends the same discount mutation as applyDiscountCode but passes neither the code nor
         * the earlier total on. CheckoutAppliedCallback receives only the caller's callback.
         */
        fun applyDiscountCodeAlt(
            discountCode: String,
            order: Order,
            callback: ResultCallback<Order>
        ) {
            try {
                val checkoutId = ID(order.checkoutID)

                val query = Storefront.mutation { mutation ->
                    mutation
                        .checkoutDiscountCodeApplyV2(discountCode, checkoutId) { query1 ->
                            query1.checkout { q ->
                                q
                                    .totalPriceV2 { it.amount().currencyCode() }
                                    .webUrl()
                                    .note()
                                    .requiresShipping()
                                    .subtotalPriceV2 { it.amount().currencyCode() }
                                    .totalTaxV2 { it.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .paymentDueV2 { it.amount().currencyCode() }
                            }.checkoutUserErrors { it.field().message() }
                        }
                }

                app.graphClient().mutateGraph(query).enqueue(CheckoutAppliedCallback(callback))


            } catch (e: Exception) {
                app.logException(e, true)
                callback.onFailure(e.message)
                e.printStackTrace()
            }

        }

        /***************** handling apply discount error **************/
        fun handleGraphError(error: GraphError, callback: ResultCallback<Order>) {
            // Maps a GraphError to a failure text. A cancelled call, an HTTP error or a network
            // error gives Connection lost; a parse error or any other GraphError type gives
            // generic. The strings are passed unchanged, so the callback side decides how they are
            // shown.
            try {
                when (error) {
                    is GraphError.CallCanceledError -> {
                        callback.onFailure("Connection lost")
                    }

                    is GraphError.HttpError -> {
                        callback.onFailure("Connection lost")
                    }

                    is GraphError.NetworkError -> {
                        callback.onFailure("Connection lost")
                    }

                    is GraphError.ParseError -> {
                        callback.onFailure("generic")
                    }

                    else -> {
                        callback.onFailure("generic")
                    }
                }
            } catch (e: Exception) {
                // Reached only if calling the callback in a branch throws. The callback is then
                // invoked again with generic.
                callback.onFailure("generic")
            }

        }

        /**
         * Gives the same mapping as handleGraphError for every GraphError type: transport failures
         * become Connection lost and everything else becomes generic.
         */
        fun handleGraphErrorAlt(
            error: GraphError,
            callback: ResultCallback<Order>
        ) {
            try {
                when (error) {
                    is GraphError.CallCanceledError -> {
                        callback.onFailure("Connection lost")
                    }

                    is GraphError.HttpError -> {
                        callback.onFailure("Connection lost")
                    }

                    is GraphError.NetworkError -> {
                        callback.onFailure("Connection lost")
                    }

                    is GraphError.ParseError -> {
                        callback.onFailure("generic")
                    }

                    else -> {
                        callback.onFailure("generic")
                    }
                }
            } catch (e: Exception) {
                callback.onFailure("generic")
            }

        }

        //////************* Zenbefen Discount Code *************///////
        fun applyZenbefenDiscountCode(
            discountCode: String,
            order: Order,
            callback: ResultCallback<Order>
        ) {
            // Applies a discount code to the checkout whose id is stored in
            // order.zenbefenCheckoutID, not order.checkoutID. That id must have been stored before
            // this call. The selection leaves out the note.
            try {
                val checkoutId = ID(order.zenbefenCheckoutID)

                val query = Storefront.mutation { mutation ->
                    mutation
                        .checkoutDiscountCodeApplyV2(discountCode, checkoutId) { query1 ->
                            query1.checkout { q ->
                                q
                                    .totalPriceV2 { it.amount().currencyCode() }
                                    .webUrl()
                                    .requiresShipping()
                                    .subtotalPriceV2 { it.amount().currencyCode() }
                                    .totalTaxV2 { it.amount().currencyCode() }
                                    .taxesIncluded()
                                    .taxExempt()
                                    .paymentDueV2 { it.amount().currencyCode() }
                            }.checkoutUserErrors { it.field().message() }
                        }
                }

                // Sent once without retries; ZenbefenCheckoutCallback handles the response.
                app.graphClient().mutateGraph(query).enqueue(ZenbefenCheckoutCallback(callback))

            } catch (e: Exception) {
                app.logException(e, true)
                callback.onFailure(e.message)
                e.printStackTrace()
            }

        }

        //                     EVENT TRACKER
        fun trackCheckoutEvent(
            result: GraphCallResult<Storefront.Mutation>,
            qualaroOrder: Order,
            isOnUserScreen: Boolean,
            source: ProviderType,
            checkoutStatusEnum: RequestStatus
        ) {
            // Records a checkout event only when AppSettings.trackEvents is on. isOnUserScreen
            // true reports an update, and false reports a creation. A new CheckoutAnalytics is
            // built for each call, and any tracking failure is printed and never reaches the
            // checkout flow.
            try {
                if (AppSettings.trackEvents) {
                    if (isOnUserScreen) {
                        CheckoutAnalytics().trackCheckoutUpdated(result, qualaroOrder, source, checkoutStatusEnum)
                    } else {
                        CheckoutAnalytics().trackCheckoutCreated(result, qualaroOrder, source, checkoutStatusEnum)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //// REMOVE DISCOUNT CODE FROM CHECKOUT
        fun removeDiscountCode(
            order: Order,
            callback: ResultCallback<Order>
        ) {
            // checkoutDiscountCodeRemove takes only the checkout id, so no code is named and the
            // call acts on whatever discount the checkout carries.
            try {
                val checkoutId = ID(order.checkoutID)

                val query = Storefront.mutation { mutation ->
                    mutation
                        .checkoutDiscountCodeRemove(checkoutId) { query1 ->
                            query1
                                .checkout { q ->
                                    q
                                        .totalPriceV2 { it.amount().currencyCode() }
                                        .webUrl()
                                        .note()
                                        .requiresShipping()
                                        .subtotalPriceV2 { it.amount().currencyCode() }
                                        .totalTaxV2 { it.amount().currencyCode() }
                                        .taxesIncluded()
                                        .taxExempt()
                                        .paymentDueV2 { it.amount().currencyCode() }
                                }
                                .checkoutUserErrors { it.field().message() }
                        }
                }

                // Handled by DiscountRemoveCallback, sent once without a retry handler.
                app.graphClient().mutateGraph(query).enqueue(DiscountRemoveCallback(callback))

            } catch (e: Exception) {
                app.logException(e, true)
                callback.onFailure(e.message)
                e.printStackTrace()
            }

        }

        // update variable values
        fun updateReservedAttributes(
            qualaroOrder: Order,
            checkoutId: String,
            callback: ResultCallback<Order>
        ) {
            // Unlike the other builders, the list setup and address normalization run before the
            // try, so an exception there is thrown to the caller rather than sent to the callback.
            // The rest sends two mutations in one request: an attribute update, then line item
            // replacement from the reserved items.
            val putListItems = ArrayList<Storefront.CheckoutLineItemInput>()
            val lineItems = qualaroOrder.getReservedOrderedItems()

            //address not in use here
            val address = qualaroOrder.shippingAddress
            if (address != null) {
                if (address.firstName.isEmpty()) {
                    address.firstName = ""
                    address.lastName = ""
                }
            }

            try {
                // No note is set, so the update input carries only the partial-address flag and
                // the custom attributes.
                val checkoutAttributesUpdateV2Input =
                    Storefront.CheckoutAttributesUpdateV2Input()
                        .setAllowPartialAddresses(true)

                //SETTING ATTRIBUTES FOR COMMON RESERVATION
                val inputAttrs = ArrayList<Storefront.AttributeInput>()
                // Same rule as createCheckoutFromReservation: with reservations enabled, only the
                // first entry of orderNoteAtrr is sent.
                if (AppSettings.common_reservation_enable && !qualaroOrder.orderNoteAtrr.isNullOrEmpty()) {
                    val entry = qualaroOrder.orderNoteAtrr!!.entries.iterator().next()
                    inputAttrs.add(
                        Storefront.AttributeInput(
                            entry.key,
                            entry.value
                        )
                    )
                } else {
                    if ((qualaroOrder.orderNoteAtrr?.size ?: 0) > 0) {
                        val entry = qualaroOrder.orderNoteAtrr!!.entries.iterator().next()
                        inputAttrs.remove(
                            Storefront.AttributeInput(
                                entry.key,
                                entry.value
                            )
                        )
                    }
                }

                // An explicit empty list is set when no attribute was collected, as in
                // createCheckoutFromReservation.
                if (inputAttrs.size > 0) {
                    checkoutAttributesUpdateV2Input.setCustomAttributes(inputAttrs)
                } else {
                    checkoutAttributesUpdateV2Input.setCustomAttributes(ArrayList())
                }


                //creating line items
                for (item in lineItems) {
                    // Cart attributes are copied per item; a failure is logged and the item is
                    // still sent.
                    val attributeInputs = ArrayList<Storefront.AttributeInput>()
                    try {
                        if (item.customAttributes != null) {
                            appendCartItemAttributes(attributeInputs, item)
                        }
                    } catch (e: Exception) {
                        app.logException(e, true)
                        e.printStackTrace()
                    }

                    // A null quantity becomes 0 and a null option string becomes an empty string,
                    // so building the list does not abort on missing item data.
                    val quantity = item.quantity?.toInt() ?: 0
                    val variantId = item.optionString ?: ""
                    val encodedVariantId = ID(encodeVariantId(variantId))
                    putListItems.add(
                        Storefront.CheckoutLineItemInput(quantity, encodedVariantId)
                            .setCustomAttributes(attributeInputs)
                    )
                }

                // The attribute update runs before the line replacement within the same request.
                // Both selections leave out the note.
                val query = Storefront.mutation { mutation ->
                    mutation.checkoutAttributesUpdateV2(
                        ID(checkoutId),
                        checkoutAttributesUpdateV2Input
                    ) { result ->
                        result.checkout { checkout ->
                            checkout.webUrl()
                                .currencyCode()
                                .totalPriceV2 { priceV2 -> priceV2.amount().currencyCode() }
                                .requiresShipping()
                                .subtotalPriceV2 { price -> price.amount().currencyCode() }
                                .totalTaxV2 { it.amount().currencyCode() }
                                .taxesIncluded()
                                .taxExempt()
                                .email()
                                .paymentDueV2 { paymentDue -> paymentDue.amount().currencyCode() }
                        }.checkoutUserErrors { check -> check.field().message() }
                    }
                    // Replaces every line on the checkout with the reserved items, so the checkout
                    // ends with exactly those lines.
                    mutation.checkoutLineItemsReplace(
                        putListItems,
                        ID(checkoutId)
                    ) { result ->
                        result.checkout { checkout ->
                            checkout.webUrl()
                                .currencyCode()
                                .totalPriceV2 { priceV2 -> priceV2.amount().currencyCode() }
                                .requiresShipping()
                                .subtotalPriceV2 { price -> price.amount().currencyCode() }
                                .totalTaxV2 { it.amount().currencyCode() }
                                .taxesIncluded()
                                .taxExempt()
                                .email()
                                .paymentDueV2 { paymentDue -> paymentDue.amount().currencyCode() }
                        }.userErrors { check -> check.field().message() }
                    }
                }
                // Uses CheckoutRetryConfig with a 500 ms delay, and hands the order and callback
                // to ZenbefenCheckoutCallback2.
                app.graphClient()
                    .mutateGraph(query)
                    .enqueue(
                        null,
                        RetryHandler.build(500, TimeUnit.MILLISECONDS, CheckoutRetryConfig), ZenbefenCheckoutCallback2(qualaroOrder, callback)
                    )
            } catch (e: Exception) {
                // The message is reported without logging.
                callback.onFailure(e.message)
                e.printStackTrace()
            }

        }

        // reports the first checkout-create user error, replacing the invalid-variant message with a friendlier one
        internal fun handleCheckoutCreateError(
            callback: ResultCallback<Order>,
            success: GraphCallResult.Success<Storefront.Mutation>
        ) {
            // Assumes the response has data and at least one checkoutCreate user error. Call it
            // only after seeing a non-empty error list, since the !! or the [0] throws otherwise.
            // Only the first error is reported.
            val message = success.response.data!!.checkoutCreate.checkoutUserErrors[0].message
            // The server message is compared with the translated text for variantInvalidKey, which
            // falls back to Variant is invalid when no translation exists. An exact match is
            // replaced with the cart-unavailable message; any other message is passed through
            // unchanged.
            if (message.equals(LanguageManager.translateOrDefault(AlertKeys.variantInvalidKey(), "Variant is invalid"))) {
                callback.onFailure(
                    LanguageManager.translateOrDefault(
                        AlertKeys.cartUnavailableKey(),
                        "Sorry for the inconvenience! Some of the products in your cart aren\u2019t available now. Please clear the cart and re-add the products"
                    )
                )
            } else {
                // The first user error's message is forwarded exactly as the server sent it,
                // without translation.
                callback.onFailure(success.response.data!!.checkoutCreate.checkoutUserErrors[0].message)
            }
        }


        //****************************************** Utilities **************************************************//
        @Throws(JSONException::class)
        private fun appendCartItemAttributes(
            attributeInputs: ArrayList<Storefront.AttributeInput>,
            item: Product2
        ) {
            // names() is null for an empty JSON object, making count null and the !! throw.
            // Callers catch and log that, so an item with an empty attribute object is still sent,
            // just without attributes.
            val count = item.customAttributes.names()?.length()
            for (i in 0 until count!!) {
                // Every key except the skipped ones becomes an attribute with its getString value.
                // Example: campaign_id 7, isRoute true and size L produce _campaign_id 7 and size
                // L.
                val key = item.customAttributes.names()?.get(i).toString()
                when (key) {
                    // internal cart attributes are not sent to the checkout
                    "vjr_hidden_products", "vjr_hidden_product", "isBoxProduct", "isRoute" -> continue
                    "campaign_id" -> {
                        // campaign_id is sent under the name _campaign_id. The continue stops it
                        // from also being added under its original name by the line after the
                        // when.
                        attributeInputs.add(Storefront.AttributeInput("_campaign_id", item.customAttributes.getString(key)))
                        continue
                    }
                }
                attributeInputs.add(Storefront.AttributeInput(key, item.customAttributes.getString(key)))
            }
        }

        /**
         * Appends every entry from LowCodeBridge.getOrderCustomAttributes as an attribute, after
         * all other order attributes. Each value is cast to String?, so a non-string value throws
         * ClassCastException. The catch keeps the entries already appended and drops the rest. A
         * key equal to one collected earlier is appended again, not merged.
         */
        private fun addScriptOrderAttributes(attributeInputs: ArrayList<Storefront.AttributeInput>) {
            try {
                // getOrderCustomAttributes is called again for the size check, the key set and
                // each value, so all three reads must see the same map.
                if (LowCodeBridge.getOrderCustomAttributes().size > 0) {
                    for (key in LowCodeBridge.getOrderCustomAttributes().keys) {
                        attributeInputs.add(
                            Storefront.AttributeInput(
                                key,
                                LowCodeBridge.getOrderCustomAttributes()[key] as String?
                            )
                        )
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        // variant Id encoding: wraps a raw id into a base64 "gid://shopify/ProductVariant/" id
        private fun encodeVariantId(variantId: String): String {
            var result = variantId
            try {
                // Android's Base64.decode throws IllegalArgumentException for input it cannot
                // decode; that case is handled in the catch below.
                val data = Base64.decode(variantId, Base64.DEFAULT)
                val text = String(data, StandardCharsets.UTF_8)
                if (!text.contains("ProductVariant")) {
                    val gid = "gid://shopify/ProductVariant/$variantId"
                    val data2 = gid.toByteArray(StandardCharsets.UTF_8)
                    // Base64.DEFAULT splits long output into lines and ends with a newline, so
                    // every newline is removed to leave one unbroken string for the ID.
                    result = Base64.encodeToString(data2, Base64.DEFAULT).replace("\n".toRegex(), "")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // result still holds the raw value here. A raw string that already contains
                // ProductVariant is returned as is, and anything else gets the same wrapping as in
                // the try. A decode failure and a decode into unrelated text therefore give the
                // same result.
                if (!result.contains("ProductVariant")) {
                    val gid = "gid://shopify/ProductVariant/$variantId"
                    val data2 = gid.toByteArray(StandardCharsets.UTF_8)
                    result = Base64.encodeToString(data2, Base64.DEFAULT).replace("\n".toRegex(), "")
                }
            }

            // The result is a base64 string in either case; the caller wraps it in ID for the line
            // item input.
            return result
        }
    }
}
