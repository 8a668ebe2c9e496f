/*
 * Lists service packages with their combined name and price. Nothing is shown until setPacks
 * supplies a list, which also triggers a redraw.
 */
package com.valdeza.ehealth.ui.adapter;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.PackInfo;

import java.util.List;

public class PackPriceAdapter extends BaseListAdapter {
    List<PackInfo> packs;

    public void setPacks(List<PackInfo> packs) {
        this.packs = packs;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        PackInfo info = getPack(position);
        // The name is ptName followed directly by packName with no separator. The price is
        // packPrice as a string, placed into the price_symbol format resource.
        holder.setText(R.id.tv_pack_name, info.ptName + info.packName).setText(R.id.tv_price, ISATApplication.getInstance().getString(R.string.price_symbol, String.valueOf(info.packPrice)));
    }

    @Override
    public int getItemCount() {
        return packs == null ? 0 : packs.size();
    }

    public PackInfo getPack(int position) {
        return packs.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_packt_price;
    }
}
