package com.ralvevex.app13283

import android.app.Application

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.FirebaseApp
import com.ralvevex.app13283.component.DaggerInjector
import com.ralvevex.app13283.component.Injector
import com.ralvevex.app13283.component.module.AppModule

import io.realm.Realm

import timber.log.Timber

/**
 * Builds the app-wide injector and the local database before any screen starts, and tracks the
 * resumed activity (set and cleared by BaseActivity) for helpers that show UI over it.
 */
class MainApplication : Application() {

    var injector: Injector? = null
        private set

    var currentActivity: AppCompatActivity? = null

    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        Realm.init(this)
        // Without a Firebase configuration in the resources this does nothing and push stays off.
        FirebaseApp.initializeApp(this)
        injector = DaggerInjector.builder()
                .appModule(AppModule(this))
                .build()
    }
}
