/*
 * Callback through which the loading indicator of a paginated list is dismissed.
 */
package com.ralvevex.app13283.fragment

interface BasePaginationListView {

    fun hideLoading()
}
