package unnamed;

/** caseId 3: finds a BluetoothState by its code. */
public final class CodeLookup {
    public final int caseId;

    public CodeLookup(int caseId) {
        this.caseId = caseId;
    }

    public BluetoothState get(int code) {
        for (BluetoothState state : BluetoothState.values()) {
            if (state.code == code) {
                return state;
            }
        }
        return null;
    }
}
