/*
 * Renders a card message as a chat row. The layout is chosen by message direction, and four text
 * views are looked up in it. onSetUpView fills them from the "cardObj" entry of the message's ext
 * map, which Gson parses into a CardItem, so onFindViewById must have assigned the fields before
 * it runs. handleTextMessage maps the send status of outgoing messages onto the inherited progress
 * and status views. It also sends a read receipt for unacknowledged incoming one-to-one messages,
 * and any view update rebinds the whole adapter.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.Item.CardItem;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Map;
import java.util.Set;

public class EaseChatGroupRow extends EaseChatRow {
    private TextView tv_name;
    private String gid;
    private TextView tvGroupName;
    private TextView tvIntroduce;
    private TextView tvdepart;

    public EaseChatGroupRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);

    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_group_card : R.layout.ease_row_send_group_card, this);

    }

    @Override
    protected void onFindViewById() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tvGroupName = (TextView)findViewById(R.id.tv_titles);
        tvIntroduce = (TextView)findViewById(R.id.tv_org_name);
        tvdepart = (TextView)findViewById(R.id.tv_depart);
        // bubbleLayout is an inherited field; this row binds it to the layout's bubble view.
        bubbleLayout = findViewById(R.id.bubble);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Instead of redrawing only this row, every row of the adapter is rebound.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSetUpView() {
            // The ext map is raw, so keys are matched with Object.equals. Map keys are unique, so
            // at most one card is parsed per bind. Without a "cardObj" key the four views keep
            // their existing text. The value's toString() must be the card's JSON.
            Map ext = message.ext();
            Set<String> keySet = ext.keySet();
            for (Object o : keySet) {
                if (o.equals("cardObj")){
                    ext.get(o);
                    CardItem cardItem = new Gson().fromJson(ext.get(o).toString(), CardItem.class);
                    tv_name.setText(cardItem.getNameCn());
                   tvGroupName.setText(cardItem.getTitlesName());
                    tvIntroduce.setText(cardItem.getOrgNames());
                    tvdepart.setText(cardItem.getDepartmentName());
                }
            }

        }

    /**
     * For outgoing messages, CREATE and FAIL show the status view, INPROGRESS shows only the
     * progress bar, and SUCCESS hides both; any other status changes nothing.
     */
    protected void handleTextMessage() {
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
            // Receipts go only to one-to-one chats, not group or room chats, and only while
            // isAcked reports false. A failed ack is printed and not retried.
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
