/*
 * Lets the user pick screenshots from the gallery for a task and submit them. Each pick first asks
 * for storage permission, sets photoFile to a timestamped path and opens the picker.
 * onActivityResult then decodes and rotates the chosen image, appends it to bitmaps for the grid,
 * saves a copy to photoFile and appends that file to files. The menu button sends files through
 * the presenter, choosing the upload call by the taskType extra, and the presenter's callback
 * closes the loading dialog.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torrenex.library.utils.BitmapUtils;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.my.adapter.FeedbackPicAdapter;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter.UploadScreenshotPresenter;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view.UploadScreenshotView;
import com.torrenex.xiaochengxu.app.utils.AppInstallUtil;
import com.torrenex.xiaochengxu.app.utils.CacheUtils;
import com.torrenex.xiaochengxu.app.utils.LoadingDialogUtils;
import com.torrenex.xiaochengxu.app.utils.PermissionHelper;
import com.torrenex.xiaochengxu.app.utils.PhotoUtils;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadScreenshotActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult; results with any other code are ignored there.
     */
    private static final int REQUEST_PICK_IMAGE = 3;
    private GridView gridView;
    private FeedbackPicAdapter adapter;
    /**
     * The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged; files holds the saved copies that submit uploads.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private List<File> files = new ArrayList<>();
    private UploadScreenshotPresenter presenter;
    private int taskId;
    private int taskType;
    /**
     * Set in pickImage before the picker opens and read when the result comes back, so the saved
     * copy goes to the path chosen at pick time.
     */
    private File photoFile;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        initView();
	}

    private void initView() {
        setTitleText("上传截图");
        setMenuButtonVisible(true);
        setMenuText("提交");
        // Missing extras give taskId 0 and taskType -1; -1 matches neither upload branch in
        // submit, so submitting then only closes the dialog.
        taskId = getIntent().getIntExtra("id", 0);
        taskType = getIntent().getIntExtra("taskType", -1);

        gridView = findViewById(R.id.noScrollgridview);

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new FeedbackPicAdapter(this, bitmaps);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the extra last cell is the "add" button
                if (position == bitmaps.size()) {
                    pickImage();
                }
            }
        });
        // submitCallback is a field initializer, so it is already built when initView runs and the
        // presenter gets a non-null view.
        presenter = new UploadScreenshotPresenter(this, submitCallback);
    }

    @Override
    protected void onMenuButtonClick() {
        super.onMenuButtonClick();
        submit();
    }

    private void pickImage() {
        // If permission is refused, onResult gets false and no picker opens and no path is chosen.
        PermissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(Boolean isPass) {
                if (isPass) {
                    if (CacheUtils.isExternalStorageAvailable()) {
                        // The app-specific external Downloads directory is used when CacheUtils
                        // reports external storage; otherwise the internal files directory holds
                        // the copy.
                        photoFile = new File(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()), buildFileName() + ".jpg");
                    } else {
                        photoFile = new File(getFilesDir(), buildFileName() + ".jpg");
                    }
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // A cancelled pick, or a result without a Uri, adds nothing.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {

                    // The picked Uri is turned into a File so its path can be read for the
                    // rotation degree and reopened as a file Uri for decoding.
                    File file = PhotoUtils.getFileFromUri(this, data.getData());
                    try {
                        Bitmap bitmap = PhotoUtils.decodeBitmapFromUri(UploadScreenshotActivity.this, Uri.fromFile(file));
                        int bitmapDegree = PhotoUtils.readPictureDegree(file.getAbsolutePath());
                        // The grid shows, and the saved copy holds, the bitmap rotated by the
                        // degree read from the picked file.
                        Bitmap rotatedBitmap = PhotoUtils.rotateBitmap(bitmap, bitmapDegree);
                        bitmaps.add(rotatedBitmap);
                        adapter.notifyDataSetChanged();
                        BitmapUtils.saveBitmap(rotatedBitmap, photoFile);
                        files.add(photoFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * Every branch dismisses the loading dialog shown in submit; only success shows a toast and
     * closes the screen, so after a failure the picks stay and the menu button can submit again.
     */
    UploadScreenshotView submitCallback = new UploadScreenshotView() {
        @Override
        public void onSuccess(BaseResponse baseResponse) {
            LoadingDialogUtils.dismiss();
            ToolToast.showShort("提交成功");
            finish();
        }

        @Override
        public void onFailure(String msg) {
            LoadingDialogUtils.dismiss();
        }

        @Override
        public void onError() {
            LoadingDialogUtils.dismiss();
        }
    };

    private void submit() {
        // An empty grid stops here with a prompt toast, before any loading dialog is shown.
        if (bitmaps == null || bitmaps.size() == 0) {
            ToolToast.showShort("请上传图片");
            return;
        }

        LoadingDialogUtils.show(this, ResourceUtils.getString(R.string.common_updating_data));
        // taskType 5 sends the device id with the files; 22 uses the overload with a trailing 0;
        // any other value closes the dialog just shown and sends nothing.
        if(taskType==5){
            presenter.upload(taskId, AppInstallUtil.getDeviceId(UploadScreenshotActivity.this),files);
        }else if(taskType==22){
            presenter.upload(taskId,files,0);
        }else{
            LoadingDialogUtils.dismiss();
        }
    }

    private String buildFileName() {
        // Seconds since the epoch, zero-padded to ten digits: 1234567890123 ms gives 1234567890,
        // and 123456 ms would give 0000000123.
        return String.format("%010d", System.currentTimeMillis() / 1000);
    }

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_upload_screenshot_layout;
	}

}
