/*
 * Plays one gallery video full screen. newInstance stores the file in the arguments as a
 * parcelable. onCreate reads it back and takes the host activity as BaseContract. onViewCreated
 * inflates the player, styles it from the activity's feed template and starts playback by the
 * file's video name.
 */
package com.ralvevex.app13283.fragment.gallery.fullscreengalleryvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.view.videoplayer.PlayerOwnerPlayerView
import timber.log.Timber
import kotlin.jvm.JvmStatic

class FullscreenGalleryVideoFragment : Fragment() {

    private lateinit var file: GeekFile
    private lateinit var baseContract: BaseContract

    companion object {

        private const val ARTYGEEK_FILE_EXTRA = "ARTYGEEK_FILE_EXTRA"

        @JvmStatic
        fun newInstance(geekFile: GeekFile): FullscreenGalleryVideoFragment {
            val fragment = FullscreenGalleryVideoFragment()
            fragment.arguments = fragment.getBundle(geekFile)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // Throws if the fragment was built without arguments, so instances need to come from
        // newInstance.
        file = arguments!!.getParcelable(ARTYGEEK_FILE_EXTRA)
        // The cast throws unless the hosting activity implements BaseContract.
        baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_fullscreen_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // This local shadows the field and reads the arguments again; a missing entry makes play
        // receive a null name.
        val file = arguments?.getParcelable<GeekFile>(ARTYGEEK_FILE_EXTRA)
        val videoView: PlayerOwnerPlayerView = requireView().findViewById(R.id.videoView)
        // activity!! throws when the fragment has no activity. The style is set on the player
        // before play is called.
        val style = baseContract.feedTemplate.getVideoViewStyle(baseContract, activity!!)
        videoView.setStyle(style)
        videoView.play(file?.videoName)
    }

    /**
     * The key is private to the companion, so this is the only place that writes the entry read in
     * onCreate and onViewCreated.
     */
    protected fun getBundle(file: GeekFile): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(ARTYGEEK_FILE_EXTRA, file)
        return bundle
    }

}
