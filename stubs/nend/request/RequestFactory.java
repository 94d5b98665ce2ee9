// Stand-in for nend (RequestFactory, which turns a request builder into a request): the builder's URL and
// parameters plus the app's package name, the active network type and the client error text when there is one.
package nend.request;

import android.content.Context;
import android.net.NetworkInfo;

import net.nend.android.NendAdUserFeature;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestFactory {

    private RequestFactory() {
    }

    public static HttpRequest create(Context context, HttpRequest.Builder<?> builder, NendAdUserFeature userFeature,
                                     NetworkInfo networkInfo, String adClientError) {
        if (builder == null) throw new IllegalArgumentException("request builder is null");
        Map<String, String> params = new LinkedHashMap<>(builder.getParams().asMap());
        if (context != null) params.put("package", context.getPackageName());
        params.put("network", networkInfo != null && networkInfo.isConnected() ? networkInfo.getTypeName() : "none");
        if (adClientError != null && !adClientError.isEmpty()) params.put("ad_client_error", adClientError);
        return new HttpRequest(builder.getUrl(), params);
    }
}
