/*
 * Shows an invite screen with a QR code of the share address, drawn with the app logo, plus the
 * stored user's avatar and name. initViews builds the QR code once in onCreate. onResume reloads
 * the avatar and name every time the screen comes back into view.
 */
package com.torrenex.xiaochengxu.app.ui.makemoney.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.yzq.zxinglibrary.encode.CodeCreator;

public class ScanActivity extends BaseActivity {
    /**
     * The address ends in '?', so the username is added straight after it; with no stored user,
     * the bare address is encoded.
     */
    private static final String SHARE_URL = "http://203.0.113.10:8080/app/page/html/share/index.html?";

    private TextView inviteText;
    private ImageView qrImage;
    private ImageView headImage;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setTitleText(ResourceUtils.getString(R.string.accept_people_scan_accept_money));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo info = PrefsHelper.getUser();
        if (info != null) {
            // The stored head value is a path added to the server root. dontAnimate shows the
            // image without a fade-in.
            Glide.with(this).load("http://203.0.113.10:8080" + info.getHead()).dontAnimate().into(headImage);
            inviteText.setText(info.getUsername());
        }
    }

    private void initViews() {
        qrImage = findViewById(R.id.img_scan);
        inviteText = findViewById(R.id.tv_invite);
        headImage = findViewById(R.id.img_scan_head);

        Bitmap bitmap = null;
        if (PrefsHelper.getUser() != null) {
            try {
                // Makes a 400 by 400 pixel code. A WriterException from encoding is only logged,
                // which leaves bitmap null and the image view empty.
                bitmap = CodeCreator.createQRCode(SHARE_URL + PrefsHelper.getUser().getUsername(), 400, 400,
                        BitmapFactory.decodeResource(getResources(), R.mipmap.jfkd_logo));
            } catch (WriterException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {return;}
            qrImage.setImageBitmap(bitmap);
        } else {
            try {
                bitmap = CodeCreator.createQRCode(SHARE_URL, 400, 400,
                        BitmapFactory.decodeResource(getResources(), R.mipmap.jfkd_logo));
            } catch (WriterException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {return;}
            qrImage.setImageBitmap(bitmap);
        }
    }
}
