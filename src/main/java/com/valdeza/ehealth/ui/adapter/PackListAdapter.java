/*
 * Lists the service packages of a signing in item_text_row rows. The list is fixed at construction
 * and counts as empty when null.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.PackInfo;

import java.util.List;

/**
 * A signing's service packages: name and the price it was signed at (packPrice).
 */
public class PackListAdapter extends BaseRecyclerAdapter {

    final List<PackInfo> packs;

    public PackListAdapter(List<PackInfo> packs) {
        this.packs = packs;
    }

    public PackInfo getItem(int position) {
        return packs.get(position);
    }

    @Override
    public int getItemCount() {
        return packs == null ? 0 : packs.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_text_row;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        PackInfo pack = getItem(position);
        // The title joins ptName and packName with no separator. The price goes into the
        // price_symbol format as text, so a price of 99.5 is passed as "99.5".
        holder.setText(R.id.tv_title, pack.ptName + pack.packName).setText(R.id.tv_desc,
                ISATApplication.getInstance().getString(R.string.price_symbol, String.valueOf(pack.packPrice)));
    }
}
