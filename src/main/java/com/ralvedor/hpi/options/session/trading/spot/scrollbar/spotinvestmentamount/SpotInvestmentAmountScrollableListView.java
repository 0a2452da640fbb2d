/*
 * A ListView used as a picker that shows one investment amount at a time. populate supplies the
 * rows, each a map whose investment_lot_size and investment_amount values are strings parsed as
 * doubles, and registers the view as its own scroll listener. While scrolling, onScroll tracks the
 * row covering most of the viewport and reports changes. When scrolling stops,
 * onScrollStateChanged snaps to that row with setSelection and reports it again.
 */
package com.ralvedor.hpi.options.session.trading.spot.scrollbar.spotinvestmentamount;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralvedor.hpi.options.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpotInvestmentAmountScrollableListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * A value of -1 means no row is visible; it stays -1 until onScroll first sees a visible row.
     */
    private int currentPosition = -1;
    private OnSpotInvestmentAmountChangeListener listener;
    private List items = new ArrayList();

    public SpotInvestmentAmountScrollableListView(Context context) {
        super(context);
    }

    public SpotInvestmentAmountScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpotInvestmentAmountScrollableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void disable() {
        setEnabled(false);
    }

    public void populate(List data, int rowLayout, String[] from, int[] ids) {
        items = data;
        setAdapter(new SpotInvestmentAmountAdapter(this, getContext(), items, rowLayout, from, ids));
        setOnScrollListener(this);
    }

    public void enable() {
        setEnabled(true);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Requires a visible row: with currentPosition at -1, the list lookup throws.
     */
    public double getCurrentPositionInvestmentAmount() {
        return Double.parseDouble((String) ((Map) items.get(currentPosition)).get("investment_amount"));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setScrollingCacheEnabled(false);
        // Without dividers or a visible selector, rows stack edge to edge, so scroll offsets map
        // directly onto row heights.
        setDivider(null);
        setSelector(R.color.transparent);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0) {
            int newPosition = firstVisibleItem;

            // A first row scrolled more than half out of view counts as passed. With a row height
            // of 120 and a top of -70, 70 > 60, so the next row becomes current, unless the first
            // row is already the last.
            if (-getChildAt(0).getTop() > getChildAt(0).getHeight() / 2) {
                if (newPosition < items.size() - 1) {
                    newPosition = firstVisibleItem + 1;
                }
            }

            // The listener hears only changes of row, not every scroll frame.
            if (newPosition != currentPosition) {
                if (listener != null) {
                    listener.onInvestmentChanged(Double.parseDouble((String) ((Map) items.get(newPosition)).get("investment_lot_size")), Double.parseDouble((String) ((Map) items.get(newPosition)).get("investment_amount")));
                }
            }
            currentPosition = newPosition;
        } else {
            currentPosition = -1;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                int newPosition;
                // Applies the same half-row rule as onScroll, once, when scrolling stops. It
                // assumes a first child exists, and it notifies the listener even when the row did
                // not change.
                if (-getChildAt(0).getTop() <= getChildAt(0).getHeight() / 2) {
                    newPosition = getFirstVisiblePosition();
                    setSelection(newPosition);
                } else {
                    newPosition = getFirstVisiblePosition() >= items.size() - 1 ? getFirstVisiblePosition() : getFirstVisiblePosition() + 1;
                    setSelection(newPosition);
                }

                if (listener != null) {
                    listener.onInvestmentChanged(Double.parseDouble((String) ((Map) items.get(newPosition)).get("investment_lot_size")), Double.parseDouble((String) ((Map) items.get(newPosition)).get("investment_amount")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only scrolls the list; currentPosition changes later, in onScroll.
     */
    public void setCurrentPosition(int position) {
        setSelection(position);
    }

    public void setOnSpotInvestmentAmountChangeListener(OnSpotInvestmentAmountChangeListener listener) {
        this.listener = listener;
    }
}
