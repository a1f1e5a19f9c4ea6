/*
 * Crops the center of a bitmap into a rounded rectangle with separate radii per corner. transform
 * picks a target size, divides it by a fill scale multiplier to get the output size, shifts the
 * input so its center meets the output's center, and fills a rounded-rect path using a clamped
 * bitmap shader. Equality, the hash and the cache key all depend on exactly the four radii.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import androidx.annotation.Px
import decode.ScaleUtils
import kotlin.math.roundToInt
import coil.size.Scale
import coil.size.Size
import coil.size.isOriginal
import util.bitmapConfig
import util.toPx

/**
 * An [ImageTransformation] that crops the center of an image into a rounded rectangle.
 *
 * @param topLeft The size of the top-left corner, in pixels.
 * @param topRight The size of the top-right corner, in pixels.
 * @param bottomLeft The size of the bottom-left corner, in pixels.
 * @param bottomRight The size of the bottom-right corner, in pixels.
 */
class RoundedCornersTransformation(
    @Px private val topLeft: Float = 0f,
    @Px private val topRight: Float = 0f,
    @Px private val bottomLeft: Float = 0f,
    @Px private val bottomRight: Float = 0f
) : ImageTransformation {

    /**
     * Uses the same radius for all four corners.
     */
    constructor(@Px radius: Float) : this(radius, radius, radius, radius)

    init {
        // Zero is allowed and gives a square corner; any negative radius throws
        // IllegalArgumentException at construction.
        require(topLeft >= 0f && topRight >= 0f && bottomLeft >= 0 && bottomRight >= 0) {
            "All radii must be >= 0."
        }
    }

    /**
     * Each distinct set of radii yields a distinct key, so differently rounded results are cached
     * separately.
     */
    override val cacheKey = "${javaClass.name}-$topLeft,$topRight,$bottomLeft,$bottomRight"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoundedCornersTransformation) return false
        return topLeft == other.topLeft &&
            topRight == other.topRight &&
            bottomLeft == other.bottomLeft &&
            bottomRight == other.bottomRight
    }

    /**
     * Combines the four radii in the same order equals compares them, keeping equal instances'
     * hashes equal.
     */
    override fun hashCode() =
        ((topLeft.hashCode() * 31 +
            topRight.hashCode()) * 31 +
            bottomLeft.hashCode()) * 31 +
            bottomRight.hashCode()

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        val inputWidth = input.width
        val inputHeight = input.height

        // An original size means the input's own dimensions are the target.
        val dstWidth = if (size.isOriginal) inputWidth else size.width.toPx(Scale.FILL)
        val dstHeight = if (size.isOriginal) inputHeight else size.height.toPx(Scale.FILL)

        val scale = ScaleUtils.computeSizeMultiplier(
            inputWidth = inputWidth,
            inputHeight = inputHeight,
            dstWidth = dstWidth,
            dstHeight = dstHeight,
            scale = Scale.FILL
        )

        // Both sides share one divisor, so the output keeps the target's aspect ratio, e.g. a
        // 200x100 target with scale 2 gives 100x50.
        val scaledWidth = (dstWidth / scale).roundToInt()
        val scaledHeight = (dstHeight / scale).roundToInt()

        val output = Bitmap.createBitmap(scaledWidth, scaledHeight, input.bitmapConfig())

        val canvas = Canvas(output)
        // Starts the canvas fully transparent, so pixels outside the rounded path stay clear.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val matrix = Matrix()
        // Centers the input on the output, e.g. a 160x50 input on a 100x50 output shifts by (-30,
        // 0), cropping 30 pixels from each side.
        matrix.setTranslate(
            (scaledWidth - input.width) / 2f,
            (scaledHeight - input.height) / 2f
        )

        // CLAMP repeats edge pixels wherever the shifted input doesn't cover the output.
        paint.shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            setLocalMatrix(matrix)
        }

        val path = Path()
        // Path.addRoundRect takes x and y radius pairs clockwise from top-left, so bottom-right
        // must come before bottom-left.
        val radii = floatArrayOf(
            topLeft, topLeft,
            topRight, topRight,
            bottomRight, bottomRight,
            bottomLeft, bottomLeft
        )

        // The path spans the whole output, so the corner radii shape its outer edge.
        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        path.addRoundRect(rect, radii, Path.Direction.CW)

        canvas.drawPath(path, paint)

        return output
    }
}
