/*
 * Splits a query result into two callbacks: success passes the whole response on, and failure
 * passes only the error's message text.
 */
package app.account

import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphResponse
import com.shopify.buy3.Storefront

class CustomerQueryHandler(
        private val onSuccess: (GraphResponse<Storefront.QueryRoot>) -> Unit,
        private val onError: (String) -> Unit) : (GraphCallResult<Storefront.QueryRoot>) -> Unit {
    override fun invoke(input: GraphCallResult<Storefront.QueryRoot>) {
        if (input is GraphCallResult.Success) {
            onSuccess(input.response)
        } else if (input is GraphCallResult.Failure) {
            // The caller gets a String, so the original exception type is not passed on.
            onError(input.error.message!!)
        }
    }
}
