// Part of the backend stand-in (see LocalBackend): keeps the notes' collections and tags. POST
// /pony/v2/lesson/collection/get answers the notes that the request asks for: those that carry one of its
// tags, in its plans and courses (user_plan_ids, course_ids), where it names any, with the counts of their
// lessons and plans lowered (a lesson or plan left without notes goes). A delete
// (POST /pony/v2/lesson/collection/delete) takes the named notes, and the student's own notes of the
// named lessons (those that carry one of the sent tags, when tags are sent), out of the kept notes in the
// same way; change_tags sets a note's tag ids. The tag writes change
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
    /** TopDictionaryType Plan (else Course). */
    private static final int PLAN = 1;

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

    /** The notes that the request names, and the student's own notes of the lessons that it names (of its tags, if it sends any), go. */
    private static void delete(JsonObject request, JsonObject get) {
        Set<Long> ids = longs(request.getAsJsonArray("collection_ids"));
        Set<Long> lessonIds = longs(request.getAsJsonArray("lesson_ids"));
        Set<Long> tagIds = longs(request.getAsJsonArray("tags"));
        remove(get, (top, lessonId, note) -> ids.contains(note.get("id").getAsLong()) || lessonIds.contains(lessonId)
                && note.get("collection_type").getAsInt() == PERSONAL && carries(note, tagIds));
    }

    @Override
    public JsonObject answer(String key, String body, JsonObject data) {
        return GET.equals(key) && data.has(GET) ? asked(data.getAsJsonObject(GET), JsonParser.parseString(body).getAsJsonObject()) : null;
    }

    /** A copy of the kept notes with only those of the request's tags, plans and courses (where it names any). */
    private static JsonObject asked(JsonObject kept, JsonObject request) {
        Set<Long> tagIds = longs(request.getAsJsonArray("tags"));
        Set<Long> plans = longs(request.getAsJsonArray("user_plan_ids"));
        Set<Long> courses = longs(request.getAsJsonArray("course_ids"));
        boolean anyTop = !plans.isEmpty() || !courses.isEmpty();
        JsonObject answer = kept.deepCopy();
        remove(answer, (top, lessonId, note) -> !carries(note, tagIds) || anyTop
                && !(top.get("top_dictionary_type").getAsInt() == PLAN ? plans : courses).contains(top.get("top_dictionary_id").getAsLong()));
        return answer;
    }

    /** Whether the note carries one of the tags (any note, where there are none). */
    private static boolean carries(JsonObject note, Set<Long> tagIds) {
        return tagIds.isEmpty() || !java.util.Collections.disjoint(tagIds, longs(note.getAsJsonArray("tag_ids")));
    }

    /** Which notes go: by their plan (or course), lesson and own fields. */
    private interface Gone {
        boolean test(JsonObject top, long lessonId, JsonObject note);
    }

    /** Takes the notes that go out of their lessons, and lessons and plans left without notes out of the dictionary. */
    private static void remove(JsonObject get, Gone gone) {
        JsonObject collections = get.getAsJsonObject("collections");
        JsonArray tops = get.getAsJsonObject("collection_dictionary").getAsJsonArray("top_dictionarys");
        for (Iterator<JsonElement> t = tops.iterator(); t.hasNext(); ) {
            JsonObject top = t.next().getAsJsonObject();
            JsonArray lessons = top.getAsJsonArray("lesson_dictionary");
            for (Iterator<JsonElement> l = lessons.iterator(); l.hasNext(); ) {
                JsonObject lesson = l.next().getAsJsonObject();
                String lessonId = lesson.get("lesson_id").getAsString();
                int removed = 0, teachers = 0;
                Iterator<JsonElement> n = collections.has(lessonId)
                        ? collections.getAsJsonArray(lessonId).iterator() : new JsonArray().iterator();
                while (n.hasNext()) {
                    JsonObject note = n.next().getAsJsonObject();
                    if (gone.test(top, Long.parseLong(lessonId), note)) {
                        n.remove();
                        removed++;
                        teachers += note.get("collection_type").getAsInt() == PERSONAL ? 0 : 1;
                    }
                }
                lesson.addProperty("collection_num", lesson.get("collection_num").getAsInt() - removed);
                lesson.addProperty("teacher_collection_num", lesson.get("teacher_collection_num").getAsInt() - teachers);
                top.addProperty("collection_num", top.get("collection_num").getAsInt() - removed);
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
