/*
 * Shows the details of one coupon in a full-width dialog. The constructor only stores the coupon.
 * At the end of onCreate, bindCoupon writes it into the views that onCreate has just looked up.
 * Status 1 is drawn with a blue background and an amount in the primary colour; every other status
 * is drawn in gray. The close icon dismisses the dialog.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.coupon.Coupon;

public class CouponDialog extends Dialog implements View.OnClickListener {

    private LinearLayout topLayout;
    private TextView typeNameView;
    private TextView busiNameView;
    private TextView moneyView;
    private TextView yuanView;
    private TextView moneyDescView;
    private TextView dateView;

    /**
     * May be null; bindCoupon then leaves every view as the layout defines it.
     */
    private Coupon coupon;

    public CouponDialog(Context context, Coupon coupon) {
        super(context, R.style.dialog_fullscreen);
        this.coupon = coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        typeNameView = (TextView) findViewById(R.id.tv_type_name);
        busiNameView = (TextView) findViewById(R.id.tv_busi_name);
        moneyView = (TextView) findViewById(R.id.tv_money);
        yuanView = (TextView) findViewById(R.id.tv_yuan);
        moneyDescView = (TextView) findViewById(R.id.tv_money_desc);
        dateView = (TextView) findViewById(R.id.tv_date);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Must run after the findViewById calls above, because it writes into those view fields.
        bindCoupon();

    }

    /**
     * Public, but it depends on the view fields assigned in onCreate, so it only works after the
     * dialog has been created. A null coupon returns before any view is touched.
     */
    public void bindCoupon() {
        if (coupon == null) {
            return;
        }
        typeNameView.setText(coupon.coupTypeName);
        // Wraps the business-type name in parentheses, so a name X is shown as "(X)".
        busiNameView.setText("(" + coupon.busiTypesName + ")");
        moneyView.setText(String.valueOf(coupon.money));
        moneyDescView.setText(coupon.moneyDesp);
        // Joins the two times with 至 between them, giving "start至end".
        dateView.setText(coupon.getStartTime() + "至" + coupon.getEndTIme());

        // Only status 1 takes the active look: the blue background plus the primary colour on both
        // the amount and its yuan label. Any other value, such as 0 or 2, gets the gray drawable
        // and gray text on both.
        topLayout.setBackgroundResource(coupon.status == 1 ? R.drawable.ic_coupon_blue : R.drawable.ic_coupon_gray);
        yuanView.setTextColor(ContextCompat.getColor(getContext(), coupon.status == 1 ? R.color.colorPrimary : R.color.gray_text));
        moneyView.setTextColor(ContextCompat.getColor(getContext(), coupon.status == 1 ? R.color.colorPrimary : R.color.gray_text));
    }

    /**
     * Dismisses the dialog whichever view was clicked.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }


}
