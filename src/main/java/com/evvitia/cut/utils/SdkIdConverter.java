/*
 * Translates SDK ids between the main SdkId numbering and the interstitial and service numberings.
 * Two SparseArrays keyed by main id are filled once in the static initializer.
 * Main-to-interstitial is a direct keyed lookup, while the two reverse conversions scan the stored
 * values. Every conversion returns its input unchanged when no mapping exists, so unknown ids pass
 * through as themselves.
 */
package com.evvitia.cut.utils;

import android.util.SparseArray;

import com.evvitia.cut.SdkId;
import com.evvitia.cut.SdkIdInterstitial;
import com.evvitia.cut.SdkIdServices;

public final class SdkIdConverter
{
    /**
     * Keys are main SdkId values and values are the matching service-specific ids.
     */
    private static SparseArray<Integer> servicesIds = new SparseArray<>();
    private static SparseArray<Integer> interstitialIds = new SparseArray<>();

    static
    {
        Logger.v( "static initializer" );
        interstitialIds.put( SdkId.AdMob , SdkIdInterstitial.AdMob );
        interstitialIds.put( SdkId.MMedia , SdkIdInterstitial.MMedia );
        interstitialIds.put( SdkId.Mopub , SdkIdInterstitial.Mopub );
        interstitialIds.put( SdkId.ChartBoost , SdkIdInterstitial.ChartBoost );
        interstitialIds.put( SdkId.MdotM , SdkIdInterstitial.MdotM );
        interstitialIds.put( SdkId.AdColony , SdkIdInterstitial.AdColony );
        interstitialIds.put( SdkId.InMobi , SdkIdInterstitial.InMobi );
        interstitialIds.put( SdkId.Facebook , SdkIdInterstitial.Facebook );

        servicesIds.put( SdkId.Flurry , SdkIdServices.Flurry );
        servicesIds.put( SdkId.ApSalar , SdkIdServices.ApSalar );
        servicesIds.put( SdkId.AdColony , SdkIdServices.AdColony );
        servicesIds.put( SdkId.Facebook , SdkIdServices.Facebook );
    }

    public static int ConvertInterstitialToMainId( int interstitialId )
    {
        int mainId = interstitialId;

        // SparseArray keeps its keys sorted, so the scan visits main ids in ascending order and
        // the smallest key whose value matches wins; valueAt is unboxed for the int comparison.
        for ( int idx = 0; idx < interstitialIds.size(); idx++ )
        {
            if ( interstitialId == interstitialIds.valueAt( idx ) )
            {
                mainId = interstitialIds.keyAt( idx );
                break;
            }
        }
        Logger.v( "ConvertInterstitialToMainId " + interstitialId + " to " + mainId );
        return mainId;
    }

    public static int ConvertMainToInterstitialId( int mainId )
    {
        int ret = mainId;
        Integer intId;
        // get returns null for an unmapped main id, which leaves ret at the input: Flurry, which
        // has only a service entry, comes back as itself.
        intId = interstitialIds.get( mainId );
        if ( intId != null )
            ret = intId.intValue();

        Logger.v( "ConvertMainToInterstitialId " + mainId + " to " + ret );
        return ret;
    }

    public static int ConvertServiceToMainId( int serviceId )
    {
        int mainId = serviceId;

        // Same reverse scan as for interstitial ids, over servicesIds; no match keeps serviceId.
        for ( int idx = 0; idx < servicesIds.size(); idx++ )
        {
            if ( serviceId == servicesIds.valueAt( idx ) )
            {
                mainId = servicesIds.keyAt( idx );
                break;
            }
        }
        Logger.v( "ConvertMainToInterstitialId " + serviceId + " to " + mainId );
        return mainId;
    }
}
