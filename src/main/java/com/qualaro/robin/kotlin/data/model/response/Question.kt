package com.qualaro.robin.kotlin.data.model.response

/** A product question with its answers; expanded on the screen when isExpandable. */
data class Question(val body: String? = null, val answers: MutableList<Answer>? = null, var isExpandable: Boolean = false)
