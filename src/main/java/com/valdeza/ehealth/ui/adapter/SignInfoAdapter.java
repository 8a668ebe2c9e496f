/*
 * Shows signing orders as cards with the client name, surname, avatar, sex icon, registering
 * doctor, packages, price, status and action buttons. HomeServiceUtil decides the status text and
 * color, and which buttons show, from status, isEnd and the user ids. The constructor flag can
 * hide the whole menu. Each control's click goes to the shared onItemClickListener with the
 * holder's position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.imageloader.ImageLoader;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.HomeServiceUtil;

import java.util.List;

/**
 * 签约订单adapter
 */
public class SignInfoAdapter extends BaseListAdapter {
    List<SignInfo> signs;

    /**
     * When false, the action menu stays hidden whatever buttons apply.
     */
    private boolean showActions = true;

    public SignInfoAdapter(boolean showActions) {
        this.showActions = showActions;
    }

    public void setSigns(List<SignInfo> signs) {
        this.signs = signs;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_sign;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        SignInfo sign = getSign(position);
        // Called on each bind before showName and firstName are read.
        sign.initCardNumberAndName();
        holder.setText(R.id.tv_client_name, sign.showName);
        holder.setText(R.id.tv_surname, sign.firstName);
        ImageView ivHead=holder.getView(R.id.iv_user_ava);
        holder.setText(R.id.tv_regist_doc,"登记医生："+sign.getRegistUser());
        // The transparent color resource is passed for both resource arguments of loadImage.
        ImageLoader.getInstance().loadImage(ISATApplication.getInstance(),ivHead, Uri.parse(sign.getUserAva()),true,R.color.transparent,R.color.transparent);
        holder.setVisible(R.id.iv_arrow,false);
        holder.setText(R.id.tv_orgName,sign.getShortTime());
        holder.setText(R.id.tv_sign_status, HomeServiceUtil.getStatusText(sign.status, sign.isEnd));
        // Status 5 frames the name. The else branch resets the background so that a recycled row
        // does not keep the frame.
        if(sign.status==5L){
            holder.getView(R.id.tv_client_name).setBackgroundResource(R.drawable.bg_name_frame);
        } else {
            holder.getView(R.id.tv_client_name).setBackgroundResource(0);
        }
        holder.setVisible(R.id.tv_sign_pt, !TextUtils.isEmpty(sign.contPackName));
        // Commas become slashes, so "A,B" is shown as "A/B". A null value is shown as empty, and
        // the line above hides the view in that case.
        holder.setText(R.id.tv_sign_pt, sign.contPackName==null?"":sign.contPackName.replaceAll(",","/"));
        holder.setTextColorRes(R.id.tv_sign_status, HomeServiceUtil.getStatusColor(sign.status, sign.isEnd));
        // Compared with the localized male and female strings, and any other value clears the
        // image. clientSex must be non-null here.
        if(sign.clientSex.equals(ISATApplication.getInstance().getString(R.string.male))){
            holder.setImageRes(R.id.iv_sex,R.drawable.ic_male);
        }else if(sign.clientSex.equals(ISATApplication.getInstance().getString(R.string.female))){
            holder.setImageRes(R.id.iv_sex,R.drawable.ic_female);
        }else {
            holder.setImageBitmap(R.id.iv_sex,(Bitmap) null);
        }
        // The left button depends on leaderId, and the right button on both userId and leaderId.
        boolean hasLeftBtn =HomeServiceUtil.showLeftButton(sign.status, sign.isEnd, sign.leaderId);//根据orderState和对应的leaderId
        boolean hasRightBtn = HomeServiceUtil.showRightButton(sign.status, sign.isEnd, sign.userId, sign.leaderId);

        //实现点击样式
        holder.setOnClickListener(R.id.tv_orgName, new PositionClickListener(onItemClickListener, holder.position));
        holder.setOnClickListener(R.id.btn_left, new PositionClickListener(onItemClickListener, holder.position));
        holder.setOnClickListener(R.id.btn_right, new PositionClickListener(onItemClickListener, holder.position));
        holder.setOnClickListener(R.id.btn_left1, new PositionClickListener(onItemClickListener, holder.position));

        holder.setText(R.id.tv_price, ISATApplication.getInstance().getString(R.string.price_symbol, String.valueOf(sign.money)));
        holder.setVisible(R.id.btn_left, hasLeftBtn);
        holder.setVisible(R.id.btn_right, hasRightBtn);
        holder.setText(R.id.btn_left,HomeServiceUtil.getLeftButtonText(sign.status, sign.isEnd));
        holder.setText(R.id.btn_right,HomeServiceUtil.getRightButtonText(sign.status, sign.isEnd));

        // The menu shows only when actions are enabled and at least one button applies.
        holder.setVisible(R.id.ll_menu, showActions && (hasLeftBtn || hasRightBtn));	//点评和按钮的显示

        // The extra left button appears only to the registering user, and only for status 6 orders
        // that have not ended (isEnd 0).
        if(sign.regisUserId== ISATApplication.getLoginUserId()){
            holder.setVisible(R.id.btn_left1, sign.status==6L && sign.isEnd==0L);
        } else {
            holder.setVisible(R.id.btn_left1, false);
        }
    }

    @Override
    public int getItemCount() {
        return signs == null ? 0 : signs.size();
    }

    public SignInfo getSign(int position) {
        return signs.get(position);
    }
}
