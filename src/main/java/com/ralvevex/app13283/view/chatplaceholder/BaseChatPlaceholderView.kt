/*
 * Base for scrolling chat placeholders that inflate a layout chosen by the subclass and show a
 * progress spinner until showSupportContainer swaps in the content. setColor tints the spinner and
 * then delegates button styling to the subclass, from either a solid color or a brand gradient.
 * Subclasses supply the layout and both setButtonColor variants. The child views are resolved by
 * id from the inflated layout.
 */
package com.ralvevex.app13283.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13283.model.settings.brandgradient.colors
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.github.rahatarmanahmed.cpv.CircularProgressView
import timber.log.Timber

abstract class BaseChatPlaceholderView @JvmOverloads constructor(context: Context,
                                                                 attrs: AttributeSet? = null,
                                                                 defStyleAttr: Int = 0)
    : ScrollView(context, attrs, defStyleAttr) {

    @LayoutRes
    abstract fun getLayoutRes(): Int

    protected val progressBar: CircularProgressView by view(R.id.progress_bar)
    protected val contentContainer: View by view(R.id.container_content)
    protected val icon: ImageView by view(R.id.placeholder_icon)
    protected val button: Button by view(R.id.start_chat)

    init {
        Timber.d("init")
        // getLayoutRes is called from the base constructor. Subclass implementations therefore run
        // before the subclass's own fields are initialized and must not read them.
        inflate(context, getLayoutRes(), this)
        // Stretches the inflated content to at least the viewport height.
        isFillViewport = true
    }

    abstract fun setButtonColor(color: Int)
    abstract fun setButtonColor(gradient: BrandGradient)

    fun setColor(color: Int) {
        progressBar.setColor(color)
        setButtonColor(color)
    }

    fun setColor(gradient: BrandGradient) {
        // The spinner takes only the gradient's first color.
        progressBar.setColor(colors(gradient)[0])
        setButtonColor(gradient)
    }

    fun showSupportContainer() {
        contentContainer.setVisible(true)
        progressBar.setVisible(false)
    }
}
