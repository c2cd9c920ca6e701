/*
 * Callback that MyScrollLayout fires with the page number after each page turn.
 */
package com.ixlaren.abb.login.activity;

/**
 * 引导页翻到第几页
 */
public interface OnViewChangeListener {

	void OnViewChange(int view);
}
