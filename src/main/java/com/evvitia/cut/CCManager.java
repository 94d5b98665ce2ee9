/*
 * Fetches two remote configurations, the CC config and the full-screen cache (FS) config, off the
 * main thread and reports each outcome to one registered listener. A load method builds
 * SdkUpdParams from ModuleParams.Servers, a relative path and a query string gathered by
 * AdvtPlugin's request data, then starts a new AsyncTask. The task's background step tries each
 * server URL in turn until one returns a parsable body, pausing between attempts. onPostExecute
 * hands the result to onCCUpdated or onFSCUpdated, which log a stability event and call the
 * listener's loaded or error callback. Init should come before a load; otherwise results reach no
 * one.
 */
package com.evvitia.cut;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.evvitia.cut.request.FSResponse;
import com.evvitia.cut.request.FSUpdResponse;
import com.evvitia.cut.request.FailResponseException;
import com.evvitia.cut.request.SdkNetworkResponse;
import com.evvitia.cut.request.SdkUpdParams;
import com.evvitia.cut.request.SdkUpdResponse;
import com.github.kevinsawicki.http.HttpRequest;
import com.evvitia.cut.utils.Logger;
import com.evvitia.cut.utils.ResponseCreator;

import java.io.IOException;

public class CCManager {

    /**
     * Lazily created by Instance(); the private constructor makes that the only way to obtain a
     * CCManager.
     */
    private static CCManager instance = null;
    /**
     * Single receiver of all four callbacks; each Init call replaces it, and it stays null until
     * the first one.
     */
    private ICCManagerListener iccManagerListner;

    private CCManager() {

    }

    public static CCManager Instance() {
        if (instance == null)
            instance = new CCManager();
        return instance;
    }

    public void Init(ICCManagerListener iccManagerListner) {
        this.iccManagerListner = iccManagerListner;
    }


    /**
     * Logs a stability event, then queues the CC request; the result arrives later through
     * onCCUpdated, not as a return value.
     */
    public void LoadCCConfig() {
        Logger.v("enter LoadCCConfig");
        AdvtPlugin.getInstance().StabilityLogAdvt("ccUpd");
        SdkUpdParams params = new SdkUpdParams(ModuleParams.Servers,
                ModuleParams.SdkNetworkUri,
                AdvtPlugin.getInstance().requestData.collectCCParams());
        // A failure to start the task goes through the same error callback as a failed download,
        // so the listener handles both cases alike.
        try {
            new LoadCCConfigAsyncTask().execute(params);
        } catch (Exception ex) {
            Logger.v("unknown exception " + ex.getLocalizedMessage());
            OnCCConfigError();
        }
    }

    /**
     * Same flow as LoadCCConfig, but with the full-screen cache path and parameters; results go to
     * onFSCUpdated.
     */
    public void LoadFSConfig() {
        Logger.v("enter UpdateInterstitialNetworks");
        AdvtPlugin.getInstance().StabilityLogAdvt("fscUpd");
        SdkUpdParams params = new SdkUpdParams(ModuleParams.Servers,
                ModuleParams.FullScreenCacheUri,
                AdvtPlugin.getInstance().requestData.collectFSCParams());

        try {
            new FSUpdAsyncTask().execute(params);
        } catch (Exception ex) {
            Logger.v("unknown exception " + ex.getLocalizedMessage());
            OnFSConfigError();
        }
    }

    private class LoadCCConfigAsyncTask extends AsyncTask<SdkUpdParams, Void, SdkUpdResponse> {

        @Override
        protected void onPreExecute() {
            Logger.v("SdkUpdAsyncTask");
            super.onPreExecute();
        }

        @Override
        protected SdkUpdResponse doInBackground(SdkUpdParams... params) {
            SdkUpdResponse response = new SdkUpdResponse();
            HttpRequest req;
            String resp;
            String url = "";
            Logger.v("sdk upd networks");
            for (int index = 0; index < params[0].urls.size(); index++) {
                try {
                    // The full URL is the server base + relative path + '?' + query, for example
                    // <server>/cc.php?<params> when the path is ModuleParams.SdkNetworkUri.
                    url = params[0].urls.get(index) + params[0].relativePath + "?" +
                            params[0].paramsData;
                    Logger.v("cc upd: " + url);
                    req = HttpRequest.get(url).header("User-Agent", RequestData.UserAgent);
                    // Any status other than 200 becomes an IOException, so it takes the same retry
                    // path as a network error.
                    if (!req.ok())
                        throw new IOException();
                    resp = req.body();
                    Logger.v("cc resp: \n" + resp);
                    SdkNetworkResponse sdkNetworkResponse = new SdkNetworkResponse();
                    // A body that fails to parse throws FailResponseException below, which moves
                    // on to the next server rather than ending the task.
                    boolean parseResult = sdkNetworkResponse.fromJSONString(resp);

                    if (!parseResult || !isValidResponse(sdkNetworkResponse)) {
                        Logger.v("throwing FAIL");
                        throw new FailResponseException("sdk response parsing failed");
                    }

                    response.response = ResponseCreator.CCResp(sdkNetworkResponse);
                    response.error = false;
                    return response;
                } catch (FailResponseException ex) {
                    Logger.v("catch FailResponseException");
                } catch (IOException ex) {
                    Logger.v("\"catch IOException");
                } catch (HttpRequest.HttpRequestException ex) {
                    Logger.v("catch HttpRequestException");
                }
                Logger.v("sleep 1 sec ");
                // The pause also runs after the last server fails, just before the error result is
                // returned.
                SystemClock.sleep(ModuleParams.msDelayBetweenServersSwitch);
            }
            response.error = true;
            return response;
        }

        private boolean isValidResponse(SdkNetworkResponse response) {
            return true;
        }

        @Override
        protected void onPostExecute(SdkUpdResponse result) {
            onCCUpdated(result);
        }
    }

    private class FSUpdAsyncTask extends AsyncTask<SdkUpdParams, Void, FSUpdResponse> {

        @Override
        protected void onPreExecute() {
            Logger.v("SdkUpdAsyncTask");
            super.onPreExecute();
        }

        @Override
        protected FSUpdResponse doInBackground(SdkUpdParams... params) {
            FSUpdResponse response = new FSUpdResponse();
            HttpRequest req;
            String resp;
            String url = "";
            Logger.v("interstitial upd networks");
            for (int index = 0; index < params[0].urls.size(); index++) {
                try {
                    url = params[0].urls.get(index) + params[0].relativePath + "?" +
                            params[0].paramsData;
                    Logger.v("fsc upd: " + url);
                    req = HttpRequest.get(url).header("User-Agent", RequestData.UserAgent);
                    if (!req.ok())
                        throw new IOException();
                    resp = req.body();
                    Logger.v("fsc resp: \n" + resp);
                    FSResponse fsResponse = new FSResponse();
                    boolean parseResult = fsResponse.fromJSONString(resp);
                    if (!parseResult) {
                        Logger.v("throwing FAIL");
                        throw new FailResponseException("sdk response parsing failed");
                    }

                    response.response = ResponseCreator.FSResp(fsResponse);
                    response.error = false;
                    return response;
                } catch (FailResponseException ex) {
                    Logger.v("catch FailResponseException");
                } catch (IOException ex) {
                    Logger.v("catch IOException");
                } catch (HttpRequest.HttpRequestException ex) {
                    Logger.v("catch HttpRequestException");
                }
                Logger.v("sleep 1 sec ");
                SystemClock.sleep(ModuleParams.msDelayBetweenServersSwitch);
            }
            response.error = true;
            return response;
        }

        @Override
        protected void onPostExecute(FSUpdResponse result) {
            onFSCUpdated(result);
        }
    }

    /**
     * Shared completion step. It logs the receipt event for both outcomes, then picks the error or
     * loaded callback from result.error.
     */
    private void onCCUpdated(SdkUpdResponse result) {
        AdvtPlugin.getInstance().StabilityLogAdvt("ccRespReceived");
        if (result.error) {
            Logger.v("sdkUpdResponse.error");
            OnCCConfigError();
        } else {
            OnCCConfigLoaded(result);
        }
    }

    private void onFSCUpdated(FSUpdResponse result) {
        AdvtPlugin.getInstance().StabilityLogAdvt("fscRespReceived");
        if (result.error) {
            Logger.v("interstitialUpdResponse.error");
            OnFSConfigError();
        } else {
            OnFSConfigLoaded(result);
        }
    }

    /**
     * Listener calls are guarded because Init may not have been called.
     */
    private void OnCCConfigLoaded(SdkUpdResponse response) {
        if (iccManagerListner != null)
            iccManagerListner.onCCConfigLoaded(response);
    }

    private void OnCCConfigError() {
        if (iccManagerListner != null)
            iccManagerListner.onCCConfigError();
    }

    private void OnFSConfigLoaded(FSUpdResponse response) {
        if (iccManagerListner != null)
            iccManagerListner.onFSConfigLoaded(response);
    }

    private void OnFSConfigError() {
        if (iccManagerListner != null)
            iccManagerListner.onFSConfigError();
    }
}
