// Stand-in for the app's backend servers, for the start and the tests.
package com.valdeza.ehealth.host;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's backend servers: a mockwebserver on 127.0.0.1 that answers a request for
 * path P with the JSON file P.json of a data folder (404 where there is none) and records every
 * request. It knows no endpoint itself.
 */
public class BackendStandIn extends Dispatcher {

    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final File dataDir;
    private final MockWebServer server = new MockWebServer();

    public BackendStandIn(File dataDir) {
        this.dataDir = dataDir;
        server.setDispatcher(this);
    }

    public void start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** Points the app's custom-server setting (saveInfo preferences) at this server. */
    public void pointAppHere(Context context) {
        context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("SHARED_KEY_ENABLE_CUSTOM_SERVER", true)
                .putString("SHARED_KEY_REST_SERVER", "http://127.0.0.1:" + server.getPort() + "/")
                .commit();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        File file = new File(dataDir, request.getRequestUrl().encodedPath().substring(1) + ".json");
        if (!file.isFile()) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /** The body of a recorded request as text. */
    public static String body(RecordedRequest request) {
        return request.getBody().clone().readUtf8();
    }
}
