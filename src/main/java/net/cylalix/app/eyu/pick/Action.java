/*
 * Holds only constant strings, no state or methods; each names a distinct action value, so a
 * sender and a receiver that compare against the same constant agree on which picking or upload
 * mode is meant.
 */
package net.cylalix.app.eyu.pick;

/**
 * Intent Action
 * 
 */
public class Action {
	/**
	 * Most values end in the same suffix; the two video actions and the reply-upload action do
	 * not, so the exact string must be matched rather than a shared pattern.
	 */
	public final static String ACTION_MULTIPLE_PICK = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_JIAXIAOBANG";
	public final static String ACTION_PICK = "net.cylalix.app.eyu.ACTION_PICK_JIAXIAOBANG";
	public final static String ACTION_MULTIPLE_PICK_TO_STUDENT_UPLOAD = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_STUDENT_UPLOAD_JIAXIAOBANG";
	public final static String ACTION_MULTIPLE_PICK_TO_TEACHER_UPLOAD = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_TEACHER_UPLOAD_JIAXIAOBANG";
	public final static String ACTION_MULTIPLE_PICK_TO_FEEDBACK_UPLOAD = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_FEEDBACK_UPLOAD_JIAXIAOBANG";
	public final static String ACTION_VIDEO_MULTIPLE_PICK = "net.cylalix.app.eyu.ACTION_VIDEO_MULTIPLE_PICK";
	public final static String ACTION_VIDEO_PICK = "net.cylalix.app.eyu.ACTION_VIDEO_PICK";
	public final static String ACTION_MULTIPLE_PICK_TO_RESOURCES = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_RESOURCES_JIAXIAOBANG";
	public final static String ACTION_MULTIPLE_PICK_TO_REPLY_UPLOAD = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_REPLY_UPLOAD";
	public final static String ACTION_MULTIPLE_PICK_TO_GUIDANCE_STUDENT_UPLOAD = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_GUIDANCE_STUDENT_UPLOAD_JIAXIAOBANG";
	public final static String ACTION_MULTIPLE_PICK_TO_TEACHER_GUIDANCE_UPLOAD = "net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_TEACHER_GUIDANCE_UPLOAD_JIAXIAOBANG";
}
