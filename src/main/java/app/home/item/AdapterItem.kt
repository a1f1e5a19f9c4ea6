/*
 * Re-exports adapter.AdapterItem so home item code can refer to it within this package.
 */
package app.home.item

typealias AdapterItem = adapter.AdapterItem
