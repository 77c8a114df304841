/*
 * Deserializes the RotorBean list passed as bytes under "data", shows all of it, and narrows the
 * shown list as the user types. The filter keeps the items whose name contains the typed text,
 * ignoring case and surrounding spaces. Tapping a shown item returns result code 100 with its
 * itemClassName under "className" and closes the screen.
 */
package com.wellelor.rotor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.wellelor.voiceback.R;
import com.wellelor.voiceback.activity.adapter.RotorAdapter;
import com.wellelor.voiceback.beans.RotorBean;

import java.util.ArrayList;

import serialize.SerializeUtils;

/**
 * Searches the express-menu items passed serialized under "data" by name. Choosing an item
 * answers result code 100 with its class name under "className".
 */
public class RotorSearchActivity extends Activity {
    /**
     * The full list from the intent; it is not changed after onCreate, so each search starts again
     * from all items.
     */
    private ArrayList<RotorBean> items;
    /**
     * The adapter holds this same list, so a search clears and refills it in place and then
     * notifyDataSetChanged redraws.
     */
    private final ArrayList<RotorBean> found = new ArrayList<>();
    private RotorAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotor_search);
        items = (ArrayList<RotorBean>) SerializeUtils.deserialize(getIntent().getByteArrayExtra("data"));
        found.addAll(items);
        adapter = new RotorAdapter(this, found);
        ListView list = findViewById(R.id.rotor_search_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes found, the filtered list, not items.
                setResult(100, new Intent().putExtra("className", found.get(position).itemClassName));
                finish();
            }
        });
        ((EditText) findViewById(R.id.rotor_search_key)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed and lower-cased, so typing " Mail " finds an item named "Email".
                String key = s.toString().trim().toLowerCase();
                found.clear();
                for (RotorBean item : items) {
                    if (item.itemName.toLowerCase().contains(key)) {
                        found.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
