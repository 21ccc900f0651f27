/*
 * Replacement for EasyHttp's entry point (com.hjq.http, not served by any registry), on OkHttp:
 * post(owner).api(...)[.server(...)][.json(...)].request(listener) sends a POST to the server's host
 * plus the api's path, with the global headers, retrying failed connections as often as EasyConfig
 * says. A FORM body holds the api object's non-null fields; a JSON body is the json(...) text.
 */
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class EasyHttp {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EasyHttp() {
    }

    /**
     * The owner is ignored in this stub, so a request is not cancelled when the owner is
     * destroyed, unlike EasyHttp, which binds each request to the owner's lifecycle.
     */
    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest();
    }

    public static final class PostRequest {
        private IRequestServer server;
        private IRequestApi api;
        private String json;

        public PostRequest server(IRequestServer server) {
            this.server = server;
            return this;
        }

        public PostRequest api(IRequestApi api) {
            this.api = api;
            return this;
        }

        public PostRequest json(String json) {
            this.json = json;
            return this;
        }

        public void request(OnHttpListener<String> listener) {
            EasyConfig config = EasyConfig.getInstance();
            IRequestServer target = server != null ? server
                    : api instanceof IRequestServer ? (IRequestServer) api : config.server;
            Request.Builder builder = new Request.Builder().url(target.getHost() + api.getApi());
            for (Map.Entry<String, String> header : config.headers.entrySet()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            Call call = config.client.newCall(builder.post(body(target.getBodyType())).build());
            MAIN.post(() -> listener.onHttpStart(call));
            send(config, call, config.retryCount, listener);
        }

        private RequestBody body(BodyType type) {
            if (type == BodyType.JSON) {
                return RequestBody.create(json == null ? "" : json,
                        MediaType.get("application/json; charset=utf-8"));
            }
            FormBody.Builder form = new FormBody.Builder();
            for (Class<?> c = api.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        Object value = field.get(api);
                        if (value != null) {
                            form.add(field.getName(), String.valueOf(value));
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return form.build();
        }

        private void send(EasyConfig config, Call call, int retriesLeft, OnHttpListener<String> listener) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call failed, IOException e) {
                    if (retriesLeft > 0 && !failed.isCanceled()) {
                        send(config, failed.clone(), retriesLeft - 1, listener);
                    } else {
                        finish(config, failed, null, config.handler.requestFail(api, e), listener);
                    }
                }

                @Override
                public void onResponse(Call done, Response response) {
                    try (Response r = response) {
                        Object result = config.handler.requestSucceed(api, r);
                        finish(config, done, (String) result, null, listener);
                    } catch (Exception e) {
                        finish(config, done, null, config.handler.requestFail(api, e), listener);
                    }
                }
            });
        }

        private void finish(EasyConfig config, Call call, String result, Exception error,
                            OnHttpListener<String> listener) {
            if (config.logEnabled) {
                Log.d("EasyHttp", call.request().url() + " -> " + (error == null ? result : error));
            }
            MAIN.post(() -> {
                if (error == null) {
                    listener.onHttpSuccess(result);
                } else {
                    listener.onHttpFail(error);
                }
                listener.onHttpEnd(call);
            });
        }
    }
}
