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

    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The int is boxed for the lookup. Request codes with no registered key return false.
        String key = (String) this.requestCodeToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        ActivityResultCallback activityResultCallback = (ActivityResultCallback) this.pendingCallbacks.get(key);
        // A launched key with a callback receives the result at once and counts as launched no more.
        if (activityResultCallback != null && this.launchedKeys.contains(key)) {
            activityResultCallback.onActivityResult(new ActivityResult(resultCode, data));
            this.launchedKeys.remove(key);
            return true;
        }
        // Otherwise any pending result for this key is dropped. The new result code and data are
        // stored in pendingData under the same key.
        this.pendingResults.remove(key);
        this.pendingData.putParcelable(key, new ActivityResult(resultCode, data));
        return true;
    }
}
