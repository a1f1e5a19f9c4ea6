/*
 * Re-exports adapter.AdapterItem so model code can name it within this package.
 */
package app.model

typealias AdapterItem = adapter.AdapterItem
