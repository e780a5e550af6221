/*
 * Full-screen popup that lists browsing history in a vertical RecyclerView and closes when the
 * user touches outside it. Each showDialogAtBottom call logs a WEB_HISTORY event and reloads every
 * record from the application's database service. On the first show it builds the adapter; on
 * later shows it pushes the new list into the existing adapter. Item clicks go through one fixed
 * adapter listener to whatever listener is set at click time, so setListener may be called before
 * or after the first show.
 */
package com.evmevik.search.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmevik.search.R;
import com.evmevik.search.SearchApplication;
import com.evmevik.search.adapter.HistoryUrlAdapter;
import com.evmevik.search.common.UmengLog;
import com.evmevik.search.history.HistoryUrlModel;

import java.util.List;

public class HistoryDialog extends BasePopup {

	private RecyclerView historyList;
	private HistoryUrlAdapter historyUrlAdapter;
	private HistoryUrlAdapter.OnItemClickListener listener;

	public HistoryDialog(Context context) {
		super(context, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setOutSideDismiss();
	}

	@Override
	protected View createDialogView(Context context, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.dialog_history, null);
		historyList = view.findViewById(R.id.history_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		historyList.setLayoutManager(layoutManager);
		return view;
	}

	public void setListener(HistoryUrlAdapter.OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void showDialogAtBottom() {
		super.showDialogAtBottom();
		UmengLog.logEvent(context, UmengLog.ID.WEB_HISTORY);
		List<HistoryUrlModel> all = SearchApplication.getInstance().getDbService().findAll();
		// The adapter is created once, so later shows only swap its data instead of attaching a
		// new adapter.
		if(historyUrlAdapter == null){
			historyUrlAdapter = new HistoryUrlAdapter(context, all);
			historyUrlAdapter.setClickListener(new HistoryUrlAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(HistoryUrlModel data, int position) {
					// The listener is null until setListener runs, and clicks before then are
					// dropped.
					if(listener != null){
						listener.onItemClick(data, position);
					}
				}
			});
			historyList.setAdapter(historyUrlAdapter);
		}else{
			historyUrlAdapter.updateData(all);
		}
	}

	@Override
	protected void onDismissDialog() {

	}
}
