package unnamed;

public enum BluetoothState {
        UNKNOWN(0),
        READY(1),
        BLUETOOTH_OFF(2),
        UNAUTHORIZED(3),
        UNSUPPORTED(4);
        
        /**
         * Numeric code kept with each state. The values follow declaration order, 0 to 4.
         */
        public final int code;
        public static final CodeLookup byCode = new CodeLookup(3);

        BluetoothState(int code) {
                this.code = code;
        }
}
