/*
 * Lists the server addresses saved in the shared cache as a single-choice list. It checks the
 * address the caller passed in, and hands the tapped address back as the activity result before
 * closing.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.cache.SharedCache;
import com.teldatro.framework.network.NetworkEvent;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The server addresses used before (BaseUrlHistoryKey of the shared cache), the one being edited
 * (KEY_BUNDLE_OLD_ADDR) checked. Tapping one returns it as KEY_BUNDLE_NEW_ADDR.
 */
public class ChangeServerHistoryActivity extends ToolbarActivity {

    public static final String KEY_BUNDLE_OLD_ADDR = "KEY_BUNDLE_OLD_ADDR";
    public static final String KEY_BUNDLE_NEW_ADDR = "KEY_BUNDLE_NEW_ADDR";

    private ListView listView;
    /**
     * Filled once in initData in the stored order, so a list position indexes straight into it.
     */
    private List<String> addresses = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_server_history;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.change_server_history_list);
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_change_server);
        JSONArray history = SharedCache.get(this, "TeldatroCache").getAsJSONArray("BaseUrlHistoryKey");
        if (history != null) {
            for (int i = 0; i < history.length(); i++) {
                // optString yields text for every index, so the list has exactly one row per
                // stored element, in the same order.
                addresses.add(history.optString(i));
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, addresses));
        String oldAddr = getIntent().getStringExtra(KEY_BUNDLE_OLD_ADDR);
        // indexOf matches with equals and takes the first hit. An address missing from the
        // history, or no extra at all, gives -1 and leaves every row unchecked.
        int checked = oldAddr == null ? -1 : addresses.indexOf(oldAddr);
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(KEY_BUNDLE_NEW_ADDR, addresses.get(position));
                // RESULT_OK comes only from a tap. Leaving with back sets no result, so the caller
                // sees the default cancelled code.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public void onClick(View v) {

    }
}
