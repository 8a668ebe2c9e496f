/*
 * Binds coupons to cards in one of two modes chosen by the constructor: a selectable mode where
 * the user picks at most one coupon, and a display mode whose look depends on useStatus. In
 * selectable mode the shared checked flag, set through updateData, highlights or greys every card
 * at once. Tapping a card's check mark sets or clears selectedCoupon, then redraws so only the
 * card with the matching coupId stays marked.
 */
package com.valdeza.ehealth.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.coupon.Coupon;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.List;

public class CouponAdapter extends BaseRecyclerAdapter {

    List<Coupon> coupons;

    boolean selectable = false;
    /**
     * Applies to the whole list in selectable mode and defaults to true, so cards start
     * highlighted until updateData passes false.
     */
    boolean checked = true;
    /**
     * Used only when not selectable. The value 1 gives the highlighted style with a use button,
     * and any other value gives the greyed style with a status icon.
     */
    long useStatus;

    Coupon selectedCoupon;

    public CouponAdapter() {
    }

    public CouponAdapter(boolean selectable) {
        this.selectable = selectable;
    }

    public CouponAdapter(long useStatus) {
        this.useStatus = useStatus;
    }

    public void updateData(boolean checked, List<Coupon> coupons) {
        this.checked = checked;
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public Coupon getSelectedCoupon() {
        return selectedCoupon;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_coupon;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        Coupon coupon = getItem(position);
        holder.setText(R.id.tv_type_name, coupon.coupTypeName);
        holder.setText(R.id.tv_busi_name, "(" + coupon.busiTypesName + ")");
        holder.setText(R.id.tv_money, String.valueOf(coupon.money));
        holder.setText(R.id.tv_money_desc, coupon.moneyDesp);
        holder.setText(R.id.tv_date, coupon.getStartTime() + "至" + coupon.getEndTIme());
        // A coupon with an empty useTime gets the expire icon, otherwise the used icon; selectable
        // mode hides this icon.
        holder.setImageRes(R.id.iv_status, TextUtils.isEmpty(coupon.useTime) ? R.drawable.ic_coupon_expire : R.drawable.ic_coupon_used);
        if (selectable) {
            holder.setBackgroundRes(R.id.ll_top, checked ? R.drawable.ic_coupon_blue : R.drawable.ic_coupon_gray);
            holder.setVisible(R.id.iv_status, false);
            holder.setVisible(R.id.tv_use, false);
            holder.setVisible(R.id.iv_chose, checked);
            holder.setTextColorRes(R.id.tv_yuan, checked ? R.color.colorPrimary : R.color.gray_text);
            holder.setTextColorRes(R.id.tv_money, checked ? R.color.colorPrimary : R.color.gray_text);
            // Matching is by coupId, so a coupon from a new list still shows as selected if its id
            // equals the stored one.
            holder.getView(R.id.iv_chose).setSelected(selectedCoupon == null ? false : selectedCoupon.coupId == coupon.coupId);
            holder.setOnClickListener(R.id.iv_chose, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's selected state mirrors whether this card is the current choice,
                    // so tapping the chosen card clears it and tapping any other card replaces it.
                    if (v.isSelected()) {
                        selectedCoupon = null;
                    } else {
                        selectedCoupon = coupon;
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.setBackgroundRes(R.id.ll_top, useStatus == 1 ? R.drawable.ic_coupon_blue : R.drawable.ic_coupon_gray);
            holder.setTextColorRes(R.id.tv_yuan, useStatus == 1 ? R.color.colorPrimary : R.color.gray_text);
            holder.setTextColorRes(R.id.tv_money, useStatus == 1 ? R.color.colorPrimary : R.color.gray_text);
            holder.setVisible(R.id.iv_status, useStatus != 1);
            holder.setVisible(R.id.tv_use, useStatus == 1);
            // The use button reports this position to onItemClickListener through
            // PositionClickListener.
            holder.setOnClickListener(R.id.tv_use, new PositionClickListener(onItemClickListener, position));
            holder.setVisible(R.id.iv_chose, false);

        }
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    public Coupon getItem(int position) {
        return coupons.get(position);
    }
}
