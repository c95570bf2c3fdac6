// Part of the backend stand-in (LocalBackend): keeps the user's questions to teachers. Each task's
// thread (the body of GET /pony/v2/qa/task/get) is kept: the one that get holds, the others in the
// data's "qa_threads" by task id; get answers the asked task's. POST v2/qa/task/create adds a task
// waiting for its answer (the next task and question ids, the request's type, subject and content,
// its photos' url where uploads are served; a repeated dedup_key names the task made before) to the
// threads and to the front of GET v2/qa/task/list. POST v2/qa/task/question/create adds the question
// asked more to the task's thread, which waits for an answer again (thread and list). POST
// v2/qa/task/feedback keeps the adoption or not (qa_task_feedback_type) and its reasons, once, for an
// answered task. A task that no thread holds is refused.
package com.bytedance.pony.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

final class Consulting implements LocalBackend.Keeper {
    private static final String TASK = "/pony/v2/qa/task/";
    private static final String LIST = "GET " + TASK + "list", GET = "GET " + TASK + "get", THREADS = "qa_threads";
    /** QaSolveStatus WaitAnswer, Resolved, End; QaTaskFeedbackType Unknown. */
    private static final int WAIT_ANSWER = 1, RESOLVED = 4, END = 5, NO_FEEDBACK = 0;

    @Override
    public void keep(String key, HttpUrl url, String body, JsonObject data) {
        if (!key.contains(TASK) || !data.has(LIST) || !data.has(GET)) {
            return;
        }
        if (!data.has(THREADS)) {
            data.add(THREADS, new JsonObject());
        }
        JsonObject request = key.startsWith("POST ") ? JsonParser.parseString(body).getAsJsonObject() : null;
        if (key.equals("POST " + TASK + "create")) {
            data.add(key, create(request, url, data));
        } else if (key.equals(GET)) {
            thread(data, Long.parseLong(url.queryParameter("task_id")));
        } else if (key.equals("POST " + TASK + "question/create") || key.equals("POST " + TASK + "feedback")) {
            long id = request.get("task_id").getAsLong();
            JsonObject thread = thread(data, id);
            JsonObject answer = LocalBackend.status(0, "success");
            if (thread == null) {
                answer = LocalBackend.status(-1, "问题不存在");
            } else if (key.endsWith("/feedback")) {
                int status = thread.getAsJsonObject("task").get("solve_status").getAsInt();
                boolean given = thread.has("qa_task_feedback_type") && thread.get("qa_task_feedback_type").getAsInt() != NO_FEEDBACK;
                if ((status != RESOLVED && status != END) || given) {
                    answer = LocalBackend.status(-1, "该问题不能评价");
                } else {
                    thread.add("qa_task_feedback_type", request.get("feedback_type"));
                    thread.add("sub_feedback_types", request.get("sub_feedback_types"));
                    thread.add("feedback_description", request.get("feedback_description"));
                }
            } else {
                JsonArray rounds = thread.getAsJsonArray("question_answers");
                JsonObject round = new JsonObject();
                round.add("question", question(maxQuestionId(data) + 1, rounds.size() + 1, request, url));
                rounds.add(round);
                waitForAnswer(thread);
                for (JsonElement each : data.getAsJsonObject(LIST).getAsJsonArray("tasks")) {
                    if (each.getAsJsonObject().getAsJsonObject("task_info").get("task_id").getAsLong() == id) {
                        each.getAsJsonObject().getAsJsonObject("task_info").addProperty("solve_status", WAIT_ANSWER);
                    }
                }
                answer.add("question_id", asked(round).get("question_id"));
            }
            data.add(key, answer);
        }
    }

    /** Adds the task that the request asks and answers its ids. */
    private static JsonObject create(JsonObject request, HttpUrl url, JsonObject data) {
        long max = 0;
        for (JsonObject thread : threads(data)) {
            if (request.get("dedup_key").equals(thread.get("dedup_key"))) {
                return ids(thread);
            }
            max = Math.max(max, thread.getAsJsonObject("task").get("task_id").getAsLong());
        }
        JsonObject task = new JsonObject();
        task.addProperty("task_id", max + 1);
        task.add("question_type", request.get("question_type"));
        task.add("subject", request.get("subject"));
        task.addProperty("is_read", true);
        JsonObject round = new JsonObject();
        round.add("question", question(maxQuestionId(data) + 1, 1, request, url));
        JsonObject thread = LocalBackend.status(0, "success");
        thread.add("task", task);
        thread.add("question_answers", new JsonArray());
        thread.getAsJsonArray("question_answers").add(round);
        thread.add("copywriting_description", data.getAsJsonObject("GET " + TASK + "create_page").get("copywriting_description"));
        thread.addProperty("qa_task_feedback_type", NO_FEEDBACK);
        thread.add("dedup_key", request.get("dedup_key"));
        waitForAnswer(thread);
        data.getAsJsonObject(THREADS).add(task.get("task_id").getAsString(), thread);

        JsonObject entry = new JsonObject();
        entry.add("task_info", task.deepCopy());
        entry.add("first_question_info", round.get("question").deepCopy());
        entry.addProperty("show_desc", ""); // asked in the app itself, from no lesson or homework
        JsonObject list = data.getAsJsonObject(LIST);
        JsonArray tasks = new JsonArray();
        tasks.add(entry);
        tasks.addAll(list.getAsJsonArray("tasks"));
        list.add("tasks", tasks);
        list.getAsJsonObject("pagination").addProperty("offset", tasks.size());
        list.getAsJsonObject("pagination").addProperty("total", tasks.size());
        return ids(thread);
    }

    /** The request's question: its content, with the url at which each uploaded photo is served. */
    private static JsonObject question(long id, int index, JsonObject request, HttpUrl url) {
        JsonArray content = request.getAsJsonArray("question_content").deepCopy();
        for (JsonElement each : content) {
            JsonElement image = each.getAsJsonObject().get("image");
            if (image != null && image.isJsonObject() && image.getAsJsonObject().has("uri")) {
                String uri = image.getAsJsonObject().get("uri").getAsString();
                image.getAsJsonObject().addProperty("url", url.newBuilder().encodedPath("/" + uri).query(null).build().toString());
            }
        }
        JsonObject question = new JsonObject();
        question.addProperty("question_id", id);
        question.addProperty("index", index);
        question.add("content", content);
        question.addProperty("created_at", System.currentTimeMillis() / 1000);
        return question;
    }

    /** The thread waits for a teacher's answer: its state and the progress that the page shows. */
    private static void waitForAnswer(JsonObject thread) {
        thread.getAsJsonObject("task").addProperty("solve_status", WAIT_ANSWER);
        JsonArray progress = new JsonArray();
        for (String step : new String[] {"已提交问题", "老师解答中"}) {
            JsonObject each = new JsonObject();
            each.addProperty("progress_desc", step);
            each.addProperty("is_highlight", progress.size() == 0);
            progress.add(each);
        }
        thread.add("solve_progress", progress);
    }

    /** The thread of that task, which becomes get's answer (else get answers that there is none). */
    private static JsonObject thread(JsonObject data, long id) {
        JsonObject shown = data.getAsJsonObject(GET);
        JsonObject kept = data.getAsJsonObject(THREADS);
        if (shown.has("task")) {
            if (shown.getAsJsonObject("task").get("task_id").getAsLong() == id) {
                return shown;
            }
            kept.add(shown.getAsJsonObject("task").get("task_id").getAsString(), shown);
        }
        JsonElement thread = kept.remove(String.valueOf(id));
        data.add(GET, thread != null ? thread : LocalBackend.status(-1, "问题不存在"));
        return thread != null ? thread.getAsJsonObject() : null;
    }

    private static List<JsonObject> threads(JsonObject data) {
        List<JsonObject> all = new ArrayList<>();
        data.getAsJsonObject(THREADS).entrySet().forEach(each -> all.add(each.getValue().getAsJsonObject()));
        if (data.getAsJsonObject(GET).has("task")) {
            all.add(data.getAsJsonObject(GET));
        }
        return all;
    }

    /** The question of a round of the thread. */
    private static JsonObject asked(JsonElement round) {
        return round.getAsJsonObject().getAsJsonObject("question");
    }

    private static long maxQuestionId(JsonObject data) {
        long max = 0;
        for (JsonObject thread : threads(data)) {
            for (JsonElement round : thread.getAsJsonArray("question_answers")) {
                max = Math.max(max, asked(round).get("question_id").getAsLong());
            }
        }
        return max;
    }

    /** The answer of create: the ids of the task and of its first question. */
    private static JsonObject ids(JsonObject thread) {
        JsonObject answer = LocalBackend.status(0, "success");
        answer.add("task_id", thread.getAsJsonObject("task").get("task_id"));
        answer.add("question_id", asked(thread.getAsJsonArray("question_answers").get(0)).get("question_id"));
        return answer;
    }
}
