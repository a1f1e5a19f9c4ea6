/*
 * Maps Shopify Storefront mailing addresses onto the app's Address model and runs the customer
 * address create, update and delete mutations. Each public mutation method reads the access token
 * from UserSession and fails at once if it is empty. It then builds a mutation through a private
 * build helper, whose query helper picks the payload fields, and enqueues it on
 * appServices.graphClient(). The asynchronous result is mapped onto the ResultCallback. Create and
 * update turn the returned address into an Address with toAddress and the current user's email,
 * then call CustomerRepository.syncPhoneFromAddress.
 */
package app.checkout2

import app.json.ResultCallback
import app.dialog.DialogHelper.DialogUtils as help
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import com.qualaro.model.Address
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.appServices

class AddressGateway {
    /**
     * Every member sits in this companion object, so callers use AddressGateway's functions
     * without creating an instance.
     */
    companion object AddressService {


        /**
         * Each chained call adds one field to the selection on the created address, so only these
         * fields come back in the create response.
         */
        private fun queryCreateAddressFields(addr: Storefront.MailingAddressQuery) {
            addr.firstName()
                .lastName()
                .address1()
                .address2()
                .city()
                .province()
                .country()
                .countryCodeV2()
                .zip()
                .phone()
                .name()
        }

        /**
         * Requests the field path and message of each user error, although the callbacks only ever
         * pass on the first message.
         */
        private fun queryCreateUserErrors(err: Storefront.CustomerUserErrorQuery) {
            err.field()
                .message()
        }

        /**
         * The create payload returns both the new address and any user errors; createAddress
         * treats a non-empty error list as failure even when an address is present.
         */
        private fun queryCreatePayload(payload: Storefront.CustomerAddressCreatePayloadQuery) {
            payload.customerAddress { queryCreateAddressFields(it) }
                .customerUserErrors { queryCreateUserErrors(it) }
        }

        /**
         * Same selection as queryCreateAddressFields, but used only for the update payload, so
         * editing one does not change the other.
         */
        private fun queryUpdateAddressFields(addr: Storefront.MailingAddressQuery) {
            addr.firstName()
                .lastName()
                .address1()
                .address2()
                .city()
                .province()
                .country()
                .countryCodeV2()
                .zip()
                .phone()
                .name()
        }

        private fun queryUpdateUserErrors(err: Storefront.CustomerUserErrorQuery) {
            err.field()
                .message()
        }

        /**
         * Same shape as queryCreatePayload, built on the update payload type.
         */
        private fun queryUpdatePayload(payload: Storefront.CustomerAddressUpdatePayloadQuery) {
            payload.customerAddress { queryUpdateAddressFields(it) }
                .customerUserErrors { queryUpdateUserErrors(it) }
        }

        /**
         * Delete returns only the removed address's id, which deleteAddress hands to onSuccess.
         */
        private fun queryDeletePayload(payload: Storefront.CustomerAddressDeletePayloadQuery) {
            payload.deletedCustomerAddressId()
                .customerUserErrors { queryDeleteUserErrors(it) }
        }

        private fun queryDeleteUserErrors(err: Storefront.CustomerUserErrorQuery) {
            err.field()
                .message()
        }


        /**
         * Returns null for a null input, or when any step throws, after logging. The id is passed
         * through help.encodeAddressId rather than stored raw.
         */
        fun toAddress(address: Storefront.MailingAddress?, email: String): Address? {
            try {
                if (address == null) {
                    return null
                }
                val addressItem = Address()
                addressItem.addressID = help.encodeAddressId(address.id.toString())
                addressItem.firstName = address.firstName
                addressItem.lastName = address.lastName
                addressItem.address1 = address.address1
                addressItem.address2 = address.address2
                addressItem.city = address.city
                addressItem.state = address.province

                // When the country code is absent, countryCode keeps whatever a new Address()
                // holds.
                if (address.countryCodeV2 != null)
                    addressItem.countryCode = address.countryCodeV2.toString()

                addressItem.zipcode = address.zip
                addressItem.country = address.country
                addressItem.email = email
                addressItem.phone = address.phone



                // These checks turn null values into "" so callers get empty strings. firstName,
                // lastName and email are left exactly as copied.
                if (addressItem.address1.isNullOrEmpty())
                    addressItem.address1 = ""

                if (addressItem.address2.isNullOrEmpty())
                    addressItem.address2 = ""

                if (addressItem.city.isNullOrEmpty())
                    addressItem.city = ""

                if (addressItem.state.isNullOrEmpty())
                    addressItem.state = ""

                // company is never copied from the Storefront address, so this check only sees the
                // value that Address() starts with.
                if (addressItem.company.isNullOrEmpty())
                    addressItem.company = ""

                if (addressItem.country.isNullOrEmpty())
                    addressItem.country = ""

                if (addressItem.zipcode.isNullOrEmpty())
                    addressItem.zipcode = ""

                if (addressItem.phone.isNullOrEmpty())
                    addressItem.phone = ""
                return addressItem
            } catch (ex: Exception) {
                appServices.logException(ex, true)
                ex.printStackTrace()
                return null
            }
        }

        /**
         * The !! throws when toAddress returns null, and the catch then returns the addresses
         * gathered so far. For example, if the third of five nodes fails, the list holds two.
         */
        fun toAddressList(addresses: Storefront.MailingAddressConnection, email: String): List<Address> {
            val addressList = ArrayList<Address>()
            try {
                for (edge in addresses.edges) addressList.add(toAddress(edge.node, email)!!)
                return addressList
            } catch (ex: Exception) {
                appServices.logException(ex, true)
                ex.printStackTrace()
                return addressList
            }

        }

        /**
         * Builds the input from the app's Address and reports exactly one callback outcome per
         * call, unless the result is neither Success nor Failure.
         */
        fun createAddress(address: Address, callback: ResultCallback<Address>) {
            val accessToken = UserSession.getCurrentUser().accessToken
            // A null or empty token stops the call before any network request is made.
            if (accessToken.isNullOrEmpty()) {
                callback.onFailure("Unauthenticated user. Please login and try again")
                return
            }

            val mailingAddressInput = Storefront.MailingAddressInput()
                .setAddress1(address.address1)
                .setAddress2(address.address2)
                .setCity(address.city)
                .setCountry(address.country)
                .setFirstName(address.firstName)
                .setLastName(address.lastName)
                .setPhone(address.phone)
                .setProvince(address.state)
                .setZip(address.zipcode.toString())


            // The mutation builder only describes the request; nothing is sent until
            // mutateGraph(...).enqueue.
            val call = Storefront.mutation { m -> buildCreateMutation(accessToken, mailingAddressInput, m) }

            appServices.graphClient().mutateGraph(call).enqueue { result ->
                if (result is GraphCallResult.Success<Storefront.Mutation>) {
                    try {
                        // GraphQL-level errors are checked before user errors. A missing data
                        // object makes data!! throw, which the catch turns into "generic".
                        if (result.response.hasErrors) {
                            callback.onFailure("generic")
                        } else if (result.response.data!!.customerAddressCreate.customerUserErrors.isNullOrEmpty()) {
                            // onSuccess can receive null if toAddress fails. The phone sync runs
                            // after the callback returns.
                            callback.onSuccess(toAddress(result.response.data!!.customerAddressCreate.customerAddress, UserSession.getCurrentUser().email))
                            CustomerRepository.syncPhoneFromAddress()
                        } else {
                            // Only the first user error's message reaches the caller.
                            callback.onFailure(result.response.data!!.customerAddressCreate.customerUserErrors[0].getMessage())
                        }
                    } catch (ex: Exception) {
                        appServices.logException(ex, true)
                        ex.printStackTrace()
                        callback.onFailure("generic")
                    }

                } else if (result is GraphCallResult.Failure) {
                    // Transport failures are reported as "generic" without the error text, unlike
                    // deleteAddress.
                    callback.onFailure("generic")
                }
            }
        }

        /**
         * On success the callback gets the deleted address id. Server rejections all map to
         * "Delete Address Failed", while exceptions and transport failures pass their own message
         * through.
         */
        fun deleteAddress(addressID: String, callback: ResultCallback<String>) {
            val accessToken = UserSession.getCurrentUser().accessToken
            if (accessToken.isNullOrEmpty()) {
                callback.onFailure("Unauthenticated user. Please login and try again")
                return
            }
            val call = Storefront.mutation { m -> buildDeleteMutation(addressID, accessToken, m) }
            appServices.graphClient().mutateGraph(call).enqueue { result ->
                if (result is GraphCallResult.Success<Storefront.Mutation>) {
                    try {
                        if (result.response.hasErrors) {
                            callback.onFailure("Delete Address Failed")
                        } else if (result.response.data!!.customerAddressDelete.customerUserErrors.isNullOrEmpty()) {
                            callback.onSuccess(result.response.data!!.customerAddressDelete.deletedCustomerAddressId)
                        } else {
                            callback.onFailure("Delete Address Failed")
                        }
                    } catch (ex: Exception) {
                        appServices.logException(ex, true)
                        ex.printStackTrace()
                        // ex.message may be null, and it is passed to onFailure as is.
                        callback.onFailure(ex.message)
                    }

                } else if (result is GraphCallResult.Failure) {
                    // Here the transport error's message is forwarded, whereas create and update
                    // send "generic".
                    callback.onFailure(result.error.message)
                }
            }
        }

        /**
         * Works like createAddress, but it also needs address.addressID, which buildUpdateMutation
         * wraps in an ID to target the stored address.
         */
        fun updateAddress(address: Address, callback: ResultCallback<Address>) {
            val accessToken = UserSession.getCurrentUser().accessToken
            if (accessToken.isNullOrEmpty()) {
                callback.onFailure("Unauthenticated user. Please login and try again")
                return
            }
            val mailingAddressInput = Storefront.MailingAddressInput()
                .setAddress1(address.address1)
                .setAddress2(address.address2)
                .setCity(address.city)
                .setCountry(address.country)
                .setFirstName(address.firstName)
                .setLastName(address.lastName)
                .setPhone(address.phone)
                .setProvince(address.state)
                .setZip(address.zipcode.toString())


            // The whole Address is passed so the builder can read addressID alongside the prepared
            // input.
            val call = Storefront.mutation { m -> buildUpdateMutation(accessToken, address, mailingAddressInput, m) }

            appServices.graphClient().mutateGraph(call).enqueue { result ->
                if (result is GraphCallResult.Success<Storefront.Mutation>) {
                    try {
                        if (result.response.hasErrors) {
                            callback.onFailure("generic")
                        } else if (result.response.data!!.customerAddressUpdate.customerUserErrors.isNullOrEmpty()) {
                            // As in create, a null result from toAddress still goes to onSuccess.
                            callback.onSuccess(toAddress(result.response.data!!.customerAddressUpdate.customerAddress, UserSession.getCurrentUser().email))
                            CustomerRepository.syncPhoneFromAddress()
                        } else {
                            callback.onFailure(result.response.data!!.customerAddressUpdate.customerUserErrors[0].getMessage())
                        }
                    } catch (ex: Exception) {
                        appServices.logException(ex, true)
                        ex.printStackTrace()
                        callback.onFailure("generic")
                    }

                } else if (result is GraphCallResult.Failure) {
                    callback.onFailure("generic")
                }
            }
        }

        /**
         * The access token comes first, followed by the address input. The payload selection is
         * delegated to queryCreatePayload.
         */
        private fun buildCreateMutation(accessToken: String, mailingAddressInput: Storefront.MailingAddressInput, m: Storefront.MutationQuery) {
            m.customerAddressCreate(accessToken, mailingAddressInput) { queryCreatePayload(it) }
        }

        private fun buildDeleteMutation(addressId: String, accessToken: String, m: Storefront.MutationQuery) {
            // Here the address ID comes before the token, whereas update takes the token first.
            m.customerAddressDelete(ID(addressId), accessToken) { queryDeletePayload(it) }
        }

        private fun buildUpdateMutation(accessToken: String, address: Address, mailingAddressInput: Storefront.MailingAddressInput, m: Storefront.MutationQuery) {
            // The raw addressID string is wrapped in an ID, and the payload selection comes from
            // queryUpdatePayload.
            m.customerAddressUpdate(accessToken, ID(address.addressID), mailingAddressInput) { queryUpdatePayload(it) }
        }

    }
}
