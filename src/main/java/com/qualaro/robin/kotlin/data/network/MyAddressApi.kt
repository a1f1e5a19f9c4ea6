/*
 * An empty Retrofit interface; it declares no endpoints to call.
 */
package com.qualaro.robin.kotlin.data.network

interface MyAddressApi
