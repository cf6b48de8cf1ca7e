/*
 * Binds FriendListItem rows for a RecyclerView, with an optional footer row after the data.
 * setList copies a list into the adapter's own mData, so later changes to the caller's list don't
 * show until setList is called again. setFooterView adds one extra position, and getItemCount,
 * getItemViewType, onCreateViewHolder and onBindViewHolder all treat that position as the footer.
 * Tapping a row opens MessageActivity for a result, tapping the avatar opens a profile preview,
 * and removeUser drops one user by id.
 */
package com.ixtatix.platform.ui.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ixtatix.platform.OlaRouter;
import com.ixtatix.platform.R;
import com.ixtatix.platform.base.utils.FastUtils;
import com.ixtatix.platform.base.utils.Image;
import com.ixtatix.platform.data.agora.FriendListItem;
import com.ixtatix.platform.ui.chat.MessageActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.MyViewHolder> {

    /**
     * Adapter-owned copy; setList clears and refills it rather than keeping the caller's list.
     */
    private List<FriendListItem> mData = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity mContext;
    public static final int TYPE_HEADER = 0; //头部View
    public static final int TYPE_FOOTER = 1; //底部View
    public static final int TYPE_NORMAL = 2; //正常View
    /**
     * Inflated once by setFooterView; while it is null there is no footer position and every row
     * is a friend.
     */
    private View mFooterView;
    private TextView mTvFooter;

    public List<FriendListItem> getData() {
        return mData;
    }

    public FriendAdapter(Activity context) {
        this.mContext = context;
        inflater = mContext.getLayoutInflater();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer holder reuses the single mFooterView instance instead of inflating a new
        // view.
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new MyViewHolder(mFooterView);
        }
        View view = inflater.inflate(R.layout.activity_friend_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The footer position equals mData.size(), so this must return before mData.get, which
        // would throw for that index.
        if (getItemViewType(position) == TYPE_FOOTER && mFooterView != null) {
            return;
        }
        final FriendListItem item = mData.get(position);
        // Listeners are set on every bind because holders are recycled across positions and must
        // capture the current item.
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat(item.userId, item.userName, item.headImg);
            }
        });
        holder.ivHead.setOnClickListener(v -> {
            OlaRouter.startPreviewProfile(item.userId,item.userName,item.headImg);
        });
        if (holder.tvLocation != null)
            holder.tvLocation.setText(item.location);
        holder.tvName.setText(item.userName);
        Image.loadHeadImage(mContext,item.headImg,holder.ivHead);
    }

    @Override
    public int getItemCount() {
        if (mFooterView != null) {
            // For example, 5 friends with a footer gives 6 items: positions 0 to 4 are friends and
            // 5 is the footer.
            return mData.size() + 1;
        } else {
            return mData.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList(List<FriendListItem> list) {
        if (list == null) return;
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    //添加底部提示
    public void setFooterView() {
        mFooterView = inflater.inflate(R.layout.view_footer, null, false);
        mTvFooter = mFooterView.findViewById(R.id.tv_footer);
        setFooterParams();
        // Runs after mFooterView is set, so getItemCount already includes the footer and its last
        // index is the footer's position.
        notifyItemInserted(getItemCount()-1);
    }
    /**
     * Measures text at a size given in sp: textSize is scaled by scaledDensity, so 10 at a density
     * of 3 gives a 30 px paint size before measuring.
     */
    public float getTextWidth(Context context, String text, int textSize) {
        TextPaint paint = new TextPaint();
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize * scale);
        return paint.measureText(text);
    }

    /*
     *   设置底部提示的位置
     * */
    private void setFooterParams(){
        int screenWidth = ScreenUtils.getScreenWidth();
        String footerText = mContext.getResources().getString(R.string.i_has_bottom_line);
        // Centers a block of the text's width plus 20 pt. For example, a 1080 px screen, 200 px of
        // text and 20 pt = 40 px give (1080-200-40)/2 = 420 px of left margin.
        float footerLeftMargin  = (screenWidth-getTextWidth(mContext,footerText,10) - AdaptScreenUtils.pt2Px(20))/2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) footerLeftMargin;
        mTvFooter.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemViewType(int position) {
        if (mFooterView == null){
            return TYPE_NORMAL;
        }

        // When a footer exists, only the last position is the footer.
        if (position == getItemCount()-1 ){//底部View
            return TYPE_FOOTER;
        }

        return TYPE_NORMAL;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvLocation;
        public ImageView ivHead;
        public LinearLayout mContainer;
        MyViewHolder(View itemView) {
            super(itemView);
            // The footer layout has no friend views, so its holder leaves all four fields null;
            // onBindViewHolder returns before it touches them.
            if (itemView == mFooterView){
                return;
            }
            ivHead = itemView.findViewById(R.id.iv_icon);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvName = itemView.findViewById(R.id.tv_name);
            mContainer = itemView.findViewById(R.id.container_friend);
        }
    }

    /**
     * uid must not be null. Only the first item with a matching userId is removed, and the list is
     * redrawn even when nothing matched.
     */
    public void removeUser(String uid) {
        Iterator<FriendListItem> it = mData.iterator();
        while (it.hasNext())
        {
            FriendListItem item = it.next();
            if (uid.equals(item.userId)){
                it.remove();
                break;
            }
        }

        notifyDataSetChanged();
    }

    private void startChat(String id, String userName, String headImg) {
        // Returns without opening a chat when FastUtils.isFastClick reports true.
        if(FastUtils.isFastClick()){
            return;
        }

        Intent intent = new Intent(mContext, MessageActivity.class);
        intent.putExtra("userId", id);
        intent.putExtra("userName", userName);
        intent.putExtra("headImg", headImg);
        intent.putExtra("from", 10002);
        // Started for a result so that FriendActivity.onActivityResult can reload when the result
        // code is 10002; the activity passed to the constructor is the one that receives that
        // result.
        mContext.startActivityForResult(intent,10002);
    }
}
