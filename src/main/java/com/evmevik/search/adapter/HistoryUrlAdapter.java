/*
 * Shows HistoryUrlModel entries as RecyclerView rows with a name, a date label and an icon. The
 * name falls back to the URL when the title is empty. The icon is decoded from the entry's stored
 * string by PicToSqlUtil.base64ToImage, and the start_logo mipmap is used when decoding yields
 * null. Dates equal to the day captured at construction or at the last updateData show as "今天". A
 * tap passes the entry and its bound position to the optional listener.
 */
package com.evmevik.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmevik.search.R;
import com.evmevik.search.history.HistoryUrlModel;
import com.evmevik.search.history.PicToSqlUtil;
import com.evmevik.search.tool.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryUrlAdapter extends RecyclerView.Adapter<HistoryUrlAdapter.MyTVHolder> {

    private final LayoutInflater mLayoutInflater;
    private List<HistoryUrlModel> mData = new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener listener;
    private String currentDate;


    public HistoryUrlAdapter(Context context, List<HistoryUrlModel> data) {
        // 每个item都需要Context参考
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        // Copies the entries into the adapter's own list; updateData, by contrast, adopts the
        // given list itself.
        this.mData.addAll(data);
        this.currentDate = DateUtils.getYMD(0);
    }

    @Override
    public MyTVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyTVHolder(mLayoutInflater.inflate(R.layout.history_url_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyTVHolder holder, final int pos) {
        // TextUtils.isEmpty is true for both null and "", so either case shows the URL instead.
        if(TextUtils.isEmpty(mData.get(pos).getTitle())){
            holder.name.setText(mData.get(pos).getUrl());
        }else {
            holder.name.setText(mData.get(pos).getTitle());
        }

        // The icon is decoded again on every bind, including when a recycled row scrolls back into
        // view.
        Bitmap bitmap = PicToSqlUtil.base64ToImage(mData.get(pos).getBitmap());
        if(bitmap==null){
            bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.start_logo);
        }

        // A string comparison against the date taken at construction or at the last updateData, so
        // rows bound after midnight still compare against the earlier day until updateData runs.
        if(currentDate.equals(mData.get(pos).getDate())){
            holder.date.setText("今天");
        }else {
            holder.date.setText(mData.get(pos).getDate());
        }
        holder.icon.setImageBitmap(bitmap);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // pos is the position captured when the row was bound, not one read at click
                    // time.
                    listener.onItemClick(mData.get(pos), pos);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // Zero rows when updateData was given null.
        return mData == null ? 0 : mData.size();
    }

    class MyTVHolder extends RecyclerView.ViewHolder {
        //所有的控件
        TextView name;
        TextView date;
        ImageView icon;
        View view;

        MyTVHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            name = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
            date = itemView.findViewById(R.id.date);
        }
    }

    /**
     * 点击监听器
     */
    public interface OnItemClickListener {
        void onItemClick(HistoryUrlModel model, int position);
    }

    public void updateData(List<HistoryUrlModel> list) {
        this.currentDate = DateUtils.getYMD(0);
        // Stores the caller's list by reference and refreshes currentDate first, so every row is
        // rebound against today's date.
        mData = list;
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
