/*
 * Builds a user entity of type T from a JSON object, optionally combined with a second JSON
 * object.
 */
package com.bytedance.sdk.account.user;

import org.json.JSONObject;

public interface IBDAccountEntityFactory<T extends IBDAccountUserEntity> {

    T parseUserInfo(JSONObject data) throws Exception;

    T parseUserInfo(JSONObject data, JSONObject other) throws Exception;
}
