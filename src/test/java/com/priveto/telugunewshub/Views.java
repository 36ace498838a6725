package com.priveto.telugunewshub;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Lays views out as a screen would and reads what they show. */
public final class Views {

    private Views() {
    }

    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Lays the list out tall enough for every row, and returns the row at position. */
    public static View row(RecyclerView list, int position) {
        layOut(list, 1080, 20000);
        return list.getChildAt(position);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for one of the stand-in's pictures (64 px wide). */
    public static void waitForPicture(ImageView image) {
        Waits.until(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
    }
}
