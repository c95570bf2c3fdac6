// Stand-in for the Luban image compressor's filter (top.zibin.luban), which Maven Central does not
// serve: true means the file at path is compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
