// Stand-in for appcompat-v7's SwitchCompat (appcompat is not on the class path): the platform
// Switch under the support name the layouts and code use.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Unlike appcompat's SwitchCompat, this one has no (Context, AttributeSet, int) constructor.
 */
public class SwitchCompat extends Switch {

    public SwitchCompat(Context context) {
        super(context);
    }

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
