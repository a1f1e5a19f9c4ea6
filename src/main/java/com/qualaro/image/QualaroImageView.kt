/*
 * An image view that loads images with Glide, either right away or, when resizing is enabled in
 * ImageConfig, after the view is measured so it can request an image of the view's size. loadImage
 * stores the aspect settings and picks the path. The measured path registers a one-shot pre-draw
 * listener, rewrites the URL for two image hosts to carry the target size, and loads with a size
 * override. onMeasure reads the same aspect fields, so they only shape layout once loadImage has
 * set them.
 */
package com.qualaro.image

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import config.ImageConfig

class QualaroImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    var imageUrl = ""

    /**
     * Set by loadImage and read in onMeasure, where the measured height becomes measured width
     * times this value.
     */
    private var aspectRatio = 1f
    private var keepAspectRatio = false

    fun loadImage(
        imgUrl: String,
        requestOptions: RequestOptions = RequestOptions(),
        keepAspectRatio: Boolean = false,
        aspect: Float = 1f
    ) {
        aspectRatio = aspect
        this.keepAspectRatio = keepAspectRatio
        val resizeEnabled = ImageConfig.isImageResizeEnabled()
        if (resizeEnabled) {
            // The lambda takes (height, width) in that order; with keepAspectRatio, a measured
            // width of 400 and aspect 1.5 give height 600.
            whenMeasured(keepAspectRatio, aspectRatio) { height, width: Int ->
                val url = resolveImageUrl(Uri.parse(imgUrl), height, width)
                loadResized(url, requestOptions, width, height)
            }
        } else if (!resizeEnabled) {
            loadWithGlide(imgUrl, requestOptions)
        }
    }

    private fun resolveImageUrl(url: Uri, height: Int, width: Int): String {
        return when {
            // If both width and height are already query parameters they are replaced; otherwise
            // they are appended, so "a.jpg" becomes "a.jpg?width=400&height=600" and "a.jpg?v=1"
            // becomes "a.jpg?v=1&width=400&height=600".
            url.host?.contains("cdn.shopify.com") == true -> {
                if (url.queryParameterNames.contains("width") && url.queryParameterNames.contains("height")) {
                    applyDimensionParams(url, width, height).toString()
                } else {
                    "${url}${if (url.query.isNullOrEmpty()) "?" else "&"}width=$width&height=$height"
                }
            }

            url.host?.contains("res.cloudinary.com") == true -> {
                // The URL is rewritten only when the config flag is on and no single path segment
                // holds h_, w_ and r_ together.
                if (ImageConfig.isCloudinaryTransformEnabled() && !hasDimensionSegments(url)) {
                    Log.d("Print the image...", resolveCloudinaryUrl(url, width, height))
                    resolveCloudinaryUrl(url, width, height)
                } else {
                    url.toString()
                }
            }

            else -> {
                url.toString()
            }
        }
    }


    /**
     * The query is cleared and rebuilt from a HashMap, so parameter order may change, and a
     * repeated key keeps only its first value because getQueryParameter returns one value per
     * name.
     */
    private fun applyDimensionParams(url: Uri, width: Int, height: Int): Uri {
        val updateUrl1 = url.buildUpon().clearQuery()
        getQueryKeyValueMap(url, width, height).forEach { (key, value) ->
            updateUrl1.appendQueryParameter(key, value).build()
        }
        val updateUrl = updateUrl1.build()
        return updateUrl
    }

    private fun getQueryKeyValueMap(
        uri: Uri,
        width: Int,
        height: Int
    ): HashMap<String, String> {
        val queryParams = HashMap<String, String>()
        for (key in uri.queryParameterNames) {
            val value = when (key) {
                "width" -> width.toString()
                "height" -> height.toString()
                else -> uri.getQueryParameter(key) as String
            }
            queryParams[key] = value
        }
        return queryParams
    }

    fun loadUrl(imgUrl: String) {
        loadImage(imgUrl)
    }

    fun loadImageWith(imgUrl: String, requestOptions: RequestOptions) {
        loadImage(imgUrl, requestOptions)
    }

    /**
     * Only the non-GIF branch applies the width and height override; GIFs load with the given
     * options alone.
     */
    private fun loadResized(
        url: String,
        options: RequestOptions,
        widh: Int,
        height: Int
    ) {
        // An empty URL loads nothing, leaving whatever drawable the view already shows.
        if (url.isNotEmpty()) {
            //checking url contain gif or not
            if (isGifUrl(url)) {
                Glide.with(this@QualaroImageView)
                    .asGif()
                    .load(url)
                    .apply(options)
                    .into(this@QualaroImageView)
            } else {
                Glide.with(this)
                    .load(url)
                    .apply(options)
                    .override(widh, height).dontAnimate()
                    .priority(Priority.IMMEDIATE)
                    .into(this)
            }
        }
    }

    /**
     * No size override here, so Glide sizes the request from the view itself.
     */
    private fun loadWithGlide(imgUrl: String, options: RequestOptions) {
        if (imgUrl.isNotEmpty()) {
            //checking url contain gif or not
            if (isGifUrl(imgUrl)) {
                Glide.with(this@QualaroImageView)
                    .asGif()
                    .load(imgUrl)
                    .apply(options)
                    .into(this@QualaroImageView)
            } else {
                Glide.with(this)
                    .load(imgUrl)
                    .apply(options)
                    .into(this)
            }
        }
    }

    private fun whenMeasured(
        keepAspectRatio: Boolean,
        adjustAspectRatio: Float,
        callback: (height: Int, width: Int) -> Unit
    ) {
        // The listener removes itself only once both measured sizes are non-zero; until then it
        // stays registered and keeps returning true so drawing is never blocked.
        viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (measuredHeight != 0 && measuredWidth != 0) {
                        viewTreeObserver.removeOnPreDrawListener(this)
                        if (keepAspectRatio) {
                            callback(
                                 (measuredWidth * adjustAspectRatio).toInt(),
                                measuredWidth
                            )
                        } else {
                            callback(measuredHeight, measuredWidth)
                        }
                    }
                    return true
                }
            }
        )
    }

    /**
     * A URL counts as a GIF if ".gif" appears anywhere in it, not only as the file extension.
     */
    private fun isGifUrl(imageUrl: String): Boolean {
        imageUrl.substringAfter(".")
        if (imageUrl.contains(".gif"))
            return true
        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The base measurement runs first so measuredWidth is valid; with keepAspectRatio a width
        // of 300 and aspect 0.5 give a height of 150.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (keepAspectRatio) {
            setMeasuredDimension(
                measuredWidth,
                (measuredWidth * aspectRatio).toInt()
            )
        }
    }

    // Rewrites any path segment holding both h_ and w_ transformations; the flag tells whether one was found.
    private fun buildTransformedUrl(
        original: Uri,
        height: Int,
        width: Int
    ): Pair<String, Boolean> {
        // On any exception the original URL is returned with false, which makes
        // resolveCloudinaryUrl fall back to buildUploadUrl.
        return try {
            var existingPath = false
            // The rebuilt URL keeps only scheme, host and path segments, so any query, fragment or
            // port is not carried over.
            val modifiedUrl = Uri.Builder().apply {
                scheme(original.scheme)
                authority(original.host)
                original.pathSegments.forEachIndexed { pathIdx, pathSegment ->
                    if (original.pathSegments[pathIdx].contains("h_") &&
                        original.pathSegments[pathIdx].contains("w_")
                    ) {
                        appendPath(transformPath(original.pathSegments[pathIdx], height, width))
                        existingPath = true
                    } else
                        appendPath(original.pathSegments[pathIdx])
                }
            }.build()
            modifiedUrl.toString().to(existingPath)
        } catch (e: Exception) {
            e.printStackTrace()
            original.toString().to(false)
        }
    }

    private fun transformPath(urlPath: String, height: Int, width: Int): String {
        // Tokens containing h_ become h_height (checked before w_), tokens with w_ become w_width,
        // an exact c_crop becomes c_fit, and q_auto:best is appended; "c_crop,h_200,w_300" with
        // height 600 and width 400 becomes "c_fit,h_600,w_400,q_auto:best".
        return try {
            var transformations = ""
            urlPath.split(",").forEach { string ->
                transformations += when {
                    string.contains("h_") -> "h_$height,"
                    string.contains("w_") -> "w_$width,"
                    string.equals("c_crop") -> "c_fit,"
                    else -> "$string,"
                }
            }
            transformations += "q_auto:best"
            transformations
        } catch (e: Exception) {
            e.printStackTrace()
            urlPath
        }
    }

    // Inserts a size transformation segment right after the "upload" segment.
    private fun buildUploadUrl(original: Uri, height: Int, width: Int): String {
        return try {
            Uri.Builder().apply {
                scheme(original.scheme)
                authority(original.host)
                original.pathSegments.forEachIndexed { i, s ->
                    if (original.pathSegments[i].equals("upload")) {
                        appendPath(original.pathSegments[i])
                        appendPath("h_$height,w_$width,c_fit,q_auto:best")
                    } else
                        appendPath(original.pathSegments[i])
                }
            }.build().toString()
        } catch (e: Exception) {
            e.printStackTrace()
            original.toString()
        }
    }

    private fun resolveCloudinaryUrl(url: Uri, width: Int, height: Int): String {
        // An existing segment with both h_ and w_ is rewritten in place; only when none is found
        // is a new size segment inserted after upload.
        var (transformedUrl, existingPath) = buildTransformedUrl(url, height, width)
        if (!existingPath) transformedUrl = buildUploadUrl(url, height, width)
        return transformedUrl
    }

    private fun hasDimensionSegments(url: Uri): Boolean {
        // All three markers must appear in the same segment; h_ and w_ spread across separate
        // segments do not count.
        return url.pathSegments.any { segment ->
            segment.contains("h_") && segment.contains("w_") && segment.contains("r_")
        }
    }
}
