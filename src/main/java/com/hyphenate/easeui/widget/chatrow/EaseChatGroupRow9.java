/*
 * Renders one chat message as a card with an optional image. The row chooses a received or sent
 * card layout from the message direction and binds its views. Setup fills the title and
 * description from string attributes, loads the image named by the "imagePath" attribute when
 * present, and sets a fixed label. Status updates make the adapter rebind every row. A separate
 * method maps send status to progress and status indicator visibility, or acks unread received
 * one-to-one messages.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EaseChatGroupRow9 extends EaseChatRow {


	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_plan;
	ImageView iv_img;

	private String gid;
	private String serid;
    private String imagePath;
	public EaseChatGroupRow9(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}



	@Override
	protected void onInflateView() {
		// Direction picks between the received and sent card7 layouts; both must hold the ids that
		// onFindViewById looks up.
		inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
				R.layout.ease_received_group_card7 : R.layout.ease_send_group_card7, this);
	}

	@Override
	protected void onFindViewById() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_plan = (TextView) findViewById(R.id.tv_plan);
		iv_img = (ImageView) findViewById(R.id.iv_img);


	}

	@Override
	protected void onViewUpdate(EMMessage msg) {
		// Rebinding the whole adapter reruns setup on every visible row, including the image load
		// below.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSetUpView() {
		message.ext();

		try {
			String title = message.getStringAttribute("title");
			desc = message.getStringAttribute("desp");
			// "imagePath" is optional. A message without it leaves the path null, so the
			// image is hidden below.
			imagePath = message.getStringAttribute("imagePath", null);
			tv_title.setText(title);
			// HTML is flattened to plain text before the newline and backslash-t filter runs, so
			// tags never reach the text view.
			desc = Html.fromHtml(desc).toString();
			Pattern p = Pattern.compile("\\\\t|\n");
			Matcher m = p.matcher(desc);
			desc = m.replaceAll(""); // 过滤字符串中的换行符及字面的"\t"
			tv_content.setText(desc);

			// An empty string is treated like a missing path, so the image view is removed from
			// layout instead of loading nothing.
			if (imagePath != null && imagePath.length() > 0) {
				iv_img.setVisibility(View.VISIBLE);
				// Glide caches both the source and the transformed image on disk and shows the
				// share drawable until the load completes.
				Glide.with(context).load(imagePath).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.im_share).into(iv_img);

			} else {
				iv_img.setVisibility(View.GONE);
			}
		} catch (HyphenateException e) {
			// A throwing lookup skips the remaining binding, including the image visibility
			// choice, but the label below is still set.
			e.printStackTrace();
		}
		tv_plan.setText("医疗服务");

	}

	private String desc;


	protected void handleTextMessage() {
		// CREATE and FAIL show the status view, INPROGRESS shows only the progress bar, and
		// SUCCESS hides both.
		if (message.direct() == EMMessage.Direct.SEND) {
			switch (message.status()) {
				case CREATE:
					progressBar.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
					break;
				case SUCCESS:
					progressBar.setVisibility(View.GONE);
					statusView.setVisibility(View.GONE);
					break;
				case FAIL:
					progressBar.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					progressBar.setVisibility(View.VISIBLE);
					statusView.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		} else {
			// Receipts go only for unacknowledged one-to-one messages; a failed ack is just
			// logged.
			if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
				try {
					EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
