/*
 * Lets the user trim a video and returns the trimmed file's URI to the calling fragment.
 * startForResult turns the picked URI into a file path. onCreate hands that path to the trimmer
 * view, with a maximum length and an output directory taken from Configuration. The activity is
 * the trimmer's own listener: getResult finishes with RESULT_OK and the URI as intent data, and
 * cancelAction finishes with RESULT_CANCELED.
 */
package com.ralvevex.app13283.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.Configuration
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseActivity
import life.knowledge4.videotrimmer.K4LVideoTrimmer
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener
import life.knowledge4.videotrimmer.utils.FileUtils
import timber.log.Timber

class VideoTrimmerActivity : BaseActivity(), OnTrimVideoListener {
    companion object {
        private const val VIDEO_PATH_EXTRA = "VIDEO_PATH_EXTRA"

        fun startForResult(fragment: Fragment, requestCode: Int, videoUri: Uri) {
            val context = fragment.context
            val intent = Intent(context, VideoTrimmerActivity::class.java)
            // A path, not the URI, goes into the extra, and onCreate parses it back into a Uri for
            // the trimmer.
            intent.putExtra(VIDEO_PATH_EXTRA, FileUtils.getPath(context, videoUri))
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_trimmer)

        val path = intent.getStringExtra(VIDEO_PATH_EXTRA) ?: ""
        Timber.d("onCreate, path $path")

        val trimmer = findViewById<K4LVideoTrimmer>(R.id.videoTrimmer)
        trimmer.setMaxDuration(Configuration.UPLOAD_VIDEO_MAX_DURATION_SEC)
        trimmer.setOnTrimVideoListener(this)
        trimmer.setDestinationPath(Configuration.PROJECT_VIDEO_DIR)

        val uri = Uri.parse(path)
        trimmer.setVideoURI(uri)
    }

    override fun getResult(uri: Uri) {
        Timber.d("getResult(uri = [$uri])")
        val intent = Intent()
        intent.data = uri
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun cancelAction() {
        Timber.d("cancelAction()")
        val trimmer = findViewById<K4LVideoTrimmer>(R.id.videoTrimmer)
        // The trimmer view is released before the activity finishes without a result intent.
        trimmer.destroy()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onError(message: String) {
    }

    override fun onTrimStarted() {
    }
}
