package com.ralvevex.app13283.component.module

private const val AUTH_HEADER_NAME = "Authorization"

private const val AUTH_PREFIX = "bearer "

private const val APP_ID_HEADER_NAME = "appId"

private const val VERSION_HEADER_NAME = "appVersion"
