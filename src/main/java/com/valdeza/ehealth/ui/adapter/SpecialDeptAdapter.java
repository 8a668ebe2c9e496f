package com.valdeza.ehealth.ui.adapter;

/**
 * The special departments of the home page. The app gives it no rows (nothing constructs or fills it), so it shows none.
 */
public class SpecialDeptAdapter extends BaseRecyclerAdapter {

    @Override
    public int getItemCount() {
        return 0;
    }
}
