/*
 * Receives the apprentice count from ApprenticePresenter, or notice that loading it failed.
 */
package com.torrenex.xiaochengxu.app.ui.makemoney.apprentice.view;

import com.torrenex.xiaochengxu.app.entity.ApprenticeNumberInfo;

public interface ApprenticeNumberView {

    public void showNumber (ApprenticeNumberInfo info);

    public void onLoadFailed();

}
