package com.valdeza.ehealth.ui.fragment.home;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 再次签约 (titled page: the callers pass nothing to it).
 */
public class SignAgainFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.sign_once_more);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
