/*
 * Sends a GET with the shared headers. prepareGet must run first; a null URL is ignored, so on a
 * fresh object execute then throws NotPreparedException.
 */
package app.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

import app.common.DebugLog;

public class GetRequest extends BaseRequest {
    private String url;
    private HttpGet request;

    private final String tag = GetRequest.class.getName().toUpperCase();

    public GetRequest(Context context) {
        super(context);
    }


    public void prepareGet(String requestUrl) {
        if (requestUrl != null) {
            this.url = requestUrl;
            request = new HttpGet(url);
            loadSessionId();
            addHeaders(request);
            this.prepared = true;
        }
    }

    /**
     * Returns true only when a response arrived. ConnectTimeoutException is an IOException, so it
     * is caught first to log the timeout; either failure returns false and leaves error null,
     * unlike a missing network.
     */
    public boolean execute() throws NotPreparedException {
        if (!prepared) {
            throw new NotPreparedException();
        } else {
            if (isNetworkAvailable()) {
                try {
                    response = client.execute(request);
                    return true;
                } catch (ConnectTimeoutException e) {
                    DebugLog.log(tag, "TIMEOUT !!");
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                error = RequestError.NO_INTERNET_ERROR;
            }
            return false;
        }
    }

    public String getUrl() {
        return url;
    }
}
