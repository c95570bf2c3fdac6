// Stand-in for the Flutter container SDK's network request value, built with newNetworkParam().
package com.valneren.flutter.networkprotocol;

import com.valneren.flutter.commonprotocol.ExecutionResult;

import java.util.List;
import java.util.Map;

public class NetworkParam {
    public String method;
    public String url;
    public byte[] body;
    public Map header;
    public ExecutionResult result;
    public String path;
    public String fileName;
    public Double timeout;
    public Map queryMap;
    public List stringParts;
    public List binaryParts;
    public List fileParts;

    public static Builder newNetworkParam() {
        return new Builder();
    }

    public static final class Builder {
        private final NetworkParam param = new NetworkParam();

        public Builder method(String method) {
            param.method = method;
            return this;
        }

        public Builder url(String url) {
            param.url = url;
            return this;
        }

        public Builder body(byte[] body) {
            param.body = body;
            return this;
        }

        public Builder header(Map header) {
            param.header = header;
            return this;
        }

        public Builder result(ExecutionResult result) {
            param.result = result;
            return this;
        }

        public Builder path(String path) {
            param.path = path;
            return this;
        }

        public Builder fileName(String fileName) {
            param.fileName = fileName;
            return this;
        }

        public Builder timeout(Double timeout) {
            param.timeout = timeout;
            return this;
        }

        public Builder queryMap(Map queryMap) {
            param.queryMap = queryMap;
            return this;
        }

        public Builder stringParts(List stringParts) {
            param.stringParts = stringParts;
            return this;
        }

        public Builder binaryParts(List binaryParts) {
            param.binaryParts = binaryParts;
            return this;
        }

        public Builder fileParts(List fileParts) {
            param.fileParts = fileParts;
            return this;
        }

        public NetworkParam build() {
            return param;
        }
    }
}
