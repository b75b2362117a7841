package app.attrs;

/**
 * Each array is in ascending order. ATTRS_J and ATTRS_K are identical, and ATTRS_A is a subset of
 * ATTRS_J.
 */
public abstract class Attributes {
    public static final int[] ATTRS_A = {
            16843247, 16843248, 16843249, 2130903342, 2130903888, 2130903889
    };
    public static final int[] ATTRS_B = {
            16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130903335, 2130903336,
            2130903337, 2130903341, 2130903716, 2130903765
    };
    public static final int[] ATTRS_C = {
            2130904030
    };
    /**
     * ATTRS_E is this array without its last entry. That entry is also the only value in ATTRS_C.
     */
    public static final int[] ATTRS_D = {
            16842930, 16843256, 2130903391, 2130903392, 2130904030
    };
    public static final int[] ATTRS_E = {
            16842930, 16843256, 2130903391, 2130903392
    };
    public static final int[] ATTRS_F = {
            16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241,
            16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130903084, 2130903086,
            2130903329, 2130903332, 2130903380, 2130903381, 2130903461, 2130903486, 2130903491, 2130903512, 2130903537,
            2130903546, 2130903728, 2130903754, 2130903814, 2130903825, 2130903838, 2130903887, 2130903988, 2130904042
    };
    public static final int[] ATTRS_G = {
            16843239, 2130903507, 2130903729
    };
    public static final int[] ATTRS_H = {
            16843039, 16843040, 2130903667, 2130903671
    };
    public static final int[] ATTRS_I = {
            16842994, 16843062, 2130903079, 2130903674, 2130903811, 2130903832, 2130904027
    };
    public static final int[] ATTRS_J = {
            16843247, 16843248, 16843249, 16843627, 16843628, 2130903342, 2130903888, 2130903889,
            2130903897, 2130903898
    };
    public static final int[] ATTRS_K = {
            16843247, 16843248, 16843249, 16843627, 16843628, 2130903342, 2130903888, 2130903889,
            2130903897, 2130903898
    };
}
