/*
 * Value type identifying a descriptor only by its uuid string. equals rejects null and subclasses
 * by requiring the exact class, then compares uuid through ContextCompatHelper.equal. hashCode
 * combines the class hash with the uuid hash, so equal instances hash alike.
 */
package unnamed;

public final class UniversalBleDescriptor {
    public final String uuid;

    public UniversalBleDescriptor(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !o.getClass().equals(UniversalBleDescriptor.class)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        UniversalBleDescriptor other = (UniversalBleDescriptor) o;
        return ContextCompatHelper.equal(uuid, other.uuid);
    }

    @Override
    public final int hashCode() {
        int i = UniversalBleDescriptor.class.hashCode() * 31;
        return i + ContextCompatHelper.hashValue(uuid);
    }

    @Override
    public final String toString() {
        return "UniversalBleDescriptor(uuid=" + uuid + ")";
    }
}
