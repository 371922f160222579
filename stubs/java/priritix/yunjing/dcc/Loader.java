// Stand-in for the protection runtime's loader (outside code): loads and registers nothing.
package priritix.yunjing.dcc;

public class Loader {
    public static void registerNativesForClass(int index, Class<?> cls) {
    }
}
