/*
 * An abstract ConstraintLayout that shows an OpenGraph link preview with a remove button,
 * inflating the layout a subclass names into itself. Construction inflates the layout and caches
 * its child views, so bindModel and setOnDismissListener can be called at any time afterward.
 * getLayoutId runs inside the base constructor, before any subclass fields are set, so an override
 * must return a constant.
 */
package com.ralvevex.app13283.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.OpenGraph
import com.squareup.picasso.Picasso

abstract class BaseNewPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView
    private lateinit var cancelButton: View

    init {
        init()
    }

    private fun init() {
        // Attaching to this makes the inflated children this view's own, which lets the
        // findViewById calls below find them.
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(androidx.media.R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        cancelButton = findViewById(R.id.button_remove)
    }

    fun bindModel(model: OpenGraph) {
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url
        // A null or empty image URL becomes null, so Picasso shows only the placeholder instead of
        // rejecting an empty path.
        Picasso.with(context)
                .load(if (model.image.isNullOrEmpty()) null else model.image)
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    fun setOnDismissListener(listener: () -> Unit) {
        cancelButton.setOnClickListener {listener() }
    }

    @LayoutRes protected abstract fun getLayoutId(): Int
}
