/*
 * Crops a bitmap to a circle by making a square output as wide as the input's shorter side,
 * filling a circle on it, then drawing the centered input with SRC_IN so only pixels inside the
 * circle remain.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import kotlin.math.min
import coil.size.Size
import util.bitmapConfig

/** An [ImageTransformation] that crops an image into a circle. */
class CircleTransformation : ImageTransformation {

    override val cacheKey = javaClass.name

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // For a 100x60 input, minSize is 60 and radius is 30, so the output is 60x60.
        val minSize = min(input.width, input.height)
        val radius = minSize / 2f
        val output = Bitmap.createBitmap(minSize, minSize, input.bitmapConfig())
        val canvas = Canvas(output)

        // Draw a circle.
        canvas.drawCircle(radius, radius, radius, paint)

        // Draw the bitmap.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // SRC_IN keeps the bitmap only where the circle was already painted, so the circle must be
        // drawn first; the offset centers the input, e.g. a 100x60 input lands at (-20, 0),
        // trimming 20 pixels per side.
        canvas.drawBitmap(input,
            radius - input.width / 2f,
            radius - input.height / 2f,
            paint)

        return output
    }

    /**
     * All instances are equal, matching the constant class-name cache key.
     */
    override fun equals(other: Any?) = other is CircleTransformation

    override fun hashCode() = javaClass.hashCode()
}
