package com.evvitia.cut.utils;

import android.util.SparseArray;

public final class SdkIdConverter
{
    private static SparseArray<Integer> servicesIds = new SparseArray<>();
    private static SparseArray<Integer> interstitialIds = new SparseArray<>();

    static
    {
        Logger.v( "static initializer" );
        interstitialIds.put( 1002 , 1017 );
        interstitialIds.put( 1005 , 1015 );
        interstitialIds.put( 1011 , 1004 );
        interstitialIds.put( 1668 , 1002 );
        interstitialIds.put( 1669 , 1014 );
        interstitialIds.put( 1670 , 1001 );
        interstitialIds.put( 1004 , 1036 );
        interstitialIds.put( 1032 , 1032 );

        servicesIds.put( 1029 , 3 );
        servicesIds.put( 1671 , 34 );
        servicesIds.put( 1670 , 1 );
        servicesIds.put( 1032 , 32 );
    }

    public static int ConvertInterstitialToMainId( int interstitialId )
    {
        int mainId = interstitialId;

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
        intId = interstitialIds.get( mainId );
        if ( intId != null )
            ret = intId.intValue();

        Logger.v( "ConvertMainToInterstitialId " + mainId + " to " + ret );
        return ret;
    }

    public static int ConvertServiceToMainId( int serviceId )
    {
        int mainId = serviceId;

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
