/*
 * Builds one tappable TagView cell for each adapter item and keeps the set of selected positions
 * in step with the cells' checked state. setAdapter registers this layout as the adapter's change
 * listener. Both setAdapter and the adapter's notifyDataChanged therefore clear the selection and
 * rebuild every child through changeAdapter, which reapplies the adapter's preset positions. Each
 * cell's click goes to doSelect. It reports taps on positions the adapter marks unselectable,
 * unchecks a checked cell, or checks a new one within the limit, and tells the adapter through
 * onSelected and unSelected.
 */
package com.bytedance.pony.guix.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout whose children come from a TagAdapter and can be selected by tapping. At most
 * maxSelectCount items are selected (-1 means no limit); with a limit of 1, tapping another item
 * moves the selection to it. Tapping a selected item unselects it.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    /** Told when an item that cannot be selected is tapped. */
    public interface OnUnSelectListener {
        void onUnSelect(int position);
    }

    private TagAdapter mTagAdapter;
    /**
     * Any value below 1 means no limit, since doSelect only enforces a positive count.
     */
    private int mSelectedMax = -1;
    /**
     * Positions double as child indices, because changeAdapter removes all views and then adds one
     * cell per position, in order.
     */
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnUnSelectListener mOnUnSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /**
     * Only later taps see the new limit; cells that are already selected stay selected.
     */
    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public int getMaxSelectCount() {
        return mSelectedMax;
    }

    public void setOnUnSelectListener(OnUnSelectListener listener) {
        mOnUnSelectListener = listener;
    }

    /** Positions selected now. */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    @Override
    public void onChanged() {
        mSelectedView.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView cell = new TagView(getContext());
            // Lets the adapter's view draw the checked state that its cell reports.
            tagView.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams childLp = tagView.getLayoutParams();
            // When the adapter's view has layout params, the cell takes a converted copy and the
            // view fills the cell. Otherwise addView gives the cell this layout's default
            // WRAP_CONTENT params.
            if (childLp != null) {
                cell.setLayoutParams(generateLayoutParams(childLp));
                tagView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            cell.addView(tagView);
            addView(cell);
            if (preChecked.contains(i)) {
                setChildChecked(i, cell);
            }
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(cell, position);
                }
            });
        }
        // The caller cleared any selections made by tapping before the rebuild, so afterwards the
        // selection is just the preset positions.
        mSelectedView.addAll(preChecked);
    }

    private void doSelect(TagView cell, int position) {
        if (mTagAdapter.isUnSelectable(position)) {
            if (mOnUnSelectListener != null) {
                mOnUnSelectListener.onUnSelect(position);
            }
            return;
        }
        if (cell.isChecked()) {
            setChildUnChecked(position, cell);
            mSelectedView.remove(position);
            return;
        }
        // With a limit of 1 the old pick is swapped out: with {2} selected, tapping 5 unchecks
        // cell 2 and checks 5. With a larger limit that is already reached, the tap does nothing.
        if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            Integer previous = mSelectedView.iterator().next();
            TagView previousCell = (TagView) getChildAt(previous);
            setChildUnChecked(previous, previousCell);
            mSelectedView.remove(previous);
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            return;
        }
        setChildChecked(position, cell);
        mSelectedView.add(position);
    }

    private void setChildChecked(int position, TagView cell) {
        cell.setChecked(true);
        mTagAdapter.onSelected(position, cell.getTagView());
    }

    private void setChildUnChecked(int position, TagView cell) {
        cell.setChecked(false);
        mTagAdapter.unSelected(position, cell.getTagView());
    }
}
