/*
 * Callback for an account-balance request: the parsed info, an error message, or an empty result.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.mvp.view;

import com.torrenex.xiaochengxu.app.entity.AccountBalanceInfo;

public interface AccountBalanceView {
    void onSuccess(AccountBalanceInfo accountBalanceInfo);
    void onError(String message);
    void onEmpty();
}
