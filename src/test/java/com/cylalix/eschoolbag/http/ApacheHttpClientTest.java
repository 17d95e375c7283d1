/*
 * Runs ApacheHttpClient's post methods against an in-process HttpServer. The server's handler
 * echoes the request method, the body and any Cookie header as one space-separated string, so each
 * assertion reads exactly what was sent. The second test aims a post from a worker thread at a
 * port that was just closed. It expects a null return and an error toast posted to the main
 * looper.
 */
package com.cylalix.eschoolbag.http;

import com.cylalix.eschoolbag.teachercontroller.TcHost;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The HTTP helper's posts, against a local HTTP server that answers with what it was sent. */
@RunWith(RobolectricTestRunner.class)
public class ApacheHttpClientTest {

	@Test
	public void postsAFormAndJsonWithTheSessionAndReturnsTheBody() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress to build
		// the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(TcHost.LOCAL, 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				// Reads until read returns -1 (or 0), collecting the whole request body.
				for (int n; (n = in.read(buf)) > 0; ) {
					body.write(buf, 0, n);
				}
				String cookie = ex.getRequestHeaders().getFirst("Cookie");
				// For example, the body {"id":7} with cookie PHPSESSID=abc echoes as POST {"id":7}
				// PHPSESSID=abc; without a cookie no trailing space is added.
				byte[] answer = (ex.getRequestMethod() + " " + body.toString("UTF-8") + (cookie == null ? "" : " " + cookie)).getBytes("UTF-8");
				ex.sendResponseHeaders(200, answer.length);
				OutputStream out = ex.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		try {
			new TcHost().prepare();
			ApacheHttpClient client = new ApacheHttpClient(new TcHost().app());
			String url = "http://" + TcHost.LOCAL + ":" + server.getAddress().getPort() + "/ebook/out/queryLoginUser";
			List<NameValuePair> form = new ArrayList<>();
			form.add(new BasicNameValuePair("user", "李老师"));
			// The form post is expected to percent-encode the UTF-8 bytes of the value. The JSON
			// posts are expected to send the JSON text as is, and httpPosts to add its session
			// argument as a PHPSESSID cookie.
			assertEquals("POST user=%E6%9D%8E%E8%80%81%E5%B8%88", client.httpPost(url, form));
			assertEquals("POST {\"id\":7} PHPSESSID=abc", client.httpPosts(url, new JSONObject("{\"id\":7}"), "abc"));
			assertEquals("POST {\"name\":\"李老师\"}", client.httpPost(url, new JSONObject("{\"name\":\"李老师\"}")));
		} finally {
			// stop(0) closes the server at once, also when an assertion failed.
			server.stop(0);
		}
	}

	@Test
	public void aRefusedConnectionOnAWorkerThreadIsToldOnTheMainThread() throws Exception {
		new TcHost().prepare();
		final ApacheHttpClient client = new ApacheHttpClient(new TcHost().app());
		// Binding a socket and then closing it yields a local port that most likely nothing
		// listens on, so the connection is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName(TcHost.LOCAL));
		final String url = "http://" + TcHost.LOCAL + ":" + closed.getLocalPort() + "/ebook/out/queryLoginUser";
		closed.close();
		// A one-slot array lets the anonymous Runnable hand back its result; "not run" remains if
		// the thread never reached the assignment.
		final Object[] answer = {"not run"};
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					answer[0] = client.httpPostjson(url);
				} catch (RuntimeException e) {
					answer[0] = e;
				}
			}
		});
		worker.start();
		worker.join(10000);
		// The post is expected to return null rather than throw, and its toast appears only after
		// the main looper runs the posted work.
		assertNull(answer[0]);
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error Response:IOException"));
	}
}
