/*
 * Wraps AddonApi so that screens receive results through callbacks instead of Deferreds. Each
 * method issues one request and passes it to runAsync or runWithoutResultAsync, together with the
 * caller's coroutine context, its success and failure listeners, and the shared TokenErrorHandler.
 * No method returns whatever those extensions produce.
 */
package com.ralvevex.app13283.component.network.repository

import com.ralvevex.app13283.component.network.TokenErrorHandler
import com.ralvevex.app13283.component.network.api.AddonApi
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.addon.AppPageModel
import com.ralvevex.app13283.model.addon.PageEmailModel
import com.ralvevex.app13283.model.addon.TabSectionsItem
import com.ralvevex.app13283.util.extension.runAsync
import com.ralvevex.app13283.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class AddonRepository(
    private val addonApi: AddonApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    fun getAppPages(pageId: Int, coroutineContext: CoroutineContext, onSuccess: (AppPageModel) -> Unit,
                    onFailed: OnFailedListener) {
        addonApi.getAppPages(pageId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * lastSectionId is passed through unchanged as a nullable paging key, and the API layer
     * decides how a null is sent.
     */
    fun getTabSections(tabId: Int, lastSectionId: Int?, coroutineContext: CoroutineContext,
                       onSuccess: (PaginationResponse<TabSectionsItem>) -> Unit, onFailed: OnFailedListener) {
        addonApi.getTabSections(tabId, lastSectionId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Uses the no-result variant, so onSuccess takes no argument and no response data reaches the
     * caller.
     */
    fun sendSharePage(pageEmailModel: PageEmailModel, coroutineContext: CoroutineContext, onSuccess: () -> Unit,
                      onFailed: OnFailedListener) {
        addonApi.sendSharePage(pageEmailModel)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
