/*
 * Shows a hosted video full screen by passing a link and a hosting type from the fragment
 * arguments to a VideoHostingView in the inflated layout. newInstance stores both values.
 * onViewCreated reads them back and calls setupWebView once the view exists. The fragment keeps no
 * state of its own beyond its arguments.
 */
package com.ralvevex.app13283.fragment.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.view.VideoHostingView
import kotlin.jvm.JvmStatic

class FullscreenGalleryVideoHostingFragment : Fragment() {
    companion object {

        private const val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_LINK_EXTRA"
        private const val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"

        @JvmStatic
        fun newInstance(youtubeLink: String, hostingType: ServerAttachmentType)
                : FullscreenGalleryVideoHostingFragment {
            val fragment = FullscreenGalleryVideoHostingFragment()
            val args = Bundle()
            args.putString(VIDEO_HOSTING_URL_EXTRA, youtubeLink)
            // putSerializable takes a Serializable value, so ServerAttachmentType has to be
            // Serializable for the type to survive in the Bundle.
            args.putSerializable(VIDEO_HOSTING_TYPE_EXTRA, hostingType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fullscreen_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If arguments is null, the block is skipped and the view is never set up. The cast
        // expects the type that newInstance stored under this key.
        arguments?.let { args ->
            requireView().findViewById<VideoHostingView>(R.id.videoHostingView).setupWebView(
                    args.getString(VIDEO_HOSTING_URL_EXTRA),
                    args.getSerializable(VIDEO_HOSTING_TYPE_EXTRA) as ServerAttachmentType
            )
        }
    }
}
