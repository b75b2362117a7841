package activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class ActivityResultRegistry {
    public final LinkedHashMap requestCodeToKey = new LinkedHashMap();
    public final LinkedHashMap keyToRequestCode = new LinkedHashMap();
    public final LinkedHashMap keyToCallback = new LinkedHashMap();
    public final ArrayList launchedKeys = new ArrayList();
    public final transient LinkedHashMap pendingCallbacks = new LinkedHashMap();
    public final LinkedHashMap pendingResults = new LinkedHashMap();
    public final Bundle pendingData = new Bundle();

    public final boolean onActivityResult(int i, int i2, Intent intent) {
        // The int is boxed for the lookup. Request codes with no registered key return false.
        String str = (String) this.requestCodeToKey.get(i);
        if (str == null) {
            return false;
        }
        ActivityResultCallback activityResultCallback = (ActivityResultCallback) this.pendingCallbacks.get(str);
        // A launched key with a callback receives the result at once and counts as launched no more.
        if (activityResultCallback != null && this.launchedKeys.contains(str)) {
            activityResultCallback.onActivityResult(new ActivityResult(i2, intent));
            this.launchedKeys.remove(str);
            return true;
        }
        // Otherwise any pending result for this key is dropped. The new result code and intent are
        // stored in pendingData under the same key.
        this.pendingResults.remove(str);
        this.pendingData.putParcelable(str, new ActivityResult(i2, intent));
        return true;
    }
}
