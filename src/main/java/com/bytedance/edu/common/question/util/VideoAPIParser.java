/*
 * Builds a signed video play URL. It takes the current Unix time in seconds and signs it with an
 * MD5 hex digest over the timestamp, the configured user key, the video id, the video type and the
 * secret. It then formats these into a path under the online or test prefix, chosen by
 * QuestionConfiguration.online.
 */
package com.bytedance.edu.common.question.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VideoAPIParser {

    private static String KEY_PREFIX_TEST = "http://video-test.example/video/play/1";
    private static String KEY_PREFIX = "https://video.example/video/play/1";
    private static String KEY_VIDEO_TYPE = "mp4";

    public static String getURL( String videoId){
        // get timestamp
        long ts = _getCurrentTS();
        // calculate signature
        String signature = _getSignature(videoId, ts);
        // return api url
        String userKey = QuestionConfiguration.VIDEO_KEY_USER;
        String vType = KEY_VIDEO_TYPE;
        // The path order is prefix/user/ts/signature/type/videoId; a null or empty videoId makes
        // the signature null, which String.format writes as the text "null".
        return String.format("%s/%s/%d/%s/%s/%s", QuestionConfiguration.online ? KEY_PREFIX :  KEY_PREFIX_TEST, userKey, ts, signature, vType, videoId);
    }

    private static long _getCurrentTS(){
        return System.currentTimeMillis() / (long)1000;
    }

    private static String _getSignature(String videoId, long ts){
        if( videoId == null || videoId.length() == 0 ) return null;
        String key = "ts" + ts + "user" + QuestionConfiguration.VIDEO_KEY_USER + "version1video" + videoId +"vtype" + KEY_VIDEO_TYPE + QuestionConfiguration.VIDEO_KEY_SECRET;
        return _stringToMD5(key);
    }

    private static String _stringToMD5(String content) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10 with a leading zero so each byte gives two hex digits, e.g.
            // 0x0A becomes "0a", making 32 characters for the 16-byte digest.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString().toLowerCase();
    }

}
