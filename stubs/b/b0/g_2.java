// Stands in for AndroidX Work's ExistingWorkPolicy (shrunk b.b0.g_2).
package b.b0;

public enum g_2 {
    REPLACE
}
