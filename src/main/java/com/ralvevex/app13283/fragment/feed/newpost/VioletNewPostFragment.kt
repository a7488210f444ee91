/*
 * Violet-themed version of the new-post screen: it gives the shared new-post base class its layout
 * and a VioletNewPostOgView, and fills in the user-name header from the stored account. The send
 * icon is tinted violet_grey when the view is created. initSendImageColor then swaps it between
 * grey and violet_green depending on whether the given description is empty.
 */
package com.ralvevex.app13283.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.account.acountmodel.userName
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.feed.BaseNewPostOgView
import com.ralvevex.app13283.view.feed.violet.VioletNewPostOgView

class VioletNewPostFragment : BaseEssentialStyleNewPostFragment() {
    private val userNameView: TextView by view(R.id.userName)

    override fun getLayoutRes() = R.layout.fragment_new_post_violet
    /**
     * context!! throws if the fragment is not attached when this is called.
     */
    override fun getOgView(): BaseNewPostOgView =
        VioletNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the send icon grey, the same colour initSendImageColor uses for empty text.
        sendImage.drawable.colorizeDrawable(ContextCompat.getColor(context!!, R.color.violet_grey))

        val userModel = menuController.accountManager.restoreAccount()
        // Falls back to the UNKNOWN string when no account is stored or userName() yields null.
        userNameView.text = userModel?.userName() ?: getString(R.string.UNKNOWN)
    }

    override fun initSendImageColor(desc: String) {
        // Only a zero-length desc counts as empty: "" gives grey, while " " gives green.
        val sendImageColorRes =
            if (desc.isEmpty()) ContextCompat.getColor(context!!, R.color.violet_grey)
            else ContextCompat.getColor(context!!, R.color.violet_green)
        sendImage.drawable.colorizeDrawable(sendImageColorRes)
    }

    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?) : VioletNewPostFragment {
            val fragment = VioletNewPostFragment()
            val arguments = Bundle()
            // A null editingFeed is stored as-is, so the key is always present and readers must
            // accept null.
            arguments.putParcelable(EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = arguments
            return fragment
        }
    }
}
