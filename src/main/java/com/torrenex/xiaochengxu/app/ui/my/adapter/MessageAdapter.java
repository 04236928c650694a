/*
 * Shows MyMessageInfo.Message entries in a RecyclerView, one row per entry, each with the message
 * detail and its creation time. The list arrives through setMessages after construction, and until
 * then the adapter reports zero items. Every row uses one layout and one holder type.
 */
package com.torrenex.xiaochengxu.app.ui.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.MyMessageInfo;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyMessageInfo.Message> messages;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the reference is stored; the caller must notify the adapter for the RecyclerView to
     * redraw.
     */
    public void setMessages(List<MyMessageInfo.Message > messages) {
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_message_layout, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof check guards the cast, and onCreateViewHolder only ever returns
        // MessageViewHolder.
        if (holder instanceof MessageViewHolder) {
            MyMessageInfo.Message message = messages.get(position);
            if (message != null) {
                ((MessageViewHolder) holder).detailText.setText(message.getDetail() + " ");
                ((MessageViewHolder) holder).timeText.setText(message.getCreatetime() + " ");

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding happens before setMessages supplies one.
        if (messages == null) {
            return 0;
        } else {
            return messages.size();
        }
    }

    /**
     * Holds the two text views, found once for each inflated row and reused when the row is
     * rebound.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView detailText;
        private TextView timeText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            detailText = itemView.findViewById(R.id.message_detail);
            timeText = itemView.findViewById(R.id.message_time);
        }
    }
}
