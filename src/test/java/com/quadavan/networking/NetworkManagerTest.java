/*
 * Robolectric tests of NetworkManager against the local stub server. form builds a NetworkRequest
 * with request id 7, the appId and owner id fields and any further name/value pairs. send executes
 * the request and waits until the listener has heard a status. The tests cover the three status
 * codes (0 success, 2 error reply, 1 no answer) and an image request whose reply comes back as a
 * Bitmap tagged with its media id.
 */
package com.quadavan.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.meltevel.bk.TenetBKUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.SdkServer;
import testsupport.Wait;

/** Requests against the local SDK server: status mapping, form fields and an image reply. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
	private SdkServer server;

	@Before
	public void setUp() throws Exception {
		server = SdkServer.start();
	}

	private static NetworkRequest form(String url, String appId, String... more) {
		NetworkRequest request = new NetworkRequest();
		request.setUrl(url);
		// A fixed id, so the test can check that the listener hears it back unchanged.
		request.requestId = 7;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("appId", appId));
		params.add(new NameValuePair("ownerId", TenetBKUtils.BK_OWNER_ID));
		// Extra arguments are taken as name/value pairs, so their count must be even or the loop
		// indexes past the end.
		for (int i = 0; i < more.length; i += 2) {
			params.add(new NameValuePair(more[i], more[i + 1]));
		}
		request.setParams(params);
		return request;
	}

	/** status, response, tag and request id as the listener heard them. */
	private static Object[] send(NetworkRequest request) throws Exception {
		// Indexes 0 to 3 hold status, response, tag and request id; a status is always set, so
		// answer[0] != null marks that the listener ran.
		final Object[] answer = new Object[4];
		NetworkManager.execute(request, new NetworkResponseListener() {
			@Override
			public void onResponse(int requestId, String tag, int status, Object response, String error) {
				answer[0] = status;
				answer[1] = response;
				answer[2] = tag;
				answer[3] = requestId;
			}
		});
		assertTrue(Wait.until(() -> answer[0] != null, 10000));
		return answer;
	}

	@Test
	public void statusMapsToSuccessErrorReplyAndNoAnswer() throws Exception {
		// A known app id on the auth endpoint gives status 0 and the raw JSON body.
		Object[] ok = send(form(server.baseUrl() + "auth", TenetBKUtils.BK_APP_ID));
		assertEquals(0, ok[0]);
		assertEquals("{\"appStatus\":\"true\"}", ok[1]);
		assertEquals(7, ok[3]);
		// An unknown app id is refused with 403, which gives status 2 and a response text naming
		// the code.
		Object[] refused = send(form(server.baseUrl() + "events", "other", "data", "[]"));
		assertEquals(2, refused[0]);
		assertTrue(String.valueOf(refused[1]).contains("403"));
		// With no answer from port 1 on loopback, status 1 is expected.
		assertEquals(1, send(form("http://127.0.0.1:1/bk/auth", TenetBKUtils.BK_APP_ID))[0]);
	}

	@Test
	public void imageRequestAnswersABitmapTaggedWithItsMediaId() throws Exception {
		NetworkRequest request = form(server.baseUrl() + "media", TenetBKUtils.BK_APP_ID, "mediaId", "sdkcore");
		// Content type 0 with a media id makes the reply come back as a Bitmap, tagged with that
		// media id.
		request.setContentType(0);
		request.setMediaId("sdkcore");
		Object[] answer = send(request);
		assertEquals(0, answer[0]);
		assertEquals(2, ((Bitmap) answer[1]).getWidth());
		assertEquals("sdkcore", answer[2]);
	}
}
