package cn.norvavio.pdf.share.cloud.auth;

import e.c.a.j;

/**
 * One client per process. init must run before getClient, or getClient throws.
 */
public class OneDriveClientHolder {
    private static e.c.a.a0.a_2 client;

    public static void clear() {
        if (client != null) {
            client = null;
        }
    }

    public static e.c.a.a0.a_2 getClient() {
        if (client == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return client;
    }

    /**
     * Calls after the first are ignored, so a different entityId takes effect only after clear.
     */
    public static void init(String entityId) {
        if (client == null) {
            j config = j.e("examples-v2-demo")
                    .b(new e.c.a.w.b_2(e.c.a.w.b_2.e()))
                    .a();
            client = new e.c.a.a0.a_2(config, entityId);
        }
    }

}
