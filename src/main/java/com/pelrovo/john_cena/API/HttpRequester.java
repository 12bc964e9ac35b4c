/*
 * Sends one HTTP request per constructed object and reports the outcome to an
 * AsyncTaskCompleteListener. The constructor checks connectivity, then starts a background task
 * with the URL taken from the caller's map under App.URL. In the background, that entry is removed
 * and the remaining entries become a query string, sent either as a POST body or appended to the
 * URL for GET. On the main thread, a body from a 200 response goes to onTaskCompleted together
 * with the serviceCode given at construction. A null result, meaning any other status or any
 * exception, goes to onError instead.
 */
package com.pelrovo.john_cena.API;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pelrovo.john_cena.App;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequester {

    private static final char PARAMETER_DELIMITER = '&';
    private static final char PARAMETER_EQUALS_CHAR = '=';
    /**
     * Set by the background task and read again there for the status code and body; one connection
     * per request object.
     */
    private HttpURLConnection conn;
    private int serviceCode;
    private boolean isPost;
    private AsyncTaskCompleteListener asyncTaskCompleteListener;
    /**
     * Holds the caller's own map, not a copy, so removing App.URL in doInBackground also removes
     * it from the caller's map.
     */
    private Map<String, String> map;
    DataOutputStream dataOutputStream = null;
    Context context;
    HttpUrlConnectionAsyncTask httpUrlConnectionAsyncTask;

    public HttpRequester(Context context, Map<String, String> urlRequestParams, int serviceCode, boolean isPost, AsyncTaskCompleteListener listener) {
        this.context = context;
        this.map = urlRequestParams;
        this.serviceCode = serviceCode;
        this.isPost = isPost;
        this.asyncTaskCompleteListener = listener;
        if (App.isNetworkAvailable(context)) {
            // Each request gets its own new single-thread executor, so requests never queue behind
            // one another; it is shut down at once, so its thread ends with the request. The target
            // URL is read from the map under App.URL.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // executeOnExecutor returns the task itself, which is why the cast holds; the URL is
            // passed as params[0].
            httpUrlConnectionAsyncTask = (HttpUrlConnectionAsyncTask) new HttpUrlConnectionAsyncTask().executeOnExecutor(executor, urlRequestParams.get(App.URL));
            executor.shutdown();
        } else {
            // When offline, onError runs at once on the constructing thread, before the
            // constructor returns, and no task is created.
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * The context is cast to the listener, so it must implement AsyncTaskCompleteListener or the
     * cast throws ClassCastException.
     */
    public HttpRequester(Context context, Map<String, String> urlRequestParams, int serviceCode, boolean isPost) {
        this(context, urlRequestParams, serviceCode, isPost, (AsyncTaskCompleteListener) context);
    }

    // Below AsyncTask call api and return response
    private class HttpUrlConnectionAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {


                // The URL entry must go before the query string is built, or it would be sent as a
                // parameter of its own request.
                map.remove(App.URL);

                if (isPost) {
                    URL url = new URL(params[0]);
                    String postParamaters = createQueryStringForParameters(map);

                    Log.e("HTTP", "Requested url ----->" + url);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    // The declared length must equal the bytes the PrintWriter writes, or the
                    // stream rejects the body; both come from the same string.
                    conn.setFixedLengthStreamingMode(postParamaters.getBytes().length);
                    conn.setRequestProperty("Connection", "close");
                    PrintWriter out = new PrintWriter(conn.getOutputStream());
                    out.print(postParamaters);
                    out.close();
                } else {

                    String parameters = createQueryStringForParameters(map);
                    // The query string is appended directly with no '?' inserted, so the stored
                    // URL must already end with one: "base?" and {a=1} give "base?a=1".
                    URL url = new URL(params[0] + parameters);
                    Log.e("HTTP", "Requested URL >> " + url.toString());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Connection", "close");
                    conn.connect();

                }

                // For POST this call is what completes the exchange and reads the status line,
                // since connect() is not called on that path.
                int statusCode = conn.getResponseCode();
                Log.e("HTTP", "statusCode::" + statusCode);

                // Only exactly 200 yields a body; any other code, 201 or 204 included, gives null
                // and so reaches onError.
                switch (statusCode) {
                    case 200:
                        return getContent(conn.getInputStream());
                    default:
                        return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        /**
         * readLine drops line terminators, so a multi-line body comes back joined with no
         * newlines, e.g. "{\n}" becomes "{}".
         */
        private String getContent(InputStream is) throws IOException {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
            String content = total.toString();
            is.close();
            rd.close();
            return content;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.e("HTTP", "response ---->" + response);

            if (response != null) {
                if (asyncTaskCompleteListener != null) {
                    asyncTaskCompleteListener.onTaskCompleted(response, serviceCode);
                }

            } else {
                if (asyncTaskCompleteListener != null) {
                    asyncTaskCompleteListener.onError();
                }

            }
        }
    }

    /**
     * Builds "name=value" pairs joined by '&', in the map's iteration order, e.g. {a=1, b=2} gives
     * "a=1&b=2". Values are URL-encoded as UTF-8, e.g. "a b&c" gives "a+b%26c". A null or empty
     * map gives "". A null value is appended as the text "null".
     */
    public String createQueryStringForParameters(Map<String, String> parameters) {
        StringBuilder parametersAsQueryString = new StringBuilder();
        if (parameters != null) {
            boolean firstParameter = true;
            for (String parameterName : parameters.keySet()) {
                if (!firstParameter) {
                    parametersAsQueryString.append(PARAMETER_DELIMITER);
                }
                try {
                    parametersAsQueryString.append(parameterName)
                            .append(PARAMETER_EQUALS_CHAR)
                            .append(URLEncoder.encode(String.valueOf(parameters.get(parameterName)), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                firstParameter = false;
            }
        }
        return parametersAsQueryString.toString();
    }

}
