/*
 * Shows one service pack's name and, optionally, its price. The arguments are read once in
 * onCreate, and initView then fills the views. The displayed name is ptName with the pack name
 * appended, and the price row is visible only when the packPrice flag is true.
 */
package com.valdeza.ehealth.ui.fragment.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.PackInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * One service pack of a signing: args ptName, packInfo, and packPrice to show its price.
 */
public class PackDetailFragment extends BaseFragment {

    String ptName;
    PackInfo packInfo;
    boolean packPrice;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ptName = bundle.getString("ptName");
            packInfo = bundle.getParcelable("packInfo");
            // An absent flag reads as false, which hides the price.
            packPrice = bundle.getBoolean("packPrice");
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.packet);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_detail;
    }

    @Override
    public void initView() {
        TextView nameView = (TextView) rootView.findViewById(R.id.tv_pack_name);
        TextView priceView = (TextView) rootView.findViewById(R.id.tv_price);
        if (packInfo != null) {
            // The two strings are joined with no separator: "A" and "B" show "AB". A null ptName
            // prints as "null".
            nameView.setText(ptName + packInfo.packName);
            priceView.setText(getString(R.string.price_symbol, String.valueOf(packInfo.packPrice)));
        }
        // Visibility is set even without packInfo, so the price row is shown or hidden whether or
        // not it was filled.
        priceView.setVisibility(packPrice ? View.VISIBLE : View.GONE);
        super.initView();
    }
}
