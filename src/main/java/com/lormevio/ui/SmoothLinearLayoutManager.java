/*
 * Adds nothing to LinearLayoutManager; the context constructor gives its vertical, unreversed
 * layout.
 */
package com.lormevio.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    public SmoothLinearLayoutManager(Context context) {
        super(context);
    }
}
