/*
 * Groups fixed integer arrays that each mix android.R.attr framework constants with app integer
 * literals, framework entries always first. If an array is passed to obtainStyledAttributes, an
 * entry's position is the index used to read it from the returned TypedArray, so inserting or
 * reordering entries shifts every later index. Several arrays share entries.
 */
package app.attrs;

public abstract class Attributes {
    public static final int[] ATTRS_A = {
            android.R.attr.summaryOn, android.R.attr.summaryOff, android.R.attr.disableDependentsState,
            2130903342, 2130903888, 2130903889
    };
    public static final int[] ATTRS_B = {
            android.R.attr.dialogTitle, android.R.attr.dialogMessage, android.R.attr.dialogIcon,
            android.R.attr.positiveButtonText, android.R.attr.negativeButtonText, android.R.attr.dialogLayout,
            2130903335, 2130903336,
            2130903337, 2130903341, 2130903716, 2130903765
    };
    public static final int[] ATTRS_C = {
            2130904030
    };
    /**
     * ATTRS_D holds the four entries of ATTRS_E in the same order, plus the single entry of
     * ATTRS_C at index 4.
     */
    public static final int[] ATTRS_D = {
            android.R.attr.entries, android.R.attr.entryValues, 2130903391, 2130903392, 2130904030
    };
    public static final int[] ATTRS_E = {
            android.R.attr.entries, android.R.attr.entryValues, 2130903391, 2130903392
    };
    /**
     * ATTRS_F has 36 entries: 16 framework attributes at indices 0 to 15, then 20 app literals
     * from index 16 on.
     */
    public static final int[] ATTRS_F = {
            android.R.attr.icon, android.R.attr.persistent, android.R.attr.enabled, android.R.attr.layout,
            android.R.attr.title, android.R.attr.selectable, android.R.attr.key, android.R.attr.summary,
            android.R.attr.order, android.R.attr.widgetLayout, android.R.attr.dependency,
            android.R.attr.defaultValue, android.R.attr.shouldDisableView, android.R.attr.fragment,
            android.R.attr.singleLineTitle, android.R.attr.iconSpaceReserved, 2130903084, 2130903086,
            2130903329, 2130903332, 2130903380, 2130903381, 2130903461, 2130903486, 2130903491, 2130903512, 2130903537,
            2130903546, 2130903728, 2130903754, 2130903814, 2130903825, 2130903838, 2130903887, 2130903988, 2130904042
    };
    public static final int[] ATTRS_G = {
            android.R.attr.orderingFromXml, 2130903507, 2130903729
    };
    public static final int[] ATTRS_H = {
            android.R.attr.maxWidth, android.R.attr.maxHeight, 2130903667, 2130903671
    };
    public static final int[] ATTRS_I = {
            android.R.attr.layout, android.R.attr.max, 2130903079, 2130903674, 2130903811, 2130903832,
            2130904027
    };
    /**
     * ATTRS_J starts with the three framework entries of ATTRS_A and adds switchTextOn and
     * switchTextOff; its app literals are those of ATTRS_A plus two more.
     */
    public static final int[] ATTRS_J = {
            android.R.attr.summaryOn, android.R.attr.summaryOff, android.R.attr.disableDependentsState,
            android.R.attr.switchTextOn, android.R.attr.switchTextOff, 2130903342, 2130903888, 2130903889,
            2130903897, 2130903898
    };
    /**
     * ATTRS_K lists the same ten entries as ATTRS_J in the same order, so a given index reads the
     * same attribute from either array.
     */
    public static final int[] ATTRS_K = {
            android.R.attr.summaryOn, android.R.attr.summaryOff, android.R.attr.disableDependentsState,
            android.R.attr.switchTextOn, android.R.attr.switchTextOff, 2130903342, 2130903888, 2130903889,
            2130903897, 2130903898
    };
}
