package unnamed;

import java.util.function.Function;

/** Called with each window layout info a registered listener accepts. */
public interface WindowLayoutCallback extends Function {
}
