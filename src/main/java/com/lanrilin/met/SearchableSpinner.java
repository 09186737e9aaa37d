package com.lanrilin.met;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/** The spinner the forms put in their layouts for long lists (parties, routes, types). */
public class SearchableSpinner extends Spinner {
    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
