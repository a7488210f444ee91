/*
 * Removes all WebView cookies. It uses CookieManager directly on API 22 and later, and wraps the
 * removal in a CookieSyncManager session on older versions.
 */
package com.ralvevex.app13283.util

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

fun clearCookies(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        val cookieManager = CookieManager.getInstance()
        // A null callback means no completion notice is delivered. flush then persists the removal
        // to storage.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    } else {
        val cookieSyncManager = CookieSyncManager.createInstance(context)
        // On older versions, the removal happens between startSync and stopSync, and sync then
        // writes the change to storage.
        cookieSyncManager.startSync()
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()
        cookieSyncManager.stopSync()
        cookieSyncManager.sync()
    }
}
