/*
 * Receives share data from ApprenticePresenter, or notice that loading it failed.
 */
package com.torrenex.xiaochengxu.app.ui.makemoney.apprentice.view;

import com.torrenex.xiaochengxu.app.entity.ShareInfo;

public interface ShareView {

    public void showShare (ShareInfo info);

    public void onLoadFailed();

}
