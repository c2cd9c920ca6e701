package com.ixlaren.abb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import stub.dgg.DggServer;

/** The stand-in server every test talks to, and waiting for the app's async answers. */
public final class TestSupport {
	private static DggServer server;

	private TestSupport() {
	}

	/** A fresh stand-in server (seed data), with abb.server pointing at it. */
	public static DggServer newServer() {
		try {
			if (server != null) {
				server.stop();
			}
			server = new DggServer(0);
			server.start();
			System.setProperty("abb.server", server.getUrl());
			return server;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper, moving its clock on, until the condition holds: the answers of
	 * AsyncRequestTask, animations and delayed messages all arrive on it.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
