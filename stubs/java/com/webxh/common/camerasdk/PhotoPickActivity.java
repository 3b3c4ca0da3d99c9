// Working replacement for com.webxh.common's PhotoPickActivity, written from its callers: lists
// the device's pictures (MediaStore) in a list built in code; a tap returns that picture's path
// in the CameraSdkParameterInfo extra "extra_camerasdk_parameter" with RESULT_OK. Back returns no
// data. Camera, crop, filter and count settings are accepted but not offered.
package com.webxh.common.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.webxh.common.camerasdk.model.CameraSdkParameterInfo;

import java.util.ArrayList;

public class PhotoPickActivity extends Activity {
    private static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

    private CameraSdkParameterInfo info;
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = (CameraSdkParameterInfo) getIntent().getSerializableExtra(EXTRA_PARAMETER);
        loadPictures();

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finishWith(position);
            }
        });
        setContentView(listView);
    }

    private void loadPictures() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private void finishWith(int position) {
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(paths.get(position));
        info.setImage_list(chosen);
        Intent data = new Intent();
        data.putExtra(EXTRA_PARAMETER, info);
        setResult(RESULT_OK, data);
        finish();
    }
}
