/*
 * Holds only its caseId and has no behaviour of its own.
 */
package unnamed;

/** caseId 3: the lookup that BluetoothState.byCode holds; nothing looks a state up through it. */
public final class CodeLookup {
    public final int caseId;

    public CodeLookup(int caseId) {
        this.caseId = caseId;
    }
}
