package locationapi;

import android.os.IInterface;

/** The location callback the service sends results, availability and removal to. */
public interface LocationCallbackInterface extends IInterface {
}
