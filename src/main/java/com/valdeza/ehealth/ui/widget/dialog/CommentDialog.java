/*
 * Shows one comment and its replies in a dialog that slides up from the bottom, and lets the user
 * support the comment, reply to it, or delete a reply. The constructor registers the dialog with
 * the default EventBus, and onDismiss unregisters it; bindComment installs onDismiss as the
 * dismiss listener. While registered, sticky EvluateInfo1 events replace the reply list and bind
 * the views again. Network requests go through EventServiceFactory with this dialog as the
 * EventCallback, and onSuccess picks its action by the class of the returned event: a new support
 * count, a published reply, or a deleted reply.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.CommentBusiEvent;
import com.valdeza.ehealth.event.CommentEvent;
import com.valdeza.ehealth.event.Feedback1Event;
import com.valdeza.ehealth.event.FeedbackEvent;
import com.valdeza.ehealth.event.WorkStatusLuck2Event;
import com.valdeza.ehealth.event.WorkStatusLuck3Event;
import com.valdeza.ehealth.model.entity.news.Comment;
import com.valdeza.ehealth.model.entity.sign.EvluateInfo1;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.model.entity.work.CommentList;
import com.valdeza.ehealth.model.entity.work.InviteChildrenList;
import com.valdeza.ehealth.model.param.DeletedPush2Request;
import com.valdeza.ehealth.model.param.Feedback2Request;
import com.valdeza.ehealth.model.param.WorkStatusLuck1Request;
import com.valdeza.ehealth.network.EventCallback;
import com.valdeza.ehealth.network.EventServiceFactory;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.EvluatePerson1Adapter;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DateUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, EventCallback {

    /**
     * The reply chosen for deletion. showDeleteDialog sets it and onClick reads it when sending
     * deleteBbsComment; nothing here resets it to null afterwards.
     */
    InviteChildrenList selectedChild;

    private CommentActionListener listener;

    /**
     * Callbacks to the screen that opened the dialog. onSupportChanged is only called after a
     * support request succeeds, and always with false; the other two are called from click
     * handlers that bindComment sets up.
     */
    public static interface CommentActionListener {
        void onSupportChanged(CommentList commentList, boolean sup);

        void onDeleteClick(CommentList commentList);

        void onDoctorTagClick(CommentList item);
    }

    CommentList comment;
    private final Context context;
    private ImageView closeButton;
    private TextView nameView;
    private TextView timeView;
    private TextView supportCountView;
    private TextView deptView;
    private TextView contentView;
    private TextView supportButton;
    private TextView replyCountView;
    RecyclerView recyclerView;
    EvluatePerson1Adapter adapter;
    private TextView doctorTagView;

    ImageView deleteButton;

    EditText reviewInput;
    TextView publishButton;
    LinearLayout progressLayout;
    ImageView avatar;

    /**
     * Registering here, before the dialog is shown, pairs with the unregister call in onDismiss.
     * Because onEvent is sticky, an EvluateInfo1 already posted is delivered as soon as this
     * registration runs.
     */
    public CommentDialog(Context context, CommentList comment, CommentActionListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.comment = comment;
        this.context = context;
        this.listener = listener;
        EventBus.getDefault().register(this);
    }

    /** The hint for the reply box when a news comment answers someone; null for the default. */
    String hint;

    /**
     * A comment on news newsId; hint (the answered user's nickname) only labels the reply box, and
     * user is not sent. Only the reply box of the layout is bound.
     */
    public CommentDialog(Context context, String hint, long newsId, UserInfo user) {
        // Starts from an empty CommentList and a null listener, and sets only conId to the news
        // id. submitComment later sends that conId, and the empty comment's own id as parentId.
        this(context, new CommentList(), null);
        comment.setConId(newsId);
        this.hint = hint;
        this.newsId = newsId;
    }

    /** The news commented on; 0 for a post's comment. */
    long newsId;

    /**
     * The activity argument is not used; both show methods end in showAtBottom.
     */
    public void show(FragmentActivity activity) {
        showAtBottom();
    }

    public void showDialog() {
        showAtBottom();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evluate);
        // Full width, and only as tall as the content, so the window can sit at the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // bindComment always sets the default write_comment hint, so the custom hint has to be
        // applied after it to take effect.
        bindComment(comment);
        if (hint != null && reviewInput != null) {
            reviewInput.setHint(hint);
        }
        initViews();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Without this, EventBus would keep a reference to the dismissed dialog and keep
        // delivering EvluateInfo1 events to it.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
    }

    /**
     * Runs from onCreate and again from onEvent. It looks up the views on each call and replaces
     * the click listeners, so running it again refreshes the display. The author block is bound
     * only when getSysUserVO is non-null, while the reply box at the end is bound in every case.
     */
    private void bindComment(final CommentList comment) {
        if (comment.getSysUserVO() != null) {
            nameView = (TextView) findViewById(R.id.tv_name);
            timeView = (TextView) findViewById(R.id.tv_time);
            supportCountView = (TextView) findViewById(R.id.tv_luck);
            deptView = (TextView) findViewById(R.id.tv_title_name);
            contentView = (TextView) findViewById(R.id.tv_content);
            avatar = (ImageView) findViewById(R.id.civ_photo);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            deleteButton = (ImageView) findViewById(R.id.iv_delete);
            closeButton = (ImageView) findViewById(R.id.iv_close);
            supportButton = (TextView) findViewById(R.id.tv_luck1);
            replyCountView = (TextView) findViewById(R.id.tv_evluate_num);
            doctorTagView = (TextView) findViewById(R.id.tv_include_main);
            if (closeButton != null)
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            if (supportButton != null) {
                // Shows the comment's support count followed by a fixed suffix; onSuccess later
                // replaces this text with the count the server returns.
                supportButton.setText(comment.getSupportNum() + "赞同");
                supportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestSupport(comment);
                    }
                });
            }

            if (nameView != null)
                nameView.setText(comment.getSysUserVO().getUserName());

            if (doctorTagView != null) {
                doctorTagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onDoctorTagClick(comment);
                    }
                });
            }
            String createAt = comment.getTimeCreate();
            if (timeView != null) {
                // The time must match yyyy-MM-dd HH:mm:ss. Text in any other shape throws
                // ParseException, which is printed and leaves the time view unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d2 = new Date();
                try {
                    d2 = sdf.parse(createAt);
                    DateUtil.format(d2);
                    timeView.setText(DateUtil.format(d2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Only an isDoctor value of 1 marks the author as a doctor: the name is coloured
            // colorPrimary and the doctor tag is shown. Any other value uses clr_040 and hides the
            // tag.
            if (String.valueOf(comment.getSysUserVO().getIsDoctor()) != null && comment.getSysUserVO().getIsDoctor() == 1) {
                if (nameView != null)
                    nameView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                if (doctorTagView != null)
                    doctorTagView.setVisibility(View.VISIBLE);
            } else {
                if (nameView != null)
                    nameView.setTextColor(context.getResources().getColor(R.color.clr_040));
                if (doctorTagView != null)
                    doctorTagView.setVisibility(View.GONE);
            }
            if (supportCountView != null)
                supportCountView.setText(comment.getSupportNum() + "赞同");

            if (deleteButton != null) {
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onDeleteClick(comment);
                    }
                });
            }
            if (comment.getSysUserVO().getDeptName() != null) {
                if (deptView != null)
                    deptView.setText(String.valueOf(comment.getSysUserVO().getDeptName()));
            }
            if (contentView != null)
                contentView.setText(String.valueOf(comment.getDescdata()));

            String avatarUrl = comment.getSysUserVO().getImgUrl();
            // The default doctor icon from AvatarIcons is passed to the loader twice. When the URL
            // is null the loader is not called, and the avatar keeps what the layout gives it.
            int iconResId = AvatarIcons.getDoctorAvatarIcon(0, false);
            if (avatarUrl != null && avatar != null)
                ImageLoader.getInstance().load(ISATApplication.getInstance(), avatar, Uri.parse(avatarUrl), true, iconResId, iconResId);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            if (recyclerView != null) {
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                adapter = new EvluatePerson1Adapter(context);
                recyclerView.setAdapter(adapter);
                // Only a tap on a row's iv_delete view starts a deletion. position indexes
                // getChildrenList() directly, which matches the rows because the adapter was
                // filled from that same list.
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                        if (view.getId() == R.id.iv_delete)
                            if (comment.getChildrenList() != null && comment.getChildrenList().size() > 0)
                                showDeleteDialog(comment.getChildrenList().get(position));
                    }
                });
            }

            // A non-empty reply list shows the list and the count, an empty one hides both, and a
            // null one hides the list here.
            if (comment.getChildrenList() != null) {
                if (comment.getChildrenList().size() > 0) {
                    if (adapter != null)
                        adapter.setData(comment.getChildrenList());
                    if (recyclerView != null)
                        recyclerView.setVisibility(View.VISIBLE);
                    if (replyCountView != null) {
                        replyCountView.setVisibility(View.VISIBLE);
                        // With 3 replies, for example, the view shows "3" followed by a fixed
                        // suffix.
                        replyCountView.setText(comment.getChildrenList().size() + "条评论");
                    }
                } else {
                    if (recyclerView != null)
                        recyclerView.setVisibility(View.GONE);
                    if (replyCountView != null)
                        replyCountView.setVisibility(View.GONE);
                }
            } else {
                if (recyclerView != null)
                    recyclerView.setVisibility(View.GONE);
            }
        }

        // This runs whether or not the author block was bound, so a null reply list also hides the
        // reply count view left from an earlier call.
        if (comment.getChildrenList() == null) {
            if (recyclerView != null)
                recyclerView.setVisibility(View.GONE);
            if (replyCountView != null)
                replyCountView.setVisibility(View.GONE);
        }

        // The reply box, publish button and progress layout are bound on every call, including for
        // the news constructor's empty comment.
        progressLayout = (LinearLayout) findViewById(R.id.lin_progress);
        reviewInput = (EditText) findViewById(R.id.et_review);
        publishButton = (TextView) findViewById(R.id.btn_publish);
        if (publishButton != null)
            publishButton.setOnClickListener(this);
        if (reviewInput != null)
            reviewInput.setHint(R.string.write_comment);
        // This is the listener that unregisters from EventBus; a touch outside the dialog also
        // dismisses it and so triggers the unregister.
        setOnDismissListener(this);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Sends the author's user id, the comment id and conId as strings to addSupport. The reply
     * comes back to onSuccess as a WorkStatusLuck2Event.
     */
    private void requestSupport(CommentList comment) {
        WorkStatusLuck1Request request = new WorkStatusLuck1Request();
        request.setUserid(String.valueOf(comment.getUserid()));
        request.setCommentId(String.valueOf(comment.getCmmentId()));
        request.setConId(String.valueOf(comment.getConId()));
        EventServiceFactory.create().subscribeCommunityApp("addSupport", request, WorkStatusLuck2Event.class, this);
    }

    /**
     * Stores the reply in selectedChild for onClick, then opens a DeleteConfirmDialog that is
     * given this dialog.
     */
    private void showDeleteDialog(InviteChildrenList item) {
        selectedChild = item;
        new DeleteConfirmDialog(getContext(), this, "2").showDialog();
    }


    /**
     * Gravity and the slide animation must be set on the window before show() for them to apply to
     * this showing.
     */
    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Override
    public void onSuccess(BaseEvent e) {
        // The result of deleteBbsComment. The reply list in this dialog is not changed here; it
        // only changes when an EvluateInfo1 event arrives.
        if (e instanceof WorkStatusLuck3Event) {
            /**
             * 删除子孙评论
             */
            EventBus.getDefault().postSticky(new CommentEvent(1002));
        } else if (e instanceof FeedbackEvent) {
            // The result of addComment. The input text is read for the local news comment before
            // it is cleared below, so this order must stay.
            EventBus.getDefault().postSticky(new Feedback1Event());
            if (newsId != 0) {
                // 资讯页在本地加上这条评论
                CommentBusiEvent added = new CommentBusiEvent();
                added.newsId = newsId;
                added.comment = new Comment();
                added.comment.userSendObj = ISATApplication.getUserInfo();
                added.comment.descdata = reviewInput.getText().toString();
                EventBus.getDefault().post(added);
            }
            // Clears the input, hides the progress layout that onClick showed, shows a toast and
            // closes the dialog.
            reviewInput.setText("");
            progressLayout.setVisibility(View.GONE);
            ToastUtil.show(ISATApplication.getInstance(), R.string.publish_success);
            dismiss();
        } else if (e instanceof WorkStatusLuck2Event) {
            WorkStatusLuck2Event e1 = (WorkStatusLuck2Event) e;
            // data holds the new support count from the server and replaces the button text. A
            // null data leaves the text as it is and does not notify the listener.
            if (e1.data != null) {
                supportButton.setText(e1.data + "赞同");
                listener.onSupportChanged(comment, false);
            }
        }
    }

    @Override
    public void onFailure(BaseEvent e) {
        // Every failed request, whether support, publish or delete, only shows the error message
        // from IntentHelper as a toast.
        String errorMessage = IntentHelper.getErrorMessage(ISATApplication.getInstance(), e);
        ToastUtil.show(getContext(), errorMessage);
    }

    @Override
    public void onClick(View view) {
        //发布评论
        if (view == publishButton) {
            // Empty input shows a toast and sends nothing.
            if (TextUtils.isEmpty(reviewInput.getText().toString())) {
                Toast.makeText(getContext(), "请输入评论!", Toast.LENGTH_SHORT).show();
            } else {
                // The progress layout stays visible until a FeedbackEvent success hides it.
                progressLayout.setVisibility(View.VISIBLE);
                submitComment();
            }
        }
        //删除子评论
        if (view != publishButton && selectedChild != null) {
            // Runs for the delete menu's click while selectedChild is set; the publish button
            // never deletes. Both branches send the reply author's id and the reply's comment id
            // to deleteBbsComment.
            DeletedPush2Request request = new DeletedPush2Request();
            if (SettingsStore.getInstance().getUserId().endsWith(String.valueOf(selectedChild.getUserid()))) {
                request.setUserid(String.valueOf(selectedChild.getUserid()));
                request.setCmmentId(String.valueOf(selectedChild.getCmmentId()));
                EventServiceFactory.create().subscribeCommunityApp("deleteBbsComment", request, WorkStatusLuck3Event.class, this);
            } else {
                request.setUserid(String.valueOf(selectedChild.getUserid()));
                request.setCmmentId(String.valueOf(selectedChild.getCmmentId()));
                EventServiceFactory.create().subscribeCommunityApp("deleteBbsComment", request, WorkStatusLuck3Event.class, this);
            }
        }
    }

    /**
     * Delivered on the main thread and sticky. It scans the list for the entry whose comment id
     * equals this comment's, takes that entry's replies, and binds everything again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EvluateInfo1 info) {
        if (info.getList() != null && info.getList() != null) {
            if (info.getList().size() > 0 && comment != null) {
                for (int j = 0; j < info.getList().size(); j++) {
                    if (info.getList().get(j).getCmmentId() == comment.getCmmentId()) {
                        comment.setChildrenList(info.getList().get(j).getChildrenList());
                        bindComment(comment);
                    }
                }
            }
        }
    }

    /**
     * Sends the reply as a child of this comment: parentId is this comment's id and conId is the
     * content it belongs to. Long.valueOf throws NumberFormatException if the stored user id is
     * not a number.
     */
    private void submitComment() {
        if (comment != null) {
            Feedback2Request request = new Feedback2Request();
            request.conId = comment.getConId();
            request.parentId = comment.getCmmentId();
            request.userid = Long.valueOf(SettingsStore.getInstance().getUserId());
            request.descdata = reviewInput.getText().toString();
            EventServiceFactory.create().subscribeCommunityApp("addComment", request, FeedbackEvent.class, this);
        }
    }
}
