/*
 * Builds and drives a full-screen share sheet anchored to the bottom, whose icons send a web link
 * through the Umeng share SDK to WeChat, WeChat Moments, QQ, QZone or Sina Weibo. The constructor
 * only stores the Activity. builder() must run next, because it inflates the layout, creates the
 * Dialog and wires the icons to onClick, and the other dialog methods all dereference that Dialog.
 * The URL, message, user name and UMShareListener are plain fields read only when an icon is
 * tapped, so they can be set before or after show(). Share results reach the caller through the
 * listener handed to ShareHelper.shareWeb.
 */
package com.torrenex.xiaochengxu.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.utils.ShareHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog implements View.OnClickListener {
    private Activity context;
    private Dialog dialog;


    /**
     * Passed unchanged to every ShareHelper.shareWeb call, and stays null if setListener is never
     * called.
     */
    private UMShareListener shareListener;

    private LinearLayout mShareBgLl;
    private ImageView mShareWeChatImg;
    private ImageView mShareCircleFriendImg;
    private ImageView mShareQQImg;
    private ImageView mShareQQFriendImg;
    private ImageView mShareSinaImg;
    private TextView mCancelTv;
    private ImageView mOutCloseImg;

    /**
     * Either url or message may be empty on its own, and a share goes ahead as long as at least
     * one of them is non-empty.
     */
    private String url;
    private String message;
    /**
     * When non-empty, it is appended after a "?" as the link's whole query string, so url "u" and
     * name "n" share "u?n".
     */
    private String userName;


    private Display display;

    public void setListener(UMShareListener listener) {
        this.shareListener = listener;
    }


    public ShareDialog(Activity context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }


    /**
     * Must be called before show, dismiss, cancle or the cancelable setters. Calling it again
     * replaces the Dialog and all view fields, and the earlier Dialog can then no longer be
     * reached through this object.
     */
    public ShareDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);


        mShareWeChatImg = view.findViewById(R.id.img_share_we_chat);
        mShareCircleFriendImg = view.findViewById(R.id.img_share_circle_of_friend);
        mShareQQImg = view.findViewById(R.id.img_share_qq);
        mShareQQFriendImg = view.findViewById(R.id.img_share_qq_of_friend);
        mShareSinaImg = view.findViewById(R.id.img_share_sina);
        mCancelTv = view.findViewById(R.id.tv_cancel);
        mShareBgLl = view.findViewById(R.id.ll_share_bg);
        mOutCloseImg = view.findViewById(R.id.img_outside_close);

        //布局
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        // The window spans the full screen in both directions. With gravity BOTTOM and x and y set
        // to zero, the window sits flush against the bottom edge with no offset.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        // Runs after the views are found. The five share icons, the cancel text and the
        // outside-close icon go to onClick, while the background layout gets no listener.
        initListener();

        return this;
    }

    private void initListener() {
        mShareWeChatImg.setOnClickListener(this);
        mShareCircleFriendImg.setOnClickListener(this);
        mShareQQImg.setOnClickListener(this);
        mShareQQFriendImg.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mOutCloseImg.setOnClickListener(this);
        mShareSinaImg.setOnClickListener(this);
    }


    /**
     * Passes straight through to the Dialog, so builder() must already have run.
     */
    public ShareDialog setOutSideCancleable(boolean cancleable) {
        dialog.setCanceledOnTouchOutside(cancleable);
        return this;
    }

    public ShareDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ShareDialog setURL(String targetUrl) {

        this.url = targetUrl;
        return this;
    }

    public ShareDialog setMessage(String text) {

        this.message = text;
        return this;
    }

    public ShareDialog setUserName(String name) {
        this.userName = name;
        return this;
    }

    public ShareDialog dismiss() {
        dialog.dismiss();
        return this;
    }

    public ShareDialog show() {
        // Can be called again after dismiss, because builder() keeps the same Dialog instance.
        dialog.show();

        return this;
    }

    /**
     * Unlike dismiss, Android's cancel first runs any OnCancelListener, though this class sets
     * none.
     */
    public void cancle() {
        dialog.cancel();
    }

    @Override
    public void onClick(View view) {
        // Each share case follows one pattern. It checks through UMShareAPI that the target app is
        // installed, then builds the link and calls ShareHelper.shareWeb with a fixed title, the
        // message, an empty image string and the app logo resource. A successful hand-off leaves
        // the dialog open; only the not-installed branches and the two close views dismiss it.
        switch (view.getId()) {
            case R.id.img_share_we_chat:
                // If the app is not installed, this falls to the else branch, which shows a toast
                // naming the missing app and dismisses the sheet.
                if (UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN)) {
                    // With a user name the shared link is url + "?" + userName; without one it is
                    // url unchanged.
                    if (userName != null && !userName.isEmpty()) {
                        // Goes ahead if either url or message is non-empty. If both are empty, it
                        // toasts the net_error string and returns with the dialog still showing.
                        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(message)) {
                            ShareHelper.shareWeb(context, url + "?" + userName, "收徒最高得265元奖励", message, "", R.mipmap.jfkd_logo, SHARE_MEDIA.WEIXIN, shareListener);
                        } else {
                            ToolToast.showShort(ResourceUtils.getString(R.string.net_error));
                            return;
                        }
                    } else {
                        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(message)) {
                            ShareHelper.shareWeb(context, url, "收徒最高得265元奖励", message, "", R.mipmap.jfkd_logo, SHARE_MEDIA.WEIXIN, shareListener);
                        } else {
                            ToolToast.showShort(ResourceUtils.getString(R.string.net_error));
                            return;
                        }
                    }
                } else {
                    ToolToast.showShort("手机未安装微信");
                    dialog.dismiss();
                    break;
                }
                break;
            case R.id.img_share_circle_of_friend:
                // Same steps as WeChat, targeting WEIXIN_CIRCLE.
                if (UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    if (userName != null && !userName.isEmpty()) {
                        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(message)) {
                            ShareHelper.shareWeb(context, url + "?" + userName, "收徒最高得265元奖励", message, "", R.mipmap.jfkd_logo, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                        } else {
                            ToolToast.showShort(ResourceUtils.getString(R.string.net_error));
                            return;
                        }
                    } else {
                        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(message)) {

                            ShareHelper.shareWeb(context, url, "收徒最高得265元奖励", message, "", R.mipmap.jfkd_logo, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                        } else {
                            ToolToast.showShort(ResourceUtils.getString(R.string.net_error));
                            return;
                        }
                    }
                } else {
                    ToolToast.showShort("手机未安装微信");
                    dialog.dismiss();
                    break;
                }
                break;
            case R.id.img_share_qq:
                // Same steps, targeting SHARE_MEDIA.QQ.
                if (UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.QQ)) {
                    if (userName != null && !userName.isEmpty()) {
                        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(message)) {

                            ShareHelper.shareWeb(context, url + "?" + userName, "收徒最高得265元奖励", message, "", R.mipmap.jfkd_logo, SHARE_MEDIA.QQ, shareListener);
                        } else {
                            ToolToast.showShort(ResourceUtils.getString(R.string.net_error));
                            return;
                        }
                    } else {
                        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(message)) {

                            ShareHelper.shareWeb(context, url, "收徒最高得265元奖励", message, "", R.mipmap.jfkd_logo, SHARE_MEDIA.QQ, shareListener);
                        } else {
                            ToolToast.showShort(ResourceUtils.getString(R.string.net_error));
                            return;
                        }
                    }
                } else {
                    ToolToast.showShort("手机未安装QQ");
                    dialog.dismiss();
                    break;
                }
                break;
            case R.id.img_share_qq_of_friend:
                // This button checks for and shares to SHARE_MEDIA.QZONE, and its not-installed
                // toast names QQ Zone.
                if (UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.QZONE)) {
                    if (userName != null && !userName.isEmpty()) {
                        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(message)) {

                            ShareHelper.shareWeb(context, url + "?" + userName, "收徒最高得265元奖励", message, "", R.mipmap.jfkd_logo, SHARE_MEDIA.QZONE, shareListener);
                        } else {
                            ToolToast.showShort(ResourceUtils.getString(R.string.net_error));
                            return;
                        }
                    } else {
                        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(message)) {

                            ShareHelper.shareWeb(context, url, "收徒最高得265元奖励", message, "", R.mipmap.jfkd_logo, SHARE_MEDIA.QZONE, shareListener);
                        } else {
                            ToolToast.showShort(ResourceUtils.getString(R.string.net_error));
                            return;
                        }
                    }
                } else {
                    ToolToast.showShort("手机未安装qq空间");
                    dialog.dismiss();
                    break;
                }
                break;
            case R.id.img_share_sina:
                // Same steps, targeting SHARE_MEDIA.SINA.
                if (UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.SINA)) {
                    if (userName != null && !userName.isEmpty()) {
                        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(message)) {

                            ShareHelper.shareWeb(context, url + "?" + userName, "收徒最高得265元奖励", message, "", R.mipmap.jfkd_logo, SHARE_MEDIA.SINA, shareListener);
                        } else {
                            ToolToast.showShort(ResourceUtils.getString(R.string.net_error));
                            return;
                        }
                    } else {
                        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(message)) {

                            ShareHelper.shareWeb(context, url, "收徒最高得265元奖励", message, "", R.mipmap.jfkd_logo, SHARE_MEDIA.SINA, shareListener);
                        } else {
                            ToolToast.showShort(ResourceUtils.getString(R.string.net_error));
                            return;
                        }
                    }
                } else {
                    ToolToast.showShort("手机未安装微博");
                    dialog.dismiss();
                    break;
                }
                break;
            // The cancel text and the outside-close icon both just dismiss the sheet, without
            // calling the share listener.
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.img_outside_close:
                dialog.dismiss();
                break;
            // Any other view id does nothing.
            default:

                break;
        }
    }
}
