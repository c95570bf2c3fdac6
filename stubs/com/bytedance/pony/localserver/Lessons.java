// Part of the backend stand-in (see LocalBackend): keeps what the lesson players submit. A note taken in a
// lesson (POST /pony/v1|v2/lesson/collection/create) joins the lesson's notes in POST /pony/v2/lesson/collection/get
// with a free id (a component's note once), counted in its lesson's entry; a lesson without one gets an entry named as
// the lesson's pack names it, under the entry of the note's course (as GET /pony/v2/study_tab names it) or, when the
// note names none, of the student's plan of the lesson's subject (GET /pony/v2/student/study_plan/list). A component's
// report (POST /pony/v1|v2/lesson/component/report) is kept as the lesson's interaction result for that component (a
// later report replaces it; a right, half right or wrong result counts as judged): GET /pony/v1/lesson/interaction_result/detail
// answers the asked lesson's results, and the lesson packs (GET /pony/v2/lesson/video/player, GET /pony/v1/lesson/detail/pack)
// carry their lesson's, and its last breakpoint (POST /pony/v1|v2/lesson/breakpoint/create; after the end breakpoint, which
// names no slice, the pack's own, so that the lesson played to its end starts anew). A finished slice's report
// (POST /pony/v2/lesson/slice/report) answers the slice after it in the lesson's pack: the first next node the slice
// names, else the next in its module's children and the modules' order; none (0) after the lesson's last slice. The v1
// report's answer names no next slice (the classic player sends it).
package com.bytedance.pony.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;

final class Lessons implements LocalBackend.Keeper {
    private static final String NOTES = "POST /pony/v2/lesson/collection/get", TAB = "GET /pony/v2/study_tab";
    private static final String PLANS = "GET /pony/v2/student/study_plan/list";
    private static final String PACK_V2 = "GET /pony/v2/lesson/video/player", PACK_V1 = "GET /pony/v1/lesson/detail/pack";
    private static final String DETAIL = "GET /pony/v1/lesson/interaction_result/detail", REPORT = "POST /pony/v2/lesson/slice/report";
    /** Kept in the data: the reported results, each lesson's last breakpoint and each pack's own (by its lesson). */
    private static final String RESULTS = "lesson_results", BREAKPOINTS = "lesson_breakpoints", OWN_BREAKPOINTS = "lesson_pack_breakpoints";
    /** CollectionType Personal (the student's own note), TopDictionaryType Plan and Course, ComponentResult AllRight and Wrong. */
    private static final int PERSONAL = 3, PLAN = 1, COURSE = 2, ALL_RIGHT = 1, WRONG = 3;

    @Override
    public void keep(String key, HttpUrl url, String body, JsonObject data) {
        if (!data.has(RESULTS)) {
            data.add(RESULTS, new JsonArray());
            data.add(BREAKPOINTS, new JsonObject());
            data.add(OWN_BREAKPOINTS, new JsonObject());
            for (String packs : new String[] {PACK_V2, PACK_V1}) { // each pack's own breakpoint, before the reads overwrite it
                for (String pack : LocalBackend.entries(data, packs)) {
                    JsonObject study = obj(data, pack, "lesson_study_detail"), own = obj(study != null ? study : obj(data, pack), "student_lesson_breakpoint_get");
                    if (own != null) {
                        data.getAsJsonObject(OWN_BREAKPOINTS).add(own.get("lesson_id").getAsString(), own.deepCopy());
                    }
                }
            }
        }
        String write = key.matches("POST /pony/v[12]/lesson/.*") ? key.substring("POST /pony/v1/lesson/".length()) : "";
        String entry = LocalBackend.entry(data, key, LocalBackend.params(url, body)); // the item's entry that a read answers with
        String lessonId = url.queryParameter("lesson_id");
        if (write.matches("collection/create|component/report|breakpoint/create")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            lessonId = request.get("lesson_id").getAsString();
            if (write.equals("collection/create") && obj(data, NOTES, "collection_dictionary") != null) {
                for (JsonElement note : request.getAsJsonArray("collections")) {
                    addNote(note.getAsJsonObject(), request, lessonId, data);
                }
            } else if (write.equals("component/report")) {
                JsonArray results = data.getAsJsonArray(RESULTS);
                results.asList().removeIf(each -> slot(each.getAsJsonObject()).equals(slot(request)));
                JsonObject result = request.deepCopy();
                int outcome = request.has("stu_result") ? request.get("stu_result").getAsInt() : 0;
                result.addProperty("is_judge", outcome >= ALL_RIGHT && outcome <= WRONG ? 1 : 0);
                results.add(result);
            } else if (write.equals("breakpoint/create")) {
                boolean end = request.get("slice_id").getAsLong() == 0; // the players' end breakpoint: played to the end
                data.getAsJsonObject(BREAKPOINTS).add(lessonId, end ? data.getAsJsonObject(OWN_BREAKPOINTS).get(lessonId) : request);
            }
        } else if (key.equals(REPORT) && obj(data, REPORT) != null) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            JsonObject nodes = obj(data, pack(data, request.get("lesson_id").getAsString()), "lesson_detail_with_mesh", "lesson_mesh", "nodes");
            obj(data, REPORT).addProperty("next_slice_id", nodes != null ? nextSlice(nodes, request.get("slice_id").getAsString()) : 0);
        } else if (key.equals(DETAIL) && lessonId != null) {
            copy(results(data, lessonId), obj(data, DETAIL));
        } else if (key.equals(PACK_V1) && lessonId != null) {
            JsonObject results = results(data, lessonId);
            copy(results.getAsJsonArray("interaction_results").size() > 0 ? results : null, obj(data, entry, "interaction_result_get"));
            copy(data.getAsJsonObject(BREAKPOINTS).get(lessonId), obj(data, entry, "student_lesson_breakpoint_get"));
        } else if (key.equals(PACK_V2) && obj(data, entry, "lesson_study_detail") != null && lessonOf(data, entry) != null) {
            JsonObject study = obj(data, entry, "lesson_study_detail"), results = results(data, lessonOf(data, entry));
            if (results.getAsJsonArray("interaction_results").size() > 0) {
                study.add("interaction_result_get", results);
            }
            copy(data.getAsJsonObject(BREAKPOINTS).get(lessonOf(data, entry)), obj(study, "student_lesson_breakpoint_get"));
        }
    }

    /** Adds the note to its lesson's notes and counts it in the lesson's entry and in the entry above it. */
    private static void addNote(JsonObject sent, JsonObject request, String lessonId, JsonObject data) {
        JsonObject get = data.getAsJsonObject(NOTES), collections = get.getAsJsonObject("collections");
        String text = sent.get("content").getAsString();
        JsonObject content = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        String componentId = content.has("component_id") ? content.get("component_id").getAsString() : "";
        long id = 0, asked = sent.get("id").getAsLong();
        boolean taken = false;
        for (String lesson : collections.keySet()) {
            for (JsonElement note : collections.getAsJsonArray(lesson)) {
                if (lesson.equals(lessonId) && !componentId.isEmpty() && componentId.equals(note.getAsJsonObject().get("component_id").getAsString())) {
                    return; // a component's note is kept once
                }
                id = Math.max(id, note.getAsJsonObject().get("id").getAsLong());
                taken |= note.getAsJsonObject().get("id").getAsLong() == asked;
            }
        }
        JsonObject note = new JsonObject();
        note.addProperty("id", asked != 0 && !taken ? asked : id + 1);
        for (String field : new String[] {"node_id", "node_type", "collection_type", "content", "tag_ids", "break_point"}) {
            note.add(field, sent.has(field) ? sent.get(field) : request.get(field));
        }
        note.addProperty("component_id", componentId);
        note.addProperty("jump_flag", sent.has("break_point") && !sent.get("break_point").isJsonNull());
        note.add("video_time", sent.has("time") ? sent.get("time") : JsonParser.parseString("0"));
        collections.add(lessonId, collections.has(lessonId) ? collections.get(lessonId) : new JsonArray());
        collections.getAsJsonArray(lessonId).add(note);

        // The entry above the lesson's: its course's when the note names one (as the study tab names the course),
        // else the student's plan of the lesson's subject (as the study plan list names it).
        JsonObject named = lesson(data, lessonId), above = new JsonObject();
        String courseId = (request.has("course_id") ? request : sent).get("course_id").getAsString();
        for (JsonElement course : list(data, TAB, "courses")) {
            if (!courseId.equals("0") && course.getAsJsonObject().get("course_id").getAsString().equals(courseId)) {
                above = entry(COURSE, courseId, course.getAsJsonObject().get("course_name").getAsString());
            }
        }
        for (JsonElement season : courseId.equals("0") ? list(data, PLANS, "season_plan") : new JsonArray()) {
            for (JsonElement plan : season.getAsJsonObject().getAsJsonArray("user_plan_info_list")) {
                if (plan.getAsJsonObject().get("subject").equals(named.get("subject"))) {
                    above = entry(PLAN, plan.getAsJsonObject().get("user_plan_id").getAsString(), plan.getAsJsonObject().get("user_plan_name").getAsString());
                }
            }
        }
        JsonArray tops = get.getAsJsonObject("collection_dictionary").getAsJsonArray("top_dictionarys");
        JsonObject top = null, lesson = null;
        for (JsonElement each : tops) {
            JsonObject entry = each.getAsJsonObject();
            for (JsonElement inside : entry.getAsJsonArray("lesson_dictionary")) {
                if (inside.getAsJsonObject().get("lesson_id").getAsString().equals(lessonId)) {
                    top = entry;
                    lesson = inside.getAsJsonObject();
                }
            }
            if (top == null && above.size() > 0 && entry.get("top_dictionary_type").equals(above.get("top_dictionary_type"))
                    && entry.get("top_dictionary_id").equals(above.get("top_dictionary_id"))) {
                top = entry;
            }
        }
        if (top == null) {
            top = above.size() > 0 ? above : entry(COURSE, courseId, "");
            tops.add(top);
        }
        if (lesson == null) {
            // The request names no lesson group: the app then goes by the lesson's id.
            lesson = JsonParser.parseString("{\"lesson_id\":" + lessonId + ",\"lesson_group_id\":0,"
                    + "\"collection_num\":0,\"teacher_collection_num\":0}").getAsJsonObject();
            lesson.add("lesson_dictionary_name", named.get("name"));
            lesson.add("data_format_version", named.get("data_format_version"));
            top.getAsJsonArray("lesson_dictionary").add(lesson);
        }
        boolean teachers = note.get("collection_type").getAsInt() != PERSONAL;
        lesson.addProperty("collection_num", lesson.get("collection_num").getAsInt() + 1);
        lesson.addProperty("teacher_collection_num", lesson.get("teacher_collection_num").getAsInt() + (teachers ? 1 : 0));
        top.addProperty("collection_num", top.get("collection_num").getAsLong() + 1);
    }

    /** The slice after the given one in the pack's nodes, or 0 at the lesson's last. */
    private static long nextSlice(JsonObject nodes, String sliceId) {
        JsonObject at = nodes.getAsJsonObject(sliceId);
        JsonArray nexts = at == null ? new JsonArray() : at.getAsJsonArray("nexts");
        if (nexts != null && nexts.size() > 0) {
            return firstSlice(nodes, nexts.get(0));
        }
        // Else the next of its siblings (in its parent's children), or of its parent's, up to the lesson.
        while (at != null && at.has("parent") && !at.get("parent").isJsonNull()) {
            JsonObject parent = nodes.getAsJsonObject(at.get("parent").getAsString());
            JsonArray children = parent == null ? new JsonArray() : parent.getAsJsonArray("children");
            for (int i = 0; i + 1 < children.size(); i++) {
                if (children.get(i).getAsJsonObject().get("next_node_id").getAsString().equals(at.get("id").getAsString())) {
                    return firstSlice(nodes, children.get(i + 1));
                }
            }
            at = parent;
        }
        return 0;
    }

    /** The first slice of the node a link names: the node itself, or its first child's first slice. */
    private static long firstSlice(JsonObject nodes, JsonElement link) {
        String id = link.getAsJsonObject().get("next_node_id").getAsString();
        JsonObject node = nodes.getAsJsonObject(id);
        JsonArray children = node == null ? null : node.getAsJsonArray("children");
        return children != null && children.size() > 0 ? firstSlice(nodes, children.get(0)) : Long.parseLong(id);
    }

    /** The lesson's kept results, the share of them answered right (in percent) and whether all are judged. */
    private static JsonObject results(JsonObject data, String lessonId) {
        JsonArray mine = new JsonArray();
        int right = 0;
        boolean judged = true;
        for (JsonElement each : data.getAsJsonArray(RESULTS)) {
            JsonObject result = each.getAsJsonObject();
            if (result.get("lesson_id").getAsString().equals(lessonId)) {
                mine.add(result);
                right += result.has("stu_result") && result.get("stu_result").getAsInt() == ALL_RIGHT ? 1 : 0;
                judged &= result.get("is_judge").getAsInt() == 1;
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("interaction_results", mine);
        answer.addProperty("correct_rate", mine.size() == 0 ? 0 : right * 100 / mine.size());
        answer.addProperty("all_judged", judged && mine.size() > 0);
        return answer;
    }

    /** Sets the fields of what is kept (if anything is) in what is answered. */
    private static void copy(JsonElement kept, JsonObject answered) {
        if (kept != null && answered != null) {
            kept.getAsJsonObject().entrySet().forEach(field -> answered.add(field.getKey(), field.getValue()));
        }
    }

    /** The lesson's name, data format version and subject, as its pack names them. */
    private static JsonObject lesson(JsonObject data, String lessonId) {
        JsonObject named = JsonParser.parseString("{\"name\":\"\",\"data_format_version\":\"\",\"subject\":0}").getAsJsonObject();
        String pack = pack(data, lessonId);
        if (pack != null) {
            copy(obj(data, pack, "lesson_detail_with_mesh"), named);
            return named;
        }
        for (String each : LocalBackend.entries(data, PACK_V1)) {
            JsonObject breakpoint = obj(data, each, "student_lesson_breakpoint_get"), sdk = obj(data, each, "get_web_player_sdk");
            if (breakpoint != null && sdk != null && lessonId.equals(breakpoint.get("lesson_id").getAsString())) {
                copy(obj(data, each, "lesson_detail"), named);
                named.add("data_format_version", sdk.get("data_format_version"));
            }
        }
        return named;
    }

    /** A top entry of the notes (a course or plan) without lessons yet. */
    private static JsonObject entry(int type, String id, String name) {
        JsonObject entry = JsonParser.parseString("{\"top_dictionary_id\":" + id + ",\"collection_num\":0,\"subject\":\"\",\"lesson_dictionary\":[]}").getAsJsonObject();
        entry.addProperty("top_dictionary_type", type);
        entry.addProperty("top_dictionary_name", name);
        return entry;
    }

    /** The field's lists of the path's entries (each item's), joined. */
    private static JsonArray list(JsonObject data, String key, String field) {
        JsonArray all = new JsonArray();
        for (String each : LocalBackend.entries(data, key)) {
            JsonObject answer = obj(data, each);
            all.addAll(answer != null && answer.has(field) ? answer.getAsJsonArray(field) : new JsonArray());
        }
        return all;
    }

    /** The lesson of the new player's pack that the data holds under that key. */
    private static String lessonOf(JsonObject data, String pack) {
        JsonObject mesh = obj(data, pack, "lesson_detail_with_mesh", "lesson_mesh");
        return mesh == null ? null : mesh.get("lesson_id").getAsString();
    }

    /** The key of the new player's pack of that lesson (null where the data has none). */
    private static String pack(JsonObject data, String lessonId) {
        for (String each : LocalBackend.entries(data, PACK_V2)) {
            if (lessonId.equals(lessonOf(data, each))) {
                return each;
            }
        }
        return null;
    }

    /** The object at the path, or null where the data holds none (or a step is null). */
    private static JsonObject obj(JsonObject from, String... path) {
        JsonElement at = from;
        for (String step : path) {
            at = step != null && at.isJsonObject() && at.getAsJsonObject().has(step) ? at.getAsJsonObject().get(step) : null;
            if (at == null) {
                return null;
            }
        }
        return at.isJsonObject() ? at.getAsJsonObject() : null;
    }

    /** Where a result stands: its lesson, slice and component. */
    private static String slot(JsonObject result) {
        return result.get("lesson_id").getAsString() + "/" + result.get("slice_id").getAsString() + "/" + result.get("component_id").getAsString();
    }
}
