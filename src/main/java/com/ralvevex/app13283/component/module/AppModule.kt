/*
 * Hands the Application and its application Context to the graph. The module has to be built with
 * the Application instance.
 */
package com.ralvevex.app13283.component.module

import android.app.Application
import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {

    @Provides
    @Singleton
    internal fun providesApplication(): Application = application

    @Provides
    @Singleton
    internal fun providesApplicationContext(): Context = application.applicationContext
}
