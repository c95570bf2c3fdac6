// Part of the backend stand-in (see LocalBackend): keeps the user's profile and addresses. An update
// (POST /pony/v2/user_center/update) sets the nickname, avatar, grade and region it sends in the user's
// info (POST /pony/v2/user_center/info) and the nickname and avatar in the mine tab's user center
// (GET /pony/v2/my_tab_v2); an avatar without an address for its url (an upload's store_uri) is answered
// with the url that serves the upload at its uri. The address writes (POST /pony/v2/address/create, modify, delete) change
// the list (GET /pony/v2/address/list): a created address gets the next id, which create answers with;
// a default address makes the others not default; an id not in the list is refused. The order's addresses
// are a list of their own (POST /pony/v1/user/address/create, GET /pony/v1/user/address/list): a created
// one is kept with the names of its area codes (the table that the app's address form offers) and is the
// one selected, as the form saves it to be used.
package com.bytedance.pony.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;

final class Profiles implements LocalBackend.Keeper {
    private static final String INFO = "POST /pony/v2/user_center/info";
    private static final String TAB = "GET /pony/v2/my_tab_v2";
    private static final String LIST = "GET /pony/v2/address/list";
    private static final String CREATE = "POST /pony/v2/address/create";
    private static final String MODIFY = "POST /pony/v2/address/modify";
    private static final String DELETE = "POST /pony/v2/address/delete";
    private static final String ORDER_LIST = "GET /pony/v1/user/address/list";
    private static final String ORDER_CREATE = "POST /pony/v1/user/address/create";
    private static final String AREAS = "src/main/assets/china_address_area.json";

    @Override
    public void keep(String key, HttpUrl url, String body, JsonObject data) {
        if ("POST /pony/v2/user_center/update".equals(key)) {
            update(JsonParser.parseString(body).getAsJsonObject(), url, data);
        } else if (CREATE.equals(key) || MODIFY.equals(key) || DELETE.equals(key)) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            JsonArray list = data.getAsJsonObject(LIST).getAsJsonArray("address_list");
            JsonObject answer = LocalBackend.status(0, "success");
            if (CREATE.equals(key)) {
                JsonObject address = request.getAsJsonObject("address_info").deepCopy();
                String id = String.valueOf(maxId(list) + 1);
                address.addProperty("address_id", id);
                list.add(address);
                keepOneDefault(list, address);
                answer.addProperty("address_id", id);
            } else {
                String id = request.get("address_id").getAsString();
                JsonObject address = find(list, id);
                if (address == null) {
                    answer = LocalBackend.status(404, "地址不存在");
                } else if (MODIFY.equals(key)) {
                    for (java.util.Map.Entry<String, JsonElement> field
                            : request.getAsJsonObject("address_info").entrySet()) {
                        address.add(field.getKey(), field.getValue());
                    }
                    address.addProperty("address_id", id);
                    keepOneDefault(list, address);
                } else {
                    list.remove(address);
                }
            }
            data.add(key, answer);
        } else if (ORDER_CREATE.equals(key)) {
            createOrderAddress(JsonParser.parseString(body).getAsJsonObject(), data);
            data.add(key, LocalBackend.status(0, "success"));
        }
    }

    /** An order's address: named by its area codes, and selected in place of the others. */
    private static void createOrderAddress(JsonObject address, JsonObject data) {
        JsonObject areas;
        try {
            areas = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(AREAS)),
                    java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        for (String level : new String[] {"province", "city", "district"}) {
            String code = address.has(level + "_code") ? address.get(level + "_code").getAsString() : "";
            for (java.util.Map.Entry<String, JsonElement> parent : areas.entrySet()) {
                if (parent.getValue().getAsJsonObject().has(code)) {
                    address.add(level + "_name", parent.getValue().getAsJsonObject().get(code));
                }
            }
        }
        JsonArray list = data.getAsJsonObject(ORDER_LIST).getAsJsonArray("addresses");
        for (JsonElement each : list) {
            each.getAsJsonObject().addProperty("is_selected", false);
        }
        address.addProperty("is_selected", true);
        list.add(address);
    }

    /** The fields that the update sends (the app leaves out those it does not change). */
    private static void update(JsonObject request, HttpUrl url, JsonObject data) {
        JsonObject user = data.getAsJsonObject(INFO).getAsJsonObject("user_info");
        JsonObject center = data.getAsJsonObject(TAB).getAsJsonObject("user_center");
        if (request.has("nickname")) {
            user.add("name", request.get("nickname"));
            center.add("nickname", request.get("nickname"));
        }
        if (request.has("avatar")) {
            JsonObject avatar = request.getAsJsonObject("avatar");
            if (avatar.has("uri") && (!avatar.has("url") || HttpUrl.parse(avatar.get("url").getAsString()) == null)) {
                avatar.addProperty("url", LocalBackend.served(url, avatar.get("uri").getAsString()));
            }
            user.add("avatar", request.get("avatar"));
            center.add("avatar", request.get("avatar"));
        }
        if (request.has("grade")) {
            user.add("grade", request.get("grade"));
        }
        if (request.has("region")) {
            user.add("region", request.get("region"));
        }
    }

    private static long maxId(JsonArray list) {
        long max = 0;
        for (JsonElement each : list) {
            max = Math.max(max, Long.parseLong(each.getAsJsonObject().get("address_id").getAsString()));
        }
        return max;
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement each : list) {
            if (each.getAsJsonObject().get("address_id").getAsString().equals(id)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** One default address at most: the one just made default. */
    private static void keepOneDefault(JsonArray list, JsonObject address) {
        if (address.has("is_default") && address.get("is_default").getAsBoolean()) {
            for (JsonElement each : list) {
                if (each != address) {
                    each.getAsJsonObject().addProperty("is_default", false);
                }
            }
        }
    }
}
