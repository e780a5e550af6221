/*
 * Robolectric tests for browsing history and downloads. The tests drive MainActivity through
 * AppDriver and fire the page client's and download listener's callbacks by hand. They then check
 * the rows DbService stores, the history popup and the download list built from those rows, and
 * the intents and toasts that opening or deleting a row produces. The last test calls DbService
 * directly against both of its tables: the history rows and the download rows.
 */
package com.evmevik.search;

import static com.evmevik.search.AppDriver.currentWeb;
import static com.evmevik.search.AppDriver.idle;
import static com.evmevik.search.AppDriver.load;
import static com.evmevik.search.AppDriver.next;
import static com.evmevik.search.AppDriver.popup;
import static com.evmevik.search.AppDriver.returnResult;
import static com.evmevik.search.AppDriver.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmevik.search.history.DbService;
import com.evmevik.search.history.DownloadItemModel;
import com.evmevik.search.history.HistoryUrlModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryDownloadJobsTest {

    /**
     * Runs after every test, passed or failed, so each test starts from a fresh
     * AppDriver.closeAll() call.
     */
    @After
    public void close() {
        AppDriver.closeAll();
    }

    /**
     * Returns the database service held by the application instance, so rows written by the app
     * and read by the tests come from the same object.
     */
    private static DbService db() {
        return SearchApplication.getInstance().getDbService();
    }

    /** Finishes the page and waits for the history worker, as the 300 ms delay and its thread do. */
    private static void finishPage(String url, int expectedRows) throws InterruptedException {
        // Calls onPageFinished straight on the client the shadow holds, because no real page loads
        // under Robolectric.
        web(currentWeb()).getWebViewClient().onPageFinished((android.webkit.WebView) currentWeb().getView(), url);
        // Advances the looper clock past the 300 ms delay. The loop below then polls the real
        // clock every 20 ms for up to 10 s until the table holds expectedRows rows. On timeout it
        // returns quietly, and the assertions that follow report the failure. When the count is
        // already met, as on the repeated finish of the first page, it returns at once.
        AppDriver.idleFor(300);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && db().findAll().size() < expectedRows) {
            Thread.sleep(20);
        }
    }

    /**
     * Measures and lays the list out at 1080 by 1920 so its holders exist.
     * findViewHolderForAdapterPosition returns null for a position that was not laid out, which
     * would throw here.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Finished pages are stored once and listed newest first; a pick loads its URL. */
    @Test
    public void historyIsStoredAndReopened() throws Exception {
        MainActivity main = AppDriver.startMain();
        String first = "https://example.org/history/1";
        String second = "https://example.org/history/2";
        load(main, first);
        // A solid red 16 by 16 icon, so the row shown later can be checked by size and by one
        // pixel.
        Bitmap favicon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        favicon.eraseColor(Color.RED);
        web(currentWeb()).setFavicon(favicon);
        finishPage(first, 1);
        // The app must not recycle the bitmap handed to it, since the shadow still holds it for
        // the repeated finish below.
        assertFalse(favicon.isRecycled());
        // Finishing the same URL again must not add a row. The count of 2 asserted after the
        // second page catches a duplicate.
        finishPage(first, 1);
        // The second page gets no icon, so its row must fall back to a default image of another
        // size.
        web(currentWeb()).setFavicon(null);
        load(main, second);
        finishPage(second, 2);
        List<HistoryUrlModel> rows = db().findAll();
        assertEquals(2, rows.size());
        // Rows come newest first, so index 1 is the first page, and its stored icon data must not
        // be empty.
        assertFalse(rows.get(1).getBitmap().isEmpty());

        // A long press on the back button opens the history popup.
        main.findViewById(R.id.back).performLongClick();
        idle();
        RecyclerView list = popup().getContentView().findViewById(R.id.history_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals(second, text(newest, R.id.title));
        // Rows saved today show the today label instead of a date.
        assertEquals("今天", text(newest, R.id.date));
        View older = row(list, 1);
        // The stored icon survives the round trip: the older row shows a 16-pixel-wide bitmap, red
        // at its centre.
        Bitmap shown = ((BitmapDrawable) ((ImageView) older.findViewById(R.id.icon)).getDrawable()).getBitmap();
        assertEquals(16, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(8, 8));
        Bitmap logo = ((BitmapDrawable) ((ImageView) newest.findViewById(R.id.icon)).getDrawable()).getBitmap();
        assertNotEquals(16, logo.getWidth());

        // Picking a row loads its URL, puts it in the search frame and closes the popup.
        older.performClick();
        idle();
        assertEquals(first, web(currentWeb()).getLastLoadedUrl());
        assertEquals(first, ((TextView) main.findViewById(R.id.search_frame)).getText().toString());
        assertFalse(popup().isShowing());
    }

    /** A page's download is asked for, enqueued, recorded on completion, opened and deleted. */
    @Test
    public void downloadIsRecordedOpenedAndDeleted() throws Exception {
        // Starts from an empty download shadow, so the first request enqueued here gets id 0, as
        // assumed below.
        ShadowDownloadManager.reset();
        MainActivity main = AppDriver.startMain();
        load(main, "https://example.org/files");
        ShadowWebView sw = web(currentWeb());
        sw.getDownloadListener().onDownloadStart("https://example.org/files/report.pdf", "agent",
                "attachment; filename=report.pdf", "application/pdf", 10);
        idle();
        View hint = popup().getContentView();
        assertEquals("需要下载该文件吗？", text(hint, R.id.title));
        // Only confirming the prompt enqueues the request.
        hint.findViewById(R.id.ok).performClick();
        idle();

        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        long id = 0;
        assertNotNull(shadowOf(manager).getRequest(id));
        File file = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "report.pdf");
        // The row is written on the completion broadcast, not on enqueue.
        assertTrue(db().findAllDownload().isEmpty());
        file.getParentFile().mkdirs();
        // The test makes the file itself at the path the record should hold, so the later open and
        // delete can act on a real file.
        assertTrue(file.createNewFile());
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        List<DownloadItemModel> downloads = db().findAllDownload();
        assertEquals(1, downloads.size());
        assertEquals("report.pdf", downloads.get(0).getTitle());
        assertEquals(file.getAbsolutePath(), downloads.get(0).getPath());
        // Advances the clock a second before the second download; the list later shows notes.txt
        // above report.pdf.
        AppDriver.idleFor(1000);
        // With an empty Content-Disposition, the title checked later, notes.txt, matches the last
        // segment of the URL.
        sw.getDownloadListener().onDownloadStart("https://example.org/files/notes.txt", "agent", "", "text/plain", 10);
        idle();
        popup().getContentView().findViewById(R.id.ok).performClick();
        File notes = new File(file.getParentFile(), "notes.txt");
        assertTrue(notes.createNewFile());
        // The second request was given id 1, one past the first.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        idle();

        main.findViewById(R.id.more).performClick();
        idle();
        popup().getContentView().findViewById(R.id.download).performClick();
        DownloadRecordActivity records = next(main, DownloadRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.download_list);
        assertEquals("notes.txt", text(row(list, 0), R.id.title));
        View item = row(list, 1);
        assertEquals("report.pdf", text(item, R.id.title));
        assertEquals("今天", text(item, R.id.date));

        // Opening a row must send a view intent with the stored MIME type and a FileProvider
        // content URI under the downloads path. It must also grant read permission, since the file
        // lives in the app's own storage.
        item.performClick();
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("content://com.evmevik.search.fileprovider/downloads/report.pdf", open.getData().toString());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // With checkActivities(true), Robolectric throws when no activity resolves the intent, so
        // the second tap must end in the app's toast and not a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        item.performClick();
        assertEquals(records.getString(R.string.no_app_open_file), ShadowToast.getTextOfLatestToast());

        // Deleting the notes row after confirming removes its file. Row 0 is used before
        // report.pdf so that the stored item view still stands for report.pdf.
        row(list, 0).performLongClick();
        idle();
        popup().getContentView().findViewById(R.id.ok).performClick();
        idle();
        assertFalse(notes.exists());
        item.performLongClick();
        idle();
        View ask = popup().getContentView();
        assertEquals("要删除该文件吗？", text(ask, R.id.title));
        ask.findViewById(R.id.ok).performClick();
        idle();
        assertFalse(file.exists());
        // Deleting removes the file, the table row and the adapter entry, leaving 0 items.
        assertTrue(db().findAllDownload().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Builds a history row with its title equal to its URL and the given DATE and TIME values.
     */
    private static ContentValues history(String url, String date, long time) {
        ContentValues cv = new ContentValues();
        cv.put("URL", url);
        cv.put("TITLE", url);
        cv.put("DATE", date);
        cv.put("TIME", time);
        return cv;
    }

    /** Every public call of DbService on the two tables. */
    @Test
    public void dbServiceReadsAndWritesBothTables() throws Exception {
        AppDriver.awaitStart();
        final DbService db = db();
        assertTrue(db.findAll().isEmpty());
        // A writer thread inserts 200 rows while this thread keeps reading. deleteAll then returns
        // the count it removed, so 200 proves that no insert was lost or failed under concurrent
        // reads.
        Thread writer = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 200; i++) {
                    db.insert(history("w" + i, "2026/12/17", i));
                }
            }
        });
        writer.start();
        while (writer.isAlive()) {
            db.findAll();
        }
        assertEquals(200, db.deleteAll());
        assertNull(db.findLastDate());
        long a = db.insert(history("a", "2026/12/17", 200));
        long b = db.insert(history("b", "2026/01/05", 300));
        // TIME values are 200, 300 and 100 for a, b and c. findAll gives b, a, c, so it orders by
        // TIME descending and not by the DATE strings. findLastDate returns b, the highest TIME.
        long c = db.insert(history("c", "2026/06/30", 100));
        assertEquals(3, db.findDataNum());
        List<HistoryUrlModel> all = db.findAll();
        assertEquals("b", all.get(0).getUrl());
        assertEquals("a", all.get(1).getUrl());
        assertEquals("c", all.get(2).getUrl());
        assertEquals("b", db.findLastDate().getUrl());
        assertEquals("c", db.getDataByDate("2026/06/30").getUrl());
        // A date with no row gives null rather than throwing.
        assertNull(db.getDataByDate("2000/01/01"));

        ContentValues rename = new ContentValues();
        rename.put("TITLE", "renamed");
        assertEquals(1, db.updateById(rename, (int) a));
        // A null id matches nothing and updates 0 rows.
        assertEquals(0, db.updateById(rename, null));
        assertEquals("renamed", db.findById((int) a).getTitle());
        assertNull(db.findById(999));
        assertEquals(1, db.deleteById((int) c));
        // Deleting an id that is already gone returns 0.
        assertEquals(0, db.deleteById((int) c));
        assertEquals(2, db.findDataNum());

        DownloadItemModel download = new DownloadItemModel();
        download.setPath("/tmp/x.zip");
        download.setTitle("x.zip");
        download.setDownloadId(7);
        download.setTime(5);
        long d = db.insertDownload(download.getDbData());
        // deleteAll clears only the history table: it returns 2, and the download row inserted
        // just before survives.
        assertEquals(2, db.deleteAll());
        assertTrue(db.findAll().isEmpty());
        List<DownloadItemModel> downloads = db.findAllDownload();
        assertEquals(1, downloads.size());
        assertEquals(7, downloads.get(0).getDownloadId());
        assertEquals("/tmp/x.zip", downloads.get(0).getPath());
        assertEquals(1, db.deleteDownloadById((int) d));
        assertTrue(db.findAllDownload().isEmpty());
        // Each insert returned a distinct row id.
        assertNotEquals(a, b);
    }
}
