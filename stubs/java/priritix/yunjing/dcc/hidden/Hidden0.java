// Stand-in for the protection runtime's class initialiser hooks (outside code): each does nothing.
package priritix.yunjing.dcc.hidden;

public class Hidden0 {
    public static void special_clinit_1_90(Class<?> cls) {}
    public static void special_clinit_2_50(Class<?> cls) {}
    public static void special_clinit_3_160(Class<?> cls) {}
    public static void special_clinit_4_30(Class<?> cls) {}
    public static void special_clinit_5_80(Class<?> cls) {}
    public static void special_clinit_6_180(Class<?> cls) {}
    public static void special_clinit_7_50(Class<?> cls) {}
    public static void special_clinit_8_90(Class<?> cls) {}
    public static void special_clinit_9_40(Class<?> cls) {}
    public static void special_clinit_10_80(Class<?> cls) {}
    public static void special_clinit_11_30(Class<?> cls) {}
    public static void special_clinit_12_210(Class<?> cls) {}
    public static void special_clinit_13_90(Class<?> cls) {}
}
