/*
 * Records a slice of buffer by offset and length, plus value and hasValue.
 */
package com.talrarex.sentinelprofesional.models

class StringSegment(val buffer: String, val offset: Int, val length: Int, val value:String, val hasValue:Boolean)
