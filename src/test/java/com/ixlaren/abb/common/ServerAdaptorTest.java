/*
 * Checks that ServerAdaptor delivers action posts and file uploads to a stub DggServer and routes
 * each outcome to the matching ServiceSyncListener callback. setUp starts a fresh server for every
 * test. Each test fires one request and then blocks in TestSupport.waitUntil until a callback has
 * stored a response. Only after that does it inspect the stored response or the server's state.
 */
package com.ixlaren.abb.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixlaren.abb.TestSupport;

import stub.dgg.DggServer;

@RunWith(RobolectricTestRunner.class)
public class ServerAdaptorTest {
	private DggServer server;
	/**
	 * Filled only by onSuccess; the tests poll it from the test thread and read the response out
	 * of it.
	 */
	private final AtomicReference<ActionResponse> success = new AtomicReference<ActionResponse>();
	private final AtomicReference<ActionResponse> error = new AtomicReference<ActionResponse>();
	private final ServiceSyncListener listener = new ServiceSyncListener() {
		@Override
		public void onSuccess(ActionResponse returnObject) {
			// The base class handling still runs before the response is recorded, so the tests
			// observe the listener as the adaptor really leaves it.
			super.onSuccess(returnObject);
			success.set(returnObject);
		}

		@Override
		public void onError(ActionResponse returnObject) {
			// Running the base onError matters here: the failure test later expects
			// getProgressMessage to hold the same text as the error message.
			super.onError(returnObject);
			error.set(returnObject);
		}
	};

	@Before
	public void setUp() {
		server = TestSupport.newServer();
	}

	private void post(String json) throws AppException {
		ServerAdaptor.getInstance(RuntimeEnvironment.getApplication()).doPostAction(json, listener);
		// Returns once either callback has fired. A test that then reads the wrong reference gets
		// null instead of waiting on the other outcome.
		TestSupport.waitUntil(() -> success.get() != null || error.get() != null);
	}

	@Test
	public void successReachesOnSuccessWithTheData() throws AppException {
		post("{\"actionName\":\"LoginAction$login\",\"parameters\":{\"loginname\":\"13800000000\",\"password\":\"123456\"}}");
		assertEquals(0, success.get().getCode());
		assertTrue(success.get().getData().toString().contains("\"userId\":\"1\""));
	}

	@Test
	public void failureReachesOnErrorWithTheDecodedMessage() throws AppException {
		post("{\"actionName\":\"com.hani.dgg.client.action.LoginAction$login\",\"parameters\":{\"loginname\":\"13800000000\",\"password\":\"wrong\"}}");
		// A failed login arrives with code 1, and its message reaches onError as readable text,
		// not in an encoded form.
		assertEquals(1, error.get().getCode());
		assertEquals("用户名或密码错误", error.get().getMessage());
		assertEquals("用户名或密码错误", listener.getProgressMessage());
	}

	@Test
	public void uploadStoresTheBytesAndAnswersTheirPath() {
		byte[] bytes = { 1, 2, 3, 4 };
		ServerAdaptor.getInstance(RuntimeEnvironment.getApplication()).uploadFile("头像.jpg", new ByteArrayInputStream(bytes), "avatar", listener);
		TestSupport.waitUntil(() -> success.get() != null || error.get() != null);
		// For an upload, the success data is the server-side path string under which the bytes
		// were stored.
		String path = (String) success.get().getData();
		assertTrue(path.startsWith("/upload/avatar/"));
		// server.file reads back what the stub stored at that path, so this proves the four bytes
		// arrived unchanged.
		assertArrayEquals(bytes, server.file(path));
	}
}
