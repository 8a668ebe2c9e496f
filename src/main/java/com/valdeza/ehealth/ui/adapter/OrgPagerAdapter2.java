/*
 * Shows one pager page per organisation, inflating every page view up front in the constructor and
 * keeping it in orgViews, index-aligned with orgs. Each view carries its OrgInfo as its tag along
 * with the shared click listener, so the listener can read which organisation was tapped. Pages
 * get their name and background image each time they are instantiated and are only detached on
 * destroy, so the same view objects are reused.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.news.OrgInfo;

import java.util.ArrayList;
import java.util.List;

public class OrgPagerAdapter2 extends PagerAdapter {
    private List<View> orgViews = new ArrayList<>();
    private List<OrgInfo> orgs;
    public OrgPagerAdapter2(List<OrgInfo> orgs, View.OnClickListener listener) {
        this.orgs = orgs;
        // A null or empty list leaves orgViews empty, and getCount then returns 0, so no page is
        // ever requested.
        if (orgs == null || orgs.size() == 0) {
            return;
        }
        for (int i = 0 ; i < orgs.size(); i++) {
            OrgInfo orgInfo = orgs.get(i);
            View view = View.inflate(ISATApplication.getInstance(), R.layout.list_item_org, null);
            view.setTag(orgInfo);
            view.setOnClickListener(listener);
            orgViews.add(view);
        }
    }
    @Override
    public int getCount() {
        return orgs == null ? 0 : orgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public OrgInfo getOrg(int position) {
        return orgs.get(position);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = orgViews.get(position);
        ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        TextView tv_org_name = (TextView) view.findViewById(R.id.tv_org_name);
        OrgInfo orgInfo = getOrg(position);
        tv_org_name.setText(orgInfo.orgNames);
        // ic_org_bg serves as both the placeholder and the fallback when the organisation image
        // cannot be shown.
        ImageLoader.getInstance().display(container.getContext(), iv_bg, Uri.parse(orgInfo.getOrgPubUrl()), true, R.drawable.ic_org_bg, R.drawable.ic_org_bg);
        container.addView(view);
        return orgViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * POSITION_NONE makes the pager drop and re-instantiate every page on notifyDataSetChanged,
     * which rebinds the name and image.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
