/*
 * Sends a form-encoded POST built from name-value pairs, with the shared headers. preparePost must
 * succeed before execute; a null URL or an encoding failure leaves it unprepared, and null params
 * send no body.
 */
package app.http;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

public class PostRequest extends BaseRequest {
    private String url;
    private HttpPost request;


    public PostRequest(Context context) {
        super(context);
    }


    public void preparePost(String requestUrl, List<NameValuePair> params) {
        if (requestUrl != null) {
            this.url = requestUrl;
            this.request = new HttpPost(url);
            loadSessionId();
            addHeaders(request);
            try {
                if (params != null) {
                    // Encodes the pairs as name=value joined by &, for example a=1&b=2, using
                    // ISO-8859-1 since no charset is given.
                    request.setEntity(new UrlEncodedFormEntity(params));
                }
                this.prepared = true;
            } catch (UnsupportedEncodingException e) {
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
                    // A response replaces any earlier one on this object and is read through
                    // getStatusCode and getResponseBody.
                    response = client.execute(request);
                } catch (IOException e) {
                    // error stays null here, so only getStatusCode returning 0 distinguishes
                    // failure.
                    e.printStackTrace();
                }
            } else {
                error = RequestError.NO_INTERNET_ERROR;
            }
            return false;
        }
    }
}
