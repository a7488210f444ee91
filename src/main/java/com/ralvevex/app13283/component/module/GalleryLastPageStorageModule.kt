/*
 * Provides a shared GalleryLastPageStorage that keeps one page number in SharedPreferences under a
 * fixed key.
 */
package com.ralvevex.app13283.component.module

import android.content.SharedPreferences

import com.ralvevex.app13283.component.GalleryLastPageStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class GalleryLastPageStorageModule {

    @Provides
    @Singleton
    fun provideGalleryLastPageStorage(sharedPreferences: SharedPreferences): GalleryLastPageStorage {
        return object : GalleryLastPageStorage {
            /**
             * Saving, reading and clearing all go through this one key, so only one page is kept
             * at a time.
             */
            private val key: String = "GalleryPage_key"

            override fun savePage(page: Int) {
                sharedPreferences.edit().putInt(key, page).apply()
            }

            override fun getPage(): Int {
               // Returns -1 when no page has been saved or after clearPage.
               return sharedPreferences.getInt(key, -1)
            }

            override fun clearPage() {
                sharedPreferences.edit().remove(key).apply()
            }
        }
    }
}
