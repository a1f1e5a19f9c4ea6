// Stand-in of the Shopify Mobile Buy SDK's call object, written from this project's callers: POSTs the GraphQL text off the main thread, retries as its RetryHandler says, and hands the result on.
package com.shopify.buy3;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopify.graphql.support.TopLevelResponse;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class GraphCall<T> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "GraphCall");
        t.setDaemon(true);
        return t;
    });

    private final GraphClient client;
    private final String query;
    private final Function<JsonObject, T> model;

    GraphCall(GraphClient client, String query, Function<JsonObject, T> model) {
        this.client = client;
        this.query = query;
        this.model = model;
    }

    public void enqueue(Function1<? super GraphCallResult<T>, Unit> callback) {
        enqueue(null, null, callback);
    }

    public void enqueue(Handler handler, RetryHandler<T> retryHandler, Function1<? super GraphCallResult<T>, Unit> callback) {
        WORKERS.execute(() -> {
            GraphCallResult<T> result = execute();
            for (int attempt = 1; retryHandler != null && retryHandler.retry(result, attempt); attempt++) {
                result = execute();
            }
            GraphCallResult<T> last = result;
            if (handler == null) {
                callback.invoke(last);
            } else {
                handler.post(() -> callback.invoke(last));
            }
        });
    }

    /**
     * Failures here are only HttpError, NetworkError or ParseError: this stub offers no cancel(),
     * so CallCanceledError never arises, unlike the SDK's GraphCall, which can be canceled.
     */
    private GraphCallResult<T> execute() {
        JsonObject body = new JsonObject();
        body.addProperty("query", query);
        Request request = new Request.Builder()
                .url(client.url)
                .header("X-Shopify-Storefront-Access-Token", String.valueOf(client.accessToken))
                .post(RequestBody.create(body.toString(), JSON))
                .build();
        try (Response response = client.http.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return new GraphCallResult.Failure<>(new GraphError.HttpError(response.code(), response.message()));
            }
            TopLevelResponse answer = new TopLevelResponse(JsonParser.parseString(response.body().string()).getAsJsonObject());
            T data = answer.getData() == null ? null : model.apply(answer.getData());
            return new GraphCallResult.Success<>(new GraphResponse<>(data, answer.getErrors()));
        } catch (IOException e) {
            return new GraphCallResult.Failure<>(new GraphError.NetworkError(e));
        } catch (Exception e) {
            return new GraphCallResult.Failure<>(new GraphError.ParseError(e));
        }
    }
}
