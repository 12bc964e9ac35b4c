/*
 * Sends real HTTP requests through HttpRequester to the local stub service whose address
 * HostRunner put in the system properties. Each request names its target under the App.URL key of
 * the parameter map. The test then polls with AppHost.await until the Result listener records a
 * response or an error. The tests cover GET and POST, passing the service code back, failures, and
 * building the query string.
 */
package com.pelrovo.john_cena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;

import com.pelrovo.john_cena.API.AsyncTaskCompleteListener;
import com.pelrovo.john_cena.API.HttpRequester;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.LinkedHashMap;
import java.util.Map;

/** HTTP requests and how their outcome reaches the listener. */
@RunWith(HostRunner.class)
public class HttpRequesterTest {

    /**
     * Base address of the stub's services, set by HostRunner before the first test.
     */
    private static final String SERVICE = System.getProperty("service.url");

    private final Result result = new Result();

    /**
     * Listener that records the last response and service code, or whether onError was called.
     */
    private static class Result implements AsyncTaskCompleteListener {
        String response;
        int serviceCode;
        boolean error;

        @Override
        public void onTaskCompleted(String response, int serviceCode) {
            this.response = response;
            this.serviceCode = serviceCode;
        }

        @Override
        public void onError() {
            error = true;
        }
    }

    private void request(Map<String, String> params, int serviceCode, boolean isPost) {
        // The constructor starts the request itself; there is nothing else to call.
        new HttpRequester(App.getInstance(), params, serviceCode, isPost, result);
        // Polls for up to 30 s until either callback has come.
        AppHost.await(() -> result.response != null || result.error);
    }

    @Test
    public void getSendsTheParametersAsAQueryString() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(App.URL, System.getProperty("search.url"));
        params.put("relatedToVideoId", "tU7vW9xZ1bC");
        params.put("key", "k");

        request(params, 2, false);

        assertEquals(2, result.serviceCode);
        assertEquals("dF2gH4jK6mN", new JSONObject(result.response).getJSONArray("items")
                .getJSONObject(0).getJSONObject("id").getString("videoId"));
        // The requester removes the URL entry from the map, so only the other pairs are sent.
        assertFalse(params.containsKey(App.URL));
    }

    @Test
    public void postSendsTheParametersAsAFormBody() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(App.URL, SERVICE + "video_list.php");
        params.put("cat_id", "17");

        request(params, 5, true);

        assertEquals(5, result.serviceCode);
        assertEquals("Training Day", new JSONObject(result.response).getJSONArray("products")
                .getJSONObject(0).getString("name"));
    }

    @Test
    public void aStatusOtherThan200OrAFailureGivesOnError() {
        Map<String, String> params = new LinkedHashMap<>();
        // The stub answers this category with a status other than 200, which gives onError and no
        // response.
        params.put(App.URL, SERVICE + "video_list.php?cat_id=99");
        request(params, 2, true);
        assertTrue(result.error);
        assertNull(result.response);

        Result failure = new Result();
        // A scheme no handler knows makes the connection itself fail, which also gives onError.
        params.put(App.URL, "no-such-scheme://nowhere");
        new HttpRequester(App.getInstance(), params, 2, false, failure);
        AppHost.await(() -> failure.error);
        assertTrue(failure.error);
    }

    @Test
    public void withNoNetworkOnErrorComesAtOnceAndTheQueryStringJoinsEncodedPairs() {
        // With every network marked disconnected, onError is called inside the constructor, so no
        // waiting is needed.
        AppHost.network(NetworkInfo.State.DISCONNECTED);
        Map<String, String> params = new LinkedHashMap<>();
        params.put(App.URL, SERVICE + "get_setting.php?cat_id=16");

        HttpRequester requester = new HttpRequester(App.getInstance(), params, 1, true, result);

        assertTrue(result.error);
        params.clear();
        params.put("a", "1");
        params.put("b", "2");
        params.put("q", "Tom & Jerry=é");
        // Pairs are joined with & in insertion order and each value is form-encoded: space becomes
        // +, & becomes %26, = becomes %3D, and é becomes its UTF-8 bytes %C3%A9.
        assertEquals("a=1&b=2&q=Tom+%26+Jerry%3D%C3%A9", requester.createQueryStringForParameters(params));
        // A null map gives an empty string.
        assertEquals("", requester.createQueryStringForParameters(null));
    }
}
