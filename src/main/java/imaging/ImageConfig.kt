/*
 * Holds two process-wide switches: image resizing, on by default, and Cloudinary transforms, off
 * by default. The setters change them and the getters read them.
 */
package imaging

object ImageConfig {
    private var imageHandlerEnabled = true
    private var cloudinaryEnabled = false

    fun setImageHandlerEnabled(enabled: Boolean) {
        imageHandlerEnabled = enabled
    }

    fun setCloudinaryEnabled(enabled: Boolean) {
        cloudinaryEnabled = enabled
    }

    fun isImageResizeEnabled() = imageHandlerEnabled
    fun isCloudinaryTransformEnabled() = cloudinaryEnabled
}
