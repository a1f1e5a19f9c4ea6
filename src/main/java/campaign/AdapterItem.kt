/*
 * Makes adapter.AdapterItem usable under this package by the same name.
 */
package campaign

typealias AdapterItem = adapter.AdapterItem
