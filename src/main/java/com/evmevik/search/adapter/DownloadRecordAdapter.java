/*
 * Binds DownloadItemModel entries to RecyclerView rows that show a title and a date, and shows the
 * date as "今天" when it matches the day captured at construction or at the last updateData. Click
 * and long-click both go to one optional OnItemClickListener, together with the entry and its
 * position. The constructor copies the given list, while updateData keeps the caller's list
 * itself. removeData changes only the list and sends no notify call, leaving that to the caller;
 * removeAllData clears the list and refreshes every row.
 */
package com.evmevik.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmevik.search.R;
import com.evmevik.search.history.DownloadItemModel;
import com.evmevik.search.tool.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadRecordAdapter extends RecyclerView.Adapter<DownloadRecordAdapter.MyTVHolder> {

    private final LayoutInflater mLayoutInflater;
    private List<DownloadItemModel> mData = new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener listener;
    /**
     * Today's date from DateUtils.getYMD(0), compared as a string with each entry's date; it is
     * refreshed only in the constructor and in updateData, not on each bind.
     */
    private String currentDate;


    public DownloadRecordAdapter(Context context, List<DownloadItemModel> data) {
        // 每个item都需要Context参考
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        // Copies the entries, so later edits to the caller's list do not reach this adapter until
        // updateData is called.
        this.mData.addAll(data);
        this.currentDate = DateUtils.getYMD(0);
    }

    @Override
    public MyTVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyTVHolder(mLayoutInflater.inflate(R.layout.download_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyTVHolder holder, final int pos) {
        holder.name.setText(mData.get(pos).getTitle());

        // Calling equals on currentDate means a null entry date compares as false and falls
        // through to the else branch instead of throwing.
        if(currentDate.equals(mData.get(pos).getDate())){
            holder.date.setText("今天");
        }else {
            holder.date.setText(mData.get(pos).getDate());
        }

        // Both handlers read the row's position at click time, so a removeData with
        // notifyItemRemoved does not shift them onto another entry.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    int position = holder.getBindingAdapterPosition();
                    listener.onItemClick(mData.get(position), position);
                }
            }
        });

        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    int position = holder.getBindingAdapterPosition();
                    listener.onLongClick(mData.get(position), position);
                }
                // The long press is consumed, so releasing the finger does not also open the file.
                return true;
            }
        });

    }

    public void removeData(int position) {
        // Shifts later entries down by one; a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        mData.remove(position);
    }

    public void removeAllData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // mData becomes null only after updateData(null); in that case the list shows zero rows
        // instead of throwing.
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
        void onItemClick(DownloadItemModel model, int position);
        void onLongClick(DownloadItemModel model, int position);
    }

    public void updateData(List<DownloadItemModel> list) {
        this.currentDate = DateUtils.getYMD(0);
        // Keeps a reference to the caller's list, so the caller's later edits to it show up at the
        // next notify call.
        mData = list;
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the text after the last dot of the trimmed name, or "" when the name has no dot. For
     * example, " a.tar.gz " gives "gz" and ".hidden" gives "hidden", while "file." gives ""
     * because split drops trailing empty strings and leaves one part.
     */
    public static String getFormatName(String fileName) {
        String[] split = fileName.trim().split("\\.");
        String extendName;
        if (split.length >= 2) {
            extendName = split[split.length-1];
        } else {
            extendName = "";
        }
        return extendName;
    }
}
