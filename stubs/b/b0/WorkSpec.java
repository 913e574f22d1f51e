// Stands in for AndroidX Work's WorkSpec: e is the input Data.
package b.b0;

public class WorkSpec {
    public e_2 e = new e_2(new java.util.HashMap<>());
}
