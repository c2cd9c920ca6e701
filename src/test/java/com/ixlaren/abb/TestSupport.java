package com.ixlaren.abb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.google.gson.Gson;
import com.ixlaren.abb.login.bean.LoginBean;

import stub.dgg.DggServer;

/** The stand-in server every test talks to, waiting for the app's async answers, and what the job tests share. */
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

	/** logs in the seeded user: MyApplication.loginBean from the server's users row */
	public static void logIn(DggServer server, String userId) {
		MyApplication.loginBean = new Gson().fromJson(server.store().first("users", "userId", userId).toString(), LoginBean.class);
	}

	/** the intent of the screen started next (from any activity), once it has been started */
	public static Intent next(Activity from) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** the screen started next, which must be of this class, started the same way */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = next(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * For screens that host their tabs as embedded activities (LocalActivityManager): turns off the SDK sandbox
	 * flags Robolectric cannot answer during the test, and restores them after. Use as a {@code @Rule}.
	 */
	public static TestRule allowLocalActivities() {
		return (base, description) -> new Statement() {
			@Override
			public void evaluate() throws Throwable {
				Object flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
				ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", Proxy.newProxyInstance(FeatureFlags.class.getClassLoader(),
						new Class<?>[] { FeatureFlags.class }, (proxy, method, args) -> false));
				try {
					base.evaluate();
				} finally {
					ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
				}
			}
		};
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** every view with this id under root (root too), in layout order */
	public static List<View> all(View root, int id) {
		List<View> found = new ArrayList<View>();
		if (root.getId() == id) {
			found.add(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(all(((ViewGroup) root).getChildAt(i), id));
		}
		return found;
	}

	/** the texts of every view with this id under root, in layout order */
	public static List<String> texts(View root, int id) {
		List<String> texts = new ArrayList<String>();
		for (View v : all(root, id)) {
			texts.add(((TextView) v).getText().toString());
		}
		return texts;
	}

	/**
	 * What a list or grid shows, one text per row laid out: the row's view with this id (0: the row itself).
	 * Rows without it (headers, footers) are passed over.
	 */
	public static List<String> shown(View list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
			View row = ((ViewGroup) list).getChildAt(i);
			View v = id == 0 ? row : row.findViewById(id);
			if (v != null) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}

	/** what a list's adapter holds, laid out or not: the text of the view with this id in each item (headers left out) */
	public static List<String> items(AdapterView<?> list, int id) {
		Adapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(text(adapter.getView(i, null, list), id));
		}
		return texts;
	}
}
