/*
 * Stand-in for the cjj MaterialRefreshLayout library (not served here): a FrameLayout around one
 * scrolling child (the list). Pulling down while the list is at its top starts a refresh
 * (listener.onRefresh); with setLoadMore(true), pulling up while the list is at its end starts
 * loading more (listener.onRefreshLoadMore). A progress indicator shows at the top or bottom
 * until finishRefresh() / finishRefreshLoadMore() ends it. Written from the app's calls only.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {

    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    /** Distance (dp) a pull must cover to start a refresh or a load. */
    private static final int TRIGGER_DP = 64;

    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;

    private final ProgressBar headerProgress;
    private final ProgressBar footerProgress;
    private final int touchSlop;
    private final float triggerDistance;

    private float startY;
    private int pullMode = NONE;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * getResources().getDisplayMetrics().density;
        headerProgress = newIndicator(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footerProgress = newIndicator(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar newIndicator(Context context, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        bar.setVisibility(View.GONE);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** Ends the pull-down indicator. */
    public void finishRefresh() {
        refreshing = false;
        headerProgress.setVisibility(View.GONE);
    }

    /** Ends the pull-up indicator. */
    public void finishRefreshLoadMore() {
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
    }

    /** Ends whichever indicator is running. */
    public void finishRefreshing() {
        finishRefresh();
        finishRefreshLoadMore();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** The wrapped list: the first child that is not one of the indicators. */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerProgress && child != footerProgress) {
                return child;
            }
        }
        return null;
    }

    private boolean canChildScrollUp() {
        View target = target();
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        View target = target();
        return target != null && target.canScrollVertically(1);
    }

    /** Which pull a vertical move of dy starts, if any. */
    private int modeFor(float dy) {
        if (refreshing || loadingMore) {
            return NONE;
        }
        if (dy > touchSlop && !canChildScrollUp()) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && loadMore && !canChildScrollDown()) {
            return PULL_UP;
        }
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pullMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                pullMode = modeFor(ev.getY() - startY);
                return pullMode != NONE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - startY;
        View target = target();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pullMode = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullMode == NONE) {
                    pullMode = modeFor(dy);
                }
                if (pullMode != NONE && target != null) {
                    // The list follows the finger at half speed, up to the trigger distance.
                    float shift = Math.max(-triggerDistance, Math.min(triggerDistance, dy / 2));
                    target.setTranslationY(pullMode == PULL_DOWN ? Math.max(0, shift) : Math.min(0, shift));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (target != null) {
                    target.setTranslationY(0);
                }
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && pullMode == PULL_DOWN && dy >= triggerDistance) {
                    startRefresh();
                } else if (up && pullMode == PULL_UP && -dy >= triggerDistance) {
                    startLoadMore();
                }
                pullMode = NONE;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        headerProgress.setVisibility(View.VISIBLE);
        headerProgress.bringToFront();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerProgress.bringToFront();
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }
}
