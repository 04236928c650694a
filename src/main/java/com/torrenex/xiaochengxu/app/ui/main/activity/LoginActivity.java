/*
 * Phone-and-code login screen. On creation it builds the views, asks for phone-state, storage and
 * package-install permissions, and forwards at once to MainActivity when a user is already saved.
 * The send-code button validates the phone and calls LoginPresenter.sendCode. The login button
 * validates the inputs, shows a loading dialog and calls LoginPresenter.login. The three callback
 * fields receive the presenter's results: a login with sta 1 runs a second platform-task login and
 * may bind a six-character invitation key, and any other accepted login goes straight to
 * MainActivity.
 */
package com.torrenex.xiaochengxu.app.ui.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrenex.library.utils.NetworkUtil;
import com.torrenex.library.utils.Tool;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.application.HyApplication;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.entity.LoginInfo;
import com.torrenex.xiaochengxu.app.entity.PlatTaskLoginInfo;
import com.torrenex.xiaochengxu.app.entity.SendCodeInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.main.mvp.presenter.LoginPresenter;
import com.torrenex.xiaochengxu.app.ui.main.mvp.view.LoginView;
import com.torrenex.xiaochengxu.app.ui.main.mvp.view.PlatTaskLoginView;
import com.torrenex.xiaochengxu.app.ui.main.mvp.view.SendCodeView;
import com.torrenex.xiaochengxu.app.ui.my.callback.StatusCallback;
import com.torrenex.xiaochengxu.app.ui.my.presenter.InvitationCodePresenter;
import com.torrenex.xiaochengxu.app.utils.AppInstallUtil;
import com.torrenex.xiaochengxu.app.utils.LoadingDialogUtils;
import com.torrenex.xiaochengxu.app.utils.PermissionHelper;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.utils.StringUtils;
import com.torrenex.xiaochengxu.app.view.NoDoubleClickListener;
import com.torrenex.xiaochengxu.app.view.TaskFinishActivityDialog;

public class LoginActivity extends BaseActivity {

    /**
     * Request code that requestOverlayPermission passes to startActivityForResult when it opens
     * the overlay settings page.
     */
    public static int REQUEST_OVERLAY_PERMISSION = 1234;

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeButton;
    private Button loginButton;
    /**
     * Created in initViews; it reports back only through the three callback fields given to
     * setViews.
     */
    private LoginPresenter loginPresenter;
    /**
     * Used only to bind the installer's user key as an invitation code after an sta-1 login, with
     * results going to bindInviteCallback.
     */
    private InvitationCodePresenter invitationPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The permission requests run before the saved-user check, so they are issued even when
        // the activity finishes at once.
        super.onCreate(savedInstanceState);
        setTitleBarVisible(false);

        initViews();
        requestPhonePermissions();
        requestInstallPermission();

        // A saved user skips the login form; finish() removes this screen so Back from
        // MainActivity does not return to it.
        if (PrefsHelper.getUser() != null) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Finds the inputs and wires both buttons through NoDoubleClickListener, whose onNoDoubleClick
     * does the work, then builds both presenters.
     */
    private void initViews() {
        phoneEdit = findViewById(R.id.edt_input_number);
        codeEdit = findViewById(R.id.edt_verification_code);
        sendCodeButton = findViewById(R.id.btn_send_code);
        loginButton = findViewById(R.id.btn_click_login);
        sendCodeButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                sendCode();
            }
        });
        loginButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                login();
            }
        });
        loginPresenter = new LoginPresenter(this, Injection.provideHomeRepository());
        // The callback fields are set by their initializers when the activity is constructed, so
        // they are already non-null here; the presenter needs them before any request runs.
        loginPresenter.setViews(sendCodeCallback, loginCallback,platTaskLoginCallback);

        invitationPresenter = new InvitationCodePresenter(bindInviteCallback);
    }

    /**
     * The result callback is empty, so granting or denying these permissions changes nothing in
     * this screen.
     */
    private void requestPhonePermissions() {
        PermissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(Boolean allow) {

            }
        }, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login_layout;
    }

    /**
     * Picks one outcome. An empty field shows the empty-phone message, a number failing
     * StringUtils.isPhoneNumber shows the format message, and a valid number goes to the presenter
     * and returns without any toast.
     */
    private void sendCode() {
        String msg;
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            msg = HyApplication.getContext().getString(R.string.phone_is_not_empty);
        } else {
            if (StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                loginPresenter.sendCode(phoneEdit.getText().toString());
                return;
            }
            msg = HyApplication.getContext().getString(R.string.phone_format_is_not_true);
        }
        ToolToast.showShort(msg);

    }

    /**
     * Checks run in a fixed order: empty phone first, then empty code, then connectivity. Unlike
     * sendCode, the phone format is not checked here.
     */
    private void login() {

        String msg;
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            msg = HyApplication.getContext().getString(R.string.phone_is_not_empty);
        } else if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
            if (NetworkUtil.isConnected()) {
                // The dialog opened here is closed by loginCallback.onError, by the non-sta-1
                // branch of loginCallback.onSuccess, or by platTaskLoginCallback.onFinish.
                LoadingDialogUtils.show(this, ResourceUtils.getString(R.string.common_login_data));
                // The invitation-code argument is always empty from this screen.
                loginPresenter.login(phoneEdit.getText().toString(), codeEdit.getText().toString(), "");
                return;
            }
            msg = ResourceUtils.getString(R.string.common_net_no_open);
        } else {
            msg = HyApplication.getContext().getString(R.string.code_is_not_empty);
        }

        ToolToast.showShort(msg);
    }

    SendCodeView sendCodeCallback = new SendCodeView() {
        @Override
        public void onSuccess(SendCodeInfo sendCodeInfo) {
            ToolToast.showShort(ResourceUtils.getString(R.string.send_code_success));
            // Hands the send button and the value 60 to Tool.sendCode after a successful send.
            Tool.sendCode(ResourceUtils.getContext(), sendCodeButton, 60);
        }

        @Override
        public void onError(String message) {
            ToolToast.showShort(message);
        }

        @Override
        public void onEmpty() {
            // LoginPresenter calls this from the request's onFinish, so the code field takes focus
            // whenever the send request finishes.
            codeEdit.requestFocus();
        }
    };

    LoginView loginCallback = new LoginView() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            // Nothing is saved or opened unless the result and its user are both present; without them the
            // loading dialog closes with an error toast.
            if (loginInfo != null && loginInfo.getResult() != null && loginInfo.getResult().getUser() != null) {
                PrefsHelper.saveUser(loginInfo.getResult().getUser());
                PrefsHelper.saveToken(loginInfo.getResult().getToken());
                HyApplication application = (HyApplication) getApplication();
                // The device token is forwarded to the application only when one has been stored;
                // an empty stored token is skipped.
                if (!PrefsHelper.getDeviceToken().isEmpty()) {
                    application.initDeviceToken(PrefsHelper.getDeviceToken());
                }

                // With sta 1 the loading dialog stays open across the second request;
                // platTaskLoginCallback.onFinish closes it. The uid becomes a string by appending
                // it to an empty string.
                if (loginInfo.getResult().getSta() == 1) {
                    loginPresenter.platTaskLogin(loginInfo.getResult().getToken(), loginInfo.getResult().getUser().getUid() + "",loginInfo);
                    // The key is bound only when it is exactly six characters: "AB12CD" is bound,
                    // while an empty or five-character key is skipped. The uid is read back from
                    // the user saved a few lines above.
                    String userKey =  AppInstallUtil.getUserKey(getApplicationContext());
                    Log.e("userKey",userKey.length()+"");
                    Log.e("userKey",userKey+"");
                    if (!userKey.isEmpty()) {
                        if (userKey.length() == 6) {
                            invitationPresenter.bindInvitationCode(userKey, PrefsHelper.getUser().getUid(), 1);
                        }
                    }

                } else {
                    // Any sta other than 1 ends the flow here: close the dialog, open MainActivity
                    // and leave the login screen.
                    LoadingDialogUtils.dismiss();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }
            } else {
                // Routes a missing result or user through the normal error path, so the dialog
                // closes and a network-error toast appears.
                onError(getString(R.string.net_error));
            }
        }

        @Override
        public void onError(String message) {
            LoadingDialogUtils.dismiss();
            ToolToast.showShort(message);
        }

        @Override
        public void onEmpty() {

        }
    };

    /**
     * Receives the platform-task login result. A repeat-login code never arrives here, because
     * LoginPresenter posts it on the event bus instead.
     */
    PlatTaskLoginView platTaskLoginCallback = new PlatTaskLoginView() {
        @Override
        public void onSuccess(PlatTaskLoginInfo platTaskLoginInfo, LoginInfo loginInfo) {
            // MainActivity starts first, so a non-empty message opens TaskFinishActivityDialog on
            // top of it under the "data" extra, the same key MainActivity uses.
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            if(!platTaskLoginInfo.getMsg().isEmpty()){
                Intent dialogIntent = new Intent(LoginActivity.this, TaskFinishActivityDialog.class);
                dialogIntent.putExtra("data",platTaskLoginInfo.getMsg());
                startActivity(dialogIntent);
            }
            finish();
        }

        @Override
        public void onFail() {

        }

        @Override
        public void onFinish() {
            LoadingDialogUtils.dismiss();
        }
    };

    /**
     * On API 23 and above, and only when drawing overlays is not yet allowed, it opens the overlay
     * settings page for this package.
     */
    private void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
            }
        }
    }

    /**
     * On API 26 and above, and only when package installs cannot yet be requested, it asks at run
     * time with request code 1001, which onRequestPermissionsResult handles.
     */
    private void requestInstallPermission() {
        if (Build.VERSION.SDK_INT >= 26) {
            //先判断是否有安装未知来源应用的权限
            if (!getPackageManager().canRequestPackageInstalls()) {
                //弹框提示用户手动打开
                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 1001);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1001 is handled. An empty grantResults array counts as a denial, so the
        // unknown-sources settings page opens with request code 101.
        switch (requestCode) {
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                    // 用户选择了拒绝
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, 101);
                }
                break;
        }
    }

    /**
     * Binding results are only logged, so a failed invitation bind never blocks or changes the
     * login flow.
     */
    private StatusCallback bindInviteCallback = new StatusCallback() {
        @Override
        public void onSuccess() {
            Log.e("绑定邀请码","绑定邀请码成功");
        }

        @Override
        public void onError(String message) {
            Log.e("绑定邀请码",""+message);
        }

        @Override
        public void onComplete() {

        }
    };


}
