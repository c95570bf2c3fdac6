// Part of the backend stand-in (LocalBackend): keeps homework answers. A submitted answer (POST
// /pony/v1/homework/student_homework_submit) is graded against the right answers that the data's
// questions hold (GET .../get_student_homework_question, or the homework's result): each answer
// right or wrong, the question's state and score. The graded question answers the submit, takes its
// place in GET .../get_student_homework_result (the time spent added to cost_time) and gives its
// state to the question's entry in question_answer_info.
package com.bytedance.pony.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Homework implements LocalBackend.Keeper {
    private static final String QUESTION = "GET /pony/v1/homework/get_student_homework_question";
    private static final String SUBMIT = "POST /pony/v1/homework/student_homework_submit";
    private static final String RESULT = "GET /pony/v1/homework/get_student_homework_result";
    /** AnswerState: RIGHT, PART_RIGHT, WRONG, CORRECTING (a subjective answer waits for a teacher). */
    private static final int RIGHT = 1, PART_RIGHT = 2, WRONG = 4, CORRECTING = 7;

    @Override
    public void keep(String key, okhttp3.HttpUrl url, String body, JsonObject data) {
        if (!SUBMIT.equals(key)) {
            return;
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject answerNode = request.getAsJsonObject("answer_node");
        String id = answerNode.get("question_id").getAsString();
        // The homework's questions (the entry of GET .../get_student_homework_question that serves it) and result.
        JsonObject served = null;
        for (String each : LocalBackend.entries(data, QUESTION)) {
            if (data.getAsJsonObject(each).get("homework_id").getAsString().equals(request.get("homework_id").getAsString())) {
                served = data.getAsJsonObject(each);
            }
        }
        String resultKey = LocalBackend.entry(data, RESULT, LocalBackend.params(url, body));
        if (served == null || resultKey == null) {
            return;
        }
        JsonObject result = data.getAsJsonObject(resultKey);
        JsonArray known = new JsonArray();
        known.add(served.get("question"));
        known.addAll(result.getAsJsonArray("questions"));
        JsonObject question = null;
        for (JsonElement each : known) {
            if (id.equals(idOf(each.getAsJsonObject().getAsJsonObject("ques_tree")))) {
                question = each.getAsJsonObject().deepCopy();
                break;
            }
        }
        if (question == null) {
            return;
        }
        int state = grade(question.getAsJsonObject("ques_tree"), answerNode);

        JsonObject submitted = data.getAsJsonObject(SUBMIT);
        submitted.add("question", question);
        submitted.add("is_last_question", served.get("is_last_question"));
        for (JsonElement info : served.getAsJsonArray("question_answer_info")) {
            if (info.getAsJsonObject().get("question_id").getAsString().equals(id)) {
                info.getAsJsonObject().addProperty("answer_state", state);
            }
        }
        if (result.get("homework_id").getAsLong() != request.get("homework_id").getAsLong()) {
            return;
        }
        JsonArray questions = result.getAsJsonArray("questions");
        int at = 0;
        while (at < questions.size() && !id.equals(idOf(questions.get(at).getAsJsonObject().getAsJsonObject("ques_tree")))) {
            at++;
        }
        if (at < questions.size()) {
            questions.set(at, question);
        } else {
            questions.add(question);
        }
        long cost = request.has("cost_time") ? request.get("cost_time").getAsLong() : 0;
        result.addProperty("cost_time", result.get("cost_time").getAsLong() + cost);
    }

    private static String idOf(JsonObject node) {
        return node.getAsJsonObject("ques_result").getAsJsonObject("ques").get("question_id").getAsString();
    }

    /**
     * Grades one node of a ques_tree by its answer node and writes the grades into its ques_result;
     * gives its answer_state. A node with sub-questions grades those answered and sums them up.
     */
    private static int grade(JsonObject node, JsonObject answerNode) {
        JsonObject graded = node.getAsJsonObject("ques_result");
        JsonObject ques = graded.getAsJsonObject("ques");
        JsonArray subs = node.has("sub_ques_results") ? node.getAsJsonArray("sub_ques_results") : new JsonArray();
        int state;
        int score = 0;
        if (subs.size() > 0) {
            Set<Integer> states = new HashSet<>();
            for (JsonElement sub : subs) {
                JsonObject subNode = sub.getAsJsonObject();
                for (JsonElement subAnswer : array(answerNode, "sub_answers")) {
                    if (subAnswer.getAsJsonObject().get("question_id").getAsString().equals(idOf(subNode))) {
                        grade(subNode, subAnswer.getAsJsonObject());
                    }
                }
                states.add(subNode.getAsJsonObject("ques_result").get("answer_state").getAsInt());
                score += subNode.getAsJsonObject("ques_result").get("score").getAsInt();
            }
            state = states.size() == 1 ? states.iterator().next() : states.contains(RIGHT) ? PART_RIGHT : WRONG;
        } else {
            JsonArray given = array(answerNode, "answers");
            JsonArray answerResults = new JsonArray();
            List<String> merged = new ArrayList<>();
            int type = ques.get("ques_type").getAsInt();
            JsonArray rights = array(ques, "answers");
            boolean objective = type == 1 || type == 2 || type == 7 || type == 23 || type == 43;
            int right = 0;
            for (JsonElement each : rights) {
                JsonObject rightAnswer = each.getAsJsonObject();
                JsonObject answer = null;
                for (JsonElement g : given) {
                    if (g.getAsJsonObject().get("answer_id").getAsLong() == rightAnswer.get("answer_id").getAsLong()) {
                        answer = g.getAsJsonObject();
                    }
                }
                Set<String> res = answer == null ? new HashSet<>() : texts(array(answer, "answer_res"));
                // A multiple choice (7) is right with all its keys; another answer with any one of
                // the equivalent answers listed.
                Set<String> rightRes = texts(array(rightAnswer, "answer_res"));
                boolean isRight = !res.isEmpty() && (type == 7 ? res.equals(rightRes) : rightRes.containsAll(res));
                int eachScore = isRight ? ques.get("ques_score").getAsInt() / rights.size() : 0;
                right += isRight ? 1 : 0;
                score += eachScore;
                JsonObject answerResult = new JsonObject();
                answerResult.add("answer_id", rightAnswer.get("answer_id"));
                answerResult.add("answer", answer);
                answerResult.addProperty("answer_state", objective ? (isRight ? RIGHT : WRONG) : CORRECTING);
                answerResult.addProperty("score", objective ? eachScore : 0);
                answerResults.add(answerResult);
                if (answer != null) {
                    merged.add(String.join("", texts(array(answer, "answer_res"))));
                }
            }
            if (!objective) {
                state = CORRECTING;
                score = 0;
            } else {
                state = right == rights.size() && right > 0 ? RIGHT : right > 0 ? PART_RIGHT : WRONG;
                score = state == RIGHT ? ques.get("ques_score").getAsInt() : score;
            }
            graded.add("answer_results", answerResults);
            graded.addProperty("merged_user_answer", String.join("；", merged));
        }
        graded.addProperty("answer_state", state);
        graded.addProperty("score", score);
        return state;
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    /** The texts of an answer_res, trimmed, in their order. */
    private static Set<String> texts(JsonArray res) {
        Set<String> texts = new java.util.LinkedHashSet<>();
        for (JsonElement each : res) {
            texts.add(each.getAsString().trim());
        }
        return texts;
    }
}
