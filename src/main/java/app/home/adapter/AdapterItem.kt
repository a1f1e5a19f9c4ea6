/*
 * Re-exports adapter.AdapterItem under this package so home adapter code can name it directly.
 */
package app.home.adapter

typealias AdapterItem = adapter.AdapterItem
