/*
 * A ListView that narrows a list of apps by name as text is edited. setAppAdapter takes the
 * adapter's items as the full list and first shows a copy of all of them. Each edit passed to
 * afterTextChanged starts a new thread that runs a SearchTask over allApps. The task posts itself
 * back to searchHandler, which installs the result only if it is still the latest task. Edits that
 * arrive before an adapter is set start no search.
 */
package com.wellelor.market.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ListView;

import com.wellelor.market.helper.SearchFilter;
import com.wellelor.market.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchListView extends ListView implements TextWatcher {
	/**
	 * Holds the list returned by the adapter's getItems in setAppAdapter. Every search thread
	 * reads it as the source list.
	 */
	public List<AppInfo> allApps = null;
	/**
	 * Starts as a copy of allApps. It is then replaced by the result of each latest task, and it
	 * is always the list last handed to the adapter.
	 */
	public List<AppInfo> filteredApps = null;
	public EditText searchBox = null;
	private AppAdapter appAdapter = null;
	/** The task of the latest edit; only its result reaches the adapter. */
	private SearchTask latestTask = null;

    /**
     * Runs on the thread that created the view; the search thread only posts message 0 with its
     * task, so the adapter is updated here rather than on the search thread. A task older than
     * the latest edit is dropped, so an earlier search that ends last does not show stale results.
     */
    private final Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj != latestTask) {
                        break;
                    }
                    filteredApps = latestTask.result;
                    appAdapter.setItems(filteredApps);
                    appAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public SearchListView(Context context) {
        super(context);
        init(context);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 空实现
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Without a source list or an adapter there is nothing to filter or update, so the edit is
        // ignored.
        if (this.allApps == null || this.appAdapter == null) {
            return;
        }
        // latestTask is replaced before the thread starts, so a task still running from an earlier
        // edit will be dropped by the handler. Example: typing "a" and then "ab" starts two
        // threads; if the "a" thread ends last, its message carries the older task and is skipped.
        latestTask = new SearchTask(s.toString(), searchHandler);
        new Thread(latestTask).start();
    }

    public void setAppAdapter(AppAdapter appAdapter) {
        this.appAdapter = appAdapter;
        if (appAdapter != null) {
            allApps = appAdapter.getItems();
            // 复制全部应用作为初始显示列表
            this.filteredApps = new ArrayList<>();
            for (AppInfo a : allApps) {
                filteredApps.add(a);
            }
            appAdapter.setItems(filteredApps);
            // setItems runs before setAdapter, so the first layout already shows the full list.
            this.setAdapter(appAdapter);
        }
    }

    public AppAdapter getAppAdapter() {
        return this.appAdapter;
    }

    /**
     * One search for one keyword. result is written on the worker thread and read by the handler
     * only after run posts its message.
     */
    private class SearchTask implements Runnable {
        String keyword = null;
        Handler handler = null;
        List<AppInfo> result = null;

        public SearchTask(String keyword, Handler handler) {
            this.keyword = keyword;
            this.handler = handler;
        }

        @Override
        public void run() {
            // SearchFilter matches the keyword against each app's name, taken from getAppName.
            result = SearchFilter.filter(allApps, keyword, new SearchFilter.KeyExtractor<AppInfo>() {
                @Override
                public String extractKey(AppInfo t) {
                    return t.getAppName();
                }
            });
            // The task itself is sent as obj so the handler can compare it with latestTask.
            handler.obtainMessage(0, this).sendToTarget();
        }
    }
}
