/*
 * Runs a withdrawal request screen. The user picks 10, 50 or 100 with radio buttons, enters an
 * account and a name, and confirms. The presenter built in initViews attaches itself to this
 * screen. onResume then requests the balance, which showAccountBalance both displays and keeps in
 * balance. onClick checks the inputs in a fixed order and sends applyEmbodiment with the amount of
 * the checked button. On success the screen shows a toast, requests the balance again, disables
 * the button and finishes.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrenex.library.base.BasePresenter;
import com.torrenex.library.utils.NetworkUtil;
import com.torrenex.library.utils.RegexUtils;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.application.HyApplication;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.entity.AccountBalanceInfo;
import com.torrenex.xiaochengxu.app.entity.ApplicationEmbodimentInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.contract.AccountContract;
import com.torrenex.xiaochengxu.app.ui.homepage.presenter.EmbodimentPresenter;
import com.torrenex.xiaochengxu.app.utils.KeyboardUtils;
import com.torrenex.xiaochengxu.app.utils.NameValidator;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.utils.StringUtils;

/**
 * Describe：申请提现
 */

public class ApplicationEmbodimentActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AccountContract.View {

    /**
     * Filled only through setPresenter/attachPresenter, which the EmbodimentPresenter built in
     * initViews calls from its constructor.
     */
    private EmbodimentPresenter presenter;
    /**
     * 可提现余额
     */
    private TextView balanceText;
    /**
     * 支付宝图标
     */
    private ImageView zhifubaoImage;
    /**
     * 微信图标
     */
    private ImageView weixinImage;
    /**
     * 金额RadioGroup
     */
    private RadioGroup moneyGroup;
    /**
     * 10元RadioButton
     */
    private RadioButton moneyOneButton;
    /**
     * 50元RadioButton
     */
    private RadioButton moneyTwoButton;
    /**
     * 100元RadioButton
     */
    private RadioButton moneyThreeButton;
    /**
     * 账号输入EditText
     */
    private EditText accountInput;
    /**
     * 姓名输入EditText
     */
    private EditText nameInput;
    /**
     * 确认申请Button
     */
    private Button confirmButton;

    /**
     * 0 until an amount is chosen, then 10, 50 or 100, set by onCheckedChanged. The amount
     * actually sent is taken from whichever button is checked, not from this field.
     */
    private int selectedMoney;
    /**
     * 可提现金额
     */
    private double balance;

    /**
     * Casts to AccountContract.Presenter here and to EmbodimentPresenter in attachPresenter. Any
     * other presenter type throws ClassCastException.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        attachPresenter((AccountContract.Presenter) presenter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_application_embodiment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(ResourceUtils.getString(R.string.application_embodiment_title));
        // The presenter exists only after this call, which is why onResume guards against null.
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard that the account field may have opened.
        KeyboardUtils.hideKeyboard(this, accountInput);
        // When there is no presenter or no stored user, no request is made and balance stays 0.
        // The minimum check in onClick then rejects every request.
        if (presenter != null){
            if (PrefsHelper.getUser() != null) {
                presenter.loadAccountBalance(PrefsHelper.getToken(),PrefsHelper.getUser().getUid()+"");
            }
        }
    }

    private void initViews() {

        balanceText = this.findViewById(R.id.tv_application_embodiment_balance);
        zhifubaoImage = this.findViewById(R.id.img_application_embodiment_zhifubo);
        weixinImage = this.findViewById(R.id.img_application_embodiment_weixin);
        weixinImage.setOnClickListener(this);
        moneyGroup = this.findViewById(R.id.rg_application_embodiment_money);
        moneyGroup.setOnCheckedChangeListener(this);
        moneyOneButton = this.findViewById(R.id.rb_application_embodiment_money_one);
        moneyTwoButton = this.findViewById(R.id.rb_application_embodiment_money_two);
        moneyThreeButton = this.findViewById(R.id.rb_application_embodiment_money_three);
        accountInput = this.findViewById(R.id.edt_application_embodiment_input_account);
        nameInput = this.findViewById(R.id.edt_application_embodiment_input_name);
        confirmButton = this.findViewById(R.id.btn_application_confirm);
        confirmButton.setOnClickListener(this);

        //初始化
        new EmbodimentPresenter(
                this,
                Injection.provideHomeRepository(),
                this);
    }

    /**
     * Called after a request succeeds.
     */
    @Override
    public void showApplicationEmbodiment(ApplicationEmbodimentInfo applicationEmbodimentInfo) {
        ToolToast.showShort(ResourceUtils.getString(R.string.application_embodiment_success));
        if (PrefsHelper.getUser() != null) {
            // The reload is issued just before finish(), so its result may arrive after this
            // screen has closed.
            presenter.loadAccountBalance(PrefsHelper.getToken(),PrefsHelper.getUser().getUid()+"");
        }
        // Disables the button so a second request cannot be sent before the screen closes.
        confirmButton.setEnabled(false);
        ApplicationEmbodimentActivity.this.finish();
    }

    @Override
    public void showLoadError(String error) {
        ToolToast.showShort(error);
    }

    @Override
    public void showToast(String msg) {
        // msg is ignored; a fixed failure message is shown.
        ToolToast.showShort(ResourceUtils.getString(R.string.application_embodiment_fail));
    }

    @Override
    public void showAccountBalance(AccountBalanceInfo accountBalanceInfo) {
        // Shows two decimals followed by the currency-unit string, for example 23.456 becomes
        // "23.46" plus the suffix.
        if (accountBalanceInfo!= null&&accountBalanceInfo.getResult() != null){
            balanceText.setText(String.format("%.2f", accountBalanceInfo.getResult().getAccount()) + ResourceUtils.getString(R.string.application_embodiment_money_yuan));
        }
        /**可提现金额*/
        if (accountBalanceInfo != null && accountBalanceInfo.getResult() != null) {
            // Stored unrounded; onClick compares this exact value with 10, 50 or 100.
            balance = accountBalanceInfo.getResult().getAccount();
        }
    }

    @Override
    public void showEmbodimentError(String error) {
        // The error text is ignored in favour of a fixed data-error message.
        ToolToast.showShort(ResourceUtils.getString(R.string.account_balance_data_error));
    }

    public void attachPresenter(AccountContract.Presenter presenter) {
        // Requires the presenter to actually be an EmbodimentPresenter.
        this.presenter = (EmbodimentPresenter)presenter;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean isActive() {
        // Returns false in every case.
        return false;
    }

    @Override
    public void openNetWork() {
        // Only warns when offline; it opens no settings and retries nothing.
        if (!NetworkUtil.isConnected()) {
            ToolToast.showShort(ResourceUtils.getString(R.string.common_net_no_open));
        }
    }

    @Override
    public void onApplyFinished() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id, such as -1 when the group is cleared, matches no case and keeps the
        // previous amount.
        switch (checkedId) {
            case R.id.rb_application_embodiment_money_one:
                selectedMoney = 10;
                break;
            case R.id.rb_application_embodiment_money_two:
                selectedMoney = 50;
                break;
            case R.id.rb_application_embodiment_money_three:
                selectedMoney = 100;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_application_confirm:
                String toastMsg;
                // Checks run in this order: empty account, account format, empty name, name
                // validity, amount chosen, balance of at least 10. The first failure shows its
                // toast and returns, so at most one message appears per tap.
                if (TextUtils.isEmpty(accountInput.getText().toString())) {
                    toastMsg = ResourceUtils.getString(R.string.application_embodiment_bind_account);
                    ToolToast.showShort(toastMsg);
                    return;
                }
                // The account passes if it is a phone number or an email address by these helpers.
                // The branch is empty because only a failure needs action.
                if ((StringUtils.isPhoneNumber(accountInput.getText().toString()) || RegexUtils.isEmail(accountInput.getText().toString()))) {
                    //check phone format
                } else {
                    toastMsg = HyApplication.getContext().getString(R.string.phone_format_is_not_true);
                    ToolToast.showShort(toastMsg);
                    return;
                }
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    toastMsg = ResourceUtils.getString(R.string.application_embodiment_bind_name);
                    ToolToast.showShort(toastMsg);
                    return;
                }
                if (!NameValidator.isValidName(nameInput.getText().toString())) {
                    toastMsg = ResourceUtils.getString(R.string.application_embodiment_bind_name_false);
                    ToolToast.showShort(toastMsg);
                    return;
                }
                if (selectedMoney == 0) {
                    toastMsg = ResourceUtils.getString(R.string.application_embodiment_money_choice);
                    ToolToast.showShort(toastMsg);
                    return;
                }
                // For example, a balance of 8.5 is rejected here with the minimum message, before
                // any amount-specific check runs.
                if (balance < 10) {
                    toastMsg = ResourceUtils.getString(R.string.application_embodiment_bind_account_min);
                    ToolToast.showShort(toastMsg);
                    return;
                }
                // The amount sent comes from the checked button, and each branch also requires
                // balance to cover it. For example, a balance of 30 with 50 checked shows the
                // insufficient-balance toast. The uid is sent as a string, and "1" is passed as a
                // constant third argument.
                if (moneyOneButton.isChecked()) {
                    // Always true at this point, since the check above already returned for a
                    // balance below 10.
                    if (balance >= 10) {
                        if (PrefsHelper.getUser() != null) {
                            presenter.applyEmbodiment(PrefsHelper.getToken(),
                                    PrefsHelper.getUser().getUid() + "",
                                    "1",
                                    nameInput.getText().toString(),
                                    accountInput.getText().toString(),
                                    10);
                        } else {
                            // With no stored user, no request is sent and a login prompt appears.
                            toastMsg = ResourceUtils.getString(R.string.common_login);
                            ToolToast.showShort(toastMsg);
                        }
                    } else {
                        toastMsg = ResourceUtils.getString(R.string.application_embodiment_bind_account_low);
                        ToolToast.showShort(toastMsg);
                    }
                } else if (moneyTwoButton.isChecked()) {
                    // For example, a balance of 49.99 fails here and shows the
                    // insufficient-balance toast.
                    if (balance >= 50) {
                        if (PrefsHelper.getUser() != null) {
                            presenter.applyEmbodiment(PrefsHelper.getToken(),
                                    PrefsHelper.getUser().getUid() + "",
                                    "1",
                                    nameInput.getText().toString(),
                                    accountInput.getText().toString(),
                                    50);
                        } else {
                            toastMsg = ResourceUtils.getString(R.string.common_login);
                            ToolToast.showShort(toastMsg);
                        }
                    } else {
                        toastMsg = ResourceUtils.getString(R.string.application_embodiment_bind_account_low);
                        ToolToast.showShort(toastMsg);
                    }
                } else if (moneyThreeButton.isChecked()) {
                    // A balance of exactly 100 passes, because the comparison is >=.
                    if (balance >= 100) {
                        if (PrefsHelper.getUser() != null) {
                            presenter.applyEmbodiment(PrefsHelper.getToken(),
                                    PrefsHelper.getUser().getUid() + "",
                                    "1",
                                    nameInput.getText().toString(),
                                    accountInput.getText().toString(),
                                    100
                            );
                        } else {
                            toastMsg = ResourceUtils.getString(R.string.common_login);
                            ToolToast.showShort(toastMsg);
                        }
                    } else {
                        toastMsg = ResourceUtils.getString(R.string.application_embodiment_bind_account_low);
                        ToolToast.showShort(toastMsg);
                    }
                }

                break;
            case R.id.img_application_embodiment_weixin:
                // Tapping the WeChat icon only shows a message; it changes no state and sends no
                // request.
                toastMsg = ResourceUtils.getString(R.string.application_embodiment_wei_xin);
                ToolToast.showShort(toastMsg);
                break;
        }
    }


}
