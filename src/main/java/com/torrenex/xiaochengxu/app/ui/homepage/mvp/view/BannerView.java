/*
 * Receives a banner request's outcome: the parsed info, an error message, or an empty result.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.mvp.view;

import com.torrenex.xiaochengxu.app.entity.BrannerInfo;

public interface BannerView {
    void onSuccess(BrannerInfo banner);

    void onError(String message);

    void onEmpty();
}
