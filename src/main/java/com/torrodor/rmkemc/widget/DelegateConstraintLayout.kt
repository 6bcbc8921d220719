/*
 * A ConstraintLayout whose shape drawing is handled by a ShapeDelegate built from the XML
 * attributes. Each layout pass refreshes the corner radius, and each measure pass can force a
 * square size.
 */
package com.torrodor.rmkemc.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import lib.shape.core.delegate.ShapeDelegate

class DelegateConstraintLayout : ConstraintLayout {
    val delegate: ShapeDelegate

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        delegate = ShapeDelegate(this, context, attrs)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after the children are laid out, so the height is final; a 40px-tall view gets
        // radius 20, which gives pill-shaped ends.
        if (delegate.isRadiusHalfHeight()) {
            delegate.setRadius(height / 2)
        } else {
            delegate.applyRadius()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Squares the view only once an earlier pass has given it a nonzero size; for example,
        // 120x80 becomes an exact 120x120 spec for both dimensions.
        if (delegate.isWidthHeightEqual() && width > 0 && height > 0) {
            val realWSpec = MeasureSpec.makeMeasureSpec(
                width.coerceAtLeast(
                    height
                ), MeasureSpec.EXACTLY
            )
            super.onMeasure(realWSpec, realWSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
