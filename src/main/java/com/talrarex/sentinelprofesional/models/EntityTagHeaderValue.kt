/*
 * Pairs an entity tag, held as a StringSegment, with its weak flag.
 */
package com.talrarex.sentinelprofesional.models

class EntityTagHeaderValue(

        /**
         * E tag
         */
        val tag: StringSegment,

        /**
         * Is Weak
         */
        val isWeak: Boolean) {

}
