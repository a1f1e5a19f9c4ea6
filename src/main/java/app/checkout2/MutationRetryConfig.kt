/*
 * Configures a retry builder for Storefront mutations with exponential backoff and a
 * twelve-attempt cap, applied by invoking this object on the builder.
 */
package app.checkout2

import com.shopify.buy3.RetryHandler
import com.shopify.buy3.Storefront

internal object MutationRetryConfig : (RetryHandler.Builder<Storefront.Mutation>) -> Unit {
    override fun invoke(builder: RetryHandler.Builder<Storefront.Mutation>) {
        // Each successive wait grows by a factor of 1.2.
        builder.exponentialBackoff(1.2f)
        builder.maxAttempts(12)
        builder.build()
    }
}
