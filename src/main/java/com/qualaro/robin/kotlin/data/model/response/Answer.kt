/*
 * Holds one answer with nullable vote counts and two mutable vote flags that default to false.
 */
package com.qualaro.robin.kotlin.data.model.response

data class Answer(
    val id: String? = null,
    val body: String? = null,
    val answererName: String? = null,
    val votesUp: Int? = null,
    val votesDown: Int? = null,
    var isUpVoted: Boolean = false,
    var isDownVoted: Boolean = false
)
