/*
 * Sends statistics to ModuleParams.StatisticsServer. SendCycleInfo posts a form body on the
 * calling thread. The banner-click and full-screen methods each build a query string through
 * RequestData and start a StatSenderAsync that sends a GET in the background. AdvtPlugin.statsOff
 * is checked when the request is about to go out, so turning it on also stops tasks that are
 * already queued. Failures are only logged, and no method returns a result to its caller.
 */
package com.evvitia.cut.request;

import android.os.AsyncTask;

import com.evvitia.cut.AdvtPlugin;
import com.evvitia.cut.ModuleParams;
import com.evvitia.cut.RequestData;
import com.github.kevinsawicki.http.HttpRequest;
import com.evvitia.cut.utils.Logger;

import java.io.IOException;

public class StatManager {
    private RequestData requestData;

    public StatManager(RequestData requestData) {
        this.requestData = requestData;
    }

    public void SendCycleInfo(String rs) {
        try {
            if (AdvtPlugin.statsOff) {
                Logger.v("fail send cycle, stats off");
                return;
            }
            String host = ModuleParams.StatisticsServer + "/breqsdk";
            HttpRequest request = HttpRequest.post(host);
            request.header("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            request.acceptJson();
            // rs is appended as it is after a leading "&", with no URL encoding here.
            request.send("&rs=" + rs);
            boolean ok = request.ok();
            if (ok) {
                Logger.v("stat sent, resp: " + request.body(), 0);
            } else {
                Logger.v("SC error", 0);
            }
        } catch (Exception e) {
            Logger.v("BannerSendCycleInfo Never gonna happen " + e.getMessage(), 5);
            e.printStackTrace();
        }
    }

    public void SendBannerClick(int sdkId, int akk) {
        // A click whose akk equals RequestData.AdIdUnset goes to /bclksdk with parameters built
        // from sdkId alone. Any other akk goes to /bclks2s with parameters built from both sdkId
        // and akk.
        if (akk == RequestData.AdIdUnset) {
            new StatSenderAsync(sdkId, "/bclksdk", requestData.collectBannerClickStatParams(sdkId)).execute();
        } else {
            new StatSenderAsync(sdkId, "/bclks2s", requestData.collectAkkoBannerClickStatParams(sdkId, akk)).execute();
        }
    }

    public void SendFsRequest(int sdkId) {
        new StatSenderAsync(sdkId, "/fsreqsdk", requestData.collectBaseFsStatParams(sdkId)).execute();
    }

    public void SendFsLoaded(int sdkId, long loadingTime) {
        new StatSenderAsync(sdkId, "/fsrespsdk", requestData.collectBaseFsWithDelayParams(sdkId, loadingTime)).execute();
    }

    public void SendFsDisplayed(int sdkId, String positionId) {
        new StatSenderAsync(sdkId, "/fsviewsdk", requestData.collectBaseFsWithPosParams(sdkId, positionId)).execute();
    }

    public void SendFsClick(int sdkId, String positionId) {
        new StatSenderAsync(sdkId, "/fsclksdk", requestData.collectBaseFsWithPosParams(sdkId, positionId)).execute();
    }


    /**
     * One task per stat event. doInBackground returns whether the server answered with an OK
     * status, and onPostExecute logs that result on the UI thread with the endpoint and sdkId.
     */
    class StatSenderAsync extends AsyncTask<Void, Void, Boolean> {
        private String relativeUri;
        private String getParams;
        private int sdkId;


        public StatSenderAsync(int sdkId, String relativeUri, String getParams) {
            this.relativeUri = relativeUri;
            this.getParams = getParams;
            this.sdkId = sdkId;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                if (AdvtPlugin.statsOff) {
                    // Throwing here reuses the IOException handler, so the stats-off case is
                    // logged and returns false like a network failure.
                    throw new IOException("stats off");
                }

                // getParams is appended after "?" as it is, with no encoding here.
                String statRequest = ModuleParams.StatisticsServer + relativeUri + "?" + getParams;
                Logger.v("stat sending: getData", 0);
                // ok() compares the status code with 200, so any other 2xx answer counts as a
                // failure.
                boolean ok = HttpRequest.get(statRequest)
                        .header("User-Agent", RequestData.UserAgent)
                        .ok();
                if (ok) {
                    Logger.v("stat send ok");
                    return true;
                } else {
                    Logger.v("stat send error");
                    return false;
                }
            } catch (IOException e) {
                Logger.v("catch IOException. ru: " + relativeUri, 0);
            } catch (HttpRequest.HttpRequestException e) {
                Logger.v("catch HttpRequestException" + e.getMessage() + ". ru: " + relativeUri, 0);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean res) {
            if (res) {
                Logger.v("stat sent successfully. url=" + relativeUri + " sdkId: " + this.sdkId, 0);
            } else {
                Logger.v("stat send fail. url=" + relativeUri + " sdkId: " + this.sdkId, 0);
            }
        }
    }
}
