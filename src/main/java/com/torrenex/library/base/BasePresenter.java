/*
 * Two-call lifecycle every presenter implements: start begins its work and stop ends it.
 */
package com.torrenex.library.base;

public interface BasePresenter {

    void start();

    void stop();
}
