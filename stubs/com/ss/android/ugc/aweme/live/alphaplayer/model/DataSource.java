// Stand-in for the outside alpha-video player's source description
// (com.ss.android.ugc.aweme.live.alphaplayer.model.DataSource): one video layout per orientation.
package com.ss.android.ugc.aweme.live.alphaplayer.model;

public class DataSource {
    public enum ScaleType {
        ScaleToFill, ScaleAspectFitCenter, ScaleAspectFill, TopFill, BottomFill, LeftFill, RightFill,
        TopFit, BottomFit, LeftFit, RightFit
    }

    public DataInfo portraitDataInfo;
    public DataInfo landscapeDataInfo;
    private boolean autoRelease = true;

    public DataInfo getPortraitDataInfo() {
        return portraitDataInfo;
    }

    public void setPortraitDataInfo(DataInfo info) {
        portraitDataInfo = info;
    }

    public DataInfo getLandscapeDataInfo() {
        return landscapeDataInfo;
    }

    public void setLandscapeDataInfo(DataInfo info) {
        landscapeDataInfo = info;
    }

    /** When true the player frees itself after playing once. */
    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    public boolean isAutoRelease() {
        return autoRelease;
    }

    public DataInfo getDataInfo(boolean portrait) {
        return portrait ? portraitDataInfo : landscapeDataInfo;
    }

    /** The video file and where its colour and alpha halves lie. */
    public static class DataInfo {
        private final String path;
        private int scaleType;
        private int version;
        private int videoWidth;
        private int videoHeight;
        private int actualWidth;
        private int actualHeight;
        private int[] alphaArea;
        private int[] rgbArea;

        public DataInfo(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public DataInfo setScaleType(int scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /** The ScaleType at the set index, ScaleToFill where out of range. */
        public ScaleType getScaleType() {
            ScaleType[] values = ScaleType.values();
            return scaleType >= 0 && scaleType < values.length ? values[scaleType] : ScaleType.ScaleToFill;
        }

        public DataInfo setVersion(int version) {
            this.version = version;
            return this;
        }

        public int getVersion() {
            return version;
        }

        public DataInfo setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public DataInfo setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public DataInfo setActualWidth(int actualWidth) {
            this.actualWidth = actualWidth;
            return this;
        }

        public int getActualWidth() {
            return actualWidth;
        }

        public DataInfo setActualHeight(int actualHeight) {
            this.actualHeight = actualHeight;
            return this;
        }

        public int getActualHeight() {
            return actualHeight;
        }

        public DataInfo setAlphaArea(int[] alphaArea) {
            this.alphaArea = alphaArea;
            return this;
        }

        public int[] getAlphaArea() {
            return alphaArea;
        }

        public DataInfo setRgbArea(int[] rgbArea) {
            this.rgbArea = rgbArea;
            return this;
        }

        public int[] getRgbArea() {
            return rgbArea;
        }
    }
}
