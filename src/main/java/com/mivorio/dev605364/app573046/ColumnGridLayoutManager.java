package com.mivorio.dev605364.app573046;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A grid layout manager that automatically adjusts the number of columns based on the width of its view.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Held weakly so this manager does not keep the view alive. Until it is attached,
     * computeSpanCount returns the count it is given.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    /**
     * Copy of the last count passed to setSpanCount, so each recomputation starts from the last
     * applied count rather than the constructor's.
     */
    protected int spanCount;

    /**
     * Creates a new GridLayoutManager
     *
     * @param context Current context, will be used to access resources.
     * @param columns Default number of columns.
     */
    public ColumnGridLayoutManager(Context context, int columns) {
        super(context, columns);

    }

    /**
     * Compute the span count.
     *
     * @param spanCount The current span count.
     * @return The correct span count.
     */
    protected final int computeSpanCount(int spanCount) {

        // Without an attached view there is no width to fit, so the count is kept.
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }

        if (recyclerView.getWidth() == 0) {
            // The width is not known yet, so compute again after the next layout pass.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutSpanUpdater(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();
        // Only tablets are refitted; other devices keep the given count.
        if (!ScreenUtils.isTablet(context)) {
            return spanCount;
        }

        int recyclerViewWidth = recyclerView.getWidth();

        // spanCount must be non-zero here. Example: screen 1200, count 3 gives a desired width of
        // 400. A 1600-wide view then tries 3 (533, diff 133) and 4 (400, diff 0), then stops at 5
        // (320, diff 80), returning 4.
        int desiredElementWidth = ScreenUtils.getScreenWidth(context) / spanCount;
        int resultSpanCount = spanCount;

        // Try up to 8 extra columns and keep the count whose column width is closest to the desired width.
        int previousDiff = Integer.MAX_VALUE;
        int bestDiff = Integer.MAX_VALUE;
        for (int i = 0; i < 9; i++) {
            int testSpanCount = spanCount + i;
            int diff = Math.abs((recyclerViewWidth / testSpanCount) - desiredElementWidth);
            // Only a strictly smaller diff replaces the best, so on a tie the smaller count wins.
            if (diff < bestDiff) {
                resultSpanCount = testSpanCount;
                bestDiff = diff;
            } else if (diff > previousDiff) {
                // If the diff is now getting bigger so just stop trying.
                break;
            }

            previousDiff = diff;
        }

        return resultSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);

        // Set before computing, because computeSpanCount reads the view from this reference.
        recyclerViewRef = new WeakReference<>(recyclerView);

        // Recompute the span count for the width of the attached view.
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);

        // After detach, a pending recomputation returns its input unchanged.
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);

        this.spanCount = spanCount;
    }

    /**
     * A one-shot listener: it removes itself on the first layout pass, then recomputes once the
     * width is known.
     */
    protected final class GlobalLayoutSpanUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public GlobalLayoutSpanUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        @SuppressWarnings("deprecation")
        public final void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists only from API 16. Older versions offer only the
            // deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Uses the view's current layout manager, which must be a GridLayoutManager.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

            layoutManager.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
