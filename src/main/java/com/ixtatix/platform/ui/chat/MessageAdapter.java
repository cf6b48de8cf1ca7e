/*
 * Binds the chat's MessageBean list into a single row layout that contains both a left and a right
 * bubble, using isBeSelf to choose the side and fill the matching head image and text. The list
 * instance is shared with the caller, which appends to it and calls notify. A long press offers a
 * delete item that removes the entry from both MessageUtil's store and this list at the same
 * position.
 */
package com.ixtatix.platform.ui.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtatix.platform.OlaRouter;
import com.ixtatix.platform.R;
import com.ixtatix.platform.base.ui.CircleImageView;
import com.ixtatix.platform.base.utils.Image;
import com.ixtatix.platform.librtm.data.MessageBean;
import com.ixtatix.platform.librtm.data.MessageUtil;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * This is the caller's list, not a copy, so changes to it show up here only after a notify
     * call.
     */
    private List<MessageBean> mMessageList;
    private Context mContext;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(MessageBean messageBean);
    }

    public MessageAdapter(Context context, List<MessageBean> messageList, OnItemClickListener onItemClickListener) {
        // The context must be an Activity, because it is cast to get the inflater.
        inflater = ((Activity) context).getLayoutInflater();
        mMessageList = messageList;
        listener = onItemClickListener;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.msg_item_layout, parent, false);
        return new MyViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        setupView(holder, position);
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    /**
     * Replaces the reference to the list, so later changes to the previous list no longer reach
     * the adapter.
     */
    public void setList(List<MessageBean> messageList) {
        this.mMessageList = messageList;
        notifyDataSetChanged();
    }

    private void setupView(MyViewHolder holder, int position) {

        MessageBean messageBean = mMessageList.get(position);

        if (messageBean.isBeSelf()) {
            Image.loadHeadImage(mContext, messageBean.getHeadImg(), holder.ivSendHead);
        } else {
            Image.loadHeadImage(mContext, messageBean.getPeerHeadImg(), holder.ivReceiveHead);
        }

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(messageBean);
            }
        });

        // Both head click handlers are set on every row, but only the side left visible by the
        // layout toggles below can be tapped.
        holder.ivSendHead.setOnClickListener(v -> {
            OlaRouter.startPreviewProfile(messageBean.getUserId(), messageBean.getUserName(), messageBean.getHeadImg());
        });
        holder.ivReceiveHead.setOnClickListener(v -> {
            OlaRouter.startPreviewProfile(messageBean.getPeerId(), messageBean.getPeerName(), messageBean.getPeerHeadImg());
        });

        // The position is captured at bind time, and the notifyDataSetChanged after a deletion
        // rebinds the rows so the captured positions are refreshed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteMessageItem(position);
                return true;
            }
        });

        if (messageBean.isBeSelf()) {
            // Only the text view on the used side is filled. The other side is hidden by the
            // layout toggles below, which keeps recycled rows correct.
            holder.selfMessage.setVisibility(View.VISIBLE);
            holder.selfMessage.setText(messageBean.getMessage());

            if (messageBean.getMessageState() == 1) { //发送成功
                holder.mSendFailed.setVisibility(View.GONE);
            } else if (messageBean.getMessageState() == 2) { // 发送失败
                holder.mSendFailed.setImageResource(R.drawable.ic_send_failed);
                holder.mSendFailed.setVisibility(View.VISIBLE);
            } else {
                holder.mSendFailed.setImageResource(R.drawable.ic_send_loading);
                holder.mSendFailed.setVisibility(View.VISIBLE);
            }
        } else {
            holder.otherMessage.setVisibility(View.VISIBLE);
            holder.otherMessage.setText(messageBean.getMessage());
        }

        // Both layouts are set on every bind, because a recycled holder may carry the other side's
        // visibility.
        holder.layoutRight.setVisibility(messageBean.isBeSelf() ? View.VISIBLE : View.GONE);
        holder.layoutLeft.setVisibility(messageBean.isBeSelf() ? View.GONE : View.VISIBLE);

    }

    private void deleteMessageItem(int position) {
        String[] items = new String[1];
        items[0] = mContext.getString(R.string.delete);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The bounds check guards against the list having shrunk since the dialog
                        // opened. The store is given the list position, so the store and this list
                        // are expected to keep the same order.
                        if (mMessageList != null && mMessageList.size() > position) {
                            MessageUtil.getInstance().removeMessageItem(mMessageList.get(position).getPeerId(), position);
                            mMessageList.remove(position);
                        }
                        notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Holds lookups into both bubbles of msg_item_layout, because every row inflates the same
     * layout for either side.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivReceiveHead;
        private TextView otherMessage;
        private CircleImageView ivSendHead;
        private TextView selfMessage;
        private RelativeLayout layoutRight;
        private RelativeLayout layoutLeft;
        private ImageView mSendFailed;

        MyViewHolder(View itemView) {
            super(itemView);
            ivReceiveHead = itemView.findViewById(R.id.iv_receive_head);
            otherMessage = itemView.findViewById(R.id.item_msg_l);
            ivSendHead = itemView.findViewById(R.id.iv_send_head);
            selfMessage = itemView.findViewById(R.id.item_msg_r);
            layoutLeft = itemView.findViewById(R.id.item_layout_l);
            layoutRight = itemView.findViewById(R.id.item_layout_r);
            mSendFailed = itemView.findViewById(R.id.iv_send_failed);
        }
    }

}
