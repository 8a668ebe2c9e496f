/*
 * Drives a home screen list whose rows are sections chosen by HomeItem type: a banner, menus,
 * recommendations and several titled nested lists. On its first bind, each nested section stores
 * its view in a field and configures it once. The content comes from a child adapter passed in
 * later through the matching setter. Each setter removes its section when the child adapter is
 * empty. Otherwise it stores the adapter, attaches it at once if the view already exists, and adds
 * the section if missing. setItems must supply a modifiable list before any setter runs, because
 * the setters add to and remove from that list directly.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.HomeItem;
import com.valdeza.ehealth.ui.widget.Indicator;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.ScreenUtil3;
import com.valdeza.ehealth.util.ui.ClickUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HomeAdapter extends BaseListAdapter {

    /**
     * Section views captured on their first bind. A non-null field means that section's layout
     * manager, title and click listeners are already set up.
     */
    private RecyclerView specialDeptRecycler;
    private RecyclerView specialServiceRecycler;
    private RecyclerView hotNewsRecycler;
    private RecyclerView hotDoctorRecycler;
    private RecyclerView healthPlanRecycler;
    /**
     * Replaced on every bind of the recommend row, so setLocation writes to the view currently on
     * screen.
     */
    private TextView locationView;

    /**
     * Banner pager taken from the first banner row bound. It also marks that the banner setup has
     * been done.
     */
    private ViewPager bannerPager;

    /**
     * Page indicator from the same banner row; setupBanner links it to the pager.
     */
    private Indicator bannerIndicator;

    private SpecialDeptAdapter specialDeptAdapter;
    private SpecialServiceAdapter specialServiceAdapter;
    private NewsAdapter newsAdapter;
    private DoctorAdapter3 doctorAdapter;
    private PlanAdapter healthPlanAdapter;

    /**
     * Pages for the banner. setupBanner attaches it to bannerPager only once both exist.
     */
    private OrgPagerAdapter2 bannerAdapter;

    /**
     * Last location text received. It is kept so a recommend row bound later can show it.
     */
    private String location;
    //cache already shown RecycleView decorations
    Set<Integer> shownDecorations = new HashSet<>();

    /**
     * One shared instance is bound to every menu entry, more link and recommend tile.
     */
    private View.OnClickListener clickListener;
    private int margin;
    private int doubleMargin;

    /**
     * Banner height in pixels, computed by ScreenUtil3.dp from 40. It is applied to the pager's
     * layout params on the first bind.
     */
    private int bannerHeight;

    public HomeAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // 8 dp converted to pixels for the current screen density. doubleMargin is twice that
        // value.
        margin = DensityUtil.dip2px(ISATApplication.getInstance(), 8.0f);
        doubleMargin = margin * 2;
        bannerHeight = ScreenUtil3.dp(40);
    }


    /**
     * Section entries in display order. Each entry's type picks both the layout and the binding
     * branch.
     */
    private List<HomeItem> items;

    /**
     * The HomeItem type is returned as is, so the section numbers also act as the RecyclerView
     * view types.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Types 3, 4, 8 and 9 share one titled-list layout and differ only in title, divider and child
     * adapter. Unknown types fall back to the base class choice.
     */
    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 2:
                return R.layout.layout_org_sign;
            case 6:
                return R.layout.layout_collect_org;
            case 5:
                return R.layout.layout_home_menu;
            case 7:
                return R.layout.layout_home_recommend;
            case 1:
                return R.layout.layout_special_dept;
            case 3:
                return R.layout.layout_text_recycleview;
            case 4:
                return R.layout.layout_text_recycleview;
            case 9:
                return R.layout.layout_text_recycleview;
            case 8:
                return R.layout.layout_text_recycleview;
            default:
                return super.getLayoutId(viewType);
        }
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 6:
                // The banner views are captured and configured once. ViewPager keeps up to 3 pages
                // alive on each side of the current one, with 14 dp between pages.
                if (bannerPager == null) {
                    bannerPager = (ViewPager) holder.getView(R.id.viewpager);
                    bannerPager.getLayoutParams().height = bannerHeight;
                    bannerPager.setOffscreenPageLimit(3);
                    bannerPager.setPageMargin(DensityUtil.dip2px(ISATApplication.getInstance(), 14.0f));
                    bannerIndicator = (Indicator) holder.getView(R.id.indicator);
                }
                // setupBanner runs only when a banner adapter exists and is not already attached,
                // so rebinding the row does not reset the current page.
                if (bannerAdapter != null && bannerPager.getAdapter() != bannerAdapter) {
                    setupBanner();
                }
                break;
            case 1:
                // The layout manager and title are set on the first bind only. The child adapter
                // is attached on every bind because it may arrive before or after the view.
                if (specialDeptRecycler == null) {
                    specialDeptRecycler = (RecyclerView) holder.getView(R.id.recycle_item);
                    specialDeptRecycler.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
                    holder.setTextRes(R.id.tv_list_title, R.string.special_dept);
                }
                if (specialDeptAdapter != null) {
                    specialDeptRecycler.setAdapter(specialDeptAdapter);
                }

                break;
            case 3:
                if (specialServiceRecycler == null) {
                    holder.setVisible(R.id.re_title, true);
                    specialServiceRecycler = (RecyclerView) holder.getView(R.id.recycle_item);
                    // A divider is added at most once per section, because each addItemDecoration
                    // call stacks another decoration on the same RecyclerView.
                    if (!shownDecorations.contains(3)) {
                        specialServiceRecycler.addItemDecoration(new DividerItemDecoration(R.color.line, ISATApplication.getInstance(), R.dimen.divider, R.dimen.divider_16));
                        shownDecorations.add(3);
                    }
                    specialServiceRecycler.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
                    holder.setTextRes(R.id.tv_list_title, R.string.specialservice);
                    holder.setOnClickListener(R.id.tv_more, clickListener);
                }
                if (specialServiceAdapter != null) {
                    specialServiceRecycler.setAdapter(specialServiceAdapter);
                }

                break;
            case 4:
                // The doctor section also shows the more link and paints the list background
                // white. Its list scrolls vertically.
                if (hotDoctorRecycler == null) {
                    holder.setVisible(R.id.re_title, true);
                    holder.setVisible(R.id.tv_more, true);
                    hotDoctorRecycler = (RecyclerView) holder.getView(R.id.recycle_item);
                    hotDoctorRecycler.setBackgroundResource(R.color.white);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ISATApplication.getInstance());
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    if (!shownDecorations.contains(4)) {
                        hotDoctorRecycler.addItemDecoration(new DividerItemDecoration(R.color.line, ISATApplication.getInstance(), R.dimen.divider, R.dimen.divider_16));
                        shownDecorations.add(4);
                    }
                    //set recycleView layout manager
                    hotDoctorRecycler.setLayoutManager(linearLayoutManager);
                    holder.setTextRes(R.id.tv_list_title, R.string.hot_doctor);
                    holder.setOnClickListener(R.id.tv_more, clickListener);
                }
                if (doctorAdapter != null) {
                    hotDoctorRecycler.setAdapter(doctorAdapter);
                }

                break;
            case 9:
                // The news and plan sections use the divider_10 inset, while the service and
                // doctor sections use divider_16.
                if (hotNewsRecycler == null) {
                    holder.setVisible(R.id.re_title, true);
                    hotNewsRecycler = (RecyclerView) holder.getView(R.id.recycle_item);
                    if (!shownDecorations.contains(9)) {
                        hotNewsRecycler.addItemDecoration(new DividerItemDecoration(R.color.line, ISATApplication.getInstance(), R.dimen.divider, R.dimen.divider_10));
                        shownDecorations.add(9);
                    }
                    hotNewsRecycler.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
                    holder.setTextRes(R.id.tv_list_title, R.string.hot_news);
                    holder.setOnClickListener(R.id.tv_more, clickListener);
                }
                if (newsAdapter != null) {
                    hotNewsRecycler.setAdapter(newsAdapter);
                }

                break;
            case 8:
                if (healthPlanRecycler == null) {
                    holder.setVisible(R.id.re_title, true);
                    healthPlanRecycler = (RecyclerView) holder.getView(R.id.recycle_item);
                    if (!shownDecorations.contains(8)) {
                        healthPlanRecycler.addItemDecoration(new DividerItemDecoration(R.color.line, ISATApplication.getInstance(), R.dimen.divider, R.dimen.divider_10));
                        shownDecorations.add(8);
                    }
                    healthPlanRecycler.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
                    holder.setTextRes(R.id.tv_list_title, R.string.health_plan);
                    holder.setOnClickListener(R.id.tv_more, clickListener);
                }
                if (healthPlanAdapter != null) {
                    healthPlanRecycler.setAdapter(healthPlanAdapter);
                }

                break;
            // Menu row: the four entries are bound to the shared listener again on every bind.
            case 5:
                ClickUtil.bindClick(holder.getView(R.id.tv_mine_health), clickListener);
                ClickUtil.bindClick(holder.getView(R.id.tv_mine_family), clickListener);
                ClickUtil.bindClick(holder.getView(R.id.tv_inquiry), clickListener);
                ClickUtil.bindClick(holder.getView(R.id.tv_family_doctor), clickListener);
                break;
            case 7:
                ClickUtil.bindClick(holder.getView(R.id.rl_doctors), clickListener);
                ClickUtil.bindClick(holder.getView(R.id.rl_news), clickListener);
                ClickUtil.bindClick(holder.getView(R.id.tv_close_hospital), clickListener);
                ClickUtil.bindClick(holder.getView(R.id.rl_prize), clickListener);
                ClickUtil.bindClick(holder.getView(R.id.rl_clinic), clickListener);
                ClickUtil.bindClick(holder.getView(R.id.rl_packet), clickListener);
                ClickUtil.bindClick(holder.getView(R.id.tv_pharmacy), clickListener);
                ClickUtil.bindClick(holder.getView(R.id.tv_health), clickListener);
                // Captured on each bind so setLocation reaches the view now shown. An empty
                // location leaves the text the layout already has.
                this.locationView = (TextView) holder.getView(R.id.tv_location);
                if (!TextUtils.isEmpty(location)) {
                    locationView.setText(location);
                }
                break;
            // For this type, the whole row is one clickable target.
            case 2:
                ClickUtil.bindClick(holder.getItemView(), clickListener);
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 until setItems has supplied a list.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the section list and redraws. The setters later add and remove entries in this same
     * list object.
     */
    public void setItems(List<HomeItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Both call sites make sure bannerPager and bannerAdapter are set before calling this.
     */
    private void setupBanner() {
        bannerPager.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(bannerPager);
        // With three or more pages, the pager opens on index 1, the second page. With one or two
        // pages it stays on the first.
        if (bannerAdapter.getCount() > 2) {
            bannerPager.setCurrentItem(1);
        }

        // With a single page the indicator is hidden, but INVISIBLE keeps its space in the layout.
        bannerIndicator.setVisibility(bannerAdapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public HomeItem getItem(int index) {
        return items.get(index);
    }

    /**
     * If the adapter is empty, the section of viewType is removed, and the list redraws only if
     * such a section was found. If it is not empty, the adapter is stored and attached only for
     * type 9. Any other viewType just gets its section entry added.
     */
    public void setNewsAdapter(NewsAdapter newsAdapter, int viewType) {
        //remove empty items
        if (newsAdapter.getItemCount() == 0) {
            if (removeItemType(viewType)) {
                notifyDataSetChanged();
            }
        } else {
            if (viewType == 9) {
                this.newsAdapter = newsAdapter;
                if (hotNewsRecycler != null) {
                    hotNewsRecycler.setAdapter(newsAdapter);
                }
            }
            // The section is added once. Then items is sorted by HomeItem's natural ordering, so
            // the new entry takes the place that ordering gives it and is not left at the end.
            if (!hasItemType(viewType)) {
                items.add(new HomeItem(viewType));
                Collections.sort(items);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes only the first entry whose type matches and reports whether one was found. A null or
     * empty list returns false.
     */
    private boolean removeItemType(int type) {
        if (items != null && items.size() > 0) {
            Iterator<HomeItem> iterator = items.iterator();
            HomeItem item;
            // The loop advances until it finds a matching type. Running out of entries returns
            // false and changes nothing.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                item = iterator.next();
            } while (item.type != type);
            // The removal happens after the loop has exited, so the iterator is no longer in use
            // when the list changes.
            items.remove(item);
            return true;
        }
        return false;
    }

    /**
     * Linear scan for any entry of the given type. A null or empty list gives false.
     */
    private boolean hasItemType(int type) {
        if (items != null && items.size() > 0) {
            for (HomeItem item : items) {
                if (item.type == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same pattern as setNewsAdapter, fixed to the doctor section, type 4.
     */
    public void setDoctorAdapter(DoctorAdapter3 doctorAdapter) {
        if (doctorAdapter.getItemCount() == 0) {
            if (removeItemType(4)) {
                notifyDataSetChanged();
            }
        } else {
            this.doctorAdapter = doctorAdapter;
            if (hotDoctorRecycler != null) {
                hotDoctorRecycler.setAdapter(doctorAdapter);
            }
            if (!hasItemType(4)) {
                items.add(new HomeItem(4));
                Collections.sort(items);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same pattern for the health plan section, type 8.
     */
    public void setHealthPlanAdapter(PlanAdapter planAdapter) {
        if (planAdapter.getItemCount() == 0) {
            if (removeItemType(8)) {
                notifyDataSetChanged();
            }
        } else {
            this.healthPlanAdapter = planAdapter;
            if (healthPlanRecycler != null) {
                healthPlanRecycler.setAdapter(planAdapter);
            }
            if (!hasItemType(8)) {
                items.add(new HomeItem(8));
                Collections.sort(items);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Banner variant: emptiness is judged by the pager adapter's page count. An existing pager is
     * set up again through setupBanner, which also resets the page to index 1 when there are three
     * or more pages.
     */
    public void setBannerAdapter(OrgPagerAdapter2 bannerAdapter) {
        if (bannerAdapter.getCount() == 0) {
            if (removeItemType(6)) {
                notifyDataSetChanged();
            }
        } else {
            this.bannerAdapter = bannerAdapter;
            if (bannerPager != null) {
                setupBanner();
            }
            if (!hasItemType(6)) {
                items.add(new HomeItem(6));
                Collections.sort(items);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same pattern for the department section, type 1.
     */
    public void setSpecialDeptAdapter(SpecialDeptAdapter specialDeptAdapter) {
        if (specialDeptAdapter.getItemCount() == 0) {
            if (removeItemType(1)) {
                notifyDataSetChanged();
            }
        } else {
            this.specialDeptAdapter = specialDeptAdapter;
            if (specialDeptRecycler != null) {
                specialDeptRecycler.setAdapter(specialDeptAdapter);
            }
            if (!hasItemType(1)) {
                items.add(new HomeItem(1));
                Collections.sort(items);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same pattern for the special service section, type 3.
     */
    public void setSpecialServiceAdapter(SpecialServiceAdapter specialServiceAdapter) {
        if (specialServiceAdapter.getItemCount() == 0) {
            if (removeItemType(3)) {
                notifyDataSetChanged();
            }
        } else {
            this.specialServiceAdapter = specialServiceAdapter;
            if (specialServiceRecycler != null) {
                specialServiceRecycler.setAdapter(specialServiceAdapter);
            }
            if (!hasItemType(3)) {
                items.add(new HomeItem(3));
                Collections.sort(items);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the text for later binds and updates the visible view at once if the recommend row
     * has been bound. Unlike the bind path, this writes an empty string too.
     */
    public void setLocation(String location) {
        this.location = location;
        if (locationView != null) {
            locationView.setText(location);
        }
    }
}
