/*
 * Builds Shopify Storefront GraphQL requests for customer accounts: sign-up, password and
 * multipass login, password recovery, address deletion, and fetching the logged-in customer. Each
 * public factory passes a builder lambda to mutation or query. The private helpers chain field
 * calls on the SDK query objects, and each call adds that field to the request. Login takes two
 * requests: the caller sends loginMutation or multipassLoginMutation, then hands the GraphResponse
 * to the matching customerQueryFrom method, which reads the returned access token and builds the
 * customer query. Nothing is stored between calls; the only outside values read are the session's
 * access token and the customer-tags setting.
 */
package app.account

import com.shopify.buy3.GraphResponse
import com.shopify.buy3.Storefront.CustomerAccessToken
import com.shopify.buy3.Storefront.CustomerAccessTokenCreateInput
import com.shopify.buy3.Storefront.CustomerAccessTokenCreatePayloadQuery
import com.shopify.buy3.Storefront.CustomerAccessTokenCreateWithMultipassPayloadQuery
import com.shopify.buy3.Storefront.CustomerAccessTokenQuery
import com.shopify.buy3.Storefront.CustomerAddressDeletePayloadQuery
import com.shopify.buy3.Storefront.CustomerCreateInput
import com.shopify.buy3.Storefront.CustomerCreatePayloadQuery
import com.shopify.buy3.Storefront.CustomerQuery
import com.shopify.buy3.Storefront.CustomerRecoverPayloadQuery
import com.shopify.buy3.Storefront.CustomerUserErrorQuery
import com.shopify.buy3.Storefront.MailingAddressConnectionQuery
import com.shopify.buy3.Storefront.MailingAddressEdgeQuery
import com.shopify.buy3.Storefront.MailingAddressQuery
import com.shopify.buy3.Storefront.Mutation
import com.shopify.buy3.Storefront.MutationQuery
import com.shopify.buy3.Storefront.QueryRootQuery
import com.shopify.buy3.Storefront.mutation
import com.shopify.buy3.Storefront.query
import com.shopify.graphql.support.ID
import com.qualaro.model.AppSettings
import com.qualaro.model.UserSession

class CustomerQueries {
    /**
     * A named companion, so callers write CustomerQueries.loginMutation(...) without an instance;
     * every member only shapes a request and keeps no state.
     */
    companion object QueryFactory {
        fun createCustomerMutation(firstName: String, lastName: String, email: String, password: String, phone: String): MutationQuery {
            // An empty phone leaves the phone field unset rather than sending an empty string;
            // phone "" gives an input with email, password and names only. Both branches set
            // acceptsMarketing to true.
            val customerCreateInput = if (phone.isEmpty()) {
                CustomerCreateInput(email, password).setFirstName(firstName).setLastName(lastName).setAcceptsMarketing(true)
            } else {
                CustomerCreateInput(email, password).setFirstName(firstName).setLastName(lastName).setPhone(phone).setAcceptsMarketing(true)
            }
            // Through queryCreatePayload the response carries the new customer's id, email, names
            // and phone, together with any user errors.
            return mutation { mutationQuery -> buildCreateMutation(customerCreateInput, mutationQuery) }
        }

        fun loginMutation(email: String, password: String): MutationQuery {
            val customerAccessTokenCreateInput = CustomerAccessTokenCreateInput(email, password)
            // Through queryTokenPayload the response holds the access token with its expiry and
            // the user errors, so the caller reads success or failure from the same payload.
            return mutation { mutationQuery -> buildLoginInputMutation(customerAccessTokenCreateInput, mutationQuery) }
        }

        /**
         * Second login step, taking the response to loginMutation. data must be non-null, or the
         * !! throws a NullPointerException before any query is built.
         */
        fun customerQueryFromLogin(result: GraphResponse<Mutation>): QueryRootQuery {
            val customerToken = result.data!!.customerAccessTokenCreate.customerAccessToken
            // A null token object or token string does not throw here; queryCustomerByToken
            // handles it and the query ends up without a customer field.
            return query { queryRootQuery -> queryCustomerByToken(customerToken, queryRootQuery) }
        }

        fun multipassLoginMutation(multiPassToken: String): MutationQuery {
            return mutation { mutationQuery -> buildMultipassLoginMutation(multiPassToken, mutationQuery) }
        }

        /**
         * Reads customerAccessTokenCreateWithMultipass, so it needs the response to
         * multipassLoginMutation; a response to loginMutation has no data under that field.
         */
        fun customerQueryFromMultipassLogin(result: GraphResponse<Mutation>): QueryRootQuery {
            val customerToken = result.data!!.customerAccessTokenCreateWithMultipass.customerAccessToken
            return query { queryRootQuery -> queryCustomerByMultipass(customerToken, queryRootQuery) }
        }

        fun recoverPasswordMutation(email: String): MutationQuery {
            // Only user errors are selected, because a successful recover call has nothing else to
            // read.
            return mutation { mutationQuery -> buildRecoverMutation(email, mutationQuery) }
        }

        fun deleteAddressMutation(addressID: String, onErrorReturn: (Throwable) -> Unit): MutationQuery {
            // The token is read from the current session when the request is built, so a user must
            // be logged in first. A null or empty token makes onErrorReturn receive a Throwable
            // saying the user is unauthenticated.
            val accessToken = UserSession.getCurrentUser().accessToken
            if (accessToken == null || accessToken.isEmpty()) onErrorReturn(Throwable("Unauthenticated user. Please login and try again"))
            return mutation { mutationQuery -> buildDeleteAddressMutation(addressID, accessToken, mutationQuery) }
        }

        private fun buildDeleteAddressMutation(addressID: String, accessToken: String?, mutationQuery: MutationQuery?) {
            mutationQuery!!.customerAddressDelete(ID(addressID), accessToken) { payload -> queryDeletedAddressErrors(payload) }
        }

        private fun queryDeletedAddressErrors(payload: CustomerAddressDeletePayloadQuery?) {
            try {
                // Selects the deleted address id and the field and message of each user error. An
                // exception while building, such as a null payload, is printed, and the selection
                // keeps only what was added before it.
                payload!!.deletedCustomerAddressId().customerUserErrors { queryUserErrorMessage(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Field path and message of each user error from the address deletion.
         */
        private fun queryUserErrorMessage(customerUserErrorQuery: CustomerUserErrorQuery?) {
            customerUserErrorQuery!!.field().message()
        }

        private fun buildMultipassLoginMutation(multiPassToken: String, mutationQuery: MutationQuery?) {
            // The multipass token is sent as is; the payload selection is the same as for password
            // login.
            mutationQuery!!.customerAccessTokenCreateWithMultipass(multiPassToken) { payload -> queryMultipassTokenPayload(payload) }
        }

        private fun queryMultipassTokenPayload(payload: CustomerAccessTokenCreateWithMultipassPayloadQuery?) {
            // Asks for the new access token with its expiry, and for the errors that explain a
            // rejected multipass token.
            payload!!
                    .customerAccessToken { query -> queryAccessTokenFields(query) }
                    .customerUserErrors { query -> queryLoginErrorMessage(query) }
        }

        private fun queryAccessTokenFields(query: CustomerAccessTokenQuery?) {
            query!!.accessToken()
                    .expiresAt()
        }

        private fun buildLoginInputMutation(input: CustomerAccessTokenCreateInput, mutationQuery: MutationQuery?) {
            // The input holds the email and password given to loginMutation.
            mutationQuery!!.customerAccessTokenCreate(input) { payload -> queryTokenPayload(payload) }
        }

        /**
         * Multipass copy of queryCustomerDetails. tags is added only when
         * AppSettings.customerTagsEnabled is true at build time, and addresses are capped at 10.
         */
        private fun queryMultipassCustomerDetails(query: CustomerQuery?) {
            (if (AppSettings.customerTagsEnabled) query!!.firstName().lastName().email().phone().id().tags() else query!!.firstName().lastName().email().phone().id())
                    .defaultAddress { addressQuery -> queryMultipassDefaultAddress(addressQuery) }
                    .addresses({ addressesArguments -> limitMultipassAddresses(addressesArguments) }) { addressConnectionQuery -> queryMultipassAddressConnection(addressConnectionQuery) }
        }

        private fun buildRecoverMutation(email: String, mutationQuery: MutationQuery?) {
            mutationQuery!!.customerRecover(email) { query -> queryRecoverPayload(query) }
        }

        private fun buildCreateMutation(input: CustomerCreateInput, mutationQuery: MutationQuery?) {
            mutationQuery!!.customerCreate(input) { payload -> queryCreatePayload(payload) }
        }

        private fun queryCustomerByToken(customerToken: CustomerAccessToken?, queryRootQuery: QueryRootQuery?) {
            try {
                // A null token string returns early, so no customer is selected. A null token
                // object, as after a login that failed with user errors, throws at the !! and is
                // caught below with the same result.
                if (customerToken!!.accessToken == null) return
                queryRootQuery!!.customer(customerToken!!.accessToken) { customerQuery -> queryCustomerDetails(customerQuery) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun queryCustomerByMultipass(customerToken: CustomerAccessToken?, queryRootQuery: QueryRootQuery?) {
            try {
                if (customerToken!!.accessToken == null) return
                // Same guard and catch as queryCustomerByToken; only the selection of details
                // differs.
                queryRootQuery!!.customer(customerToken!!.accessToken) { customerQuery -> queryMultipassCustomerDetails(customerQuery) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /// The query specifying customer fields to retrieve after logging in
        private fun queryCustomerDetails(customerQuery: CustomerQuery?) {
            (if (AppSettings.customerTagsEnabled) customerQuery!!.firstName().lastName().email().phone().id().tags() else customerQuery!!.firstName().lastName().email().phone().id())
                    .defaultAddress { addressQuery -> queryDefaultAddressFields(addressQuery) }
                    .addresses({ addressesArguments -> limitAddresses(addressesArguments) }) { addressConnectionQuery -> queryAddressConnection(addressConnectionQuery) }
        }

        private fun queryMultipassDefaultAddress(query: MailingAddressQuery?) {
            // Selects 11 fields, the same set used for every address in this file.
            query!!.firstName().lastName().address1().address2().city().province().country().countryCodeV2().zip().phone().name()
        }

        private fun limitMultipassAddresses(addressesArguments: CustomerQuery.AddressesArguments?) {
            // Only the first 10 saved addresses are requested, so an account with 12 gets 10 edges
            // back.
            addressesArguments!!.first(10)
        }

        private fun queryMultipassAddressConnection(query: MailingAddressConnectionQuery?) {
            // Addresses come as a connection; each edge holds one address node.
            query!!.edges { addressEdgeQuery -> queryMultipassAddressEdge(addressEdgeQuery) }
        }

        private fun queryMultipassAddressEdge(query: MailingAddressEdgeQuery?) {
            query!!.node { addressQuery -> queryMultipassAddressFields(addressQuery) }
        }

        private fun queryMultipassAddressFields(query: MailingAddressQuery?) {
            query!!.firstName().lastName().address1().address2().city().province().country().countryCodeV2().zip().phone().name()
        }

        private fun queryRecoverPayload(query: CustomerRecoverPayloadQuery?) {
            // Field path and message of each error from the recover call.
            query!!.customerUserErrors { customerUserErrorQuery -> queryRecoverErrorMessage(customerUserErrorQuery) }
        }

        private fun queryRecoverErrorMessage(query: CustomerUserErrorQuery?) {
            query!!.field().message()
        }

        private fun queryCreatePayload(query: CustomerCreatePayloadQuery?) {
            // Asks for the created customer and the user errors together; when sign-up is
            // rejected, the errors say why.
            query!!
                    .customer { customerQuery -> queryCreatedCustomerFields(customerQuery) }
                    .customerUserErrors { customerUserErrorQuery -> queryCreateErrorMessage(customerUserErrorQuery) }
        }

        private fun queryCreatedCustomerFields(customerQuery: CustomerQuery?) {
            // Only identity and contact fields are selected here; addresses and tags are left for
            // the query after login.
            customerQuery!!.id().email().firstName().lastName().phone()
        }

        private fun queryCreateErrorMessage(userErrorQuery: CustomerUserErrorQuery?) {
            userErrorQuery!!.field().message()
        }

        private fun queryAddressConnection(query: MailingAddressConnectionQuery?) {
            // Edges, then nodes, then the same address fields that queryDefaultAddressFields uses.
            query!!.edges { addressEdgeQuery -> queryAddressEdge(addressEdgeQuery) }
        }

        private fun queryAddressEdge(query: MailingAddressEdgeQuery?) {
            query!!.node { addressQuery -> queryAddressFields(addressQuery) }
        }

        private fun queryAddressFields(query: MailingAddressQuery?) {
            query!!.firstName().lastName().address1().address2().city().province().country().countryCodeV2().zip().phone().name()
        }

        private fun queryTokenFields(query: CustomerAccessTokenQuery?) {
            // The token string is passed to queryRootQuery.customer by queryCustomerByToken.
            // expiresAt lets the caller tell when a stored token has expired.
            query!!
                    .accessToken()
                    .expiresAt()
        }

        private fun queryTokenPayload(query: CustomerAccessTokenCreatePayloadQuery?) {
            // Used only for password login; multipass login builds the same selection through
            // queryMultipassTokenPayload.
            query!!
                    .customerAccessToken { customerAccessTokenQuery -> queryTokenFields(customerAccessTokenQuery) }
                    .customerUserErrors { customerUserErrorQuery -> queryTokenErrorMessage(customerUserErrorQuery) }
        }

        private fun queryTokenErrorMessage(query: CustomerUserErrorQuery?) {
            // Field path and message of each error from a password login.
            query!!.field().message()
        }

        /// The query specifying the first 10 addresses
        private fun limitAddresses(addressesArguments: CustomerQuery.AddressesArguments?) {
            addressesArguments!!.first(10)
        }

        /// The query specifying the default address of the user
        private fun queryDefaultAddressFields(query: MailingAddressQuery?) {
            // The same 11 fields as each entry in the address list, so both can be read the same
            // way.
            query!!.firstName().lastName().address1().address2().city().province().country().countryCodeV2().zip().phone().name()
        }

        private fun queryLoginErrorMessage(query: CustomerUserErrorQuery?) {
            // Field path and message of each error from a multipass login.
            query!!.field().message()
        }
    }
}
