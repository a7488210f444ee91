/*
 * Shows one gallery image full screen in a zoomable TouchImageView, loading it through the image
 * downloader of the hosting activity. The image link travels through the fragment arguments set by
 * newInstance, is read into imageLink in onCreate, and is used once the view exists. The activity
 * must implement BaseContract, because onAttach casts it before any view work runs. When the page
 * stops being visible to the user, its zoom is reset.
 */
package com.ralvevex.app13283.fragment.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.view.TouchImageView
import kotlin.jvm.JvmStatic
import timber.log.Timber

class FullscreenGalleryImageFragment : Fragment() {

    private lateinit var baseContract: BaseContract

    /**
     * Holds an empty string when the arguments carry no link, so it is always set once onCreate
     * has run.
     */
    private lateinit var imageLink: String

    companion object {

        private const val IMAGE_LINK_EXTRA = "IMAGE_LINK_EXTRA"

        @JvmStatic
        fun newInstance(imageLink: String): FullscreenGalleryImageFragment {
            val fragment = FullscreenGalleryImageFragment()
            val args = Bundle()
            args.putString(IMAGE_LINK_EXTRA, imageLink)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Must run before onViewCreated, which reads imageDownloader from this contract.
        baseContract = castActivity(context, BaseContract::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageLink = arguments?.getString(IMAGE_LINK_EXTRA) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fullscreen_image_item, container, false)
    }

    /**
     * This can be called before the view is inflated; view is then null, the lookup gives null and
     * no reset happens.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Timber.d("setUserVisibleHint, isVisibleToUser $isVisibleToUser, touchImage ${view?.findViewById<TouchImageView>(
                R.id.touchImage)}")
        // Reset the zoom once the page is no longer visible
        if (!isVisibleToUser) {
            view?.findViewById<TouchImageView>(R.id.touchImage)?.resetZoom()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // By the fragment lifecycle, onAttach and onCreate have already run here, so baseContract
        // and imageLink are set. The black placeholder drawable is passed along with the link.
        baseContract.imageDownloader.downloadArtyGeekImage(requireView().findViewById<TouchImageView>(R.id.touchImage),
                imageLink, R.drawable.image_placeholder_black)
    }
}
