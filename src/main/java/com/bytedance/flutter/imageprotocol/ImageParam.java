/*
 * Carries the inputs for one image request: target size, scale, a source given as url, drawable
 * name or native image key, and extra values, together with the ExecutionResult callback that
 * receives the outcome. Instances are made only through Builder, whose build copies each builder
 * field into the public fields. Setters left uncalled leave 0.0 in the doubles and null in the
 * rest. The fields stay public and mutable, and the extValues map and result object are shared by
 * reference with the caller.
 */
package com.bytedance.flutter.imageprotocol;

import com.valneren.flutter.commonprotocol.ExecutionResult;

import java.util.Map;

public class ImageParam {
    public double width;
    public double height;
    public double scale;
    public String url;
    public String drawableName;
    public String nativeImageKey;
    public Map extValues;
    public ExecutionResult result;
    /**
     * Private, so Builder is the only way to create an instance.
     */
    private ImageParam(Builder builder) {
        width = builder.width;
        height = builder.height;
        scale = builder.scale;
        url = builder.url;
        drawableName = builder.drawableName;
        nativeImageKey = builder.nativeImageKey;
        extValues = builder.extValues;
        result = builder.result;
    }

    public static final class Builder {
        private double width;
        private double height;
        private double scale;
        private String url;
        private String drawableName;
        private String nativeImageKey;
        private Map extValues;
        private ExecutionResult result;


        public Builder() {
        }

        public Builder width(double val) {
            width = val;
            return this;
        }

        public Builder height(double height) {
            this.height = height;
            return this;
        }

        public Builder scale(double scale) {
            this.scale = scale;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder drawableName(String drawableName) {
            this.drawableName = drawableName;
            return this;
        }

        public Builder nativeImageKey(String nativeImageKey) {
            this.nativeImageKey = nativeImageKey;
            return this;
        }

        public Builder extValues(Map extValues) {
            this.extValues = extValues;
            return this;
        }

        public Builder result(ExecutionResult result) {
            this.result = result;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new ImageParam from the builder's
         * current values.
         */
        public ImageParam build() {
            return new ImageParam(this);
        }

    }
}
