/*
 * Holds three optional strings: a video source, an image source and a video thumbnail.
 */
package com.qualaro.robin.kotlin.data.model.response

data class MediaItem2(val videoSrc: String? = null, val imageSrc: String? = null, val videoThumbnail: String? = null)
