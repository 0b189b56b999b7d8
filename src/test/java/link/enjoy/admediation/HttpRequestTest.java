package link.enjoy.admediation;

import static link.enjoy.admediation.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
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
 * Job 12: HttpRequest against the replacement server: data for code "1000", a ServerError for
 * another code, a NetError for a non-200 status or a refused connection.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private final List<Object> results = new ArrayList<>();

    private void get(String url) throws Exception {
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
        EnjoyMediation.context = RuntimeEnvironment.getApplication();
        MediationServer server = Harness.startServer(new File("stubs/mediationserver/apps.json"));
        String load = server.getAddress() + "/ad-server/adnetwork/load/";
        get(load + "demo-app.gson");
        get(load + "no-such-app.gson");
        get(server.getAddress() + "/no-such-path");
        server.stop();
        get(load + "demo-app.gson");

        assertTrue(((JsonObject) results.get(0)).has("rewarded_video"));
        ServerError serverError = (ServerError) results.get(1);
        assertEquals("2001", serverError.getErrorCode());
        assertEquals("unknown app key: no-such-app", serverError.getErrorMsg());
        assertEquals("404", ((NetError) results.get(2)).getErrorCode());
        assertEquals("-1", ((NetError) results.get(3)).getErrorCode());
    }
}
