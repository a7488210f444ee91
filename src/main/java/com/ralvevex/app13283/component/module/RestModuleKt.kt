/*
 * Header names and the bearer prefix that RestModule's interceptors attach to API requests.
 */
package com.ralvevex.app13283.component.module

internal const val AUTH_HEADER_NAME = "Authorization"

internal const val AUTH_PREFIX = "bearer "

internal const val APP_ID_HEADER_NAME = "appId"

internal const val VERSION_HEADER_NAME = "appVersion"
