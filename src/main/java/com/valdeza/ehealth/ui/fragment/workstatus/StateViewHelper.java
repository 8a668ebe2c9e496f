package com.valdeza.ehealth.ui.fragment.workstatus;

import android.view.View;

import com.valdeza.ehealth.ui.fragment.user.LoadStateHelper;
import com.valdeza.ehealth.ui.widget.PageStateLayout;

/**
 * The state helper under the name the workstatus pages use.
 */
public class StateViewHelper extends LoadStateHelper {

    public StateViewHelper(PageStateLayout layout, View.OnClickListener retryListener) {
        super(layout, retryListener);
    }
}
