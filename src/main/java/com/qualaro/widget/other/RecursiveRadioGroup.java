/*
 * A LinearLayout that makes RadioButtons at any depth beneath it mutually exclusive. Each added
 * child is walked by track, which puts a checked-change listener on every RadioButton it finds.
 * Checking one button unchecks every other RadioButton in the tree and then reports the checked
 * button's id.
 */
package com.qualaro.widget.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class RecursiveRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RecursiveRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;
    private boolean updating;

    public RecursiveRadioGroup(Context context) {
        super(context);
    }

    public RecursiveRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Tracking runs only when a view is added directly to this layout; its subtree is walked
        // at that moment.
        track(child);
    }

    private void track(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener((button, isChecked) -> {
                // Uncheck events are ignored, and so is any check raised while another button is
                // being handled, so only the button that was checked reports to the listener.
                if (!isChecked || updating) return;
                updating = true;
                uncheckOthers(this, button);
                updating = false;
                // The id is whatever getId returns for that button, View.NO_ID when none was
                // assigned.
                if (listener != null) listener.onCheckedChanged(this, button.getId());
            });
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                track(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Walks the whole tree from the group and skips only the button that was just checked.
     */
    private static void uncheckOthers(View view, View checked) {
        if (view instanceof RadioButton && view != checked) {
            ((RadioButton) view).setChecked(false);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                uncheckOthers(((ViewGroup) view).getChildAt(i), checked);
            }
        }
    }
}
