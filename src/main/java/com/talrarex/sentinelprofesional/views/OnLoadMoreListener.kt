package com.talrarex.sentinelprofesional.views

/**
 * Our Simple OnLoadMore Listener
 */
interface OnLoadMoreListener {
    /**
     * Called when the next page of items should be fetched.
     */
    fun onLoadMore()
}
