/*
 * Submits an answer to a guidance item in three forms that all post to one endpoint: plain text,
 * text with attached files, or per-question answers to a list of exam questions. The per-question
 * form turns each answered question into an object holding questionId and an answers string, built
 * from text parts or from chosen option numbers. Every reply is parsed into a WorkResponse with
 * Gson.
 */
package net.cylalix.app.eyu.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.entity.ExamQuestionBean;
import net.cylalix.app.eyu.entity.WorkResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkGuidanceDetailAnswerManager extends
		AbstractWebLoadManager<WorkResponse> {
	public void send(String guidanceId, String userId, String userName,
			String answerContent) {
		try {
			JSONObject json = new JSONObject();
			json.put("guidanceId", guidanceId);
			json.put("userId", userId);
			json.put("userName", userName);
			// answerContent is always put; a null value leaves the key out of the body.
			json.put("answerContent", answerContent);
			
			startWorkJSONObjectLoad(HttpActions.POST_HOMEWORK_GUIDANCE_COMMENT, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}
	
	public void addAnswer(String guidanceId, String userId, String userName,
			String answerContent, JSONArray fileList) {
		try {
			JSONObject json = new JSONObject();
			json.put("guidanceId", guidanceId);
			json.put("userId", userId);
			json.put("userName", userName);
			// Text and files are both optional: empty text or a null file list omits its key, so a
			// body may carry only the ids and the name.
			if (!TextUtils.isEmpty(answerContent)) {
				json.put("answerContent", answerContent);
			}
			if (fileList != null) {
				json.put("fileList", fileList);
			}

			startWorkJSONObjectLoad(
					HttpActions.POST_HOMEWORK_GUIDANCE_COMMENT, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}
	
	public void addAnswer(String guidanceId, String userId, String userName, HashMap<String, Object> answerMap, List<ExamQuestionBean> questionList){
		try {
			String[] answerArray;
			Integer[] answerIntegerArray;
			int type;
			String questionId;
			Object object;
			
			JSONArray questionAnswers = new JSONArray();
			
			for (int i = 0; i < questionList.size(); i++) {
				type = questionList.get(i).getType();
				questionId = questionList.get(i).getId();
				// Answers are keyed by the question's index as a decimal string, so question 0 is
				// looked up under "0"; questions with no entry are skipped.
				object = answerMap.get(String.valueOf(i));
				if (object != null) {
					
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("questionId", questionId);
					
					// Type 3 values must be String[]; the parts are joined with "@@", so {"a","b"}
					// becomes "a@@b".
					if (type == 3) {
						answerArray = (String[]) object;
						
						StringBuilder str = new StringBuilder();
						for (int j = 0; j < answerArray.length; j++) {
							Log.i("dana", "answerArray[" + j + "] = "
									+ answerArray[j]);
							str.append(answerArray[j]);
							if (j != answerArray.length - 1) {
								str.append("@@");
							}
						}
						Log.i("dana", "str = " + str);
						jsonObject.put("answers", str);
					} else {
						// Every other type must hold a List<Integer>; a value of the wrong class
						// throws ClassCastException, which the JSONException catch does not stop.
						List<Integer> optionList = (List<Integer>) object;

						answerIntegerArray = optionList
								.toArray(new Integer[optionList.size()]);

						// Sorting makes the string independent of the order the options were
						// picked in: [2,0] sorts to [0,2], prints as "[0,2]" and is sent as "0,2".
						Arrays.sort(answerIntegerArray);
						
						JSONArray array = new JSONArray();
						for (int j = 0; j < answerIntegerArray.length; j++) {
							array.put(answerIntegerArray[j]);
						}
						String s = array.toString();
						s = s.replace("[", "");
						s = s.replace("]", "");
						jsonObject.put("answers", s);
					}
					
					questionAnswers.put(jsonObject);
				}
			}
			
			JSONObject json = new JSONObject();
			json.put("guidanceId", guidanceId);
			json.put("userId", userId);
			json.put("userName", userName);
			if (questionAnswers != null) {
				json.put("questionAnswers", questionAnswers);
			}

			startWorkJSONObjectLoad(
					HttpActions.POST_HOMEWORK_GUIDANCE_COMMENT, json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected WorkResponse paserJSON(String string) {
		return TextUtils.isEmpty(string) ? null : new Gson().fromJson(string,
				WorkResponse.class);
	}

}
