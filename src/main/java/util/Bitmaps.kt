/*
 * Extensions that give a bitmap's config, or ARGB_8888 when it is null, and a Coil Dimension in
 * pixels. A non-pixel Dimension becomes MIN_VALUE for FILL and MAX_VALUE otherwise.
 */
package util

import android.graphics.Bitmap
import coil.size.Dimension
import coil.size.Scale

fun Bitmap.bitmapConfig(): Bitmap.Config = config ?: Bitmap.Config.ARGB_8888

fun Dimension.toPx(scale: Scale): Int = when (this) {
    is Dimension.Pixels -> px
    else -> if (scale == Scale.FILL) Int.MIN_VALUE else Int.MAX_VALUE
}
