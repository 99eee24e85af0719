package com.ralrito.tools.volumebooster.equalizer.view.customview.verticalseekbar;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.ralrito.tools.volumebooster.equalizer.control.inter.OnProgressChangeListener;

/**
 * State shared by vertical seekbars: position 0..max, the paints a subclass draws with, and the
 * listener it reports to. Drawing and touch handling belong to the subclass.
 */
public class BaseVerticalSeekbar extends View {
    public int pos = 0;
    public int max = 100;
    public int color;
    public boolean enable = true;
    public Paint bgPaint;
    public Paint progressPaint;
    public Paint thumbPaint;
    public OnProgressChangeListener onProgressChangeListener;

    public BaseVerticalSeekbar(Context context) {
        super(context);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setPosition(int pos) {
        this.pos = pos;
        invalidate();
    }

    public void setEnableSeekbar(boolean enable) {
        this.enable = enable;
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.onProgressChangeListener = listener;
    }
}
