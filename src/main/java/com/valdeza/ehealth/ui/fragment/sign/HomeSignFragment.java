package com.valdeza.ehealth.ui.fragment.sign;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 家庭签约 (titled page: SignFragment opens it with no arguments).
 */
public class HomeSignFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.home_sign_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
