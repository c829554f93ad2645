/*
 * Reads the attached adapter's letter-to-position map on every redraw and spreads its letters
 * evenly over the list's height, drawn above the rows. Any other adapter, or a null or empty map,
 * draws nothing.
 */
package com.od.appscanner.Attendees;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.od.appscanner.Utils.Util;

import java.util.HashMap;

/**
 * Draws the section letters of a FastScrollRecyclerViewInterface adapter down the right edge of
 * the list.
 */
public class FastScrollRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One paint is shared by every draw and set up once in the constructor: dark grey, 12 dp text,
     * centred on x.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FastScrollRecyclerViewItemDecoration(Context context) {
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(Util.dpToPx(12));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof FastScrollRecyclerViewInterface)) {
            return;
        }
        HashMap<String, Integer> mapIndex = ((FastScrollRecyclerViewInterface) parent.getAdapter()).getMapIndex();
        if (mapIndex == null || mapIndex.isEmpty()) {
            return;
        }
        float x = parent.getWidth() - Util.dpToPx(12);
        // With a height of 1300 px and 26 letters, step is 50, so the baselines fall at y 25, 75,
        // ..., 1275.
        float step = (float) parent.getHeight() / mapIndex.size();
        float y = step / 2;
        for (String letter : mapIndex.keySet()) {
            canvas.drawText(letter, x, y, paint);
            y += step;
        }
    }
}
