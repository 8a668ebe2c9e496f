/*
 * Shows one family member's profile header over a tabbed pager of health-record pages, and lets
 * the user switch to another member. onCreate reads the member and the starting tab from the
 * launching Intent, builds the views and fills the header, then asks FamilyManager to load that
 * member's detail by id. A FamilyInfoGetEvent of type 1000 on the default EventBus, or a pick in
 * the switch dialog, replaces currentFamily and rebuilds the header and pager. Every view reads
 * currentFamily, so it must be set before initViews runs.
 */
package com.valdeza.ehealth.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.event.FamilyInfoGetEvent;
import com.valdeza.ehealth.model.entity.family.FamilyInfo;
import com.valdeza.ehealth.ui.adapter.HealthRecordPagerAdapter;
import com.valdeza.ehealth.ui.presenter.FamilyManager;
import com.valdeza.ehealth.ui.widget.dialog.FamilyPickDialog;
import com.valdeza.ehealth.util.IdCardChecker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FamilyDetailActivity extends BaseActivity implements View.OnClickListener {
    ImageView backButton;
    TextView titleView;
    ImageView avatarView;
    TextView nameView;
    TextView relationView;
    ImageView switchView;
    ImageView authView;
    ImageView infoView;
    TabLayout tabLayout;
    ViewPager viewPager;
    HealthRecordPagerAdapter pagerAdapter;
    List<FamilyInfo> familyList;
    FamilyInfo currentFamily;
    int position;
    FamilyManager familyPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before loadFamily is called, and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        familyPresenter = new FamilyManager();
        Intent intent = getIntent();
        familyList = FamilyManager.getFamilyList();
        // currentFamily must be non-null, because initViews, refreshHeader and loadFamily all
        // dereference it, so a launch without the "familyInfo" extra throws.
        currentFamily = intent.getParcelableExtra("familyInfo");
        // The default is the field's current value, which is 0 for a new activity, so the first
        // tab opens when "position" is absent.
        position = intent.getIntExtra("position", position);
        setContentView(R.layout.activity_family_detail);
        initViews();

        refreshHeader();
        loadFamily();
    }

    public void loadFamily() {
        familyPresenter.loadFamilyDetail(currentFamily.familyId);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        avatarView = (ImageView) findViewById(R.id.iv_user_ava);
        nameView = (TextView) findViewById(R.id.tv_name);
        relationView = (TextView) findViewById(R.id.tv_relation);
        switchView = (ImageView) findViewById(R.id.iv_switch);
        authView = (ImageView) findViewById(R.id.iv_auth);
        infoView = (ImageView) findViewById(R.id.iv_info);
        backButton.setOnClickListener(FamilyDetailActivity.this);
        switchView.setOnClickListener(FamilyDetailActivity.this);
        authView.setOnClickListener(FamilyDetailActivity.this);
        infoView.setOnClickListener(FamilyDetailActivity.this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // setupViewPager reads currentFamily, which is why onCreate reads the Intent before
        // initViews.
        setupViewPager();
        viewPager.setCurrentItem(position);
    }

    public void setupViewPager() {
        Bundle arguments = new Bundle();
        arguments.putLong("familyId", currentFamily.familyId);
        arguments.putString("idcard", currentFamily.idCard);
        // A member is editable when it has no linked user or its edit status is 1. For example,
        // userId 0 is editable whatever the status, and userId 42 with status 0 is read-only.
        arguments.putBoolean("editable", currentFamily.userId <= 0 || currentFamily.userDataEditStatus == 1);
        pagerAdapter = new HealthRecordPagerAdapter(getSupportFragmentManager(), isIdCardValid(),
                currentFamily.idCardVerifyStatus,
                arguments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive, so moving between tabs
        // does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
    }

    public void refreshHeader() {
        titleView.setText(R.string.mine_family);
        // The default avatar drawable is passed for both fallback image slots.
        ImageLoader.getInstance().display(this,
                avatarView,
                Uri.parse(currentFamily.getPhotoUrl()),
                true,
                R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        // An empty name or relation leaves whatever text the view already shows, so after a switch
        // the previous member's value stays visible.
        if (!TextUtils.isEmpty(currentFamily.name)) {
            nameView.setText(currentFamily.name);
        }
        if (!TextUtils.isEmpty(currentFamily.familyRelationName)) {
            relationView.setText(currentFamily.familyRelationName);
        }

        boolean isIdCardOK = isIdCardValid();
        // The auth icon appears only for a valid ID card, and its selected state marks a verified
        // card (status 1).
        authView.setVisibility(isIdCardOK ? View.VISIBLE : View.GONE);
        authView.setSelected(currentFamily.idCardVerifyStatus == 1);
        infoView.setSelected(isIdCardOK);
    }

    public boolean isIdCardValid() {
        String idCard = currentFamily.idCard;
        // The checker returns a string, and only an exact "YES" counts as valid.
        return new IdCardChecker().validate(idCard).equals("YES");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_switch:
                showSwitchDialog();
                break;
        }
    }

    private void showSwitchDialog() {
        familyList = FamilyManager.getFamilyList();
        FamilyPickDialog pickDialog = new FamilyPickDialog(this,
                familyList,
                currentFamily,
                new FamilyPickDialog.FamilyPickListener() {
                    @Override
                    public void onFamilyPicked(FamilyInfo family) {
                        currentFamily = family;
                        refreshHeader();
                        // The tab index is saved first because installing a new adapter would
                        // otherwise drop the pager back to its first page.
                        int curPosition = viewPager.getCurrentItem();
                        setupViewPager();
                        viewPager.setCurrentItem(curPosition);
                    }
                });
        pickDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(FamilyInfoGetEvent event) {
        // Only events of type 1000 update the screen, and other types are ignored.
        if (event.eventType == 1000) {
            updateFamily(event.familyObj);
        }
    }

    private void updateFamily(FamilyInfo familyObj) {
        currentFamily = familyObj;
        refreshHeader();
        int curPosition = viewPager.getCurrentItem();
        setupViewPager();
        // This follows the same rebuild order as the switch dialog: header, new adapter, then
        // restore the tab.
        viewPager.setCurrentItem(curPosition);
    }

    public void setCurrentPage(int position) {
        // ViewPager clamps an index outside 0 to count minus 1.
        viewPager.setCurrentItem(position);
    }

    public void loadFamilyById(String familyId) {
        // The id must be a decimal string, for example "12" becomes 12L, and anything else makes
        // Long.parseLong throw NumberFormatException.
        familyPresenter.loadFamilyDetail(Long.parseLong(familyId));
    }
}
