/*
 * Shared instance of a Serializable class that carries no fields.
 */
package unnamed;

import java.io.Serializable;

public final class EmptySerializable implements Serializable {

    public static final EmptySerializable INSTANCE = new EmptySerializable();
}
