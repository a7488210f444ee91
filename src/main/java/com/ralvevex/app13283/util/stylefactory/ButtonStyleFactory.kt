package com.ralvevex.app13283.util.stylefactory

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.Button
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13283.model.settings.brandgradient.colors
import com.ralvevex.app13283.util.dp2px

/*
 * Button backgrounds in the brand colours: Substance buttons are pills in the brand gradient,
 * Blueberry buttons rounded boxes in the brand colour. Each call gives new drawables.
 */

private const val PILL_RADIUS_DP = 24f
private const val BOX_RADIUS_DP = 4f
private const val STROKE_DP = 1f
private const val GRADIENT_STROKE_DP = 2f
private const val PRESSED = android.R.attr.state_pressed

private fun Resources.px(dp: Float) = dp2px(this, dp)

private fun rounded(radius: Int, fill: Int = Color.TRANSPARENT) = GradientDrawable().apply {
    cornerRadius = radius.toFloat()
    setColor(fill)
}

private fun pressedOrNormal(pressed: Drawable, normal: Drawable) = StateListDrawable().apply {
    addState(intArrayOf(PRESSED), pressed)
    addState(intArrayOf(), normal)
}

/** A pill filled with the brand gradient; pressed, it darkens. */
@JvmOverloads
fun substanceButtonBg(resources: Resources, brandGradient: BrandGradient,
                      orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT): StateListDrawable {
    fun pill() = GradientDrawable(orientation, brandGradient.colors()).apply { cornerRadius = resources.px(PILL_RADIUS_DP).toFloat() }
    val pressed = LayerDrawable(arrayOf(pill(), rounded(resources.px(PILL_RADIUS_DP), PRESSED_SHADE)))
    return pressedOrNormal(pressed, pill())
}

/** A null orientation runs the gradient left to right. */
@JvmName("substanceButtonBgOf")
fun Resources.substanceButtonBg(brandGradient: BrandGradient, orientation: GradientDrawable.Orientation? = null): StateListDrawable =
    substanceButtonBg(this, brandGradient, orientation ?: GradientDrawable.Orientation.LEFT_RIGHT)

/** A whole-view background: the brand gradient (square) under the picture drawableId. */
@JvmName("substanceImageBgOf")
fun Resources.substanceButtonBg(brandGradient: BrandGradient, orientation: GradientDrawable.Orientation,
                                @DrawableRes drawableId: Int): Drawable =
    LayerDrawable(arrayOf(GradientDrawable(orientation, brandGradient.colors()), ResourcesCompat.getDrawable(this, drawableId, null)!!))

/** A white pill with a brand-gradient border; pressed, it fills with the gradient. */
fun substanceButtonStrokeBg(resources: Resources, brandGradient: BrandGradient): StateListDrawable {
    val radius = resources.px(PILL_RADIUS_DP)
    val stroke = resources.px(GRADIENT_STROKE_DP)
    val normal = LayerDrawable(arrayOf(
        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, brandGradient.colors()).apply { cornerRadius = radius.toFloat() },
        rounded(radius - stroke, Color.WHITE))).apply { setLayerInset(1, stroke, stroke, stroke, stroke) }
    return pressedOrNormal(substanceButtonBg(resources, brandGradient), normal)
}

@JvmName("substanceButtonStrokeBgOf")
fun Resources.substanceButtonStrokeBg(brandGradient: BrandGradient): StateListDrawable = substanceButtonStrokeBg(this, brandGradient)

/** The Substance tab background: the brand gradient, square. */
fun substanceTabViewBg(resources: Resources, brandGradient: BrandGradient,
                       orientation: GradientDrawable.Orientation): Drawable =
    GradientDrawable(orientation, brandGradient.colors())

/** A box with a border in color; pressed, it fills with color (see borderedButtonTextColor). */
fun blueberryBorderedButtonBg(resources: Resources, color: Int): Drawable {
    val radius = resources.px(BOX_RADIUS_DP)
    val normal = rounded(radius).apply { setStroke(resources.px(STROKE_DP), color) }
    return pressedOrNormal(rounded(radius, color), normal)
}

@JvmName("blueberryBorderedButtonBgOf")
fun Resources.blueberryBorderedButtonBg(color: Int): Drawable = blueberryBorderedButtonBg(this, color)

/** Text in this colour, white while pressed (on a blueberryBorderedButtonBg). */
fun Int.borderedButtonTextColor(): ColorStateList =
    ColorStateList(arrayOf(intArrayOf(PRESSED), intArrayOf()), intArrayOf(Color.WHITE, this))

/** A pill filled with color. */
fun filledRoundedButtonBg(resources: Resources, color: Int): Drawable {
    val radius = resources.px(PILL_RADIUS_DP)
    return pressedOrNormal(LayerDrawable(arrayOf(rounded(radius, color), rounded(radius, PRESSED_SHADE))),
        rounded(radius, color))
}

@JvmName("filledRoundedButtonBgOf")
fun Resources.filledRoundedButtonBg(color: Int): Drawable = filledRoundedButtonBg(this, color)

/** Gives the button a box filled with backgroundColor, bordered in strokeColor, and textColor text. */
fun Button.colorizeButtonComponentsBg(backgroundColor: Int, strokeColor: Int, textColor: Int) {
    background = rounded(resources.px(BOX_RADIUS_DP), backgroundColor).apply {
        setStroke(resources.px(STROKE_DP), strokeColor)
    }
    setTextColor(textColor)
}

private val PRESSED_SHADE = Color.argb(40, 0, 0, 0)
