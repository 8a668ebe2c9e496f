/*
 * Shows a feed of gifts sent by users. Each row has a sentence built from the sender's formatted
 * nickname followed by the bracketed gift type name. Only that trailing type name is colored,
 * through a ClickableSpan. The row also shows a formatted commit time and an avatar, plus a
 * description line that is shown only when the description is non-empty.
 */
package com.valdeza.ehealth.ui.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.PerMindInfo;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DateUtil;
import com.valdeza.ehealth.util.NameUtil;

import java.util.List;

public class GiftMindAdapter extends BaseListAdapter {

    List<PerMindInfo> mindList;


    public void  setData(List<PerMindInfo> mindList){
        this.mindList = mindList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        PerMindInfo perMindInfo = mindList.get(position);


        // The brackets are part of the string whose length sets the span, so they get the same
        // color as the type name.
        String getTypeName = "【" + perMindInfo.mindTypeName + "】";

        String pathStr,userAva;
        String name = NameUtil.formatName(perMindInfo.nickName); //昵称
        // The type name must come last, because bindContent measures the span back from the end of
        // this string.
        pathStr = name + "  送出一个" + getTypeName;
        userAva = perMindInfo.userPhotoUrl;

        bindContent(holder, pathStr, perMindInfo.timeCommit,getTypeName, userAva, perMindInfo.mindDesp);
    }

    @Override
    public int getItemCount() {
        return mindList == null ? 0 : mindList.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_send_gift;
    }

    private void bindContent(CommonViewHolder holder, String path, String tvTimeTxtS,String tpTypeName,String avatarUrl,String descp){
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_ava);

        // With a transparent highlight, tapping the span does not flash a background behind the
        // text.
        tvContent.setHighlightColor(Color.TRANSPARENT);
        SpannableStringBuilder builder = new SpannableStringBuilder(path);

    /* 点击 */
        ClickableSpan titleSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor( ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };
        // The span covers the last tpTypeName.length() characters. For example, a 12-character
        // path ending in a 3-character bracketed name is colored from index 9 to 12.
        builder.setSpan(titleSpan, builder.length() - tpTypeName.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, a ClickableSpan in a TextView receives no touch events.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        tvContent.setText(builder);

        /* 时间 */
        holder.setText(R.id.tv_time, DateUtil.formatTime(tvTimeTxtS, true, "yyyy-MM-dd HH:mm:ss"));

        /* 头像 */
        String avatar = avatarUrl == null ? "" : avatarUrl;
        int dUri = AvatarIcons.getDefaultAvatar(0,false);
        ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), imageView, Uri.parse(avatar), true, dUri, dUri);

        boolean hasDescp = !TextUtils.isEmpty(descp);
        // Visibility is set on every bind because the holder is reused. A row that had a message
        // would otherwise keep it visible for an item without one.
        holder.setVisible(R.id.tv_msg,hasDescp);
        if(hasDescp){
            holder.setText(R.id.tv_msg,descp);
        }
    }

}
