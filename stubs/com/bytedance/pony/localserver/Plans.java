// Part of the backend stand-in (see LocalBackend): keeps the learn tab's study-plan writes. A lesson
// adjustment (POST /pony/v2/student/study_plan/lesson_adjustment) marks the target day of the feed
// (GET /pony/v2/study_tab and GET /pony/v2/study_plan/past_lesson) as being adjusted, with the answer's
// message; a lesson taken as "one more" (POST /pony/v2/student/confirm/one/more/lesson) joins the
// day of the plan's one-more offer in the feed, leaves the offered lessons
// (POST /pony/v2/student/mget/one/more/lesson) and is unlocked, on that day, in the plan's detail
// (GET /pony/v2/student/study_plan/detail); a schedule made from the learn tab's make-plan prompt
// (POST /pony/v2/student/generate/lesson/schedule/manual) ends that prompt (the study tab's autumn_plan);
// the study tab asked once that schedule is made (need_check_schedule=true) waits, while the prompt stands, for it.
package com.bytedance.pony.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Plans implements LocalBackend.Keeper {
    private static final String ADJUST = "POST /pony/v2/student/study_plan/lesson_adjustment";
    private static final String CONFIRM_MORE = "POST /pony/v2/student/confirm/one/more/lesson";
    private static final String OFFERED = "POST /pony/v2/student/mget/one/more/lesson";
    private static final String DETAIL = "GET /pony/v2/student/study_plan/detail";
    private static final String GENERATE = "POST /pony/v2/student/generate/lesson/schedule/manual";
    private static final String TAB = "GET /pony/v2/study_tab";
    /** RejustStatus.Rejusting, LessonDetailStatus.NeedToStudy, ChapterLessonStatus.Locked and UnLocked. */
    private static final int REJUSTING = 3, NEED_TO_STUDY = 2, LOCKED = 1, UNLOCKED = 2;

    @Override
    public void keep(String key, okhttp3.HttpUrl url, String body, JsonObject data) {
        if (ADJUST.equals(key) && data.has(ADJUST)) {
            adjust(JsonParser.parseString(body).getAsJsonObject(), data);
        } else if (CONFIRM_MORE.equals(key) && data.has(CONFIRM_MORE)) {
            takeOneMore(JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("lesson"), data);
        } else if (GENERATE.equals(key) && data.has(GENERATE)) {
            madePlan(JsonParser.parseString(body).getAsJsonObject().get("diagnosis_lesson_id").getAsLong(), data);
        }
    }

    @Override
    public boolean awaits(String key, okhttp3.HttpUrl url, JsonObject data) {
        if (!TAB.equals(key) || !"true".equals(url.queryParameter("need_check_schedule")) || !data.has(GENERATE)) {
            return false;
        }
        JsonObject pops = popWindows(data);
        return pops != null && pops.has("autumn_plan");
    }

    /** The prompt to make a plan from the diagnosis lesson (its schema's lesson_group_id) is answered. */
    private static void madePlan(long lessonGroupId, JsonObject data) {
        JsonObject pops = popWindows(data);
        JsonObject autumn = pops == null ? null : pops.getAsJsonObject("autumn_plan");
        if (autumn != null && java.util.regex.Pattern.compile("[?&]lesson_group_id=" + lessonGroupId + "(&|$)")
                .matcher(autumn.get("schema").getAsString()).find()) {
            pops.remove("autumn_plan");
        }
    }

    /** The day of target_date that holds the plans' lessons now waits for the teacher, with the answer's message. */
    private static void adjust(JsonObject request, JsonObject data) {
        Set<Long> plans = new HashSet<>();
        for (JsonElement detail : request.getAsJsonArray("adjust_lesson_details")) {
            plans.add(detail.getAsJsonObject().get("user_plan_id").getAsLong());
        }
        JsonElement message = data.getAsJsonObject(ADJUST).get("study_message");
        long date = request.get("target_date").getAsLong();
        for (JsonObject day : days(data)) {
            if (day.get("day_time").getAsLong() == date && holdsPlan(day, plans)) {
                day.addProperty("rejust_state", REJUSTING);
                day.addProperty("rejust_message", message == null || message.isJsonNull() ? "" : message.getAsString());
            }
        }
    }

    private static boolean holdsPlan(JsonObject day, Set<Long> plans) {
        for (JsonElement lesson : day.getAsJsonArray("lessons")) {
            if (plans.contains(lesson.getAsJsonObject().get("user_plan_id").getAsLong())) {
                return true;
            }
        }
        return false;
    }

    /** The lesson joins the day whose one-more offer is of its plan, and is no longer offered. */
    private static void takeOneMore(JsonObject lesson, JsonObject data) {
        long plan = lesson.get("user_plan_id").getAsLong();
        long group = lesson.get("lesson_group_id").getAsLong();
        String subjectName = "";
        JsonObject offered = data.getAsJsonObject(OFFERED);
        if (offered != null && offered.has("subject_more_lessons")) {
            for (JsonElement subject : offered.getAsJsonArray("subject_more_lessons")) {
                JsonArray lessons = subject.getAsJsonObject().getAsJsonArray("lessons");
                for (int i = lessons.size() - 1; i >= 0; i--) {
                    JsonObject each = lessons.get(i).getAsJsonObject();
                    if (each.get("lesson_group_id").getAsLong() == group && each.get("user_plan_id").getAsLong() == plan) {
                        subjectName = subject.getAsJsonObject().get("subject_name").getAsString();
                        lessons.remove(i);
                    }
                }
            }
        }
        for (JsonObject day : days(data)) {
            JsonObject more = day.getAsJsonObject("one_more_lesson");
            if (more == null || !more.has("user_plan_id") || more.get("user_plan_id").getAsLong() != plan) {
                continue;
            }
            JsonObject added = new JsonObject();
            added.addProperty("user_plan_id", plan);
            added.add("chapter_id", lesson.get("chapter_id"));
            added.add("section_id", lesson.get("section_id"));
            added.addProperty("lesson_group_id", group);
            added.add("data_format_version", lesson.get("data_format_version"));
            added.add("start_time", day.get("day_time"));
            added.add("lesson_name", lesson.get("lesson_name"));
            added.add("lesson_subject_id", lesson.get("subject"));
            added.addProperty("lesson_subject_name", subjectName);
            added.addProperty("lesson_kind_name", "");
            added.addProperty("lesson_detail_status", lesson.has("lesson_status") ? lesson.get("lesson_status").getAsInt() : NEED_TO_STUDY);
            added.addProperty("new_lesson", false);
            added.add("recomm_reason", lesson.get("recomm_reason"));
            added.add("end_time", day.has("end_time") ? day.get("end_time") : day.get("day_time"));
            added.addProperty("is_one_more_lesson", true);
            added.addProperty("analysis_url", "");
            added.addProperty("is_diagnosis_lesson", false);
            // The plan detail's lesson of the group gives its kind; taken early, a locked one is unlocked on that day.
            for (JsonObject each : detailLessons(data, plan)) {
                if (each.get("lesson_group_id").getAsLong() == group) {
                    added.add("lesson_kind_name", each.get("lesson_kind_name"));
                    if (each.get("status").getAsInt() == LOCKED) {
                        each.addProperty("status", UNLOCKED);
                        each.add("lesson_start_time", day.get("day_time"));
                        JsonObject detail = detail(data, plan);
                        if (detail.has("unlocked_num")) {
                            detail.addProperty("unlocked_num", detail.get("unlocked_num").getAsInt() + 1);
                        }
                    }
                }
            }
            day.getAsJsonArray("lessons").add(added);
            return;
        }
    }

    private static List<JsonObject> detailLessons(JsonObject data, long plan) {
        List<JsonObject> lessons = new ArrayList<>();
        JsonObject detail = detail(data, plan);
        if (detail != null && detail.has("chapter_list")) {
            for (JsonElement chapter : detail.getAsJsonArray("chapter_list")) {
                JsonArray list = chapter.getAsJsonObject().getAsJsonArray("lesson_list");
                for (int i = 0; list != null && i < list.size(); i++) {
                    lessons.add(list.get(i).getAsJsonObject());
                }
            }
        }
        return lessons;
    }

    /** The plan's detail, as GET .../study_plan/detail answers it for that plan (null where the data has none). */
    private static JsonObject detail(JsonObject data, long plan) {
        String key = LocalBackend.entry(data, DETAIL, java.util.Collections.singletonMap("user_plan_id", String.valueOf(plan)));
        return key == null ? null : data.getAsJsonObject(key);
    }

    /** The feed's days: today's and the past days of the study tab, and the past days it pages in. */
    private static List<JsonObject> days(JsonObject data) {
        List<JsonObject> days = new ArrayList<>();
        JsonObject plan = studyPlan(data);
        addDays(days, plan, "lesson_nows");
        addDays(days, plan, "lesson_past");
        addDays(days, data.getAsJsonObject("GET /pony/v2/study_plan/past_lesson"), "lesson_past");
        return days;
    }

    private static JsonObject studyPlan(JsonObject data) {
        JsonObject tab = data.getAsJsonObject("GET /pony/v2/study_tab");
        return tab == null ? null : tab.getAsJsonObject("study_plan");
    }

    private static JsonObject popWindows(JsonObject data) {
        JsonObject plan = studyPlan(data);
        return plan == null ? null : plan.getAsJsonObject("pop_windows");
    }

    private static void addDays(List<JsonObject> days, JsonObject holder, String name) {
        if (holder != null && holder.has(name) && holder.get(name).isJsonArray()) {
            for (JsonElement day : holder.getAsJsonArray(name)) {
                days.add(day.getAsJsonObject());
            }
        }
    }
}
