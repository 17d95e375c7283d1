/*
 * Parsed reply of the app list query: a result code and a list of Data entries. Neither class has
 * setters, so values come only from deserializing the reply. data is null when the reply lacks it,
 * so check it alongside result before iterating.
 */
package com.cylalix.eschoolbag.teachercontroller.update;

import java.util.ArrayList;

/**
 * 升级服务器返回的应用列表，result为"000000"表示成功
 */
public class AppDownloadBean {

	private String result;
	private ArrayList<Data> data;

	public String getResult() {
		return result;
	}

	public ArrayList<Data> getData() {
		return data;
	}

	/**
	 * Static nested class, so an entry can be created without an enclosing AppDownloadBean
	 * instance.
	 */
	public static class Data {
		private String id;
		private String app_name;
		private String area_code;
		private String can_update;
		private String description;
		private String file_path;
		/**
		 * Held as an int, like AppBean's fileSize, which limits it to 2^31-1 bytes.
		 */
		private int file_size;
		private String inter_version_code;
		private String product_ico_url;
		private String product_id;
		private String product_name;
		private String status;
		private String version_code;
		private String apk_package_name;
		/**
		 * Readable through getProduct_type but has no matching field in AppBean.
		 */
		private String product_type;

		public String getid() {
			return id;
		}

		public String getapp_name() {
			return app_name;
		}

		public String getarea_code() {
			return area_code;
		}

		public String getcan_update() {
			return can_update;
		}

		public String getDescription() {
			return description;
		}

		public String getfile_path() {
			return file_path;
		}

		public int getfile_size() {
			return file_size;
		}

		public String getinter_version_code() {
			return inter_version_code;
		}

		public String getproduct_ico_url() {
			return product_ico_url;
		}

		public String getproduct_id() {
			return product_id;
		}

		public String getproduct_name() {
			return product_name;
		}

		public String getStatus() {
			return status;
		}

		public String getversion_code() {
			return version_code;
		}

		public String getApk_package_name() {
			return apk_package_name;
		}

		public String getProduct_type() {
			return product_type;
		}

		@Override
		public String toString() {
			// Includes only the id, the two names, the product type and the internal version, and
			// leaves out paths, URLs and the description.
			return "Data [id=" + id + ", app_name=" + app_name + ", product_name=" + product_name
					+ ", product_type=" + product_type + ", inter_version_code=" + inter_version_code + "]";
		}
	}

}
