// Working replacement for com.webxh.common's PhotoPickActivity, written from its callers: lists
// the device's pictures (MediaStore) in a list built in code, lets the user choose one (single
// mode) or up to max_image, and returns the paths in the CameraSdkParameterInfo extra
// "extra_camerasdk_parameter" with RESULT_OK. Back returns no data. Camera, crop and filter
// settings are accepted but not offered.
package com.webxh.common.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.webxh.common.camerasdk.model.CameraSdkParameterInfo;

import java.util.ArrayList;

public class PhotoPickActivity extends Activity {
    private static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

    private CameraSdkParameterInfo info;
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = (CameraSdkParameterInfo) getIntent().getSerializableExtra(EXTRA_PARAMETER);
        if (info == null) {
            info = new CameraSdkParameterInfo();
        }
        loadPictures();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        final boolean single = info.isSingle_mode();
        listView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (single) {
                    finishWith(position);
                } else if (listView.getCheckedItemCount() > info.getMax_image()) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickActivity.this, "最多选择" + info.getMax_image() + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (!single) {
            Button done = new Button(this);
            done.setText("确定");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(-1);
                }
            });
            root.addView(done);
        }
        setContentView(root);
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

    /** position: the one picture chosen in single mode, or -1 to take the checked ones. */
    private void finishWith(int position) {
        ArrayList<String> chosen = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (i == position || (position < 0 && checked != null && checked.get(i))) {
                chosen.add(paths.get(i));
            }
        }
        info.setImage_list(chosen);
        Intent data = new Intent();
        data.putExtra(EXTRA_PARAMETER, info);
        setResult(RESULT_OK, data);
        finish();
    }
}
