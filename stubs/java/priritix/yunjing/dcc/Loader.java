// Stand-in for the protection runtime's loader, which is outside code: it loads no library and
// registers nothing. The classes' static blocks call it and go on.
package priritix.yunjing.dcc;

public class Loader {
    public static void registerNativesForClass(int index, Class<?> cls) {
    }
}
