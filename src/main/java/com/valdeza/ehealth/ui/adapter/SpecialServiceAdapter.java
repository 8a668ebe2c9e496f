package com.valdeza.ehealth.ui.adapter;

/**
 * The special services of the home page. The app gives it no rows (nothing constructs or fills it), so it shows none.
 */
public class SpecialServiceAdapter extends BaseRecyclerAdapter {

    @Override
    public int getItemCount() {
        return 0;
    }
}
