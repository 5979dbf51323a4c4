/*
 * Callback with no arguments, signalling that more items should load.
 */
package com.quavotec.itsyifytime.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
