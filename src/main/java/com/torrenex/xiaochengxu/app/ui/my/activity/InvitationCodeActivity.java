/*
 * Lets the user type an invitation code and bind it to their account. The code view's listener
 * keeps inputCount in step with completed and deleted input, and the confirm button runs
 * submitCode. submitCode checks the count, opens a loading dialog and asks InvitationCodePresenter
 * to bind the code with the user's uid. invitationCallback reports the result and closes the
 * dialog.
 */
package com.torrenex.xiaochengxu.app.ui.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.my.callback.StatusCallback;
import com.torrenex.xiaochengxu.app.ui.my.presenter.InvitationCodePresenter;
import com.torrenex.xiaochengxu.app.utils.LoadingDialogUtils;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.view.NoDoubleClickListener;
import com.torrenex.xiaochengxu.app.view.VerificationCodeView;

public class InvitationCodeActivity extends BaseActivity {

    private VerificationCodeView codeView;
    private TextView okButton;
    /**
     * Raised by inputComplete and lowered by deleteContent; submitCode goes ahead only when it is
     * exactly 6.
     */
    private int inputCount; //输入计数
    private InvitationCodePresenter invitationPresenter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_invitation_code_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * activity 名称相关
     */
    private void initViews() {
        setTitleText("输入邀请码");

        inputCount = 0;
        codeView = findViewById(R.id.icv);
        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                inputCount++;
            }

            @Override
            public void deleteContent() {
                inputCount--;
            }
        });
        okButton = findViewById(R.id.ok_btn);

        okButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitCode();

            }
        });

        // invitationCallback is a field initializer, so it is already set when initViews runs.
        invitationPresenter = new InvitationCodePresenter(this, invitationCallback);

    }

    /**
     * 提交邀请码
     */
    private void submitCode() {
        // An empty code is refused first; a non-empty code whose count is not 6, such as 5, gets
        // the six-digit prompt instead.
        if (codeView.getInputContent().isEmpty()) {
            ToolToast.showShort("邀请码不可为空");
        } else {
            if (inputCount == 6) {
                // With no saved user nothing happens: no dialog opens and no request is sent.
                if (PrefsHelper.getUser() != null) {
                    LoadingDialogUtils.show(InvitationCodeActivity.this, ResourceUtils.getString(R.string.common_updating_data));
                    invitationPresenter.bindInvitationCode(codeView.getInputContent(),
                            PrefsHelper.getUser().getUid(), 0);
                }
            } else {
                ToolToast.showShort("请输入6位邀请码");
            }
        }
    }

    /**
     *
     * 绑定邀请码返回内容
     */
    private StatusCallback invitationCallback = new StatusCallback() {


        @Override
        public void onSuccess() {
            // The page shows success and closes as soon as onSuccess fires.
            ToolToast.showShort("成功");
            finish();

        }

        @Override
        public void onError(String msg) {
            // The page stays open after an error so another code can be tried; a null msg shows as
            // the text null.
            ToolToast.showShort("" + msg);

        }

        @Override
        public void onComplete() {
            // The dialog opened in submitCode is closed here, not in onSuccess.
            LoadingDialogUtils.dismiss();

        }
    };
}
