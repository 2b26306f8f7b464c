package com.mivorio.dev605364.app573046;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves the given spacing, in dp, between neighbouring cells: half of it on each side of a cell.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingDecoration(Context context, float spacingDp) {
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
        halfSpacing = Math.round(pixels / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
