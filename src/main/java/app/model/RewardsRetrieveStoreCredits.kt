/*
 * Alias that lets code refer to RewardsRetriveStoreCredits as RewardsRetrieveStoreCredits.
 */
package app.model

typealias RewardsRetrieveStoreCredits = RewardsRetriveStoreCredits
