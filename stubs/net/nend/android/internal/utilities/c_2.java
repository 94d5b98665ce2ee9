// Stand-in for nend (its internal HTTP status enum): SUCCESS.a() is the HTTP status code of a successful response.
package net.nend.android.internal.utilities;

public enum c_2 {
    SUCCESS(200);

    private final int code;

    c_2(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
