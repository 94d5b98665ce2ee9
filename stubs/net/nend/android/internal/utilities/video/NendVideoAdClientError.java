// Stand-in for nend (client-side errors of nend ad requests): the project names the "network is not active" error.
package net.nend.android.internal.utilities.video;

public enum NendVideoAdClientError {
    NETWORK_IS_NOT_ACTIVE
}
