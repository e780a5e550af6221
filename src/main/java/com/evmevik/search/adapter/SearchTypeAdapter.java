/*
 * Lists SearchTypeModel options as rows with a title and an icon, and shows the select image only
 * on the row whose search type matches SearchManager's current search type. Taps go to the
 * optional listener with the model and its bound position. The marker is recomputed only when rows
 * rebind, so a change of the current type appears only after a notify call such as the one in
 * updateData.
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
import com.evmevik.search.SearchManager;
import com.evmevik.search.model.SearchTypeModel;

import java.util.ArrayList;
import java.util.List;

public class SearchTypeAdapter extends RecyclerView.Adapter<SearchTypeAdapter.MyTVHolder> {

    private final LayoutInflater mLayoutInflater;
    private List<SearchTypeModel> mData = new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener listener;

    public SearchTypeAdapter(Context context, List<SearchTypeModel> data) {
        // 每个item都需要Context参考
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        // Copies the given entries; later edits to the caller's list are not seen until
        // updateData.
        mData.addAll(data);
    }

    @Override
    public MyTVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyTVHolder(mLayoutInflater.inflate(R.layout.search_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyTVHolder holder, final int pos) {

        holder.name.setText(mData.get(pos).getTitle());
        holder.icon.setImageResource(mData.get(pos).getResIcon());

        // The current type is read from the SearchManager singleton on each bind, not stored in
        // the adapter.
        if(mData.get(pos).getSearchType()==SearchManager.getInstance().getSearchType()){
            holder.select.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the select image's space, so selected and
            // unselected rows share the same layout.
            holder.select.setVisibility(View.INVISIBLE);
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // Passes pos as captured at bind time.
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
        ImageView icon;
        ImageView select;
        View view;

        MyTVHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);
            select = itemView.findViewById(R.id.select);
        }
    }

    /**
     * 点击监听器
     */
    public interface OnItemClickListener {
        void onItemClick(SearchTypeModel model, int position);
    }


    public void updateData(List<SearchTypeModel> list) {
        // Keeps the caller's list by reference and rebinds every row, which also moves the select
        // marker.
        mData = list;
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
