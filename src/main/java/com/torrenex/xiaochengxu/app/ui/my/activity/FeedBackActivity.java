/*
 * Collects feedback text and gallery pictures, then sends them through FeedbackPresenter. Tapping
 * the grid's trailing cell asks for the storage permission and opens the system picker.
 * onActivityResult decodes the chosen image, rotates it, appends it to selectedBitmaps (the list
 * the adapter was built on) and writes it to photoFile. The title-bar menu button submits: the
 * text is url-encoded and sent with the user's uid, and photoFile is attached only when at least
 * one bitmap was picked. feedbackCallback closes the loading dialog and finishes the page on
 * success.
 */
package com.torrenex.xiaochengxu.app.ui.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.torrenex.library.utils.BitmapUtils;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.my.adapter.FeedbackPicAdapter;
import com.torrenex.xiaochengxu.app.ui.my.callback.BaseResponseCallback;
import com.torrenex.xiaochengxu.app.ui.my.presenter.FeedbackPresenter;
import com.torrenex.xiaochengxu.app.utils.CacheUtils;
import com.torrenex.xiaochengxu.app.utils.KeyboardUtils;
import com.torrenex.xiaochengxu.app.utils.LoadingDialogUtils;
import com.torrenex.xiaochengxu.app.utils.PermissionHelper;
import com.torrenex.xiaochengxu.app.utils.PhotoUtils;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {

    private GridView imageGrid;//用于选择的图片
    private EditText contentEdit; //内容编辑
    private FeedbackPresenter feedbackPresenter; //反馈类
    /**
     * Handed to FeedbackPicAdapter at creation; onActivityResult adds to it and then notifies the
     * adapter so the grid redraws.
     */
    private List<Bitmap> selectedBitmaps = new ArrayList<>();
    private FeedbackPicAdapter imageAdapter;
    /**
     * Matches the single case in onActivityResult; results for any other request code are ignored.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 3;
    /**
     * Created on the first pick and reused afterwards, so every pick writes to the same file, and
     * submitFeedback sends this one file.
     */
    private File photoFile;//选中图片保存的文件

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_feedback_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * activity 名称相关
     */
    private void initViews() {
        setTitleText("意见反馈");
        setMenuText("提交");
        setMenuButtonVisible(true);

        contentEdit = findViewById(R.id.edit);
        imageGrid = findViewById(R.id.noScrollgridview);
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new FeedbackPicAdapter(this, selectedBitmaps);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 最后一个item为"+"
                if (position == selectedBitmaps.size()) {
                    // With two pictures, positions 0 and 1 are pictures and position 2 is the add
                    // cell; taps on the pictures do nothing.
                    pickImage();
                }
            }
        });

        // feedbackCallback is a field initializer, so it is already set when onCreate reaches this
        // line.
        feedbackPresenter = new FeedbackPresenter(this, feedbackCallback);

    }

    /**
     * 菜单按键
     */
    @Override
    protected void onMenuButtonClick() {
        super.onMenuButtonClick();
        submitFeedback();
    }


    /**
     * 相册选择图片
     */
    private void pickImage() {

        // If the permission is refused nothing happens; the picker opens only when granted is
        // true.
        PermissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(Boolean granted) {
                if (granted) {
                    // The file goes in the app's external Downloads directory when external
                    // storage is usable, otherwise in internal files; the null checks keep the
                    // first choice for later picks.
                    if (CacheUtils.isExternalStorageAvailable()) {
                        if (photoFile == null) {
                            photoFile = new File(new File(
                                    getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()),
                                    "photo.jpg");
                        }
                    } else {
                        if (photoFile == null) {
                            photoFile = new File(getFilesDir(), "photo.jpg");
                        }
                    }

                    Intent getImage = new Intent(Intent.ACTION_PICK);
                    getImage.setType("image/*");
                    startActivityForResult(getImage, REQUEST_CODE_PICK_IMAGE);

                }
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");

    }

    /**
     * 获取相册图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                // A cancelled pick or a missing Intent leaves the grid unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getData() != null) {
                        // The content Uri is turned into a File so its path can be read for the
                        // rotation angle.
                        File originPhotoFile = PhotoUtils.getFileFromUri(this, data.getData());
                        try {
                            Bitmap picked = PhotoUtils.decodeBitmapFromUri(this, Uri.fromFile(originPhotoFile));
                            // The rotated copy is shown and saved to the file below.
                            Bitmap bitmap = PhotoUtils.rotateBitmap(picked, PhotoUtils.readPictureDegree(originPhotoFile.getAbsolutePath()));
                            this.selectedBitmaps.add(bitmap);
                            imageAdapter.notifyDataSetChanged();
                            BitmapUtils.saveBitmap(bitmap, photoFile);
                        } catch (IOException e) {
                            // An IOException from any step is only printed; one thrown after the
                            // add leaves the picture in the grid.
                            e.printStackTrace();
                        }
                    }
                }
                break;

        }
    }

    /**
     * 调用反馈接口
     */
    private void submitFeedback() {
        // Only an empty string is refused; text made of spaces passes.
        if (contentEdit.getText().toString().isEmpty()) {
            ToolToast.showShort("请输入反馈意见");
            return;
        }
        // The loading dialog opened here is closed in feedbackCallback.onRequestFinish.
        LoadingDialogUtils.show(this, ResourceUtils.getString(R.string.common_updating_data));
        // The bitmap count only decides whether a file is sent; the file holds the picture saved
        // by the latest pick.
        if (selectedBitmaps != null && selectedBitmaps.size() != 0) {
            feedbackPresenter.submitFeedback(PrefsHelper.getUser().getUid(), StringUtils.urlEncode(contentEdit.getText().toString()), photoFile);
        } else {
            feedbackPresenter.submitFeedback(PrefsHelper.getUser().getUid(), StringUtils.urlEncode(contentEdit.getText().toString()), null);
        }
    }

    /**
     * 监听输入框外部点击
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // When the tap lands outside the focused input and the keyboard is hidden, the event
            // is consumed, so the tapped view does not also receive it.
            if (KeyboardUtils.isShouldHideInput(v, ev) && KeyboardUtils.hideKeyboard(this, v)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 反馈接口回调
     *
     */
    BaseResponseCallback feedbackCallback = new BaseResponseCallback() {
        @Override
        public void onRequestFinish() {

            LoadingDialogUtils.dismiss();
        }

        @Override
        public void onSuccess(BaseResponse responseInfo) {
            //只有请求成功才允许退出
            ToolToast.showShort("提交成功");
            finish();
        }

        @Override
        public void onError(String msg) {
            // The page stays open with its text and pictures for another submit; a null msg shows
            // as the text null.
            ToolToast.showShort("" + msg);

        }
    };
}
