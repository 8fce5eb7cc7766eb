/*
 * Asks its listener for more data when scrolling brings the last visible item within a threshold
 * of the end of the list. The constructor chosen by layout manager type stores that manager and,
 * for grids, scales the threshold by span count. onScrolled reads the last visible position, fires
 * onLoadMore once and then stays blocked until the caller calls setLoaded. setOnLoadMoreListener
 * must be called before the first forward scroll reaches the threshold, or the lateinit listener
 * throws.
 */
package com.talrarex.sentinelprofesional.views

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecyclerViewLoadMoreScroll : RecyclerView.OnScrollListener {
    private var totalItemCount = 0
    private var lastVisibleItem = 0
    /**
     * Counted in items: 5 for a linear list, 5 × spanCount for grids, so a 3-span grid uses 15.
     */
    private var visibleThreshold = 5
    private var isLoading: Boolean = false
    private lateinit var mLayoutManager: RecyclerView.LayoutManager
    private lateinit var mOnLoadMoreListener: OnLoadMoreListener

    /**
     * The caller must call this when its load finishes, or onScrolled never requests data again.
     */
    fun setLoaded(){
        isLoading = false
    }

    fun getLoaded(): Boolean{
       return isLoading
    }

    constructor(layoutManager: GridLayoutManager) {
        mLayoutManager = layoutManager
        visibleThreshold *= layoutManager.spanCount
    }

    constructor(layoutManager: LinearLayoutManager) {
        mLayoutManager = layoutManager
    }

    constructor(layoutManager: StaggeredGridLayoutManager) {
        mLayoutManager = layoutManager
        visibleThreshold *= layoutManager.spanCount
    }

    fun setOnLoadMoreListener(mOnLoadMoreListener: OnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only a scroll with positive dy or dx continues.
        if (dy <= 0 && dx <= 0) //check for scroll down
            return

        totalItemCount = mLayoutManager.itemCount
        // GridLayoutManager extends LinearLayoutManager, so it has to be tested before the
        // LinearLayoutManager branch.
        if (mLayoutManager is StaggeredGridLayoutManager) {
            val lastVisibleItemPositions =
                (mLayoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
            // get maximum element within the list
            lastVisibleItem = getLastVisibleItem(lastVisibleItemPositions!!)
        } else if (mLayoutManager is GridLayoutManager) {
            lastVisibleItem = (mLayoutManager as GridLayoutManager).findLastVisibleItemPosition()
        } else if (mLayoutManager is LinearLayoutManager) {
            lastVisibleItem = (mLayoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }

        // Example: 20 items, last visible position 15 and threshold 5 give 20 <= 20, so a load is
        // requested.
        if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
            println("onLoadMore ")
            mOnLoadMoreListener.onLoadMore()
            // Blocks repeat requests while the current load runs.
            isLoading = true
        }
    }

    /**
     * Returns the largest of the per-span last positions, so [7, 9, 8] gives 9; an empty array
     * gives 0.
     */
    private fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        println("maxSize $maxSize")
        return maxSize
    }

}
