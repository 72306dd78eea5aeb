package np.dcc.protect;

/**
 * Stand-in for the loader of a dex-to-native protector: the real one loads a native library that
 * registers the bodies of the protected classes' native methods. Here those classes carry Java
 * bodies, so there is nothing to load.
 */
public final class EntryPoint {

    private EntryPoint() {
    }

    public static void stub(int index) {
    }
}
