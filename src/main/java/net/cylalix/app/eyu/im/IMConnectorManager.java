/*
 * Runs one thread that connects to the IM server on demand and then blocks reading lines until the
 * socket drops, while outgoing messages go through a separate single-thread writer. notifyConnect
 * sets connectWanted under lock and wakes run. run clears the flag, skips if already connected,
 * and otherwise connects with a 10 s timeout, queues the login and reads. quit sets its volatile
 * flag, wakes the waiting thread, closes the socket so readLine stops blocking, and shuts the
 * writer down. The socket field is shared by both threads and is the only sign of a live
 * connection.
 */
package net.cylalix.app.eyu.im;

import android.content.Context;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.im.common.Constant;
import net.cylalix.app.eyu.im.filter.NetMessageData;
import net.cylalix.app.eyu.im.utils.IMHelper;
import net.cylalix.app.eyu.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 和 IM 服务器的长连接（一个线程）：notifyConnect 后连上 host:port，先发登录
 * {"type":"login","personId":…}，之后每条消息一行 JSON（UTF-8，换行结尾）。服务器发来
 * {"type":"logout"}（帐号在别处登录）时交给 IMConnectorService 下线。连接断了等下一次 notifyConnect
 * （如网络恢复）；quit 断开并结束线程。
 */
public class IMConnectorManager extends Thread {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * Connect timeout in milliseconds (10 s).
	 */
	private static final int CONNECT_TIMEOUT = 10000;

	private final Context context;
	private final String host;
	private final int port;
	/**
	 * Guards connectWanted and is the monitor run waits on.
	 */
	private final Object lock = new Object();
	/** 发消息在这个线程上，不占主线程 */
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	/**
	 * Read and written only under lock, so several notifyConnect calls made before run wakes
	 * collapse into one attempt.
	 */
	private boolean connectWanted;
	private volatile boolean quit;
	/**
	 * Volatile so the writer thread sees the socket that the connector thread sets or clears; null
	 * means not connected.
	 */
	private volatile Socket socket;

	public IMConnectorManager(Context context, String host, int port) {
		super("IMConnector");
		this.context = context;
		this.host = host;
		this.port = port;
	}

	/** 没连着时去连 */
	public void notifyConnect() {
		synchronized (lock) {
			connectWanted = true;
			lock.notifyAll();
		}
	}

	/** 断开，线程结束 */
	public void quit() {
		// The flag is set before notifying, so the woken run loop sees it and exits.
		quit = true;
		synchronized (lock) {
			lock.notifyAll();
		}
		// Closing the socket makes a blocked readLine throw, which ends read and the current
		// connection.
		close();
		writer.shutdown();
	}

	public boolean isConnected() {
		Socket s = socket;
		return s != null && s.isConnected() && !s.isClosed();
	}

	/** 发一条消息（没连着时丢弃） */
	public void send(final NetMessageData data) {
		if (data == null) {
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("type", data.getType());
			json.put("body", data.getBody());
		} catch (JSONException e) {
			return;
		}
		write(json);
	}

	private void write(final JSONObject json) {
		// After quit has shut the writer down, messages are dropped here instead of being handed
		// to the executor.
		if (writer.isShutdown()) {
			return;
		}
		writer.execute(new Runnable() {
			@Override
			public void run() {
				// The socket is read when the task runs, not when it is queued, so a message goes
				// to whatever connection exists at that moment.
				Socket s = socket;
				if (s == null) {
					Log.d("IM 未连接，消息丢弃：" + json);
					return;
				}
				try {
					OutputStream out = s.getOutputStream();
					// Each message is one line: the JSON text plus a newline, encoded as UTF-8.
					out.write((json.toString() + "\n").getBytes(UTF8));
					out.flush();
				} catch (IOException e) {
					Log.e("IM 发送失败：" + e.getMessage());
				}
			}
		});
	}

	@Override
	public void run() {
		while (!quit) {
			synchronized (lock) {
				// The condition is checked in a loop so a spurious wakeup waits again; an
				// interrupt ends the thread.
				while (!quit && !connectWanted) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				// Cleared before connecting, so a notifyConnect that arrives during a connection
				// leads to one more check after it ends.
				connectWanted = false;
			}
			// A request that arrives while a connection is already up is dropped; once quit is
			// set, the outer loop ends.
			if (quit || isConnected()) {
				continue;
			}
			try {
				Socket s = new Socket();
				s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
				// socket is set before the login is queued, so the writer finds it when the login
				// task runs.
				socket = s;
				JSONObject login = new JSONObject();
				login.put("type", "login");
				login.put("personId", EyuPreference.I().getPersonId());
				// write only queues the login, so reading starts at once while the login is sent
				// on the writer thread.
				write(login);
				read(s);
			} catch (IOException | JSONException e) {
				Log.e("IM 连接断开：" + e.getMessage());
			} finally {
				// finally also runs after a failed connect or a parse error, leaving socket null
				// for the next attempt.
				close();
			}
		}
	}

	/** 读服务器发来的行，直到连接断开 */
	private void read(Socket s) throws IOException, JSONException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF8));
		String line;
		while (!quit && (line = in.readLine()) != null) {
			// A line that is not JSON throws JSONException, which ends read and drops the
			// connection.
			JSONObject message = new JSONObject(line);
			if ("logout".equals(message.optString("type"))) {
				// Only logout messages are acted on; lines of any other type are read and ignored.
				IMHelper.send(context, null, Constant.RequestKey.CLIENT_LOGOUT);
			}
		}
	}

	private void close() {
		// The field is cleared before closing, so isConnected reports false at once even if close
		// throws.
		Socket s = socket;
		socket = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// 已关
			}
		}
	}
}
