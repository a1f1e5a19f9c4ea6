/*
 * Makes adapter.AdapterItem usable as AdapterItem within the items package.
 */
package items

typealias AdapterItem = adapter.AdapterItem
