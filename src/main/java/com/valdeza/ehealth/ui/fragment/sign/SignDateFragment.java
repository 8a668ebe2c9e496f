package com.valdeza.ehealth.ui.fragment.sign;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 签约日期 (titled page: SignFragment opens it with no arguments).
 */
public class SignDateFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.sign_date_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
