/*
 * Shared view-type codes that tell item rows apart from the trailing loading row.
 */
package com.talrarex.sentinelprofesional.views

object RecyclerDataItemType {
    const val VIEW_TYPE_ITEM = 0;
    const val VIEW_TYPE_LOADING = 1;
}
