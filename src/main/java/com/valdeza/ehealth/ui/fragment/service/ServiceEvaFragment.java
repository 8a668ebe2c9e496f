/*
 * Lets the user rate and review a service order. The arguments supply the service and order ids,
 * and bindData asks an EvaPresenter to load the service. The resulting ServInfoEvent fills the
 * header card and tag chips. Submitting sends the review text with the rating as a whole number.
 * When the EvaEvent reports success, the fragment posts a ServiceOrderOpEvent carrying the new
 * review id on the default EventBus, then closes.
 */
package com.valdeza.ehealth.ui.fragment.service;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.event.EvaEvent;
import com.valdeza.ehealth.event.ServInfoEvent;
import com.valdeza.ehealth.event.ServiceOrderOpEvent;
import com.valdeza.ehealth.model.entity.org.SpecialService;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.EvaPresenter;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.FamilyNameUtil;
import com.valdeza.lib.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 评价
 */
public class ServiceEvaFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Both ids are 0 when the arguments are missing.
     */
    long servId, orderId;

    TextView type_name, servname_view, typeNameView, servtype_view;
    TextView servdesc_view, price_view, totalview, acceptNameView, commitView;
    ImageView servlogo_img;
    RatingBar ratingBar;
    EditText tipEdit;
    TagFlowLayout tagLayout;
    /**
     * Horizontal padding for each tag chip, converted once from 2 dp to pixels in onCreate.
     */
    int paddingPx;
    /**
     * The last service shown, set by showService.
     */
    SpecialService service;
    public EvaPresenter createPresenter() {
        return new EvaPresenter();
    }

    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getArguments();
        if(bd != null){
            servId = bd.getLong("servId");
            orderId = bd.getLong("orderId");
        }
        paddingPx = DensityUtil.dip2px(ISATApplication.getInstance(), 2);
    }

    @Override
    public String getTitle() {
        return getString(R.string.eva);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service_eva;
    }

    /**
     * Loading is asynchronous, so the card stays empty until the ServInfoEvent arrives.
     */
    @Override
    public void bindData() {
        ((EvaPresenter) presenter).loadService(servId);
    }

    @Override
    public void initViews() {
        acceptNameView = (TextView) rootView.findViewById(R.id.tv_accept_name);
        type_name = (TextView) rootView.findViewById(R.id.tv_titles);
        typeNameView = (TextView) rootView.findViewById(R.id.tv_type_name);
        servlogo_img = (ImageView) rootView.findViewById(R.id.iv_img);
        servname_view = (TextView) rootView.findViewById(R.id.tv_name);
        price_view = (TextView) rootView.findViewById(R.id.tv_price);
        servdesc_view = (TextView) rootView.findViewById(R.id.tv_desc);
        totalview = (TextView) rootView.findViewById(R.id.tv_price_ori);
        tagLayout = (TagFlowLayout) rootView.findViewById(R.id.tag_layout);
        tipEdit = (EditText) rootView.findViewById(R.id.et_tip);
        commitView = (TextView) rootView.findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
        ratingBar = (RatingBar) rootView.findViewById(R.id.rb_type);
        super.initViews();
    }

    private void showService(SpecialService specialService){
        this.service = specialService;
        // basUserObj may be null, and then the title line is set to an empty string.
        UserInfo userInfo = specialService.basUserObj;

        String nameStr = "";
        if(userInfo != null) nameStr = userInfo.titlesName;
        type_name.setText(nameStr);

        int specialTypeColor = FamilyNameUtil.getDefaultImageRes(specialService.servType);
        ImageLoader.getInstance().display(getContext(), servlogo_img, Uri.parse(specialService.getServImgUrl()), true, specialTypeColor, specialTypeColor);
        servname_view.setText(specialService.servName);
        servdesc_view.setText(specialService.desp);
        price_view.setText(getString(R.string.price_symbol, specialService.price));
        totalview.setText(getString(R.string.price_symbol, specialService.priceOri));
        acceptNameView.setText(specialService.acceptName);
        typeNameView.setText(specialService.getTypeName());
        typeNameView.setBackgroundResource(specialService.getTypeBg());
        // setFlags replaces the paint's flags, so anti-aliasing is set again alongside the
        // strike-through on the original price.
        totalview.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);

        String tagStr = specialService.tags;
        // Null or empty tags leave the tag layout without an adapter.
        if(!TextUtils.isEmpty(tagStr)){
            // Full-width commas become ASCII ones first, so either separator works: "a，b,c" yields
            // the tags a, b and c. "a,,b" yields an empty middle tag.
            tagStr = tagStr.replaceAll("，", ",");
            String[] tags = tagStr.split(",");
            tagLayout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tagView = new TextView(getContext());
                    tagView.setPadding(paddingPx, 0, paddingPx, 0);
                    // mutate() gives this chip its own drawable state, so setting its stroke
                    // colour does not change other chips built from the same resource.
                    GradientDrawable backgroundDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_general_frame_white).mutate();
                    // The colour is picked by the tag's position and used for both the chip's
                    // border and its text.
                    int color = Color.parseColor(FamilyNameUtil.getTagColor(position));
                    backgroundDrawable.setStroke(getResources().getDimensionPixelOffset(R.dimen.divider), color);
                    tagView.setBackgroundDrawable(backgroundDrawable);

                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.rightMargin = DensityUtil.dip2px(getContext(), 3);
                    tagView.setLayoutParams(linearParams);

                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                    tagView.setTextColor(color);
                    tagView.setText(s);
                    return tagView;
                }
            });
        }
    }
    @Subscribe
    public void onEvent(ServInfoEvent event){
        // Events from other presenters are ignored.
        if(event.presenter != presenter) return;
        switch (event.eventType){
            case 1000:
                showService(event.servObj);
                break;
            case 1001:
                handleEvent(event);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        String content = tipEdit.getText().toString();
        // Review text is required, and nothing is submitted while it is empty.
        if(TextUtils.isEmpty(content)){
            ToastUtil.show(getContext(), R.string.please_input_eva_content);
            return;
        }
        // The rating is truncated to an int, so 3.5 stars is sent as 3. The loading indicator
        // stays up until the EvaEvent arrives.
        showLoading();
        ((EvaPresenter) presenter).submitEva(orderId, servId, content, (int)ratingBar.getRating());
    }

    /**
     * Announces the new review on the default EventBus as eventType 2, carrying the order id and
     * the new review id.
     */
    public void postOrderEvaluation(long evaId){
        ServiceOrderOpEvent opEvent = new ServiceOrderOpEvent();
        opEvent.eventType = 2;
        opEvent.orderId = orderId;
        opEvent.evaId = evaId;
        EventBus.getDefault().post(opEvent);
    }
    @Subscribe
    public void onEvent(EvaEvent event){
        if(event.presenter != presenter) return;
        // Loading is hidden whatever the outcome.
        hideLoading();
        switch (event.eventType){
            case 1000:
                ToastUtil.show(getContext(), R.string.eva_success);
                // The order event is posted before finishPage is called.
                postOrderEvaluation(event.evaId);
                finishPage();
                break;
            case 1001:
                // Failure goes to the base class, and the page stays open so the user can submit
                // again.
                handleEvent(event);
                break;
        }
    }
}
