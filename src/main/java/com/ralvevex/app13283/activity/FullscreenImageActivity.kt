/*
 * Opens one named server image full screen. start puts the name in an extra and starts the screen
 * with a shared-element transition. onCreate loads the image into the zoomable view with a black
 * placeholder and lets the back button act as the back key.
 */
package com.ralvevex.app13283.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseActivity
import com.ralvevex.app13283.view.TouchImageView

/**
 * Shows one server image full screen, zoomable. It opens from the tapped image with a shared-element
 * transition.
 */
class FullscreenImageActivity : BaseActivity() {

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"

        /**
         * Lets Java callers reach start without going through Companion.
         */
        @JvmStatic
        fun start(activity: Activity, sharedImage: ImageView, imageName: String) {
            val intent = Intent(activity, FullscreenImageActivity::class.java).putExtra(IMAGE_NAME_EXTRA, imageName)
            // The transition name ties sharedImage to the view of that name in the opened screen.
            activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    sharedImage, activity.getString(R.string.transition_name_photo)).toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_image)

        imageDownloader.downloadArtyGeekImage(findViewById<TouchImageView>(R.id.touchImage),
                intent.getStringExtra(IMAGE_NAME_EXTRA), R.drawable.image_placeholder_black)
        // Goes the same way as the back key.
        findViewById<View>(R.id.backButton).setOnClickListener { onBackPressed() }
    }
}
