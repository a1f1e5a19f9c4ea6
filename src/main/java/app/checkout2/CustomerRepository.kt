/*
 * Sends Shopify Storefront GraphQL mutations for the customer: asking for a password-recovery
 * email, changing first and last name, and filling in a missing phone number from the first saved
 * address. Each public entry point builds a mutation through a selector method that picks the
 * fields to return, enqueues it on the shared graph client, and hands the reply to a small
 * callback class. That callback turns customer user errors or transport failures into
 * ResultCallback calls. The name and phone updates take the access token from UserSession's
 * current user, and exceptions thrown while sending are reported and printed rather than rethrown.
 */
package app.checkout2

import app.json.ResultCallback
import com.makebeautyinternational.R
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.MyApplicationKt
import picker.Country

/**
 * Handles customer profile operations:
 * update profile, update phone, password recovery
 */
class CustomerRepository {

    /**
     * Everything sits in the companion object, so callers use these functions without creating a
     * repository.
     */
    companion object {

        /**
         * The callback gets true only when the customerRecover reply has a null or empty error
         * list; if building or enqueuing throws here, the exception is reported and the callback
         * gets no call at all.
         */
        fun recoverPassword(email: String, callback: ResultCallback<Boolean>) {
            try {
                val query = Storefront.mutation({ mutation -> selectRecoverMutation(email, mutation) })
                MyApplicationKt.graphClient().mutateGraph(query)
                    .enqueue(PasswordRecoverCallback(callback))
            } catch (e: Exception) {
                MyApplicationKt.reportError(e, true)
                e.printStackTrace()
            }
        }

        /**
         * Runs only when the current user has no phone number and at least one address, and sends
         * the first address's phone, with the country dial code prefixed when it is absent. If
         * dialCode() returned "+1", a saved "5551234" becomes "+15551234".
         */
        fun syncPhoneFromAddress() {
            try {
                // Each later getCurrentUser() call reads the session again rather than reusing one
                // reference.
                if (UserSession.getCurrentUser() == null) return
                var customerPhone = UserSession.getCurrentUser().phoneNumber
                if ((customerPhone == null || customerPhone.isEmpty()) &&
                    UserSession.getCurrentUser().addressList.size > 0
                ) {
                    val addr = UserSession.getCurrentUser().addressList[0]
                    // The trim predicate strips every leading and trailing character at or below a
                    // space, so control characters go too, not only blanks.
                    customerPhone = addr.phone.trim { it <= ' ' }
                    val country = Country.fromCountryCode(addr.countryCode)
                    // Without this check, a phone saved with its dial code would get the prefix
                    // twice.
                    if (!customerPhone.startsWith(country.dialCode())) {
                        customerPhone = country.dialCode() + customerPhone
                    }
                    // The caller gets no result; the reply is handled by PhoneUpdateCallback.
                    updatePhone(customerPhone)
                }
            } catch (e: Exception) {
                MyApplicationKt.reportError(e, true)
                e.printStackTrace()
            }
        }

        /**
         * Passing an empty phone leaves the phone untouched, because updateProfile sets it only
         * when its length is above zero; acceptsMarketing is still set to true.
         */
        fun updateName(firstName: String, lastName: String, callback: ResultCallback<Boolean>) {
            updateProfile(firstName, lastName, "", callback)
        }

        private fun updatePhone(phone: String) {
            try {
                val customerUpdateInput = Storefront.CustomerUpdateInput()
                customerUpdateInput.setPhone(phone)
                val query =
                    Storefront.mutation({ mutation ->
                        selectPhoneUpdateMutation(
                            customerUpdateInput,
                            mutation
                        )
                    })
                MyApplicationKt.graphClient().mutateGraph(query).enqueue(PhoneUpdateCallback())
            } catch (e: Exception) {
                MyApplicationKt.reportError(e, true)
                e.printStackTrace()
            }
        }

        private fun updateProfile(
            firstName: String,
            lastName: String,
            phone: String,
            callback: ResultCallback<Boolean>
        ) {
            try {
                // With no signed-in user this throws, and the catch below reports the generic
                // error message to the callback.
                val inputAccessToken = UserSession.getCurrentUser().accessToken
                val customerUpdateInput = Storefront.CustomerUpdateInput().setFirstName(firstName)
                    .setLastName(lastName).setAcceptsMarketing(true)
                if (phone.length > 0) {
                    customerUpdateInput.setPhone(phone)
                }
                val query = Storefront.mutation({ mutation ->
                    selectUpdateMutation(
                        inputAccessToken,
                        customerUpdateInput,
                        mutation
                    )
                })
                MyApplicationKt.graphClient().mutateGraph(query)
                    .enqueue(ProfileUpdateCallback(firstName, lastName, callback))
            } catch (e: Exception) {
                // Unlike recoverPassword, a failure while sending is passed to the callback here.
                callback.onFailure(MyApplicationKt.appContext().resources.getString(R.string.generic_error_message))
                MyApplicationKt.reportError(e, true)
                e.printStackTrace()
            }
        }

        /**
         * Keeps the submitted names so the session copy is changed only after the server accepts
         * the update.
         */
        private class ProfileUpdateCallback(
            private val firstName: String,
            private val lastName: String,
            private val callback: ResultCallback<Boolean>
        ) : (GraphCallResult<Storefront.Mutation>) -> Unit {
            override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
                handleProfileUpdateResult(result)
            }

            fun handleProfileUpdateResult(result: GraphCallResult<Storefront.Mutation>) {
                if (result is GraphCallResult.Success) {
                    try {
                        // A success reply whose customerUserErrors is null or empty counts as
                        // accepted; data!! throws when the reply has no data, which lands in the
                        // catch below.
                        if (result.response.data!!.customerUpdate.customerUserErrors == null || result.response.data!!.customerUpdate.customerUserErrors
                                .isEmpty()
                        ) {
                            UserSession.getCurrentUser().firstName = firstName
                            UserSession.getCurrentUser().lastName = lastName
                            // The display name joins the parts with one space, so "Ana" and "Lee"
                            // give "Ana Lee".
                            UserSession.getCurrentUser().name = firstName + " " + lastName
                            callback.onSuccess(true)
                        } else {
                            // Only the first error's message reaches the caller, even when several
                            // come back.
                            val message =
                                result.response.data!!.customerUpdate.customerUserErrors[0]
                                    .message
                            callback.onFailure(message)
                        }
                    } catch (e: Exception) {
                        callback.onFailure(MyApplicationKt.appContext().resources.getString(R.string.generic_error_message))
                        MyApplicationKt.reportError(e, true)
                        e.printStackTrace()
                    }
                } else if (result is GraphCallResult.Failure) {
                    // A transport failure is reported with the generic string and not the error's
                    // own text.
                    callback.onFailure(MyApplicationKt.appContext().resources.getString(R.string.generic_error_message))
                }
            }
        }

        private class PasswordRecoverCallback(private val callback: ResultCallback<Boolean>) :
            (GraphCallResult<Storefront.Mutation>) -> Unit {
            override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
                handleRecoverResult(result)
            }

            /**
             * A rejected request and an exception both give the fixed text "Password reset
             * Failed", while a transport failure passes on the error's own message.
             */
            fun handleRecoverResult(result: GraphCallResult<Storefront.Mutation>) {
                if (result is GraphCallResult.Success) {
                    try {
                        val root: Storefront.Mutation? = result.response.data
                        val customerUserErrors: List<Storefront.CustomerUserError?>? =
                            root!!.customerRecover.customerUserErrors
                        if (customerUserErrors == null || customerUserErrors.isEmpty()) {
                            callback.onSuccess(true)
                        } else {
                            callback.onFailure("Password reset Failed")
                        }
                    } catch (e: Exception) {
                        MyApplicationKt.reportError(e, true)
                        e.printStackTrace()
                        callback.onFailure("Password reset Failed")
                    }
                } else if (result is GraphCallResult.Failure) {
                    callback.onFailure(result.error.message)
                }
            }
        }

        private class PhoneUpdateCallback : (GraphCallResult<Storefront.Mutation>) -> Unit {
            override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
                handlePhoneUpdateResult(result)
            }

            // The result of the phone update is not used
            fun handlePhoneUpdateResult(result: GraphCallResult<Storefront.Mutation>) {
                if (result is GraphCallResult.Success) {
                } else if (result is GraphCallResult.Failure) {
                }
            }
        }

        /**
         * Asks only for error fields, since the recover mutation returns no customer data here.
         */
        private fun selectRecoverMutation(email: String, query: Storefront.MutationQuery) {
            query.customerRecover(
                email
            ) { it ->
                it.customerUserErrors { selectRecoverErrorFields(it) }
            }
        }

        private fun selectUpdateMutation(
            accessToken: String,
            input: Storefront.CustomerUpdateInput,
            query: Storefront.MutationQuery
        ) {
            // Requests the customer's id, email and names along with the errors for the given
            // token and input.
            query.customerUpdate(
                accessToken,
                input
            ) { it ->
                it.customer { selectCustomerFields(it) }.customerUserErrors { selectProfileErrorFields(it) }
            }
        }

        /**
         * Reads the access token from the session when the query is built, so a missing user
         * throws inside updatePhone's try block.
         */
        private fun selectPhoneUpdateMutation(customerUpdateInput: Storefront.CustomerUpdateInput, query: Storefront.MutationQuery) {
            query.customerUpdate(
                UserSession.getCurrentUser().accessToken,
                customerUpdateInput
            ) { it ->
                it.customerUserErrors { selectPhoneErrorFields(it) }
            }
        }

        private fun selectCustomerFields(query: Storefront.CustomerQuery) {
            query.id().email().firstName().lastName()
        }

        /**
         * Profile, recover and phone errors each select the same two fields, field and message.
         */
        private fun selectProfileErrorFields(query: Storefront.CustomerUserErrorQuery) {
            query.field().message()
        }

        private fun selectRecoverErrorFields(query: Storefront.CustomerUserErrorQuery) {
            query.field().message()
        }

        private fun selectPhoneErrorFields(query: Storefront.CustomerUserErrorQuery) {
            query.field().message()
        }
    }
}
