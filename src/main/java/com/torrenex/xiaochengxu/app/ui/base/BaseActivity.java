/*
 * Provides a base screen that wraps each subclass's content layout in a shared shell with a title
 * bar, a divider and a content container. onCreate sets the base layout and then takes one of two
 * paths. If getCustomTitleLayout returns an id, it swaps in that custom title view. Otherwise it
 * wires the default back and menu buttons. In both cases it then inflates getContentLayoutId into
 * the container. Subclasses override the hooks getCustomTitleLayout, onBackButtonClick and
 * onMenuButtonClick, which onCreate reads or wires. The title setters act on the views found in
 * onCreate and do nothing for views left null.
 */
package com.torrenex.xiaochengxu.app.ui.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenex.library.utils.StatusBarUtil;
import com.torrenex.xiaochengxu.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.utils.DeviceConfig;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Layout inflated into contentContainer during onCreate; subclasses must return a valid layout
     * resource.
     */
    protected abstract int getContentLayoutId();

    /**
     * Public so callers can add or replace views in the content area after onCreate has filled it.
     */
    public ViewGroup contentContainer;
    /**
     * Holds either the inflated custom title view or the default title bar, depending on
     * getCustomTitleLayout.
     */
    private View titleBar;
    /**
     * backButton, menuButton and titleView stay null on the custom title path, so their setters
     * below become no-ops there.
     */
    private View backButton;
    private TextView menuButton;
    private TextView titleView;
    private View dividerLine;


    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set before every findViewById below, since all the views looked
        // up come from it.
        setContentView(R.layout.activity_base);
        //友盟消息推送
        PushAgent.getInstance(DeviceConfig.context).onAppStart();

        // A nonzero id selects the custom title path; the default of 0 keeps the built-in title
        // bar.
        int layoutId = getCustomTitleLayout();
        if (layoutId != 0) {
            LinearLayout baseView = findViewById(R.id.base_view);
            // The view at index 0 is removed and the custom title is added back at index 0, so it
            // takes the same position.
            baseView.removeViewAt(0);

        // The height of 50 is in raw pixels, not dp, because LayoutParams takes pixel values.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 50);
        ViewGroup childView = (ViewGroup) View.inflate(this, layoutId, null);

        baseView.addView(childView, 0, p);
        // The base view takes the custom title's background so the two share one backdrop.
        baseView.setBackgroundDrawable(childView.getBackground());
            titleBar = childView;
            dividerLine = findViewById(R.id.divider_Line);
        } else {
            titleBar = findViewById(R.id.base_titlebar);
            dividerLine = findViewById(R.id.divider_Line);
            backButton = findViewById(R.id.base_back_btn);
           backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackButtonClick();
                }
            });
            menuButton = findViewById(R.id.base_menu_btn);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuButtonClick();
                }
            });

            titleView = findViewById(R.id.base_title_tv);
        }

        contentContainer = findViewById(R.id.base_contentview);
        contentContainer.addView(View.inflate(this, getContentLayoutId(), null));

        // The menu starts hidden; subclasses call setMenuButtonVisible(true) to show it.
        setMenuButtonVisible(false);

        // The status bar is coloured black after the layout is in place.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black));

    }

    /*始终使用淡入淡出切换动画*/
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Both requested animation ids are discarded in favour of the platform fade pair.
        super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    private void setStatusBarTransparent(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Default back action closes the screen; it is only wired to the default title bar's back
     * button.
     */
    protected void onBackButtonClick() {
        finish();
    }

    protected void onMenuButtonClick() {
    }

    /**
     * Returning 0 keeps the default title bar; an override returns a layout id to supply its own
     * title.
     */
    protected int getCustomTitleLayout() {
        return 0;
    }

    /**
     * 设置标题控件显示或隐藏
     *
     * @param visible
     */
    protected void setTitleBarVisible(Boolean visible) {
        // Before onCreate has set titleBar this does nothing; otherwise the divider is shown or
        // hidden together with the title bar.
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置回退按钮是否显示
     *
     * @param visible
     */
    public void setBackButtonVisible(Boolean visible) {
        if (backButton != null)
            backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here is paired with MobclickAgent.onPause in onPause, bracketing
        // the time the screen is in the foreground.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * 设置菜单按钮是否显示
     *
     * @param visible
     */
    public void setMenuButtonVisible(Boolean visible) {
        if (menuButton != null)
            menuButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题文字
     *
     * @param title
     */
    public void setTitleText(String title) {
        if(titleView != null)
            titleView.setText(title);
    }

    /**
     * 设置菜单文字
     *
     * @param menuText
     */
    public void setMenuText(String menuText) {
        if (menuButton != null)
            menuButton.setText(menuText);
    }
    /**
     * Returns the custom title view or the default bar, whichever onCreate chose, and null before
     * onCreate runs.
     */
    public View getTitleBar() {
        return titleBar;
    }



}
