/*
 * Renders the open web tabs as RecyclerView cards. The main-search tab shows a fixed image titled
 * "主页", and every other tab shows its WebView's drawing cache as the snapshot. The tab whose id
 * equals SearchManager's current tab id gets a bold title and the web_tab_select foreground. Taps
 * on the card and on its close image go to the optional listener. addData and removeData edit only
 * the list and send no notify call themselves.
 */
package com.evmevik.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmevik.search.R;
import com.evmevik.search.SearchManager;
import com.evmevik.search.model.WebTabModel;

import java.util.concurrent.CopyOnWriteArrayList;

public class WebTabListAdapter extends RecyclerView.Adapter<WebTabListAdapter.MyTVHolder> {

    private final LayoutInflater mLayoutInflater;
    /**
     * CopyOnWriteArrayList copies its backing array on each add or remove, and any iteration sees
     * a snapshot, so reads are not disturbed by edits made at the same time.
     */
    private CopyOnWriteArrayList<WebTabModel> mData = new CopyOnWriteArrayList<>();
    private final Context mContext;
    private OnItemClickListener listener;
    /**
     * The singleton is fetched once at construction, and every bind reads the current tab from it.
     */
    private SearchManager searchManager = SearchManager.getInstance();


    public WebTabListAdapter(Context context, CopyOnWriteArrayList<WebTabModel> data) {
        // 每个item都需要Context参考
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        // Copies the given tabs into the adapter's own list.
        mData.addAll(data);
    }

    @Override
    public MyTVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyTVHolder(mLayoutInflater.inflate(R.layout.web_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyTVHolder holder, final int pos) {

        // Read on every bind, so rebinding after the current tab changes moves the highlight; a
        // null current tab would throw here.
        int currentId = searchManager.getCurrentWebTab().getId();
        // Set for every tab, then replaced with "主页" for the main-search tab.
        holder.mTextView.setText(mData.get(pos).getTitle());

        if(mData.get(pos).isMainSearch()){
            holder.content.setBackgroundResource(R.mipmap.main_web_src);
            holder.mTextView.setText("主页");
        }else {
            // Non-main tabs use whatever the tab's WebView holds in its drawing cache as the card
            // background, so the card shows the page as it was last cached.
            Bitmap bitmap = mData.get(pos).getWebView().getDrawingCache();
            holder.content.setBackground(new BitmapDrawable(mContext.getResources(),bitmap));
        }

        // Holders are recycled, so both the bold flag on the title's paint and the foreground are
        // set in each branch; otherwise a reused card would keep another tab's highlight.
        TextPaint tp = holder.mTextView.getPaint();
        if(currentId==mData.get(pos).getId()){
            tp.setFakeBoldText(true);
            holder.root.setForeground(mContext.getResources().getDrawable(R.drawable.web_tab_select));
        }else {
            tp.setFakeBoldText(false);
            holder.root.setForeground(null);
        }

        // Both handlers read the row's position at click time, so addData or removeData with
        // the matching notify call does not shift them onto another tab.
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    int position = holder.getBindingAdapterPosition();
                    listener.close(mData.get(position),position);
                }
            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    int position = holder.getBindingAdapterPosition();
                    listener.onItemClick(mData.get(position), position);
                }
            }
        });


    }

    public void addData(WebTabModel model,int position) {
        // Inserts at position and shifts later tabs up; position may equal size to append, and
        // anything larger throws IndexOutOfBoundsException.
        mData.add(position,model);
    }

    public void removeData(int position) {
        // Shifts later tabs down by one; a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        mData.remove(position);
    }

    public void removeAllData() {
        // Unlike addData and removeData, this sends its own notify call and rebinds every card.
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // mData is never reassigned here, so the null check only guards the zero-row case.
        return mData == null ? 0 : mData.size();
    }

    class MyTVHolder extends RecyclerView.ViewHolder {
        //所有的控件
        ImageView close;
        ImageView content;
        TextView mTextView;
        View view;
        View titleLayout;
        FrameLayout root;

        MyTVHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            root = itemView.findViewById(R.id.root);
            titleLayout = itemView.findViewById(R.id.title_layout);
            mTextView = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.screen_snap);
            close = itemView.findViewById(R.id.close);
        }
    }

    /**
     * 点击监听器
     */
    public interface OnItemClickListener {
        void onItemClick(WebTabModel model, int position);

        void close(WebTabModel model, int position);
    }


    /**
     * Replacing the listener affects clicks on cards already bound too, because the click handlers
     * read the field at click time.
     */
    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
