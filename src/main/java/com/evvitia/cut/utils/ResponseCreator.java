/*
 * Lets hard-coded fake server responses stand in for real ones. Each static method returns its
 * argument unchanged unless its private flag is set. When a flag is set, CCResp builds a new
 * SdkNetworkResponse with at most one tracking service and one Appodeal network, FSResp parses a
 * fixed positions document into a new FSResponse, and FakeShowTime returns 15000. The flags start
 * false and the class never changes them, so every call currently returns its input.
 */
package com.evvitia.cut.utils;

import com.evvitia.cut.SdkId;
import com.evvitia.cut.SdkIdServices;
import com.evvitia.cut.request.FSResponse;
import com.evvitia.cut.request.SdkNetwork;
import com.evvitia.cut.request.SdkNetworkResponse;
import com.evvitia.cut.request.TrackingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCreator
{
    private static boolean fakeCC = false;
    private static boolean fakeFS = false;
    
    private static boolean fakeBannerShowTime = false;

    /**
     * At 5 no case in CCResp matches, so a fake response would carry an empty tracking list.
     */
    private static int serviceCount = 5;

    public ResponseCreator()
    {
    }

    public static SdkNetworkResponse CCResp(SdkNetworkResponse resp)
    {
        if ( !fakeCC )
        {
            return resp;
        }
        
        // The incoming resp is discarded, and the fake result is built from scratch rather than
        // patched.
        SdkNetworkResponse result = new SdkNetworkResponse();
        result.trackingServices = new ArrayList<>();
        // serviceCount selects which single fake tracking service is added; other values add none
        switch ( serviceCount )
        {
            case 0:
                {
                    TrackingService ts = new TrackingService();
                    ts.pOne = "YOUR_TRACKING_KEY";
                    ts.id = SdkIdServices.Flurry;
                    result.trackingServices.add( ts );
                }
                break;

            case 1:
                {
                    TrackingService ts = new TrackingService();
                    ts.pOne = "APP_ID";
                    ts.id = SdkIdServices.Facebook;
                    result.trackingServices.add( ts );
                }
                break;
                
            case 2: 
                {
                    TrackingService ts = new TrackingService();
                    ts.pOne = "APP_ID";
                    ts.id = SdkIdServices.ApSalar;
                    result.trackingServices.add( ts );
                }
                break;
        }
        

        result.sdkNetworks = new ArrayList<>();
        SdkNetwork net = new SdkNetwork();
        net.sdkId = SdkId.Appodeal;
        // If the settings text fails to parse, the trace is printed and the network is still added
        // with jSettings left unset.
        try
        {
            net.jSettings = new JSONObject( "{\"sdk_id\":\"1030\",\"api_key\":\"YOUR_API_KEY\",\"exclude\":\"[{ \"sdk\": \"vungle\", \"banner_fs\": \"11\" }, { \"sdk\": \"adcolony\", \"banner_fs\": \"10\" }, { \"sdk\": \"inmobi\", \"banner_fs\": \"01\" }]\",\"test_mode\":\"0\",\"app_uid\":\"YOUR_APP_UID\"}" );
        }
        catch ( JSONException ex )
        {
            ex.printStackTrace();
        }
        result.sdkNetworks.add( net );
        
        
        Logger.v( "fake cc resp" );
        return result;
    }
    
    public static FSResponse FSResp(FSResponse resp)
    {
        if ( !fakeFS )
        {
            return resp;
        }
        
        FSResponse result = new FSResponse();
        // The document holds three positions, alttab, level_completed and in_progress, each with
        // an sdk_networks list, plus a top-level p of 100; the passed resp is ignored.
        result.fromJSONString( "{\"positions\":{\"alttab\":{\"sdk_networks\":[{\"sdk_id\":\"1004\",\"adspace\":\"YOUR_ADSPACE_1\",\"intads_preload\":\"20\",\"lifetime\":\"1800000\"},{\"sdk_id\":\"1017\",\"adspace\":\"ca-app-pub-0000000000000000\\/0000000000\",\"intads_preload\":\"60\",\"lifetime\":\"0\"}]},\"level_completed\":{\"sdk_networks\":[{\"sdk_id\":\"1011\",\"adspace\":\"YOUR_ADSPACE_2\",\"intads_preload\":\"20\",\"lifetime\":\"1800000\"},{\"sdk_id\":\"1004\",\"adspace\":\"YOUR_ADSPACE_1\",\"intads_preload\":\"20\",\"lifetime\":\"1800000\"}]},\"in_progress\":{\"sdk_networks\":[{\"sdk_id\":\"1030\",\"api_key\":\"YOUR_API_KEY\",\"exclude\":[{\"sdk\":\"vungle\",\"banner_fs\":11},{\"sdk\":\"adcolony\",\"banner_fs\":10},{\"sdk\":\"inmobi\",\"banner_fs\":01}]}]}},\"p\":100}");
        return result;
    }
    
    /**
     * Returns newval as is unless fakeBannerShowTime is set, in which case any input yields 15000.
     */
    public static int FakeShowTime( int newval )
    {
        if ( !fakeBannerShowTime )
        {
            return newval;
        } else
        {
            return 15000;
        }
    }
}
