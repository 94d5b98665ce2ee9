// Stand-in for nend (the ad API endpoints): API_NEND2 is the URL JSON ad requests go to. The host is a reserved
// .example name: nothing answers there unless a run maps it to a local stand-in server.
package nend.request;

public final class Nend2EndpointFlavors {

    public static final String API_NEND2 = "https://api.nend.example/v2/ad";

    private Nend2EndpointFlavors() {
    }
}
