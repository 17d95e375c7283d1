/*
 * Turns a map from question id to answer into a questionAnswers array of {questionId, answers}
 * strings. It posts that array together with the user and paper ids, and the reply body is passed
 * on unchanged.
 */
package net.cylalix.app.eyu.manager;

import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 学生交检测题的答案：答案按题目 id，填空题（String[]）用 "@@" 连起来，选择题（选项序号的 List）
 * 排好序用逗号连起来。回复原样交出：{result, desc, data:{rightNum}}。
 */
public class ExamAnswerManager extends AbstractWebLoadManager<String> {

    public void send(String userId, String paperId, Map<String, Object> answerMap) {
        try {
            JSONArray answers = new JSONArray();
            // Entries go out in the map's own iteration order, one object per question.
            for (Map.Entry<String, Object> e : answerMap.entrySet()) {
                JSONObject answer = new JSONObject();
                answer.put("questionId", e.getKey());
                answer.put("answers", answerText(e.getValue()));
                answers.put(answer);
            }
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("paperId", paperId);
            json.put("questionAnswers", answers);
            startWorkJSONObjectLoad(HttpActions.EXAM_COMMIT_ANSWER, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private static String answerText(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof String[]) {
            for (String s : (String[]) value) {
                sb.append(sb.length() > 0 ? "@@" : "").append(s);
            }
        } else if (value instanceof List) {
            // Sorting a copy leaves the caller's list in its pick order.
            Integer[] options = ((List<Integer>) value).toArray(new Integer[0]);
            Arrays.sort(options);
            for (Integer option : options) {
                sb.append(sb.length() > 0 ? "," : "").append(option);
            }
        } else if (value != null) {
            sb.append(value);
        }
        return sb.toString();
    }

    @Override
    protected String paserJSON(String body) {
        return body;
    }
}
