// Stand-in for nend's local storage (Storage): a store kept in the app's private SharedPreferences "nend_storage".
package storage;

import android.content.Context;
import android.content.SharedPreferences;

public class Storage {

    private final SharedPreferences preferences;

    private Storage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static Storage create(Context context) {
        return new Storage(context.getApplicationContext().getSharedPreferences("nend_storage", Context.MODE_PRIVATE));
    }
}
