/*
 * An ImageView subclass with a context-only constructor and one taking attributes and a style,
 * plus a holder of gravity and four margins.
 */
package watermark

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** The watermark shown above the map. */
class WatermarkView : ImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}

data class WatermarkParams(val gravity: Int, val marginLeft: Int, val marginTop: Int, val marginRight: Int, val marginBottom: Int)
