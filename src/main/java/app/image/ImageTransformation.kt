package app.image

import android.graphics.Bitmap
import coil.size.Size

/** Transforms an input [Bitmap]. */
interface ImageTransformation {

    /** A string uniquely identifying this [ImageTransformation]. */
    val cacheKey: String

    /** Transform [input] and return the result. */
    suspend fun transform(input: Bitmap, size: Size): Bitmap
}
