/*
 * Shows a three-column grid of background choices and returns the chosen one when the user leaves.
 * The list starts with the built-in background names; an incoming choice that is not one of them,
 * such as a gallery path, is placed at index 0 and flagged. That keeps at most one custom entry,
 * always in the first slot. The adapter's first-item callback asks for storage permission and
 * opens the gallery, and a picked image whose file exists fills or replaces that first slot and
 * becomes the selection. onBackPressed returns the selection as RESULT_OK under "pictureFileName".
 */
package com.dornelor.days.countdown.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.adapter.BackgroundGridAdapter;
import com.dornelor.days.countdown.util.MediaPathUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Description : 背景选择
 */
public class SelectionBackgroundActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_left)
    FrameLayout title_left;
    @BindView(R.id.title_left_iv)
    ImageView title_left_iv;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.bj_recyclerView)
    RecyclerView bj_recyclerView;

    /**
     * Current selection, either a built-in name or a file path; it starts as the value passed in
     * and is what gets returned.
     */
    private String pictureFileName;
    /**
     * True once index 0 of pictures holds a custom picture, which tells later gallery picks to
     * overwrite that slot instead of inserting another.
     */
    private boolean hasCustomPicture = false;
    private BackgroundGridAdapter backgroundAdapter;
    private ArrayList<String> pictures;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectionbackground);
        initViews();
        bindClickListeners();

        pictures = new ArrayList<String>();
        pictureFileName = getIntent().getStringExtra("pictureFileName");
        pictures.add("default_background");
        pictures.add("aegeansea");
        pictures.add("appointment");
        pictures.add("baby_day");
        pictures.add("birthday");
        pictures.add("enjoy_time");
        pictures.add("flower");
        pictures.add("flying_mood");
        pictures.add("go_out");
        pictures.add("love");
        pictures.add("love_memorial");
        pictures.add("music");
        pictures.add("reading");
        pictures.add("test");
        pictures.add("travel");
        pictures.add("wedding");

        // Example: an incoming gallery path is not among the 16 built-in names, so the list grows
        // to 17 with the path at index 0.
        if (!pictures.contains(pictureFileName)) {
            pictures.add(0, pictureFileName);
            hasCustomPicture = true;
        }

        backgroundAdapter = new BackgroundGridAdapter(this, pictures, pictureFileName, hasCustomPicture);
        bj_recyclerView.setAdapter(backgroundAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        bj_recyclerView.setNestedScrollingEnabled(false);
        bj_recyclerView.setLayoutManager(layoutManager);


        backgroundAdapter.setOnItemClickListener(new BackgroundGridAdapter.OnGridItemClickListener() {
            @Override
            public void onFirstItemClick() {
                // When permission still has to be requested this returns false, so the gallery
                // opens only on a tap made after access is granted.
                if (checkStoragePermission()) {
                    pickPictureFromGallery();
                }
            }

            @Override
            public void onItemClick(int pos) {
                // pos indexes pictures, so when a custom entry is present every built-in name sits
                // one place later.
                if (!pictureFileName.equals(pictures.get(pos))) {
                    pictureFileName = pictures.get(pos);
                }
            }
        });

    }


    private void initViews() {
        title_left_iv.setImageResource(R.mipmap.back);
        title_name.setText(getString(R.string.background));
    }

    private void bindClickListeners() {
        title_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("pictureFileName", pictureFileName);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Request code 5 links the gallery's answer to the check in onActivityResult.
     */
    private void pickPictureFromGallery() {
        Intent choosePictureIntent = new Intent(Intent.ACTION_PICK, null);
        choosePictureIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(choosePictureIntent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && data != null) {
            // The picked URI is turned into a file path; only a file that exists is accepted,
            // otherwise the user sees an error toast and the selection stays as it was.
            String realPathFromUri = MediaPathUtils.getRealPath(this, data.getData());
            Log.e("appdebug", "====realPathFromUri==" + realPathFromUri);
            File file = new File(realPathFromUri);
            Log.e("appdebug", "==arrayList==" + pictures.size());

            if (file.exists()) {
                pictureFileName = realPathFromUri;
                // The first gallery pick inserts at index 0 and later picks overwrite that slot,
                // so the list never holds two custom pictures.
                if (!hasCustomPicture) {
                    pictures.add(0, realPathFromUri);
                    hasCustomPicture = true;
                } else {
                    pictures.set(0, realPathFromUri);
                }
                // The adapter gets both the list and the new selection so the grid shows the new
                // first cell and the chosen item.
                backgroundAdapter.setData(pictures,pictureFileName);
            } else {
                Toast.makeText(this, getString(R.string.picture_error), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 存储权限处理，未授予时发起请求
     *
     * @return 已授予时返回 true
     */
    public boolean checkStoragePermission() {
        // Only write permission is checked, but read and write are requested together under
        // request code 1.
        int permissionCheck = ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            return false;
        }
        return true;
    }
}
