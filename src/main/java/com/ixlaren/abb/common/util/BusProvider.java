/*
 * Gives the whole app one shared Otto Bus; ThreadEnforcer.ANY lets code register and post from any
 * thread.
 */
package com.ixlaren.abb.common.util;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * 事件总线（定位回调线程不定，不限制线程）
 */
public class BusProvider {
	private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

	public static Bus getInstance() {
		return BUS;
	}
}
