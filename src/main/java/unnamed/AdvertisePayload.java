package unnamed;

public final class AdvertisePayload {
}
