/*
 * Acts as the base for API managers. The start methods build a JSON POST, form POST or GET, and
 * load enqueues it on a shared OkHttp client with 30 s timeouts and the BackendHost interceptor.
 * The subclass's paserJSON reads and parses the body on the OkHttp thread, and only the result or
 * an error message is posted to the main thread. mListener is read when each posted callback runs,
 * so a listener set or replaced later still receives results for calls already in flight.
 */
package net.cylalix.app.eyu.manager;

import android.os.Handler;
import android.os.Looper;

import net.cylalix.app.eyu.utils.BackendHost;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 接口请求：JSON 或键值的 POST、GET 在后台发出，回复交给子类的 paserJSON 解析；开始、出错和
 * 结果都在主线程交给 OnWebLoadListener。
 */
public abstract class AbstractWebLoadManager<T> {

	public interface OnWebLoadListener<T> {
		void OnStart();

		/** 出错的说明（网络不通、服务器出错、回复解析不了） */
		void OnError(String error);

		/** 解析出的结果，可能为 null */
		void OnEnd(T t);
	}

	private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(30, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.addInterceptor(new BackendHost())
			.build();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private OnWebLoadListener<T> mListener;

	public void setOnWebLoadListener(OnWebLoadListener<T> listener) {
		mListener = listener;
	}

	/** 解析回复正文（可能为空） */
	protected abstract T paserJSON(String body);

	/** POST JSON 正文 */
	public void startWorkJSONObjectLoad(String url, JSONObject body) {
		load(new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build());
	}

	/** POST 由 params 组成的 JSON 正文 */
	public void startJsonLoad(String url, Map<String, String> params) {
		// new JSONObject(Map) keeps every value as a string, so numbers are sent as JSON strings;
		// page 2 becomes "2".
		startWorkJSONObjectLoad(url, new JSONObject(params));
	}

	/** POST 键值（表单） */
	public void startLoad(String url, Map<String, String> params) {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// A null value is sent as an empty string, not dropped.
			form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		load(new Request.Builder().url(url).post(form.build()).build());
	}

	/** GET，params（可为 null）加在地址的参数里 */
	public void startLoadGet(String url, Map<String, String> params) {
		// HttpUrl.get throws IllegalArgumentException on a malformed url before any listener call.
		HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// addQueryParameter percent-encodes both key and value.
				builder.addQueryParameter(e.getKey(), e.getValue());
			}
		}
		load(new Request.Builder().url(builder.build()).get().build());
	}

	private void load(Request request) {
		// OnStart is posted before enqueue, so on the main thread it runs before OnError or OnEnd.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.OnStart();
				}
			}
		});
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Every I/O failure gets the same fixed message; the exception itself is not
				// passed on.
				error("当前网络异常，请稍后再试");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String body = response.body() == null ? "" : response.body().string();
				// The body is read even on a non-2xx status, but only the code reaches the
				// listener; a 500 gives 服务器异常（500）.
				if (!response.isSuccessful()) {
					error("服务器异常（" + response.code() + "）");
					return;
				}
				final T result;
				// Only RuntimeException is caught and turned into the 数据解析异常 message, which is why
				// ChangePasswordManager wraps its checked parse error in an unchecked one.
				try {
					// Parsing runs on the background thread, so a subclass can do blocking work
					// here, such as the database write in parseAndStore, without stalling the UI.
					result = paserJSON(body);
				} catch (RuntimeException e) {
					error("数据解析异常");
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.OnEnd(result);
						}
					}
				});
			}
		});
	}

	private void error(final String error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.OnError(error);
				}
			}
		});
	}
}
