/*
 * Shows a paged, pull-to-refresh list of replies for one post and lets the user reply to, support,
 * evaluate or delete entries. onCreate reads the Category argument, and initViews builds the list
 * and calls reload. Every load goes through loadComments to the presenter, whose answer comes back
 * as a CommentEvent that fills the adapter. The fields refresh and pageIndex are shared between
 * the request side and that handler, so each caller sets refresh before calling loadComments.
 * After each page the handler posts sticky events with the reply total and the loaded page, plus
 * change notices; support, dialog and feedback events trigger a fresh reload.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.CommentEvent;
import com.valdeza.ehealth.event.Feedback1Event;
import com.valdeza.ehealth.event.InviteAnswerEvent;
import com.valdeza.ehealth.event.TeamWorkEvent;
import com.valdeza.ehealth.event.WorkStatusEvent;
import com.valdeza.ehealth.event.WorkStatusLuck2Event;
import com.valdeza.ehealth.event.WorkStatusLuck3Event;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.sign.Comment1Info;
import com.valdeza.ehealth.model.entity.sign.EvluateInfo;
import com.valdeza.ehealth.model.entity.sign.EvluateInfo1;
import com.valdeza.ehealth.model.entity.work.CommentList;
import com.valdeza.ehealth.model.entity.work.InviteChildrenList;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.CommentAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;
import com.valdeza.ehealth.ui.widget.WrapContentLinearLayoutManager;
import com.valdeza.ehealth.ui.widget.dialog.CommentDeleteDialog;
import com.valdeza.ehealth.ui.widget.dialog.CommentDialog;
import com.valdeza.ehealth.ui.widget.dialog.DeleteConfirmDialog;
import com.valdeza.ehealth.ui.widget.dialog.ReplyDialog;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  评论列表界面
 */

public class CommentFragment extends BaseFragment implements View.OnClickListener,CommentAdapter.CommentItemListener,CommentDialog.CommentActionListener{
    CommonSwipeRefreshLayout refreshLayout;
    EditText commentEdit;
    Category category;
    CommentAdapter adapter;
    LoadMoreAdapter wrapAdapter;
    long groupId;
    long userId;
    TextView luckCountView;
    /**
     * Initial support number for luckCountView, taken from the Category's num; later counts arrive
     * as EvluateInfo events and change only the view.
     */
    int supportCount;
    /**
     * Invite entry chosen through onInviteSelected; the tv_menu1 branch of onClick deletes it.
     */
    InviteChildrenList selectedInvite;
    /**
     * Reply waiting for deletion; it is set before a CommentDeleteDialog opens and read in the
     * tv_evluate_delete branch of onClick.
     */
    CommentList selectedComment;
    CommentDialog evaluateDialog;
    ReplyDialog replyDialog;
    /**
     * Reply whose row was clicked last; the item click handler sets it before choosing an action.
     */
    CommentList currentComment;
    RecyclerView recyclerView;
    /**
     * Most recent page returned by the presenter, not the accumulated list.
     */
    List<CommentList> commentList;

    /**
     * Page number sent with the next request. Example: the first answer moves it from 1 to 2, a
     * load-more then asks for page 2, and its answer leaves 3.
     */
    private long pageIndex = 1;

    /**
     * True when the next answer replaces the list, false when it is appended; reload,
     * pull-to-refresh, load-more and the event handlers set it before each load.
     */
    boolean refresh = true;
    /**
     * Decides whether each loaded page is also posted as a sticky EvluateInfo1; onSupportChanged
     * sets it.
     */
    boolean evaluateEnabled = true;

    /**
     * Replies accumulated across pages; the adapter is always given this list.
     */
    private ArrayList<CommentList> comments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comment;

    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public FragmentPresenter newPresenter() {
        return new FragmentPresenter();
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Non-zero only after onCreate has read a Category argument; loadComments sends nothing while
     * it is 0.
     */
    long categoryId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Category carries the id, group id and support count this list uses; without
        // arguments these fields stay 0 and no request is made.
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getParcelable("category");
            categoryId = category.getId();
            groupId = category.groupid;
            userId = ISATApplication.getLoginUserId();

            supportCount = category.num;
        }
    }

    @Override
    public void initViews() {
        initListViews();
        reload();
        super.initViews();
    }

    @Override
    public void reload() {
        // A full reload restarts from the first page and shows the loading state until the
        // CommentEvent answer arrives.
        refresh = true;
        stateViewHelper.showLoading();
        loadComments();
    }


    private void initListViews() {
        commentEdit = (EditText) rootView.findViewById(R.id.et_comment);

        commentEdit.setOnClickListener(this);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        refreshLayout.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        luckCountView = (TextView) rootView.findViewById(R.id.tv_luck1);
        luckCountView.setOnClickListener(this);
        // Shows the count from the Category until an EvluateInfo event replaces it.
        luckCountView.setText(String.valueOf(supportCount));

        adapter = new CommentAdapter(getContext(), this);


        // The LoadMoreAdapter wraps CommentAdapter and can add header rows, so clicked positions
        // are shifted by its header count.
        wrapAdapter = new LoadMoreAdapter(adapter, refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = true;
                loadComments();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refresh = false;
                loadComments();
            }
        });
        refreshLayout.setAdapter(wrapAdapter);

        // Load-more stays off until a page arrives; the CommentEvent handler enables it once at
        // least one reply is shown.
        refreshLayout.disableLoadMore();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {

                // Subtracts the wrapper's header rows to get the CommentAdapter index; with one
                // header, position 3 is reply 2.
                currentComment = adapter.getItem(position - wrapAdapter.getHeaderCount());

                // Dispatches on the clicked child view: reply dialog, support request, evaluation
                // dialog, the author's home page, or deletion.
                if (view.getId() == R.id.tv_evulate) {

                    //回复弹框
                    showReplyDialog(currentComment);

                } else if (view.getId() == R.id.tv_luck) {

                    ((FragmentPresenter) presenter).supportComment( currentComment.getUserid(), currentComment.getConId(),
                            currentComment.getCmmentId());
                } else if (view.getId() == R.id.ll_evluate) {

                    //评价弹框
                    showEvaluateDialog(currentComment);

                } else if (view.getId() == R.id.tv_include_main) {

                    // Opens the reply author's doctor home page.
                    IntentHelper.openDoctorMain(getContext(), Long.valueOf(currentComment.getUserid()));

                } else if (view.getId() == R.id.iv_delete) {

                    // Remembered so that the delete handling in onClick knows which reply to
                    // remove.
                    selectedComment = currentComment;

                    showDeleteDialog();

                }
            }
        });
    }

    private void showDeleteDialog() {
        // The fragment is handed to the dialog as its listener; selectedComment must already be
        // set when the delete is confirmed.
        CommentDeleteDialog dialog = new CommentDeleteDialog(getContext(), this, "2" );
        dialog.showDialog();


    }


    private void showInviteDialog(InviteChildrenList comment) {
        // Kept for the tv_menu1 branch of onClick, which deletes this invite entry.
        selectedInvite = comment;
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(getContext(), this, "2");
        dialog.showDialog();
    }


    private void loadComments() {
        ISATApplication.getLoginUserId();

        // A zero categoryId means no Category argument was given, so nothing is requested and the
        // loading state stays shown.
        if (categoryId != 0) {
            FragmentPresenter presenter = (FragmentPresenter) this.presenter;
            // The answer arrives later as a CommentEvent, where refresh and pageIndex are read
            // again.
            presenter.getCommentList(refresh, categoryId, 0, pageIndex);
        }
    }

    @Subscribe
    public void onEvent(CommentEvent event) {
        // Type 1002 is a reload request. It is handled before the presenter check so that it works
        // whoever posted it.
        if (event.eventType == 1002) {
            refresh = true;
            loadComments();
        }
        // CommentEvents from other presenters are ignored past this point.
        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                stateViewHelper.showContent();

                commentList = event.data.getList();

                // On refresh the accumulated list is dropped and paging restarts; the increment
                // below then sets pageIndex to 2.
                if (refresh) {
                    comments.clear();
                    pageIndex = 1;
                }
                pageIndex++;
                // An empty or null page still advances pageIndex and leaves the accumulated list
                // unchanged.
                if (commentList != null && commentList.size() > 0) {
                    comments.addAll(commentList);
                }
                adapter.setData(comments);
                // Load-more is enabled only while at least one reply is shown.
                if (comments.size() == 0) {
                    refreshLayout.disableLoadMore();

                } else {
                    refreshLayout.enableLoadMore();
                }

                //消息响应个数
                Comment1Info comment1Info = new Comment1Info();
                // Posted sticky so WorkStatusResponseFragment2 gets the total even if it
                // subscribes later; it updates that screen's reply count and first tab label.
                comment1Info.total = event.data.getTotal();
                EventBus.getDefault().postSticky(comment1Info);
                // When evaluateEnabled is false, the page is not forwarded as EvluateInfo1.
                if (evaluateEnabled == false) {
                } else {

                    EvluateInfo1 evluateInfo1 = new EvluateInfo1();
                    evluateInfo1.setList(commentList);
                    EventBus.getDefault().postSticky(evluateInfo1);
                }
                // Posts change notices with event type 1002 for WorkStatusEvent and TeamWorkEvent
                // subscribers.
                EventBus.getDefault().postSticky(new WorkStatusEvent(1002));


                EventBus.getDefault().post(new TeamWorkEvent(1002));
                break;
            case 1001:
                handleError(event);
                break;


        }

    }

    /**
     * The event is sticky and delivered on the main thread, so feedback posted before this
     * fragment subscribed still triggers a full reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Feedback1Event event) {
        //sticky为true也就是粘性事件,支持先发后订阅;
        refresh = true;
        loadComments();
    }

    @Override
    public void onClick(View v) {
        // The dialogs opened here receive this fragment, and clicks on tv_menu1 and
        // tv_evluate_delete land in this switch; the et_comment case does nothing.
        switch (v.getId()) {
            case R.id.et_comment:

                break;
            case R.id.tv_menu1:
                prepareMenu();
                if (selectedInvite != null) {
                    // If the stored login user id string ends with the invite's user id, the login
                    // id is sent; otherwise the invite's own user id is sent. Example: stored
                    // "1042" and invite user 42 match, so "1042" is sent.
                    if (SettingsStore.getInstance().getUserId().endsWith(String.valueOf(selectedInvite.getUserid()))) {
                        ((FragmentPresenter) presenter).deleteComment(String.valueOf(selectedInvite.getCmmentId()),
                                SettingsStore.getInstance().getUserId());
                    } else {
                        ((FragmentPresenter) presenter).deleteComment(String.valueOf(selectedInvite.getCmmentId()),
                                String.valueOf(selectedInvite.getUserid()));
                    }
                }
                break;
            case R.id.tv_evluate_delete:
                if (selectedComment != null) {
                    // Same user-id choice as the tv_menu1 case, applied to the reply chosen for
                    // deletion; this case is last in the switch, so it has no break.
                    if (SettingsStore.getInstance().getUserId().endsWith(String.valueOf(selectedComment.getUserid()))) {
                        ((FragmentPresenter) presenter).deleteComment(String.valueOf(selectedComment.getCmmentId()),
                                SettingsStore.getInstance().getUserId());
                    } else {
                        ((FragmentPresenter) presenter).deleteComment(String.valueOf(selectedComment.getCmmentId()),
                                String.valueOf(selectedComment.getUserid()));
                    }
                }
        }

    }

    public void showReplyDialog(CommentList commentList) {
        // The stored login user id is parsed with Long.valueOf, which throws NumberFormatException
        // if it is not numeric; the dialog also gets the post id, the reply id and the reply text.
        replyDialog = new ReplyDialog(getContext(), Long.valueOf(SettingsStore.getInstance().getUserId()),
                commentList.getConId(), commentList.getCmmentId(), commentList.getDescdata());
        replyDialog.showDialog(getActivity());
    }

    /**
     * Receives the new support count that WorkStatusResponseFragment2 posts after a support
     * toggle; the sticky copy is removed so that it is applied only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EvluateInfo event) {
        //粘性事件,支持先发后订阅;
        EventBus.getDefault().removeStickyEvent(event);
        luckCountView.setText(String.valueOf(event.num));
    }

    @Subscribe()
    public void onEvent(WorkStatusLuck2Event event) {
        switch (event.eventType) {
            case 1000:
                // Tells invite-answer subscribers to refresh, then reloads this list from the
                // first page.
                InviteAnswerEvent inviteAnswerEvent = new InviteAnswerEvent(1002);
                EventBus.getDefault().postSticky(inviteAnswerEvent);
                refresh = true;
                loadComments();

                break;
        }


    }

    @Override
    public void onInviteSelected(int position, InviteChildrenList comment) {
        showInviteDialog(comment);
    }

    @Subscribe()
    public void onEvent(WorkStatusLuck3Event event) {
        switch (event.eventType) {
            case 1000:
                // On success, posts a sticky CommentEvent 1002, which this fragment's own
                // CommentEvent handler treats as a reload request. It also posts an invite-answer
                // refresh and closes the evaluation dialog if one was opened.
                dismissLoading();
                EventBus.getDefault().postSticky(new CommentEvent(1002));
                EventBus.getDefault().postSticky(new InviteAnswerEvent(1002));
                if (evaluateDialog != null) {
                    evaluateDialog.dismiss();
                }
                break;
            case 1001:
                dismissLoading();
                ToastUtil.show(getActivity(), "");
                break;
        }
    }

    public void showEvaluateDialog(CommentList commentList) {
        // Keeps the dialog so that a later successful WorkStatusLuck3Event can dismiss it.
        evaluateDialog = new CommentDialog(getContext(), commentList, this);
        evaluateDialog.showDialog();
    }

    @Override
    public void onDeleteClick(CommentList comment) {
        // Same delete path as the list's delete icon: remember the reply, then ask for
        // confirmation.
        selectedComment = comment;
        CommentDeleteDialog dialog = new CommentDeleteDialog(getContext(), this, "2");
        dialog.showDialog();
    }

    @Override
    public void onDoctorTagClick(CommentList doctor) {
        if (doctor != null) {
            IntentHelper.openDoctorMain(getContext(), Long.valueOf(doctor.getUserid()));
        }
    }

    @Override
    public void onSupportChanged(CommentList comment, boolean isDeleted) {
        // Stores the flag that decides whether later pages are posted as EvluateInfo1, then
        // reloads from the first page.
        evaluateEnabled = isDeleted;
        refresh = true;
        loadComments();
    }
}
