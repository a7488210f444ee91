package com.ralvevex.app13283.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ralvevex.app13283.fragment.gallery.FullscreenGalleryImageFragment
import com.ralvevex.app13283.fragment.gallery.FullscreenGalleryVideoHostingFragment
import com.ralvevex.app13283.fragment.gallery.fullscreengalleryvideo.FullscreenGalleryVideoFragment
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.file.geekFile.GeekFile

/**
 * One full-screen page per file: a video player, a hosted (YouTube, Youku) video, or a zoomable
 * image for the other types. The pages hear of their visibility (setUserVisibleHint), so an image
 * left behind is zoomed out.
 */
@Suppress("DEPRECATION")
class FullScreenImageGalleryAdapter(fragmentManager: FragmentManager,
                                    private val files: List<GeekFile>,
                                    @Suppress("UNUSED_PARAMETER") context: Context)
    : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        val file = files[position]
        return when (file.type) {
            ServerAttachmentType.VIDEO -> FullscreenGalleryVideoFragment.newInstance(file)
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
                FullscreenGalleryVideoHostingFragment.newInstance(file.url ?: "", file.type)
            else -> FullscreenGalleryImageFragment.newInstance(file.imageName ?: "")
        }
    }

    override fun getCount() = files.size
}
