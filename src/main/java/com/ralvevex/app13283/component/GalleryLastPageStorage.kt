/*
 * Remembers one gallery page number, which callers can save, read back or clear.
 */
package com.ralvevex.app13283.component

interface GalleryLastPageStorage {
    fun savePage(page: Int)
    fun getPage(): Int
    fun clearPage()
}
