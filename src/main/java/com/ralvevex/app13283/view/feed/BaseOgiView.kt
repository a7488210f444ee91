/*
 * An abstract clickable OpenGraph preview card that inflates the layout a subclass names during
 * construction, so a getLayoutId override must not read subclass fields. bindModel shows the card
 * only for a non-null model and fills in its text and image. The link text it sets is what a later
 * click on the card opens. Photo taps can be sent to a separate listener.
 */
package com.ralvevex.app13283.view.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.OpenGraph
import com.ralvevex.app13283.util.extension.android.visible
import com.squareup.picasso.Picasso

abstract class BaseOgiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView

    init {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(androidx.media.R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        setOnClickListener(::startActivity)
    }

    @LayoutRes abstract fun getLayoutId(): Int

    // Opens the link only if some activity can handle it.
    private fun startActivity(root: View) {
        // The URL is read back from the link text, so it follows the last bindModel call; before
        // any bind, it is the layout's initial text.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkView.text.toString()))
        // With no matching activity, startActivity would throw ActivityNotFoundException.
        if (context.packageManager.queryIntentActivities(intent, 0).size > 0) {
            root.context.startActivity(intent)
        }
    }

    fun bindModel(model: OpenGraph?) {
        // This is set before the early return, so a null model changes visible but leaves the
        // previous texts and image in place.
        visible = model != null
        if (model == null) return
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url
        Picasso.with(context)
                .load(model.image)
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    /**
     * A click listener makes the photo consume its own taps, so they do not reach the card's
     * link-opening listener.
     */
    fun setOnPhotoClickedListener(listener: (View) -> Unit) =
            photoView.setOnClickListener { listener(it) }
}
