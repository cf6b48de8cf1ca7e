/*
 * Shows one row per conversation, taking the peer name, avatar and last message from each entry's
 * last message and the unread count from its red dot. Tapping a row opens MessageActivity for that
 * peer. Long-pressing offers a one-item delete dialog that removes the conversation from
 * MessageUtil and from the adapter's own list. Callers replace the whole list through setList,
 * which copies entries into mData and redraws every row.
 */
package com.ixtatix.platform.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.ixtatix.platform.R;
import com.ixtatix.platform.base.utils.FastUtils;
import com.ixtatix.platform.base.utils.Image;
import com.ixtatix.platform.librtm.data.MessageListBean;
import com.ixtatix.platform.librtm.data.MessageUtil;
import com.ixtatix.platform.ui.chat.MessageActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public and also returned by getList, so outside edits to this list change the rows only
     * after a later notify call.
     */
    public List<MessageListBean> mData = new ArrayList<>();

    public HomeAdapter(Context context) {
        mContext = context;
        // The context is cast to Activity, so constructing with any other kind of Context throws
        // ClassCastException.
        inflater = ((Activity) mContext).getLayoutInflater();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.fragment_home_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvName.setText(mData.get(position).getLastMessage().getPeerName());
        Image.loadHeadImage(mContext, mData.get(position).getLastMessage().getPeerHeadImg(), holder.ivHead);
        holder.tvMessage.setText(mData.get(position).getLastMessage().getMessage());
        // Messages from today show the time of day and older ones show the date, e.g. a message
        // sent today at 14:05:09 shows "14:05:09" and one from an earlier day shows "yyyy-MM-dd "
        // with a trailing space.
        if (TimeUtils.isToday(mData.get(position).getLastMessage().getSendTimeMillis())) {
            holder.tvTime.setText(TimeUtils.millis2String(mData.get(position).getLastMessage().getSendTimeMillis(), "HH:mm:ss"));
        } else {
            holder.tvTime.setText(TimeUtils.millis2String(mData.get(position).getLastMessage().getSendTimeMillis(), "yyyy-MM-dd "));
        }

        // A count of 0 hides the badge; any other value is shown as text, e.g. 3 shows "3".
        if (mData.get(position).getRedDot() == 0) {
            holder.tvDot.setVisibility(View.GONE);
        } else {
            holder.tvDot.setVisibility(View.VISIBLE);
            holder.tvDot.setText(mData.get(position).getRedDot() + "");
        }

        //点击
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat(mData.get(position).getLastMessage().getPeerId(), mData.get(position).getLastMessage().getPeerName(), mData.get(position).getLastMessage().getPeerHeadImg());

            }
        });
        //长按
        holder.mContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteMessageItem(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead;
        public TextView tvDot;
        public TextView tvName;
        public TextView tvMessage;
        public TextView tvTime;
        public LinearLayout mContainer;

        MyViewHolder(View view) {
            super(view);
            ivHead = view.findViewById(R.id.iv_icon);
            tvDot = view.findViewById(R.id.tv_red_dot);
            tvName = view.findViewById(R.id.tv_name);
            tvTime = view.findViewById(R.id.tv_time);
            tvMessage = view.findViewById(R.id.tv_message);
            mContainer = view.findViewById(R.id.message_list_item);
        }
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the entries are copied, so later
     * changes to the caller's list do not reach the adapter.
     */
    public void setList(List<MessageListBean> list) {
        if (list == null) {
            return;
        }
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public List<MessageListBean> getList() {
        return mData;
    }

    //删除好友消息
    private void deleteMessageItem(int position) {
        // The dialog has exactly one entry, so which == 0 is the only delete choice.
        String[] items = new String[1];
        items[0] = mContext.getString(R.string.delete);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The list can shrink while the dialog is open, so the index is checked before
                    // it is read; out of range, nothing is removed but the rows are still redrawn.
                    if (mData != null && mData.size() > position) {
                        String peerId = mData.get(position).getLastMessage().getPeerId();
                        // The entry is removed from MessageUtil first, by peer id, so the next
                        // getMessageList call no longer returns it, and then it is removed from
                        // the local list.
                        MessageUtil.getInstance().removeMessageList(peerId);
                        mData.remove(position);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        builder.show();
    }

    //开始聊天
    private void startChat(String uid, String userName, String headImg) {
        // When FastUtils.isFastClick() reports a repeated tap, the chat screen is not opened
        // again.
        if (FastUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(mContext, MessageActivity.class);
        intent.putExtra("userId", uid);
        intent.putExtra("userName", userName);
        intent.putExtra("headImg", headImg);
        intent.putExtra("from", 10001);
        mContext.startActivity(intent);
    }

    /**
     * The id equals the position, so a row's id changes whenever rows above it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
