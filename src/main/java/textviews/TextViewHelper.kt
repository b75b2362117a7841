/*
 * Holds the TextView it works on, given at construction.
 */
package textviews

import android.widget.TextView

class TextViewHelper(val view: TextView)
