/*
 * Builds and sends one JSON POST. The Builder collects the URL, body, optional query parameters
 * and a callback. request() then runs execute on the io scheduler through the shared OkHttpClient
 * and hands an ApiResponse to the callback on the main thread. execute turns a failed status and
 * any exception inside its try into an ApiResponse carrying a message, so those failures arrive as
 * a response rather than as a stream error. data pulls the top-level data field from the reply and
 * parses it into the callback's declared type argument.
 */
package net.cylalix.app.eyu.recast.http2;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;

import net.cylalix.app.eyu.recast.base.RxBaseActivity;
import net.cylalix.app.eyu.recast.http.RetrofitClient;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 接口请求（写法：build(页面).url(服务器, 路径).postJson(正文).listener(回调).request()）：在后台 POST JSON
 * （经应用的 OkHttp，带平台标识、令牌和后台地址的设置），回复在主线程交给回调；请求没成功时也回调
 * （string() 为 null）。给了页面时，页面关掉后不再回调。
 */
public class ApiRequest {

    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    /** 回复 */
    public interface CallBack<T> {
        void onResult(ApiResponse<T> response);
    }

    public static Builder build() {
        return new Builder(null);
    }

    /** 回调随 provider（页面）结束 */
    public static Builder build(LifecycleProvider<ActivityEvent> provider) {
        return new Builder(provider);
    }

    public static class Builder {
        private final LifecycleProvider<ActivityEvent> provider;
        private String url;
        /**
         * The default body is an empty JSON object, so a request without postJson still sends
         * valid JSON.
         */
        private String body = "{}";
        private Map<String, String> query;
        /**
         * When true, the data field of a successful reply is parsed; noConvert leaves data null
         * and the callback reads the raw text.
         */
        private boolean convert = true;
        private CallBack<?> callBack;

        Builder(LifecycleProvider<ActivityEvent> provider) {
            this.provider = provider;
        }

        /** 服务器 base 上的路径 path */
        public Builder url(String base, String path) {
            if (base.endsWith("/") && path.startsWith("/")) {
                path = path.substring(1);
            } else if (!base.endsWith("/") && !path.startsWith("/")) {
                path = "/" + path;
            }
            url = base + path;
            return this;
        }

        /** IM 关系服务器（HttpActions.IM_RELATION）上的路径 */
        public Builder imRelation(String path) {
            return url(HttpActions.IM_RELATION, path);
        }

        /** 正文：JSON 的文字，或转成 JSON 的对象 */
        public Builder postJson(Object body) {
            // A String is taken as ready-made JSON and sent unchanged; any other object is
            // serialized by Gson, so a Map becomes a JSON object of its entries.
            this.body = body instanceof String ? (String) body : new Gson().toJson(body);
            return this;
        }

        /** 正文，和加在地址里的参数 query */
        public Builder postJson(Object body, Map<String, String> query) {
            this.query = query;
            return postJson(body);
        }

        /** 不解析回复的 data */
        public Builder noConvert() {
            convert = false;
            return this;
        }

        public <T> Builder listener(CallBack<T> callBack) {
            this.callBack = callBack;
            return this;
        }

        public void request() {
            request(null);
        }

        /** 发出；activity 是应用的页面时，请求期间显示加载框 */
        public void request(Activity activity) {
            // Only an RxBaseActivity gets the dialog. page is captured for the consumer below so
            // the dialog is dismissed when the response arrives.
            final RxBaseActivity page = activity instanceof RxBaseActivity ? (RxBaseActivity) activity : null;
            if (page != null) {
                page.showDialog();
            }
            // fromCallable defers execute until subscription, and subscribeOn moves it onto an io
            // thread because execute blocks on the network.
            Flowable<ApiResponse<Object>> flow = Flowable.fromCallable(new Callable<ApiResponse<Object>>() {
                @Override
                public ApiResponse<Object> call() {
                    return execute();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            if (provider != null) {
                flow = flow.compose(provider.<ApiResponse<Object>>bindUntilEvent(ActivityEvent.DESTROY));
            }
            // Failures inside execute's try are returned as responses, so network errors and bad
            // statuses reach this consumer just like successes.
            flow.subscribe(new Consumer<ApiResponse<Object>>() {
                @Override
                @SuppressWarnings("unchecked")
                public void accept(ApiResponse<Object> response) {
                    if (page != null) {
                        page.dismissdialog();
                    }
                    // The cast to CallBack<Object> is unchecked at runtime; data holds whatever
                    // data() produced for the callback's type argument.
                    if (callBack != null) {
                        ((CallBack<Object>) callBack).onResult(response);
                    }
                }
            });
        }

        private ApiResponse<Object> execute() {
            HttpUrl.Builder address = HttpUrl.get(url).newBuilder();
            // Query parameters are URL-encoded and appended after any query the URL already has.
            if (query != null) {
                for (Map.Entry<String, String> e : query.entrySet()) {
                    address.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            Request request = new Request.Builder().url(address.build()).post(RequestBody.create(JSON, body)).build();
            // try-with-resources closes the Response and releases its connection, whether the body
            // was read or an exception left the block.
            try (Response response = RetrofitClient.getInstanse().getClient().newCall(request).execute()) {
                // The body is read before the status is checked, so an error reply is consumed and
                // then dropped.
                String text = response.body() == null ? null : response.body().string();
                if (!response.isSuccessful()) {
                    // A status outside 200–299, for example 500, yields no text and no data, with
                    // a message containing 500.
                    return new ApiResponse<>(null, null, "服务器异常（" + response.code() + "）");
                }
                // For a successful reply, text is the raw body; data is parsed only when convert
                // is on.
                return new ApiResponse<>(text, convert ? data(text) : null, null);
            } catch (Exception e) {
                // Any exception in the block, from an I/O failure or timeout to Gson failing to
                // map data onto the callback's type, produces the same network message.
                return new ApiResponse<>(null, null, "当前网络异常，请稍后再试");
            }
        }

        /** 回复里 data 的值，按回调的类型参数解析 */
        private Object data(String text) {
            JsonElement element;
            try {
                // A reply that is not JSON, or is JSON but not an object, yields null data instead
                // of failing.
                JsonElement root = new JsonParser().parse(text);
                element = root.isJsonObject() ? ((JsonObject) root).get("data") : null;
            } catch (RuntimeException e) {
                return null;
            }
            if (element == null || element.isJsonNull()) {
                return null;
            }
            Type type = Object.class;
            // Scans the interfaces the callback's class declares for CallBack<X> and uses X; for
            // example, an anonymous new CallBack<User>() gets data parsed as User. A raw
            // implementation or a lambda carries no type argument, so type stays Object and Gson
            // returns its generic maps, lists, strings, numbers and booleans.
            for (Type t : callBack == null ? new Type[0] : callBack.getClass().getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == CallBack.class) {
                    type = ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
            return new Gson().fromJson(element, type);
        }
    }
}
