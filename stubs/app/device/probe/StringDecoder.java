// Stand-in for the device probe's literal decoder (outside code, not in the tree). The probe's
// literals are kept encoded and are not decoded here: decode gives null for every literal, so the
// probe's steps that need a literal do not work (see README).
package app.device.probe;

final class StringDecoder {
    private StringDecoder() {
    }

    static Object decode(int kind, int flags, long seed, String text, byte[] data) {
        return null;
    }
}
