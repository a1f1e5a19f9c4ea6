package com.qualaro.robin.kotlin.data.model.response

/** A review photo or video shown in the review media lists. */
data class MediaItem2(val videoSrc: String? = null, val imageSrc: String? = null, val videoThumbnail: String? = null)
