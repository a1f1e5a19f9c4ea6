/*
 * Re-exports adapter.AdapterItem under the app.adapter package through a type alias.
 */
package app.adapter

typealias AdapterItem = adapter.AdapterItem
