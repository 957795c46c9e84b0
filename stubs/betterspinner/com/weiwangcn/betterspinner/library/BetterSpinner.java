/*
 * Stand-in for the BetterSpinner library view, which no package registry serves here.
 * A small working replacement written from the app's use of it: an AutoCompleteTextView used
 * as a drop-down picker. It is not typed into; a tap opens the whole list; a pick sets the text
 * and fires the item listener (AutoCompleteTextView does both).
 */
package com.weiwangcn.betterspinner.library;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

public class BetterSpinner extends AutoCompleteTextView {

    public BetterSpinner(Context context) {
        this(context, null);
    }

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_NULL);
        setKeyListener(null);
        setFocusable(false);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // the whole list, whatever the text shows
        super.performFiltering("", keyCode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (getAdapter() != null) {
            performFiltering("", 0);
            showDropDown();
        }
        return true;
    }
}
