// Part of the backend stand-in (see LocalBackend): keeps the notes' collections and tags. A delete
// (POST /pony/v2/lesson/collection/delete) takes the named notes, and the student's own notes of the
// named lessons (those that carry one of the sent tags, when tags are sent), out of what
// POST /pony/v2/lesson/collection/get answers, and lowers the counts of their lesson and plan (a lesson
// or plan left without notes goes); change_tags sets a note's tag ids. The tag writes change
// GET /pony/v2/lesson/tag/tag_list: create adds the user's tag with the next id, which it answers with;
// change_content renames a tag; delete takes it out of the list and off the notes that carry it. A note
// or tag id that the data does not hold is refused. A note's picture, stored at the content's uri (an
// upload's store_uri), is answered with the url that serves it.
package com.bytedance.pony.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.HttpUrl;

final class Notes implements LocalBackend.Keeper {
    private static final String GET = "POST /pony/v2/lesson/collection/get";
    private static final String TAGS = "GET /pony/v2/lesson/tag/tag_list";
    private static final String WRITE = "POST /pony/v2/lesson/";
    private static final Set<String> WRITES = new HashSet<>(java.util.Arrays.asList("collection/delete",
            "collection/change_tags", "tag/create", "tag/change_content", "tag/delete"));
    /** CollectionType Personal (the student's own note) and TagType Personal. */
    private static final int PERSONAL = 3, PERSONAL_TAG = 2;

    @Override
    public void keep(String key, HttpUrl url, String body, JsonObject data) {
        if (GET.equals(key) && data.has(GET)) {
            serve(data.getAsJsonObject(GET).getAsJsonObject("collections"), url);
        }
        String write = key.startsWith(WRITE) ? key.substring(WRITE.length()) : "";
        if (!WRITES.contains(write) || !data.has(GET) || !data.has(TAGS)) {
            return;
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject collections = data.getAsJsonObject(GET).getAsJsonObject("collections");
        JsonArray tags = data.getAsJsonObject(TAGS).getAsJsonArray("tag_list");
        JsonObject answer = LocalBackend.status(0, "success");
        if ("collection/delete".equals(write)) {
            delete(request, data.getAsJsonObject(GET));
        } else if ("collection/change_tags".equals(write)) {
            JsonObject note = find(notes(collections), "id", request.get("collection_id").getAsLong());
            if (note == null) {
                answer = LocalBackend.status(404, "笔记不存在");
            } else {
                note.add("tag_ids", request.getAsJsonArray("tag_ids").deepCopy());
            }
        } else if ("tag/create".equals(write)) {
            long id = 0;
            for (JsonElement each : tags) {
                id = Math.max(id, each.getAsJsonObject().get("tag_id").getAsLong());
            }
            JsonObject tag = new JsonObject();
            tag.addProperty("tag_id", id + 1);
            tag.add("content", request.get("content"));
            tag.addProperty("tag_type", PERSONAL_TAG);
            tags.add(tag);
            answer.addProperty("tag_id", id + 1);
        } else {
            long id = request.get("tag_id").getAsLong();
            JsonObject tag = find(tags, "tag_id", id);
            if (tag == null) {
                answer = LocalBackend.status(404, "标签不存在");
            } else if ("tag/change_content".equals(write)) {
                tag.add("content", request.get("new_content"));
            } else {
                tags.remove(tag);
                for (JsonElement note : notes(collections)) {
                    JsonArray carried = note.getAsJsonObject().getAsJsonArray("tag_ids");
                    carried.remove(find(carried, id));
                }
            }
        }
        data.add(key, answer);
    }

    /** Takes the notes out of their lessons, and lessons and plans left without notes out of the dictionary. */
    private static void delete(JsonObject request, JsonObject get) {
        Set<Long> ids = longs(request.getAsJsonArray("collection_ids"));
        Set<Long> lessonIds = longs(request.getAsJsonArray("lesson_ids"));
        Set<Long> tagIds = longs(request.getAsJsonArray("tags"));
        JsonObject collections = get.getAsJsonObject("collections");
        JsonArray tops = get.getAsJsonObject("collection_dictionary").getAsJsonArray("top_dictionarys");
        for (Iterator<JsonElement> t = tops.iterator(); t.hasNext(); ) {
            JsonObject top = t.next().getAsJsonObject();
            JsonArray lessons = top.getAsJsonArray("lesson_dictionary");
            for (Iterator<JsonElement> l = lessons.iterator(); l.hasNext(); ) {
                JsonObject lesson = l.next().getAsJsonObject();
                String lessonId = lesson.get("lesson_id").getAsString();
                boolean wholeLesson = lessonIds.contains(Long.parseLong(lessonId));
                int gone = 0, teachers = 0;
                Iterator<JsonElement> n = collections.has(lessonId)
                        ? collections.getAsJsonArray(lessonId).iterator() : new JsonArray().iterator();
                while (n.hasNext()) {
                    JsonObject note = n.next().getAsJsonObject();
                    boolean personal = note.get("collection_type").getAsInt() == PERSONAL;
                    boolean tagged = tagIds.isEmpty() || !java.util.Collections.disjoint(tagIds, longs(note.getAsJsonArray("tag_ids")));
                    if (ids.contains(note.get("id").getAsLong()) || wholeLesson && personal && tagged) {
                        n.remove();
                        gone++;
                        teachers += personal ? 0 : 1;
                    }
                }
                lesson.addProperty("collection_num", lesson.get("collection_num").getAsInt() - gone);
                lesson.addProperty("teacher_collection_num", lesson.get("teacher_collection_num").getAsInt() - teachers);
                top.addProperty("collection_num", top.get("collection_num").getAsInt() - gone);
                if (lesson.get("collection_num").getAsInt() <= 0) {
                    l.remove();
                    collections.remove(lessonId);
                }
            }
            if (lessons.size() == 0) {
                t.remove();
            }
        }
    }

    /** Adds the url of its picture to each note's content that names the picture by uri alone. */
    private static void serve(JsonObject collections, HttpUrl url) {
        for (JsonElement note : notes(collections)) {
            String text = note.getAsJsonObject().get("content").getAsString();
            JsonObject content = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            if (content.has("uri") && !content.has("url")) {
                content.addProperty("url", LocalBackend.served(url, content.get("uri").getAsString()));
                note.getAsJsonObject().addProperty("content", content.toString());
            }
        }
    }

    /** Every note of every lesson. */
    private static JsonArray notes(JsonObject collections) {
        JsonArray all = new JsonArray();
        for (String lessonId : collections.keySet()) {
            all.addAll(collections.getAsJsonArray(lessonId));
        }
        return all;
    }

    private static JsonObject find(JsonArray list, String field, long id) {
        for (JsonElement each : list) {
            if (each.getAsJsonObject().get(field).getAsLong() == id) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement find(JsonArray ids, long id) {
        for (JsonElement each : ids) {
            if (each.getAsLong() == id) {
                return each;
            }
        }
        return null;
    }

    private static Set<Long> longs(JsonArray list) {
        Set<Long> set = new HashSet<>();
        if (list != null) {
            list.forEach(each -> set.add(each.getAsLong()));
        }
        return set;
    }
}
