/*
 * Lists stored download records, opens a record's file on tap, and deletes it on long press after
 * a confirmation dialog. The records are read once from the application's database service when
 * the activity is created and handed to DownloadRecordAdapter, which then owns the displayed list.
 * A confirmed delete removes the file on disk, then the database row by id, then the adapter
 * entry, in that order. The three stay in step for as long as this screen is shown.
 */
package com.evmevik.search;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmevik.search.adapter.DownloadRecordAdapter;
import com.evmevik.search.dialog.HintDialog;
import com.evmevik.search.history.DownloadItemModel;
import com.evmevik.search.tool.OpenFileUtils;

import java.io.File;

public class DownloadRecordActivity extends BaseActivity {

    private RecyclerView downloadList;
    private DownloadRecordAdapter downloadRecordAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate. On API 21 and later, content is laid out
        // behind a transparent status bar. On API 23 and later, the light-status-bar flag is added
        // to the existing flags so the icons are drawn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(getResources().getColor(R.color.common_background_color));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_record);
        // Content extends under the status bar because of the flags above, so top padding equal to
        // the status bar height pushes the layout back below it.
        findViewById(R.id.root).setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.download));

        downloadList = findViewById(R.id.download_list);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        downloadList.setLayoutManager(manager);
        // The record list is a snapshot taken at creation. Downloads saved afterwards do not
        // appear until the activity is created again.
        downloadRecordAdapter = new DownloadRecordAdapter(this, SearchApplication.getInstance().getDbService().findAllDownload());
        downloadRecordAdapter.setClickListener(new DownloadRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DownloadItemModel downloadItemModel, int position) {
                OpenFileUtils.openFile(DownloadRecordActivity.this, new File(downloadItemModel.getPath()));
            }

            @Override
            public void onLongClick(final DownloadItemModel downloadItemModel, final int position) {
                final HintDialog hintDialog = new HintDialog(DownloadRecordActivity.this);
                hintDialog.setClickListenerAndTitle("要删除该文件吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new File(downloadItemModel.getPath()).delete();
                        SearchApplication.getInstance().getDbService().deleteDownloadById(downloadItemModel.getId());
                        // The item must already be gone from the adapter's data before
                        // notifyItemRemoved. That way the RecyclerView removes and animates only
                        // this row instead of rebinding the whole list.
                        downloadRecordAdapter.removeData(position);
                        downloadRecordAdapter.notifyItemRemoved(position);
                        // The dialog closes only after the file, the database row and the list
                        // entry have all been handled.
                        hintDialog.dismissDialog();
                    }
                });
                hintDialog.showDialogAtCenter();
            }
        });
        downloadList.setAdapter(downloadRecordAdapter);

    }


}
