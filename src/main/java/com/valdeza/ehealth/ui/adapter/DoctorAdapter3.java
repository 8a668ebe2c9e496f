package com.valdeza.ehealth.ui.adapter;

/**
 * The hot doctors of the home page. The app gives it no rows (nothing constructs or fills it), so it shows none.
 */
public class DoctorAdapter3 extends BaseListAdapter {

    @Override
    public int getItemCount() {
        return 0;
    }
}
