/*
 * Sends HTTP GET and POST requests through the Apache client and returns the response body as a
 * string. The POST methods get a client with three-second timeouts from getHttpClient. The form,
 * JSON and session POST methods also check Wi-Fi through isOnline, which needs the Context given
 * to the constructor. A 200 response yields the body; other outcomes mostly yield null. The static
 * PHPSESSID and cookie fields hold the session cookie that getSessionId finds, shared across
 * instances.
 */
package com.cylalix.eschoolbag.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 使用客户端进行和服务器数据交互
 * 
 */
public class ApacheHttpClient
{
	private static final String TAG = "cnn";

	/**
	 * Session id copied from the PHPSESSID cookie by getSessionId; being static, every instance
	 * reads the same value.
	 */
	public static String PHPSESSID;
	/**
	 * Read by isOnline and by the toasts in httpPostjson; the no-argument constructor leaves it
	 * null.
	 */
	public Context mContext;

	/**
	 * The whole cookie object whose value is stored in PHPSESSID.
	 */
	public static Cookie cookie;

	public ApacheHttpClient()
	{}

	public ApacheHttpClient(Context mContext)
	{
		this.mContext = mContext;
	}

	/**
	 * Get请求
	 * 
	 * @param url
	 */
	public String httpGet(String url)
	{
		// Uses a plain client with no explicit timeouts. A 200 returns the body, and any other
		// status returns the 返回码 prefix plus the code, e.g. 404 gives that prefix followed by 404.
		// A thrown exception leaves info null.
		String info = null;
		HttpClient httpclient = new DefaultHttpClient();
		// 创建HttpGet
		HttpGet httpGet = new HttpGet(url);
		try
		{
			HttpResponse httpResponse = httpclient.execute(httpGet);

			// 获取响应码
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 200)
			{
				info = EntityUtils.toString(httpResponse.getEntity());

			}
			else
			{
				info = "返回码：" + statusCode;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Post请求
	 * 
	 * @param url
	 * @param params
	 */
	public String httpPost(String url, List<NameValuePair> params)
	{
		// Only a 200 status yields the UTF-8 decoded body; being offline, any other status or any
		// exception all return null.
		String info = null;
		LogUtil.i("test", "start.....");

		HttpClient httpclient = getHttpClient();

		HttpPost httppost = new HttpPost(url);
		LogUtil.i("test", "start.....2");
		// The Wi-Fi check runs after the client and request are built, so an offline call returns
		// null without sending anything.
		if (isOnline())
		{
			LogUtil.i("test", "start.....3");

			try
			{
				// Encodes the name/value pairs as a URL-encoded form body in UTF-8.
				httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				LogUtil.i("test", "start.....4");
				// 执行
				HttpResponse httpResponse = httpclient.execute(httppost);

				// 获取响应码
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				LogUtil.i("test", "####返回" + statusCode);
				if (statusCode == HttpStatus.SC_OK)
				{
					info = EntityUtils.toString(httpResponse.getEntity(),
							HTTP.UTF_8);
					LogUtil.i("test", "##info##" + info);

				}
			}
			catch (Exception e)
			{
				LogUtil.i("test", "" + e.toString());
				e.printStackTrace();
			}
		}

		return info;
	}

	/**
	 * Set by httpPosts so it can log how long a request took when a non-empty body came back.
	 */
	Long starttime;
	Long stoptime;

	public String httpPosts(String url, JSONObject param, String sessionID)
	{
		starttime = System.currentTimeMillis();
		String info = null;
		HttpClient httpclient = getHttpClient();

		HttpPost httppost = new HttpPost(url);

		HttpContext context = new BasicHttpContext();
		CookieStore cookieStore = new BasicCookieStore();
		context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		if (isOnline())
		{
			try
			{
				StringEntity se = new StringEntity(param.toString(),
						HTTP.UTF_8);
				httppost.setEntity(se);

				// A null sessionID sends no cookie; otherwise the header is written by hand, e.g.
				// abc123 becomes Cookie: PHPSESSID=abc123.
				if (sessionID != null)
				{
					httppost.setHeader("Cookie", "PHPSESSID=" + sessionID);
				}
				// 执行
				HttpResponse httpResponse = httpclient.execute(httppost);

				// 获取响应码
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				LogUtil.i("cnn", "####返回" + statusCode);

				StringBuffer sb_ = new StringBuffer();
				// 响应码200:响应成功
				if (statusCode == HttpStatus.SC_OK)
				{

					info = EntityUtils.toString(httpResponse.getEntity(),
							HTTP.UTF_8);
					LogUtil.i("cnn", "##info##" + info);
					// Elapsed milliseconds are logged only for a non-empty body, but an empty 200
					// body is still returned as an empty string.
					if (info.length() > 0)
					{
						stoptime = System.currentTimeMillis();
						LogUtil.i("ckk", stoptime - starttime + "   time");
					}
				}
			}
			catch (ClientProtocolException e1)
			{
				e1.printStackTrace();
				LogUtil.i("test", "" + e1.toString());
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
				LogUtil.i("test", "" + e1.toString());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				LogUtil.i("test", "" + e.toString());
			}

			// 解析返回的数据
			try
			{

				// Parsing only probes for a code field, and any failure, including a null info or
				// a missing field, is swallowed, so it never changes the returned value.
				JSONObject jb = new JSONObject(info);
				jb.getString("code");
			}
			catch (Exception e)
			{
			}

		}
		return info;
	}

	/**
	 * Same flow as the form POST, but the body is the JSON object's text encoded as UTF-8;
	 * offline, non-200 or exceptions give null.
	 */
	public String httpPost(String url, JSONObject param)
	{
		String info = null;
		LogUtil.i("test", "start.....");

		HttpClient httpclient = getHttpClient();

		HttpPost httppost = new HttpPost(url);
		LogUtil.i("test", "start.....2");
		if (isOnline())
		{
			LogUtil.i("test", "start.....3");
			try
			{
				StringEntity se = new StringEntity(param.toString(), HTTP.UTF_8);
				httppost.setEntity(se);

				LogUtil.i("test", "start.....4");
				// 执行
				HttpResponse httpResponse = httpclient.execute(httppost);

				// 获取响应码
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				LogUtil.i("test", "####返回" + statusCode);
				// 响应码200:响应成功
				if (statusCode == HttpStatus.SC_OK)
				{
					info = EntityUtils.toString(httpResponse.getEntity(),
							HTTP.UTF_8);
					LogUtil.i("test", "##info##" + info);

				}
			}
			catch (ClientProtocolException e)
			{
				LogUtil.i("test", "" + e.toString());
				e.printStackTrace();
			}
			catch (IOException e)
			{
				LogUtil.i("test", "" + e.toString());
				e.printStackTrace();
			}
			catch (Exception e)
			{
				LogUtil.i("test", "" + e.toString());
				e.printStackTrace();
			}
		}

		return info;
	}

	/**
	 * Sends a POST with no body and skips the Wi-Fi check. A non-200 status or a protocol or I/O
	 * error shows a long toast through mContext, while other exceptions are only logged; info
	 * stays null in every failure case.
	 */
	public String httpPostjson(String url)
	{
		String info = null;

		HttpClient httpclient = getHttpClient();
		HttpPost request = new HttpPost(url);

		try
		{
			HttpResponse httpResponse = httpclient.execute(request);

			// 若状态码为200 ok
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			LogUtil.i("cnn", "####返回" + statusCode);
			if (statusCode == HttpStatus.SC_OK)
			{
				info = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				LogUtil.i("cnn", "5##info##" + info);
			}
			else
			{
				ToastUtil.showLong(mContext, "Error Response: "
						+ httpResponse.getStatusLine().toString());
			}
		}
		catch (ClientProtocolException e)
		{
			ToastUtil.showLong(mContext, "Error Response:ClientProtocolException"
					+ e.getMessage());
			LogUtil.i("cnn",
					"1###出现异常ClientProtocolException####"
							+ e.getMessage());
			e.printStackTrace();
		}
		catch (IOException e)
		{
			ToastUtil.showLong(mContext, "Error Response:IOException" + e.getMessage());
			LogUtil.i("cnn", "2###出现异常IOException####"
					+ e.getMessage());
			e.printStackTrace();
		}
		catch (Exception e)
		{
			LogUtil.i("444", e.toString());
			e.printStackTrace();
		}

		LogUtil.i("www", "4####最终的返回");
		return info;
	}

	/**
	 * Looks only at the Wi-Fi network's connected state, so mobile data counts as offline; both
	 * branches return the same value and the else branch just logs it.
	 */
	public boolean isOnline()
	{
		ConnectivityManager conMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = conMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (networkInfo.isConnected())
		{
			return networkInfo.isConnected();
		}
		else
		{
			LogUtil.i("test", "&&&&&Network  " + networkInfo.isConnected());
			return networkInfo.isConnected();
		}
	}

	/**
	 * Milliseconds: 3 * 1000 = 3000 ms, used as the connect timeout and the socket read timeout.
	 */
	private final static int REQUEST_TIMEOUT = 3 * 1000;
	private final static int SO_TIMEOUT = 3 * 1000;

	/**
	 * 获得HttpClient对象
	 */
	public static HttpClient getHttpClient()
	{
		// Every call builds a new client, so no connections or cookies carry over from one request
		// to the next.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		return new DefaultHttpClient(httpParams);
	}

	// 获取session id
	private void getSessionId(DefaultHttpClient httpClient)
	{

		// Takes the first cookie named PHPSESSID and stores its value and object in the static
		// fields; if none is present, the earlier values stay unchanged.
		CookieStore mCookieStore = httpClient.getCookieStore();

		List<Cookie> cookies = mCookieStore.getCookies();

		for (int i = 0; i < cookies.size(); i++)
		{

			// 这里是读取Cookie['PHPSESSID']的值存在静态变量中，保证每次都是同一个值

			if ("PHPSESSID".equals(cookies.get(i).getName()))
			{

				PHPSESSID = cookies.get(i).getValue();

				cookie = cookies.get(i);
				LogUtil.i("cnn", "PHPSESSID=" + PHPSESSID + ",cookie=" + cookie);
				break;

			}

		}
	}

}
