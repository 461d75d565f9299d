/*
 * Sends a POST whose body is a JSON string encoded as UTF-8, with the shared headers. prepareJson
 * must run before execute; a null URL is ignored, and a null JSON string sends the POST with no
 * body and no Content-type header.
 */
package app.http;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

import app.common.DebugLog;

public class JsonRequest extends BaseRequest {

    private String url;
    private HttpPost request;
    private String json;

    private final String tag = JsonRequest.class.getName().toUpperCase();

    public JsonRequest(Context context) {
        super(context);
    }

    public void prepareJson(String requestUrl, String json) {
        // The body is logged before the URL is checked, even when nothing gets prepared.
        DebugLog.log(tag,json);
        if (requestUrl != null) {
            this.url = requestUrl;
            this.json = json;
            this.request = new HttpPost(url);
            loadSessionId();
            addHeaders(request);
            try {
                if (json != null) {
                    request.addHeader("Content-type", "application/json");
                    StringEntity postEntity = new StringEntity(this.json, "UTF-8");
                    request.setEntity(postEntity);
                }
                this.prepared = true;
            } catch (UnsupportedCharsetException e) {
                // the request stays unprepared
            }
        }
    }

    // Returns false even when the request was sent; callers check the response instead.
    public boolean execute() throws NotPreparedException {
        if (!prepared) {
            throw new NotPreparedException();
        } else {
            if (isNetworkAvailable()) {
                try {
                    // The response is kept for getStatusCode and getResponseBody; on an
                    // IOException the field keeps its earlier value, null on a first call.
                    response = client.execute(request);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                error = RequestError.NO_INTERNET_ERROR;
            }
            return false;
        }
    }
}
