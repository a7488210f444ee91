/*
 * Declares the Retrofit calls for configurable app pages: one page's configuration by id, a tab's
 * sections fetched page by page, and emailing a shared page. Each call returns a Deferred that
 * callers await to get the converted body.
 */
package com.ralvevex.app13283.component.network.api

import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.addon.AppPageModel
import com.ralvevex.app13283.model.addon.PageEmailModel
import com.ralvevex.app13283.model.addon.TabSectionsItem
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AddonApi {

    @GET("AppPage/Config")
    fun getAppPages(@Query("pageId") pageId: Int): Deferred<AppPageModel>

    /**
     * A null lastSectionId drops that parameter from the query string, so a request can be made
     * with no cursor at all.
     */
    @GET("AppPage/Sections")
    fun getTabSections(@Query("tabId") tabId: Int,
                       @Query("lastSectionId") lastSectionId: Int?): Deferred<PaginationResponse<TabSectionsItem>>

    /**
     * The reply is a raw ResponseBody with no conversion, and the caller must close it.
     */
    @POST("AppPage/Email")
    fun sendSharePage(@Body pageEmailModel: PageEmailModel): Deferred<ResponseBody>
}
