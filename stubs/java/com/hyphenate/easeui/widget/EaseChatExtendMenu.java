// Stand-in for the EaseUI kit (com.hyphenate.easeui.widget.EaseChatExtendMenu), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The grid of extra actions under the input line; a tap calls the item's listener with its id. */
public class EaseChatExtendMenu extends GridView {
    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private final List<int[]> items = new ArrayList<>();
    private final List<EaseChatExtendMenuItemClickListener> listeners = new ArrayList<>();

    public EaseChatExtendMenu(Context context) {
        super(context);
        setNumColumns(4);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return items.get(position)[2];
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each cell is a plain TextView with the icon above the name, built anew on every
                // call; EaseUI inflates its own item layout.
                int[] item = items.get(position);
                TextView view = new TextView(parent.getContext());
                view.setGravity(android.view.Gravity.CENTER);
                view.setText(item[0]);
                view.setCompoundDrawablesWithIntrinsicBounds(0, item[1], 0, 0);
                view.setOnClickListener(v -> {
                    if (listeners.get(position) != null) listeners.get(position).onClick(item[2], v);
                });
                return view;
            }
        });
    }

    public void registerMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        items.add(new int[]{nameRes, drawableRes, itemId});
        listeners.add(listener);
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // every row shows: the grid sits in a wrap_content column
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
