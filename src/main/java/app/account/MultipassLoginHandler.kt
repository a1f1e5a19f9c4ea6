/*
 * Completes a multipass login in two stages. It first reads the access token from the mutation
 * response, then runs a customer query and builds a UserSession from the returned customer. After
 * the session is built, it is stored as the current user, the phone sync runs, and onSuccess
 * fires, in that order. Exceptions at either stage and a failed query all reach onError.
 */
package app.account

import app.checkout2.AddressGateway
import app.checkout2.CustomerRepository
import app.dialog.DialogHelper
import com.shopify.buy3.GraphResponse
import com.shopify.buy3.Storefront
import com.qualaro.model.UserSession

class MultipassLoginHandler(
        private val onError: (Throwable) -> Unit,
        private val onSuccess: (UserSession) -> Unit) : (GraphResponse<Storefront.Mutation>) -> Unit {
    override fun invoke(graphResponse: GraphResponse<Storefront.Mutation>) {
        try {
            // The token is read before the query is built, so a response without one goes straight
            // to the outer catch and no query runs.
            val accessToken: Storefront.CustomerAccessToken = graphResponse.data!!.customerAccessTokenCreateWithMultipass.customerAccessToken
            ShopifyAccountApi.runQuery(
                    CustomerQueries.customerQueryFromMultipassLogin(graphResponse),
                    {
                        // Exceptions while building the session are caught here and wrapped, so
                        // onError sees a Throwable whose cause is the original.
                        try {
                            val customer = it.data!!.customer
                            val userSession = UserSession()
                            userSession.email = customer.email
                            userSession.firstName = customer.firstName
                            userSession.lastName = customer.lastName
                            // Phone and tags are copied only when present, so an empty value
                            // leaves the session's own value unchanged.
                            if(!customer.phone.isNullOrEmpty()){
                                userSession.phoneNumber = customer.phone
                            }
                            if(customer.tags != null && customer.tags.size > 0) {
                                userSession.tags = customer.tags
                            }
                            // Null names become empty strings, so the later joins and length
                            // checks never see null.
                            if (userSession.firstName.isNullOrEmpty()) {
                                userSession.firstName = ""
                            }

                            if (userSession.lastName.isNullOrEmpty()) {
                                userSession.lastName = ""
                            }

                            // Both names empty falls back to the email; otherwise they join with a
                            // space, so first "" and last "Lee" give " Lee".
                            if (userSession.firstName.isNullOrEmpty() &&
                                    userSession.lastName.isNullOrEmpty()) {
                                userSession.name = userSession.email
                            } else {
                                userSession.name = userSession.firstName + " " + userSession.lastName
                            }

                            // The customer id is converted to a string and encoded before it
                            // becomes the session id.
                            userSession.id = DialogHelper.DialogUtils.encodeCustomerId(customer.id.toString())
                            userSession.addressList = AddressGateway.toAddressList(customer.addresses, userSession.email )
                            userSession.defaultAddress = AddressGateway.toAddress(customer.defaultAddress, userSession.email)
                            userSession.accessToken = accessToken.accessToken

                            // Without a default address the first saved address is used instead;
                            // an empty list leaves the default null.
                            if (userSession.defaultAddress == null && userSession.addressList.size > 0) {
                                userSession.defaultAddress = userSession.addressList[0]
                            }
                            // Initials from first and last name, otherwise from the display name
                            try {
                                // "Ana" and "Lee" give "AL"; with first name "" the name " Lee" is
                                // used, giving a single space.
                                if (userSession.firstName.length > 0 && userSession.lastName.length > 0) {
                                    userSession.initial = userSession.firstName.toCharArray()[0].toString() + userSession.lastName.toCharArray()[0].toString()
                                } else {
                                    userSession.initial = userSession.name.toCharArray()[0].toString()
                                }
                            } catch (e: Exception) {
                                // An empty display name makes the index fail, and the initial ends
                                // up empty here.
                                userSession.initial = ""
                                e.printStackTrace()
                            }

                            UserSession.setCurrentUser(userSession)
                            CustomerRepository.syncPhoneFromAddress()
                            onSuccess(userSession)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            onError(Throwable(e))
                        }
                    },
                    { onError(Throwable(it)) })

        } catch (e: Exception) {
            e.printStackTrace()
            // Failures at this stage pass the original exception through unwrapped.
            onError(e)
        }
    }
}
