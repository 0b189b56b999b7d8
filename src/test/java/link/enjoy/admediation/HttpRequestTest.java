/*
 * Checks how HttpRequest sorts answers into data and errors. The helper get sends one GET and
 * turns the main looper until the callback adds a result. So results holds one entry per request,
 * in request order, and each assertion reads its entry by index.
 */
package link.enjoy.admediation;

import static link.enjoy.admediation.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import link.enjoy.admediation.utils.net.HttpRequest;
import link.enjoy.admediation.utils.net.HttpRequestCallBack;
import link.enjoy.admediation.utils.net.NetError;
import link.enjoy.admediation.utils.net.ResponseError;
import link.enjoy.admediation.utils.net.ServerError;
import mediationserver.MediationServer;

/**
 * HttpRequest against the replacement server: data for code "1000", a ServerError for
 * another code, a NetError for a non-200 status, a refused connection or a 200 body that is no
 * response.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private final List<Object> results = new ArrayList<>();

    private void get(String url) throws Exception {
        // The size before the request tells the wait when exactly one new result has arrived.
        final int before = results.size();
        new HttpRequest().get(url, null, new HttpRequestCallBack() {
            @Override
            protected void onResponse(JsonObject data) {
                results.add(data);
            }

            @Override
            protected void onError(ResponseError error) {
                results.add(error);
            }
        });
        waitFor("the answer", new Callable<Boolean>() {
            public Boolean call() {
                return results.size() > before;
            }
        });
    }

    @Test
    public void answersBecomeDataOrErrors() throws Exception {
        // The request task reads EnjoyMediation.context for device facts, so it is set here
        // without init.
        EnjoyMediation.context = RuntimeEnvironment.getApplication();
        MediationServer server = Harness.startServer(new File("stubs/mediationserver/apps.json"));
        String load = server.getAddress() + "/ad-server/adnetwork/load/";
        get(load + "demo-app.gson");
        get(load + "no-such-app.gson");
        get(server.getAddress() + "/no-such-path");
        // Stopping the server before the fourth request makes its connection fail, which yields
        // code "-1".
        server.stop();
        get(load + "demo-app.gson");

        assertTrue(((JsonObject) results.get(0)).has("rewarded_video"));
        // The server answered with code 2001 and a message, so the callback got a ServerError
        // carrying both.
        ServerError serverError = (ServerError) results.get(1);
        assertEquals("2001", serverError.getErrorCode());
        assertEquals("unknown app key: no-such-app", serverError.getErrorMsg());
        // An unknown path gives HTTP 404, and that status becomes the NetError code.
        assertEquals("404", ((NetError) results.get(2)).getErrorCode());
        assertEquals("-1", ((NetError) results.get(3)).getErrorCode());
    }

    @Test
    public void bodiesThatAreNoResponseBecomeNetErrors() throws Exception {
        EnjoyMediation.context = RuntimeEnvironment.getApplication();
        // answers 200 with the request's path, less its slash, as the body
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 means a chunked body of any length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(exchange.getRequestURI().getPath().substring(1).getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        // empty, not JSON, and JSON with no code
        for (String body : new String[] {"", "page", "%7B%7D"}) {
            get("http://127.0.0.1:" + server.getAddress().getPort() + "/" + body);
            // Each of the three bodies gives a NetError with code "-1", the same as a refused
            // connection.
            assertEquals("-1", ((NetError) results.get(results.size() - 1)).getErrorCode());
        }
        // Stops with no delay, without waiting for open exchanges to finish.
        server.stop(0);
    }
}
