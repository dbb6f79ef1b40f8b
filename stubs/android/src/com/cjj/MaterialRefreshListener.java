/*
 * Stand-in for the cjj MaterialRefreshLayout library (not served here): the listener that
 * MaterialRefreshLayout calls when the user pulls down (refresh) or pulls up at the end of the
 * list (load more). Written from the app's calls only.
 */
package com.cjj;

public abstract class MaterialRefreshListener {

    public MaterialRefreshListener() {
    }

    /** Called when the user pulls down past the threshold. */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** Called when load more is on and the user pulls up at the end of the list. */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
