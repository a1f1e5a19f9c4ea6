package com.qualaro.robin.kotlin.data.network

/** Platform API: the address book (no platform calls yet). */
interface MyAddressApi
