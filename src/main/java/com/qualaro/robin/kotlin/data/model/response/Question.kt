/*
 * Holds a question body, its mutable answers and a mutable expandable flag.
 */
package com.qualaro.robin.kotlin.data.model.response

data class Question(val body: String? = null, val answers: MutableList<Answer>? = null, var isExpandable: Boolean = false)
