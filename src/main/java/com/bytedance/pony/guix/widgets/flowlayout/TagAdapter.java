package com.bytedance.pony.guix.widgets.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies TagFlowLayout's views from a list of items, and hears which ones get selected. The
 * preset selected positions and the positions that cannot be selected apply on the next
 * (re)build of the layout.
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> mTagDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private final Set<Integer> mUnSelectablePosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** The view for the item at position; it is placed inside a TagView cell. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called when the item at position becomes selected, with the adapter's view. */
    public void onSelected(int position, View view) {
    }

    /** Called when the item at position stops being selected, with the adapter's view. */
    public void unSelected(int position, View view) {
    }

    /** Positions shown selected; the layout is rebuilt. */
    public void setSelectedList(Collection<Integer> positions) {
        mCheckedPosList.clear();
        if (positions != null) {
            mCheckedPosList.addAll(positions);
        }
        notifyDataChanged();
    }

    public void setSelectedList(int... positions) {
        List<Integer> list = new ArrayList<>();
        for (int position : positions) {
            list.add(position);
        }
        setSelectedList(list);
    }

    /** Positions that cannot be selected; tapping one reports to the layout's OnUnSelectListener. */
    public void setUnSelectedList(Collection<Integer> positions) {
        mUnSelectablePosList.clear();
        if (positions != null) {
            mUnSelectablePosList.addAll(positions);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    boolean isUnSelectable(int position) {
        return mUnSelectablePosList.contains(position);
    }

    /** Rebuilds the layout the adapter is set on. */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }
}
