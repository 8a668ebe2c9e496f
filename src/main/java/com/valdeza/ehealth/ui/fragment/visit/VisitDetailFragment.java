/*
 * Edits one follow-up plan. It shows a patient header and a list of CustomVisitDetail rows that
 * the user can add, remove, schedule by a day offset and fill with dictionary items, then submits
 * them from the menu action. loadData fires three asynchronous VisitPresenter requests: the
 * dictionary list, user info and visit logs. Each answer returns on the event bus as its own event
 * type, and only events from this fragment's presenter are handled. The visit-log answer builds
 * visitDetails, a list the VisitDetailAdapter holds by reference, so every change is followed by
 * notifyDataSetChanged. Choosing a dictionary item detours through TempTypeDescFragment for a
 * remark and comes back in onActivityResult, tied to the row by selectedIndex.
 */
package com.valdeza.ehealth.ui.fragment.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.event.DictListEvent;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.event.VisitAddUpdateEvent;
import com.valdeza.ehealth.event.VisitLogListEvent;
import com.valdeza.ehealth.event.VisitUserListEvent;
import com.valdeza.ehealth.model.entity.Dict;
import com.valdeza.ehealth.model.entity.followup.BaseVisit;
import com.valdeza.ehealth.model.entity.followup.CustomVisitDetail;
import com.valdeza.ehealth.model.entity.followup.VisitLogInfo;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.VisitDetailAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.patient.PatientInfoFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.VisitPresenter;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.widget.dialog.DayPickerDialog;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.AgeUtil;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DateUtil2;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 修改随访
 */
public class VisitDetailFragment extends BaseFragment implements View.OnClickListener{
    ImageView avatarView;
    TextView nameView;
    TextView titleView;
    TextView descView;
    ImageView genderView;
    ImageView msgButton;
    ImageView healthDataButton;
    LinearLayout topLayout;

    CommonSwipeRefreshLayout refreshLayout;
    BaseRecyclerAdapter adapter;

    /**
     * Stays null until a successful MyInfoEvent, and the message and health-data buttons do
     * nothing while it is null.
     */
    UserInfo userInfo;

    /**
     * Both values come from the arguments FollowUpListFragment builds. visit must be non-null
     * because getTitle, onEditClick, loadData and setPlanDay all read it.
     */
    long userId;
    BaseVisit visit;
    /**
     * Item name passed to createDetail for every row the user adds. It is the first log's
     * itemName, or the leave_hospital string when there are no logs.
     */
    String visitItemName;//第一个随访日志名称

    /**
     * Null until the DictListEvent succeeds; showDictPicker asks for it again instead of opening
     * while it is null.
     */
    List<Dict> dictList;
    /**
     * Index of the row waiting for a dictionary result; -1 means none, and onActivityResult then
     * ignores the result.
     */
    int selectedIndex=-1;

    /**
     * The adapter receives this same list instance, so rows are added and removed in place and the
     * field is never replaced.
     */
    List<CustomVisitDetail> visitDetails=new ArrayList<>();//用户自定义的随访计划

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            userId=bundle.getLong("userId");
            visit=bundle.getParcelable("baseVisit");
        }
    }

    @Override
    public String getTitle() {
        return visit.visitName;
    }

    public VisitPresenter newPresenter(){
        return new VisitPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visit_detail;
    }

    @Override
    public void onEditClick() {
        // The dialog is dismissed in the VisitAddUpdateEvent handler, which runs for both success
        // and error.
        showLoadingDialog();
        ((VisitPresenter)presenter).updateVisit(visit.visitId,visit.visitName,visit.visitTime,visitDetails);
    }

    @Override
    public void initViews() {
        avatarView=(ImageView)rootView.findViewById(R.id.iv_ava);
        nameView=(TextView)rootView.findViewById(R.id.tv_name);
        titleView=(TextView)rootView.findViewById(R.id.tv_title);
        descView=(TextView)rootView.findViewById(R.id.tv_desc);
        genderView=(ImageView)rootView.findViewById(R.id.iv_gender);
        msgButton=(ImageView)rootView.findViewById(R.id.iv_msg);
        healthDataButton=(ImageView)rootView.findViewById(R.id.iv_health_data);
        msgButton.setOnClickListener(this);
        healthDataButton.setOnClickListener(this);
        topLayout=(LinearLayout)rootView.findViewById(R.id.ll_top);

        refreshLayout=(CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Swipe-to-refresh is turned off; the list is loaded once and then edited locally.
        refreshLayout.setEnabled(false);

        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter=new VisitDetailAdapter(visitDetails);//传递给内容适配器
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, final int position) {
                if(view.getId()==R.id.iv_img){
                    // Tapping the image on the last adapter item adds a row, but only when the
                    // detail just before it has a day and at least one log.
                    if(position==adapter.getItemCount()-1){//添加行
                        CustomVisitDetail detail=visitDetails.get(position-1);
                        if(!isDetailComplete(detail)){//未完成
                            ToastUtil.show(getContext(),R.string.please_complete_temp);
                            return;
                        }
                        CustomVisitDetail data=((VisitPresenter)presenter).createDetail(visitItemName);
                        visitDetails.add(data);
                        adapter.notifyDataSetChanged();
                    }else{//删除行
                        // Removing a row never touches position 0. A later row is removed only if
                        // it is not completed, its mills is not negative, and filterLogs returns
                        // no logs for it; otherwise the list is only redrawn.
                        if(position>0){
                            CustomVisitDetail cur=visitDetails.get(position);
                            if(!cur.completed){
                                if(cur.mills>=0){
                                    List<VisitLogInfo> logInfos=((VisitPresenter)presenter).filterLogs(cur.visitLogList);
                                    if(logInfos==null || logInfos.size()==0){
                                        visitDetails.remove(position);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }else if(view.getId()==R.id.ll_time){//选择时间
                    showDayPicker(position);
                }else if(view.getId()==R.id.iv_item_add){//添加随访内容
                    CustomVisitDetail detail=visitDetails.get(position);
                    // Only rows with a positive mills open the dictionary picker. The row is
                    // remembered so the remark result can be applied to it; other rows go to
                    // updateDetail instead.
                    if(detail.mills>0){
                        selectedIndex=position;
                        showDictPicker(position);
                        return;
                    }
                    ((VisitPresenter)presenter).updateDetail(detail);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(),10.0F));
        LoadMoreAdapter loadMoreAdapter=new LoadMoreAdapter(adapter,refreshLayout);//传递给负责加载更多的刷新适配器
        refreshLayout.setAdapter(loadMoreAdapter);

        // The footer is set to its end state at once, since this list never pages.
        refreshLayout.setLoadMoreEnd();
        super.initViews();
    }

    @Override
    public void loadData() {
        // The three requests are independent and their events may arrive in any order.
        loadDicts();
        ((VisitPresenter)presenter).requestUserInfo(userId);//请求用户信息
        ((VisitPresenter)presenter).requestVisitLogs(visit.visitId);//请求此计划模版下的日志列表
    }

    //加载字典数据
    public void loadDicts(){
        ((VisitPresenter)presenter).requestDictList(1028L);
    }

    //判断用户选择时间和字典是完整
    public boolean isDetailComplete(CustomVisitDetail detail){
        // A numDay of -Integer.MAX_VALUE is treated as "no day chosen yet".
        if(detail.numDay==-Integer.MAX_VALUE){
            return false;
        }

       List<VisitLogInfo> logInfos=detail.visitLogList;
       // A row also counts as incomplete until at least one visit log has been attached.
       if(logInfos==null || logInfos.size()==0){
            return false;
       }

        return true;
    }

    private void showUserInfo(UserInfo userInfo){
        // A null user leaves the header blank and the userInfo field unset.
        if(userInfo==null){
            return;
        }

        this.userInfo=userInfo;
        int defaultAvatar= AvatarIcons.getAvatarIcon(userInfo.gender,1003104L);
        ImageLoader.getInstance().load(getContext(),avatarView,Uri.parse(userInfo.getPhotoUrl()),true,defaultAvatar,defaultAvatar);
        nameView.setText(userInfo.getDocName());
        descView.setText("手机:    "+userInfo.getBindPhone());

        // The age line is hidden when birth is empty; otherwise AgeUtil derives the age from it.
        boolean hasBirth=!TextUtils.isEmpty(userInfo.birth);
        titleView.setVisibility(hasBirth?View.VISIBLE:View.GONE);
        if(hasBirth){
            int age= AgeUtil.getAge(userInfo.birth);
            titleView.setText("年龄:    "+age+"岁");
        }
        int gender=userInfo.gender;
        // Gender 1 shows the male icon and 0 the female icon; any other value hides the icon.
        if(gender==1){
            genderView.setImageResource(R.drawable.ic_male);
            genderView.setVisibility(View.VISIBLE);
        }else if(gender==0){
            genderView.setImageResource(R.drawable.ic_female);
            genderView.setVisibility(View.VISIBLE);
        }else{
            genderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int resID=view.getId();
        switch (resID){
            case R.id.iv_msg://消息
                if(userInfo==null){
                    return;
                }
                Intent msgIntent=new Intent(getContext(),Chat1Activity.class);
                // The user id string is sent under both "identify" and "userId", and sysType under
                // both "intype" and "sysType".
                msgIntent.putExtra("identify",String.valueOf(userInfo.userId));
                msgIntent.putExtra("username",userInfo.userName);
                msgIntent.putExtra("userId",String.valueOf(userInfo.userId));
                msgIntent.putExtra("photo",userInfo.photoUrl);
                msgIntent.putExtra("type", TIMConversationType.C2C);
                msgIntent.putExtra("intype",userInfo.sysType);
                msgIntent.putExtra("sysType",userInfo.sysType);
                startActivity(msgIntent);
                break;
            case R.id.iv_health_data://健康数据
                if(userInfo==null){
                    return;
                }
                // Health data is opened for the loaded user's id, not the userId argument of this
                // fragment.
                long uid=userInfo.getUserId();

                Bundle healthBundle=new Bundle();
                healthBundle.putLong("userId",uid);
                IntentHelper.startCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(),healthBundle);
                break;
        }
    }

    @Override
    public void finishFragment() {
        super.finishFragment();
    }

    private void showDayPicker(final int position) {
        DayPickerDialog dayPickerDialog = new DayPickerDialog(getContext(),new DayPickerDialog.OnDaySelectListener() {
            @Override
            public void onDaySelected(String numDayText, int numDay) {
                CustomVisitDetail visitDetail = visitDetails.get(position);
                //检查时间是否合理
                if(position > 0){
                    // A row's day offset must be strictly greater than the previous row's. For
                    // example, if the row above is 7, choosing 7 is rejected and 14 is accepted.
                    int preNumDay = visitDetails.get(position - 1).numDay;
                    if(numDay > preNumDay){
                        setPlanDay(visitDetail,numDayText,numDay);
                    }else{
                        ToastUtil.show(getContext(),"选择时间应比上个计划时间大!");
                    }
                }else{
                    // The first row has no predecessor, so any offset is accepted.
                    setPlanDay(visitDetail,numDayText,numDay);
                }
            }
        });
        dayPickerDialog.show();
    }

    public void setPlanDay(CustomVisitDetail visitDetail,String numDayText,int numDay){
        visitDetail.numDayText = numDayText;
        visitDetail.numDay = numDay;
        List<VisitLogInfo> infos=visitDetail.visitLogList;
        //给visitloginfo赋值
        Calendar calendar = DateUtil2.toCalendar(visit.visitTime);
        // The plan date is the visit's start time plus numDay days; Calendar.add carries across
        // month ends, so the 28th plus 7 days falls in the next month.
        calendar.add(Calendar.DAY_OF_MONTH,numDay);
        String planTime = DateUtil2.formatDate(calendar.getTimeInMillis());
        visitDetail.planTime = planTime;
        // mills is the presenter's time difference between today's formatted date and planTime.
        // Elsewhere its sign decides whether a row can be removed or given dictionary items.
        visitDetail.mills=((VisitPresenter)presenter).getTimeDiff(DateUtil2.formatDate(new Date().getTime()),planTime);
        if(infos!=null && infos.size()>0){
            // Copies the new day, date and mills onto every attached log, so the logs stay in step
            // with their row.
            for(VisitLogInfo info: infos){
                info.numDay=numDay;
                info.planTime=planTime;
                info.mills=visitDetail.mills;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1028 is the request code used in showDictPicker, so only results from
        // TempTypeDescFragment are handled here.
        if(requestCode==1028 && resultCode==Activity.RESULT_OK){
            Dict dict=data.getParcelableExtra("dict");
            // Ignores the result when no row is pending or the remembered index is past the
            // adapter's item count.
            if(selectedIndex==-1 || adapter.getItemCount()<=selectedIndex){
                return;
            }
            CustomVisitDetail detail=visitDetails.get(selectedIndex);
            ((VisitPresenter)presenter).addDictToDetail(dict,detail);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_complete;
    }

    @Subscribe
    public void onEvent(DictListEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType){
            case 1000:
                // The list is only stored; the picker opens on the user's next tap.
                this.dictList=event.dictList;
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType){
            case 1000:
                showUserInfo(event.userObj);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(VisitLogListEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType){
            case 1000:
                // The name is read before buildVisitDetails, which receives it together with the
                // visit start time to fill visitDetails in place.
                visitItemName=getFirstItemName(event.dataList);
                ((VisitPresenter)presenter).buildVisitDetails(visitDetails,event.dataList,visitItemName,visit.visitTime);
                adapter.notifyDataSetChanged();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(VisitAddUpdateEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        dismissLoadingDialog();
        switch (event.eventType){
            case 1000:
                // Posts a VisitUserListEvent so other subscribers can reload, then closes the
                // whole host activity rather than just this fragment.
                EventBus.getDefault().post(new VisitUserListEvent(1002));
                ToastUtil.show(getContext(),R.string.update_success);
                getActivity().finish();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    private String getFirstItemName(List<VisitLogInfo> logInfos){
        if(logInfos!=null && logInfos.size()>0){
            return  logInfos.get(0).itemName;
        } else {
            return ISATApplication.getInstance().getString(R.string.leave_hospital);//默认
        }
    }

    private void showDictPicker(final int position){
        // With no dictionary yet, the tap only requests the list and the picker does not open; the
        // user must tap again after it loads.
        if(dictList==null){
            loadDicts();
            return;
        }

        // Hides the soft keyboard first so it does not cover the bottom picker.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getActivity().getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        OptionsPickerView dictPickerView=new OptionsPickerView.Builder(getContext(),new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View div) {
                //将选中的内容赋值
                Dict dict=dictList.get(options1);
                Bundle bundle = new Bundle();
                bundle.putParcelable("dict", dict);
                // The chosen Dict is sent to TempTypeDescFragment for a remark; it comes back in
                // onActivityResult under request code 1028.
                Intent intent= IntentHelper.buildCommonIntentWithBundle(getContext(),TempTypeDescFragment.class.getName(), bundle);
                startActivityForResult(intent, 1028);

            }
        }).build();
        // The picker's first-level option index matches dictList order, which is why options1
        // indexes dictList directly.
        dictPickerView.setPicker(dictList);
        dictPickerView.show();
    }
}
