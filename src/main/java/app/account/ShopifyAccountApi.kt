/*
 * Wraps Storefront GraphQL calls for customer accounts: password and multipass login,
 * registration, password recovery and address deletion, each reporting back only through
 * caller-supplied success and error callbacks. runMutation and runQuery enqueue calls on the graph
 * client from application and turn a Failure result into an error-message callback. login chains a
 * login mutation into a customer query, builds a UserSession from the returned customer, makes it
 * the current user and then syncs the phone from the address. Results arrive asynchronously
 * through enqueue, so nothing is known when a method returns.
 */
package app.account

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphResponse
import com.shopify.buy3.Storefront
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.application
import app.checkout2.AddressGateway
import app.checkout2.CustomerRepository
import app.dialog.DialogHelper

class ShopifyAccountApi {

    /**
     * All entry points live on this companion, so callers reach them through the class name
     * without creating an instance.
     */
    companion object AccountCalls {

        /**
         * Sends a Success result to onSuccess even when the response carries GraphQL errors, so
         * each onSuccess must check hasErrors or the data itself.
         */
        private fun runMutation(
                query: Storefront.MutationQuery,
                onSuccess: (GraphResponse<Storefront.Mutation>) -> Unit,
                onError: (String) -> Unit
        ) {
            try {
                application.graphClient().mutateGraph(query).enqueue { result ->
                    when (result) {
                        is GraphCallResult.Failure -> {
                            onError(result.error.message!!)
                        }

                        is GraphCallResult.Success -> {
                            onSuccess(result.response)
                        }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Works like runMutation, but CustomerQueryHandler, built from both callbacks, decides
         * which one a query result reaches; login uses this for its second step.
         */
        fun runQuery(
                query: Storefront.QueryRootQuery,
                onSuccess: (GraphResponse<Storefront.QueryRoot>) -> Unit,
                onError: (String) -> Unit
        ) {
            try {
                application.graphClient().queryGraph(query).enqueue(CustomerQueryHandler(onSuccess, onError))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Reports the deleted address id on success; onErrorReturn is also handed to the mutation
         * builder.
         */
        fun deleteAddress(addressId: String, onSuccessString: (String) -> Unit, onErrorReturn: (Throwable) -> Unit) {
            application.graphClient().mutateGraph(CustomerQueries.deleteAddressMutation(addressId, onErrorReturn))
                .enqueue { result: GraphCallResult<Storefront.Mutation> ->
                    when (result) {
                        is GraphCallResult.Failure -> {
                            onErrorReturn(Throwable(result.error.message!!))
                        }

                        is GraphCallResult.Success -> {
                            try {
                                // Any top-level GraphQL error gives the fixed message "Delete
                                // Address Failed", whatever the server said.
                                if (result.response.hasErrors) {
                                    onErrorReturn(Throwable("Delete Address Failed"))
                                } else {
                                    val data = result.response.data as Storefront.Mutation?
                                    if (data!!.customerAddressDelete.customerUserErrors == null || data!!.customerAddressDelete.customerUserErrors
                                            ?.isEmpty() == true
                                    ) {
                                        val addressID = (result.response.data as Storefront.Mutation?)!!
                                            .customerAddressDelete
                                            .deletedCustomerAddressId
                                        onSuccessString(addressID)
                                    } else {
                                        onErrorReturn(Throwable("Delete Address Failed"))
                                    }
                                }

                            } catch (e: Exception) {
                                // Failures while reading the response are logged through
                                // application, printed and then passed to onErrorReturn as a new
                                // Throwable.
                                application.logException(e, true)
                                e.printStackTrace()
                                onErrorReturn(Throwable(e.message!!))
                            }
                        }
                    }

                }

        }

        /**
         * Maps the response to strings for the caller: a rate-limit error, a "generic" marker, the
         * first customer user error's message or an exception message.
         */
        fun resetPassword(
                email: String,
                onResetPasswordCallSuccess: (GraphResponse<Storefront.Mutation>) -> Unit,
                onResetPasswordCallFailure: (String) -> Unit
        ) {
            application.graphClient().mutateGraph(CustomerQueries.recoverPasswordMutation(email))
                .enqueue { response: GraphCallResult<Storefront.Mutation> ->
                    when (response) {
                        is GraphCallResult.Failure -> {
                            onResetPasswordCallFailure(response.error.message!!)
                        }

                        is GraphCallResult.Success -> {
                            try {
                                if (response.response.hasErrors) {
                                    if (!response.response.errors.isNullOrEmpty()) {
                                        val error: String = response.response.errors[0].message()
                                        // The second argument makes the match ignore case, so a
                                        // server message with different casing still yields the
                                        // fixed rate-limit sentence.
                                        if (error.contains(
                                                "Resetting password limit exceeded. Please try again later",
                                                true
                                            )
                                        ) {
                                            onResetPasswordCallFailure("Resetting password limit exceeded. Please try again later")
                                        } else {
                                            // Any other top-level error collapses to "generic",
                                            // leaving the caller to choose the wording.
                                            onResetPasswordCallFailure("generic")
                                        }
                                    }

                                } else {
                                    // With no top-level errors, success still requires an empty or
                                    // null customerUserErrors list on customerRecover.
                                    val customerUserErrors = (response.response.data!! as Storefront.Mutation).customerRecover
                                        .customerUserErrors
                                    if (customerUserErrors == null || customerUserErrors.isEmpty())
                                        onResetPasswordCallSuccess(response.response)
                                    else {
                                        // Only the first customer user error is reported; any
                                        // further ones are dropped.
                                        onResetPasswordCallFailure(((response.response.data!! as Storefront.Mutation).customerRecover
                                                .customerUserErrors[0] as Storefront.CustomerUserError)
                                            .message.toString())
                                    }
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                onResetPasswordCallFailure(ex.message!!)
                            }
                        }
                    }
                }
        }

        /**
         * Hands the password to CreateAccountHandler together with both callbacks, so the response
         * handling and the UserSession passed to onShopifyRegisterSuccess come from that handler.
         */
        fun register(
                firstName: String,
                lastName: String,
                email: String,
                password: String,
                phone: String,
                onShopifyRegisterSuccess: (UserSession) -> Unit,
                onErrorReturn: (Throwable) -> Unit
        ) {
            application.graphClient().mutateGraph(
                CustomerQueries.createCustomerMutation(
                    firstName = firstName,
                    lastName = lastName,
                    email = email,
                    password = password,
                    phone = phone
                )
            ).enqueue(
                CreateAccountHandler(
                    password = password,
                    onSuccess = onShopifyRegisterSuccess,
                    onError = onErrorReturn
                )
            )
        }

        /**
         * Two steps: the login mutation yields an access token, then a customer query built from
         * that response fills in a UserSession.
         */
        fun login(
                email: String,
                password: String,
                onShopifyLoginSuccess: (UserSession) -> Unit,
                onErrorReturn: (Throwable) -> Unit
        ) {
            runMutation(
                query = CustomerQueries.loginMutation(email, password),
                onSuccess = { response ->
                    try {
                        // The token is read here because the inner lambda's own parameter, also
                        // named response, hides this mutation response.
                        val customerAccessToken =
                            (response.data!! as Storefront.Mutation).customerAccessTokenCreate.customerAccessToken
                        runQuery(
                            query = CustomerQueries.customerQueryFromLogin(response),
                            onSuccess = { response ->
                                try {
                                    val customer = (response.data!! as Storefront.QueryRoot).customer

                                    val userSession = UserSession()
                                    userSession.email = customer.email
                                    userSession.firstName = customer.firstName
                                    userSession.lastName = customer.lastName

                                    if (!customer.phone.isNullOrEmpty()) {
                                        userSession.phoneNumber = customer.phone
                                    }

                                    if (customer.tags != null && customer.tags.size > 0) {
                                        userSession.tags = customer.tags
                                    }
                                    // Null names become "" so the checks below and the string
                                    // joins never see null.
                                    if (userSession.firstName.isNullOrEmpty()) {
                                        userSession.firstName = ""
                                    }
                                    if (userSession.lastName.isNullOrEmpty()) {
                                        userSession.lastName = ""
                                    }

                                    // After that step, both names empty means the email is the
                                    // display name; otherwise they are joined with a space, so
                                    // "Ann" and "" give "Ann " with a trailing space.
                                    if (userSession.firstName.isNullOrEmpty() && userSession.lastName.isNullOrEmpty()) {
                                        userSession.name = userSession.email
                                    } else {
                                        userSession.name = userSession.firstName + " " + userSession.lastName
                                    }

                                    // The raw customer id is turned into the stored id by
                                    // encodeCustomerId, not kept as given.
                                    userSession.id = DialogHelper.DialogUtils.encodeCustomerId(customer.id.toString())
                                    userSession.addressList = AddressGateway.toAddressList(customer.addresses, userSession.email)

                                    userSession.defaultAddress =
                                        AddressGateway.toAddress(address = customer.defaultAddress, userSession.email)

                                    // The token comes from the first mutation, not from the
                                    // customer query.
                                    userSession.accessToken = customerAccessToken.accessToken

                                    // When the customer has no default address but has saved ones,
                                    // the first saved address becomes the default.
                                    if (userSession.defaultAddress == null && userSession.addressList.size > 0) {
                                        userSession.defaultAddress = userSession.addressList[0]
                                    }

                                    // Initials from first and last name, else from the display name
                                    try {
                                        // "Ann" and "Lee" give "AL"; "Ann" alone falls back to the
                                        // name "Ann ", giving "A"; with both empty the email's
                                        // first character is used, and an empty email throws
                                        // inside this try, leaving the initial as "".
                                        if (userSession.firstName.isNotEmpty() && userSession.lastName.isNotEmpty()) {
                                            userSession.initial = StringBuilder().append(userSession.firstName[0])
                                                .append(userSession.lastName[0]).toString()
                                        } else {
                                            userSession.initial = StringBuilder().append(userSession.name[0]).toString()
                                        }
                                    } catch (e: Exception) {
                                        userSession.initial = ""
                                        e.printStackTrace()
                                    }

                                    // The session is made current before the phone sync and before
                                    // the success callback runs.
                                    UserSession.setCurrentUser(userSession)

                                    CustomerRepository.syncPhoneFromAddress()

                                    onShopifyLoginSuccess(userSession)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // Failures while building the session are wrapped with the
                                    // original exception as the cause.
                                    onErrorReturn(Throwable(e))
                                }
                            },
                            onError = { errorString ->
                                onErrorReturn(Throwable(errorString))
                            }
                        )
                    } catch (e: Exception) {
                        // Failures while reading the token or building the customer query are
                        // passed on unwrapped.
                        e.printStackTrace()
                        onErrorReturn(e)
                    }

                },
                onError = { errorString ->
                    onErrorReturn(Throwable(errorString))
                }
            )
        }

        /**
         * Uses MultipassLoginHandler and ErrorMessageRelay as the two callbacks, so building the
         * session and relaying errors for multipass login happen in those classes.
         */
        fun loginWithMultipass(
                multiPassToken: String,
                onShopifyLoginSuccess: (UserSession) -> Unit,
                onErrorReturn: (Throwable) -> Unit
        ) {
            runMutation(
                query = CustomerQueries.multipassLoginMutation(multiPassToken = multiPassToken),
                onSuccess = MultipassLoginHandler(onErrorReturn, onShopifyLoginSuccess),
                onError = ErrorMessageRelay(onErrorReturn)
            )
        }


    }
}
