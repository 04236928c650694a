/*
 * Contract of a screen driven by a presenter; setPresenter accepts any BasePresenter, so the type
 * T is not enforced there.
 */
package com.torrenex.library.base;

/**
 * A screen driven by a presenter of type T; the presenter hands itself over through setPresenter.
 */
public interface BaseView<T extends BasePresenter> {

    void setPresenter(BasePresenter presenter);

    boolean isActive();

    void openNetWork();
}
