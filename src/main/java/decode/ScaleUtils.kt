/*
 * Delegates to Coil's DecodeUtils for the factor that scales an input size to a destination size
 * under the given Scale.
 */
package decode

import coil.decode.DecodeUtils
import coil.size.Scale

object ScaleUtils {
    fun computeSizeMultiplier(inputWidth: Int, inputHeight: Int, dstWidth: Int, dstHeight: Int, scale: Scale): Double =
        DecodeUtils.computeSizeMultiplier(inputWidth, inputHeight, dstWidth, dstHeight, scale)
}
