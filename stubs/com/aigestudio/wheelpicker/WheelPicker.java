// Stand-in for the WheelPicker view library (com.aigestudio.wheelpicker), which Maven Central does
// not serve: a plain vertical picker that draws the items around the selected one and moves the
// selection by dragging, with only the members the app calls.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int itemTextSize = 48;
    private int itemSpace = 24;
    private int currentItemPosition;
    private OnItemSelectedListener listener;
    private float downY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList<>() : data;
        if (currentItemPosition >= this.data.size()) {
            currentItemPosition = Math.max(0, this.data.size() - 1);
        }
        invalidate();
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        invalidate();
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, true);
    }

    /**
     * The animated flag is ignored here, so the selection always jumps, where the library scrolls
     * to it when the flag is true.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        if (data.isEmpty()) {
            currentItemPosition = 0;
        } else {
            currentItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        }
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int itemHeight() {
        return itemTextSize + itemSpace / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Unlike the library, which scrolls during the drag and flings, this stub moves
                // only on lift, by whole rows: with rows of 60 px (text 48, space 24), lifting 130
                // px above the press moves 2 items on.
                int steps = Math.round((downY - event.getY()) / itemHeight());
                if (steps != 0 && !data.isEmpty()) {
                    setSelectedItemPosition(currentItemPosition + steps, false);
                    if (listener != null) {
                        listener.onItemSelected(this, data.get(currentItemPosition), currentItemPosition);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(itemTextSize);
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - currentItemPosition) * itemHeight() + itemTextSize / 3f;
            if (y < 0 || y > getHeight() + itemTextSize) continue;
            paint.setColor(i == currentItemPosition ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(i)), x, y, paint);
        }
    }
}
