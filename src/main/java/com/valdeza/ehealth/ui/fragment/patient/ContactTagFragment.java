/*
 * Shows tags as an expandable list in three levels: a top section, a tag group and a tag member.
 * Taps lead to pages for editing tags, selecting members and viewing patient details. refreshData
 * asks the DispatchTeamPresenter for tags. The ContactTagListEvent reply is copied from TagInfo
 * into TagInfo1, buildItems splits it into three TopItem sections by tagType, and the top rows are
 * then expanded. Tapping a tag's name stores that tag in selectedTag and opens a dialog built with
 * this fragment, which is the View.OnClickListener. onClick then passes selectedTag in a Bundle to
 * other pages or deletes it. A ContactTagListEvent with code 1002 from any sender makes the list
 * reload.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ContactTagDelEvent;
import com.valdeza.ehealth.event.ContactTagListEvent;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.model.entity.contact.TagInfo1;
import com.valdeza.ehealth.model.entity.contact.TagUserInfo;
import com.valdeza.ehealth.model.entity.contact.TagUserInfo1;
import com.valdeza.ehealth.model.entity.im.Child1Item;
import com.valdeza.ehealth.model.entity.im.Group1Item;
import com.valdeza.ehealth.model.entity.im.TopItem;
import com.valdeza.ehealth.ui.adapter.ContactService1Adapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DispatchTeamPresenter;
import com.valdeza.ehealth.ui.widget.dialog.TagOperateDialog;
import com.valdeza.ehealth.ui.widget.dialog.indicatordialog.GroupSelectDialog;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 通讯录列表
 */
public class ContactTagFragment extends BaseFragment implements View.OnClickListener
{

    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout;

    LinearLayout topLayout;

    TextView createTagView;

    TextView createMemberView;

    ContactService1Adapter adapter;

    /**
     * Built from the last tag whose name was tapped. It is null until then: tv_del_tag returns
     * early on null, while the other onClick branches put the null into the Bundle.
     */
    TagInfo selectedTag;
    /**
     * The raw tags from the last successful reply. The name-tap handler indexes this list with the
     * same index as the group's TagInfo1 list, which holds because both were built in the same
     * order from one response.
     */
    List<TagInfo> tagInfos;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_contact_tag1;
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.tv_title_team);
    }

    @Override
    public BasePresenter createPresenter()
    {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public DispatchTeamPresenter newPresenter()
    {
        return new DispatchTeamPresenter();
    }

    @Override
    public void initView()
    {
        createTagView = (TextView) view.findViewById(R.id.tv_create);
        createTagView.setOnClickListener(this);
        adapter = new ContactService1Adapter(null, false);

        topLayout = (LinearLayout) view.findViewById(R.id.lin_top);
        createMemberView = (TextView) view.findViewById(R.id.tv_create1);
        createMemberView.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Only a tap on the tag name inside a group row, view type 1, reacts here. The
                // loop finds the TagInfo1 whose name equals the group's name. buildItems gives
                // every group the full TagInfo1 list, so this search covers all tags.
                if (view.getId() == R.id.tv_depart_name)
                {
                    if(adapter.getItemViewType(position) == 1)
                    {
                        Group1Item item = (Group1Item) adapter.getItem(position);

                        for(int i = 0;i<item.getTagInfo1().size();i++)
                        {
                            String name = item.getParentName();
                            String name1 = item.getTagInfo1().get(i).getTagName();
                            if(name.equals(name1))
                            {
                                TagInfo1 tagInfo = item.getTagInfo1().get(i);

                                // The TagInfo1 is copied field by field into a fresh TagInfo, the
                                // type that onClick puts into the Bundle with putParcelable.
                                selectedTag = new TagInfo();
                                selectedTag.tagId = tagInfo.getTagId();
                                selectedTag.tagName = tagInfo.getName();
                                selectedTag.busiType = tagInfo.getBusiType();
                                selectedTag.busiTypeName = tagInfo.getBusiTypeName();
                                selectedTag.numUser = tagInfo.getNumUser();
                                selectedTag.sort = tagInfo.getSort();
                                selectedTag.tagType = tagInfo.getTagType();
                                selectedTag.tagUserList = new ArrayList<>();
                                if(tagInfo.tagUserList != null)
                                {
                                    // Members are copied only when the matching raw tag in
                                    // tagInfos also has a member list. Otherwise selectedTag keeps
                                    // an empty member list.
                                    if(tagInfos.get(i).tagUserList != null)
                                    {
                                        for(int j = 0;j<tagInfo.tagUserList.size();j++)
                                        {
                                            TagUserInfo info = new TagUserInfo();
                                            info.tuId = tagInfo.tagUserList.get(j).getTuId();
                                            info.tagId = tagInfo.tagUserList.get(j).getTagId();
                                            info.account = tagInfo.tagUserList.get(j).getAccount();
                                            info.nick = tagInfo.tagUserList.get(j).getNick();
                                            info.faceUrl = tagInfo.tagUserList.get(j).getFaceUrl();
                                            info.gender = tagInfo.tagUserList.get(j).getGender();
                                            info.sysType = tagInfo.tagUserList.get(j).getSysType();
                                            selectedTag.tagUserList.add(info);
                                        }
                                    }

                                    // A second scan of the same list picks the dialog: a tag of
                                    // type 0 opens GroupSelectDialog and any other type opens
                                    // TagOperateDialog. Because this sits inside the tagUserList
                                    // null check, a tag whose member list is null opens no dialog.
                                    for(int j = 0;j<item.getTagInfo1().size();j++)
                                    {
                                        if(item.getTagInfo1().get(j).getName().equals(item.getParentName()))
                                        {
                                            if(item.getTagInfo1().get(j).getTagType() == 0)
                                            {
                                                GroupSelectDialog dialog = new GroupSelectDialog(getContext(), ContactTagFragment.this);
                                                dialog.showDialog();
                                            }
                                            else
                                            {
                                                TagOperateDialog dialog = new TagOperateDialog(getContext(), ContactTagFragment.this, true);
                                                dialog.showDialog();
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        });
        // Row clicks are dispatched by view type: 1, a tag group, toggles between expanded and
        // collapsed; 2, a member, opens PatientInfoFragment; 0, a top section, only expands.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                if(adapter.getItemViewType(position) == 1)
                {
                    Group1Item groupEntity = (Group1Item) adapter.getItem(position);
                    if (groupEntity.isExpanded())
                    {
                        adapter.collapse(position, false);
                    }
                    else
                    {
                        adapter.expand(position, false);
                    }
                }
                else if(adapter.getItemViewType(position) == 2)
                {
                    Child1Item entity = (Child1Item) adapter.getItem(position);
                    // The member's account is parsed as a long for the "userId" argument.
                    // Long.valueOf throws NumberFormatException if the account is not numeric.
                    long account = Long.valueOf(entity.getTagUserInfo1().getAccount());
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", account);
                    IntentHelper.startCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), bundle);
                }
                else if(adapter.getItemViewType(position) == 0)
                {
                    TopItem topItem = (TopItem) adapter.getItem(position);
                    adapter.expand(position, false);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshData();
            }
        });
        super.initView();
    }

    @Override
    public void loadData()
    {
        loadStateHelper.showLoading();
        refreshData();
    }

    public void refreshData()
    {
        //获取标签列表
        ((DispatchTeamPresenter) presenter).getTagList(getString(R.string.mark));
    }

    @Subscribe
    public void onEvent(ContactTagListEvent event)
    {
        // Code 1002 is checked before the presenter filter, so a reload request from any screen
        // triggers refreshData. The reply then comes from this fragment's own presenter with code
        // 1000.
        if (event.eventType == 1002)
        {
            refreshData();
        }
        if (event.presenter != presenter)
        {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        switch (event.eventType)
        {
            case 1000:
                // Each TagInfo and its TagUserInfo members are copied into TagInfo1 and
                // TagUserInfo1, the types buildItems and the adapter work with. A tag whose member
                // list is null gets an empty list.
                tagInfos = event.dataList;

                List<TagInfo1> tagInfo1s = new ArrayList<>();
                for(int i = 0;i<tagInfos.size();i++)
                {
                    TagInfo1 tagInfo1 = new TagInfo1();
                    tagInfo1.setTagId(tagInfos.get(i).tagId);
                    tagInfo1.setTagName(tagInfos.get(i).tagName);
                    tagInfo1.setBusiType(tagInfos.get(i).busiType);
                    tagInfo1.setBusiTypeName(tagInfos.get(i).busiTypeName);
                    tagInfo1.setNumUser(tagInfos.get(i).numUser);
                    tagInfo1.setSort(tagInfos.get(i).sort);
                    tagInfo1.setTagType(tagInfos.get(i).tagType);
                    List<TagUserInfo1> tagUserInfo1s = new ArrayList<>();
                    if(tagInfos.get(i).tagUserList != null)
                    {
                        for(int j = 0;j<tagInfos.get(i).tagUserList.size();j++)
                        {
                            TagUserInfo1 tagUserInfo1 = new TagUserInfo1();
                            tagUserInfo1.setTuId(tagInfos.get(i).tagUserList.get(j).tuId);
                            tagUserInfo1.setTagId(tagInfos.get(i).tagUserList.get(j).tagId);
                            tagUserInfo1.setAccount(tagInfos.get(i).tagUserList.get(j).account);
                            tagUserInfo1.setNick(tagInfos.get(i).tagUserList.get(j).nick);
                            tagUserInfo1.setFaceUrl(tagInfos.get(i).tagUserList.get(j).faceUrl);
                            tagUserInfo1.setGender(tagInfos.get(i).tagUserList.get(j).gender);
                            tagUserInfo1.setSysType(tagInfos.get(i).tagUserList.get(j).sysType);
                            tagUserInfo1s.add(tagUserInfo1);
                        }
                    }
                    tagInfo1.setTagUserList(tagUserInfo1s);
                    tagInfo1s.add(tagInfo1);
                }

                showTags(tagInfo1s);

                // Each position below the number of tags is read after any earlier expand, so rows
                // added by expanding one top item shift the rows the later indexes point at. For
                // example, expanding position 0 puts its tag groups at positions 1 onward.
                if (tagInfos != null && tagInfos.size() > 0)
                {
                    for (int i = 0; i < tagInfos.size(); i++)
                    {
                        if (adapter.getItemViewType(i) == 0)
                        {
                            adapter.expand(i, false);
                        }
                    }
                }
                break;
            case 1001:
                handleError(event);
                break;
            default:
                break;
        }
    }

    /**
     * After a successful delete, the list is requested again rather than patched in place. The
     * hideLoading above pairs with the showLoading in the tv_del_tag branch.
     */
    @Subscribe
    public void onEvent(ContactTagDelEvent event)
    {
        if (event.presenter != presenter)
        {
            return;
        }
        hideLoading();
        switch (event.eventType)
        {
            case 1000:
                ToastUtil.show(getContext(), R.string.delete_success);
                refreshData();
                break;
            case 1001:
                handleError(event);
                break;
            default:
                break;
        }
    }

    /**
     * An empty or null list shows only the empty state, and the adapter keeps whatever it showed
     * before.
     */
    public void showTags(List<TagInfo1> dataList)
    {
        if (dataList == null || dataList.size() == 0)
        {
            loadStateHelper.showEmpty();
            return;
        }
        loadStateHelper.showContent();

        adapter.setNewData(buildItems(dataList));
    }

    //生成父Group和子Child数据
    private ArrayList<MultiItemEntity> buildItems(List<TagInfo1> dataList)
    {
        ArrayList<MultiItemEntity> items = new ArrayList<>();
        ArrayList<Group1Item> systemItems = new ArrayList<>();
        ArrayList<Group1Item> selfItems = new ArrayList<>();
        ArrayList<Group1Item> doctorItems = new ArrayList<>();

        ArrayList<Group1Item> allGroupItems = new ArrayList<>();
        ArrayList<MultiItemEntity> itemList = new ArrayList<>();
        // A new child list is created for each tag that has members, so groups never share a child
        // list. A tag without members gets no sub-items and no child count.
        List<Child1Item> childItems = null;

        for (int i = 0; i < dataList.size(); i++)
        {
             Group1Item groupItem = new Group1Item();
                groupItem.setParentName(dataList.get(i).tagName);
                // Every group gets the whole dataList rather than its own tag. The name-tap
                // handler relies on this to search all tags by name.
                groupItem.setTagInfo1(dataList);
                if (dataList.get(i).tagUserList != null && dataList.get(i).tagUserList.size() > 0) {
                    childItems = new ArrayList<>();
                    groupItem.setChildNum(dataList.get(i).tagUserList.size());
                    for (int j = 0; j < dataList.get(i).tagUserList.size(); j++) {
                        Child1Item childItem = new Child1Item();
                        childItem.setTagUserInfo1(dataList.get(i).tagUserList.get(j));
                        childItems.add(childItem);
                    }
                    groupItem.setSubItems(childItems);
                }
                if (dataList.get(i).getTagType() == 0) {
                    systemItems.add(groupItem);
                }
                else if (dataList.get(i).getTagType() == 2) {
                    selfItems.add(groupItem);
                }
                else if (dataList.get(i).getTagType() == 1) {
                    doctorItems.add(groupItem);
                }
                allGroupItems.add(groupItem);
        }

        TopItem topItem1 = new TopItem();
        topItem1.setParentName("");
        topItem1.setTagtype(1);
        topItem1.setSubItems(doctorItems);
        topItem1.setGroupItems(doctorItems);

        TopItem topItem2 = new TopItem();
        topItem2.setParentName("");
        topItem2.setTagtype(0);
        topItem2.setSubItems(selfItems);
        topItem2.setGroupItems(selfItems);

        TopItem topItem3 = new TopItem();
        // The third section is added to the list even when no type-0 tag exists. Only its name,
        // type and children are left unset.
        if (systemItems.size() > 0) {
            topItem3.setParentName("");
            topItem3.setTagtype(2);
            topItem3.setSubItems(systemItems);
            topItem3.setGroupItems(systemItems);
        }
        items.add(topItem1);
        items.add(topItem2);
        items.add(topItem3);
        return items;
    }

    /**
     * tv_create and tv_create1 both open TagUpdateFragment with type 1, and tv_menu2 opens it with
     * type 2. tv_menu1 opens ContactSelectFragment to add members to selectedTag. tv_menu3 opens
     * it with "delete" set, so it lists selectedTag's members for removal. Each page gets
     * selectedTag, which may be null.
     */
    @Override
    public void onClick(View view)
    {
        Bundle bundle = new Bundle();
        switch (view.getId())
        {
            case R.id.tv_create:
                bundle.putInt("type", 1);
                bundle.putParcelable("tagInfo", selectedTag);
                IntentHelper.startCommonPageWithBundle(getContext(), TagUpdateFragment.class.getName(), bundle);
                break;
            case R.id.tv_create1:
                bundle.putInt("type", 1);
                bundle.putParcelable("tagInfo", selectedTag);
                IntentHelper.startCommonPageWithBundle(getContext(), TagUpdateFragment.class.getName(), bundle);
                break;
            case R.id.tv_del_tag:
                if (selectedTag == null)
                {
                    return;
                }
                // The loading view shown here is hidden in the ContactTagDelEvent handler.
                showLoading();
                ((DispatchTeamPresenter) presenter).deleteTag(selectedTag.tagId);
                break;
            case R.id.tv_menu1:
                bundle.putParcelable("tagInfo", selectedTag);
                IntentHelper.startCommonPageWithBundle(getContext(), ContactSelectFragment.class.getName(), bundle);
                break;
            case R.id.tv_menu2:
                bundle.putInt("type", 2);
                bundle.putParcelable("tagInfo", selectedTag);
                IntentHelper.startCommonPageWithBundle(getContext(), TagUpdateFragment.class.getName(), bundle);
                break;
            case R.id.tv_menu3:
                bundle.putParcelable("tagInfo", selectedTag);
                bundle.putBoolean("delete", true);
                IntentHelper.startCommonPageWithBundle(getActivity(), ContactSelectFragment.class.getName(), bundle);
                break;
            default:
                break;
        }
    }
}
