/*
 * Supplies what every HTTP request shares: its own Apache HttpClient, the standard headers, the
 * network check and response access, plus static organization state backed by preferences. A
 * subclass's prepare method calls addHeaders and sets prepared; its execute stores the response
 * here, which getStatusCode and getResponseBody then read. The organization ID, name and list are
 * static, so all requests see the same values; the ID and name setters also write preferences,
 * while setOrganizations changes memory only.
 */
package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import account.auth.Organization;
import account.auth.TokenStore;
import app.common.DebugLog;
import app.common.PreferenceHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;

public abstract class BaseRequest {



    /**
     * Parses the stored list once and caches it; later calls return the cached list until
     * setOrganizations replaces it.
     */
    public static List<Organization> getOrganizations() {
        if (organizations == null) {
            String organizationsString = PreferenceHelper.getEncrypted("organizations");
            // Nothing is stored before the first sign-in; the list then stays null.
            if (organizationsString != null)
                organizations = JsonParser.parseOrganizations(organizationsString);
        }
        return organizations;
    }

    /**
     * Re-reads o_id from preferences on every call and overwrites the in-memory ID.
     */
    public static long loadOrganizationId() {
        organizationId = PreferenceHelper.getLongOrZero("o_id");
        return organizationId;
    }

    public static void saveOrganization() {
        PreferenceHelper.putLong("o_id", organizationId);
        PreferenceHelper.putEncrypted("o_name", organizationName);
    }

    /**
     * getClass gives the runtime class, so a GetRequest's tag is its own upper-cased name.
     */
    private final String tag = this.getClass().getName().toUpperCase();

    public enum RequestError {
        IO_ERROR, NO_INTERNET_ERROR
    }

    protected boolean prepared = false;
    /**
     * Set by subclasses only when no network is found; I/O failures leave it null.
     */
    protected RequestError error = null;
    protected Context context;
    protected HttpClient client;
    protected HttpResponse response;
    protected String responseBody;

    protected BaseRequest(Context context) {
        this.context = context;
        this.client = new DefaultHttpClient();
    }

    /**
     * 6 gives "metric"; 4, 5 and every other value, such as 0, give "imperial".
     */
    private String unitSystemName(int units) {
        switch (units) {
            case 6:
                return "metric";
            case 4:
            case 5:
                return "imperial";
            default:
                return "imperial";
        }
    }


    private static long organizationId;

    public static void setOrganizationId(long organizationId) {
        PreferenceHelper.putLong("o_id", organizationId);
        BaseRequest.organizationId = organizationId;
    }

    public static void setOrganizationName(String organizationName) {
        PreferenceHelper.putEncrypted("o_name", organizationName);
        BaseRequest.organizationName = organizationName;
    }

    public static void setOrganizations(List<Organization> organizations) {
        BaseRequest.organizations = organizations;
    }

    private static String organizationName;
    private static List<Organization> organizations;
    private static boolean useTestServer;

    public static void setUseTestServer(boolean useTestServer) {
        BaseRequest.useTestServer = useTestServer;
    }

    /**
     * A server.url system property overrides both built-in URLs, whatever useTestServer says.
     */
    public static String getBaseUrl() {
        String base = System.getProperty("server.url");
        if (base != null) {
            return base;
        }
        if (useTestServer) {
            base = "https://api-test.example/api/";
        } else {
            base = "https://api.example/api/";
        }
        return base;
    }

    /**
     * While the name is null, each call reads it from preferences again.
     */
    public static String getOrganizationName() {
        if(organizationName == null) {
            organizationName = PreferenceHelper.getEncrypted("o_name");
        }
        return organizationName;
    }

    /**
     * Joins lines without separators, so line breaks are dropped, and decodes with the platform
     * default charset; returns null if reading fails.
     */
    protected String readBody(HttpResponse httpResponse) {
        BufferedReader bufferedReader;
        StringBuffer sb = new StringBuffer();
        String json = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            json = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Adds a bearer token, the device locale's language (for example "en"), the device's time zone
     * ID and the unit system; the debug log masks the token.
     */
    protected void addHeaders(AbstractHttpMessage httpMessage) {
        String token = TokenStore.getAccessToken();
        httpMessage.addHeader("Authorization", "Bearer " + token);
        DebugLog.log(tag,"access_token , " + "Bearer ***");
        String appLanguage = context.getResources().getConfiguration().locale.getLanguage();
        httpMessage.addHeader("Accept-Language", appLanguage);
        DebugLog.log(tag,"lang : " + PreferenceHelper.getEncrypted("selected_lang_code"));
        Calendar cal = Calendar.getInstance();
        String zone = cal.getTimeZone().getID();
        httpMessage.addHeader("Time-Zone", zone);
        DebugLog.log(tag,"time zone : " + zone);
        String unitSystem = unitSystemName(PreferenceHelper.getInt("units"));
        httpMessage.addHeader("Unit-System", unitSystem);
        DebugLog.log(tag,"unit system : " + unitSystem);
    }

    // The session id is read but not attached to the request.
    protected void loadSessionId() {
        String sessionId = PreferenceHelper.getEncrypted("Session-Id");
    }

    /**
     * True when a network is connected or connecting; the server may still be unreachable.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMan.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Caches the body since a streamed entity can be read only once; no response gives "", and a
     * failed read leaves null, so the next call tries again.
     */
    public String getResponseBody() {
        if (responseBody == null) {
            responseBody = response == null ? "" : readBody(response);
        }
        return responseBody;
    }

    public RequestError getError() {
        return error;
    }

    /**
     * 0 means no response was received.
     */
    public int getStatusCode() {
        if (response != null) {
            return response.getStatusLine().getStatusCode();
        }
        return 0;
    }
}
