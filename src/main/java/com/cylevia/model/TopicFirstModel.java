/*
 * Holds two lists, topicKindList and recommendList, whose elements are the nested Topic type with
 * id, title, image, tag and view count strings. Both lists start empty. They are handed out and
 * replaced by reference, never copied.
 */
package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

public class TopicFirstModel {
	/**
	 * Because of the nested class below, List<Topic> in this field means TopicFirstModel.Topic.
	 */
	private List<Topic> topicKindList = new ArrayList<>();

	private List<Topic> recommendList = new ArrayList<>();

	public List<Topic> getTopicKindList() {
		return topicKindList;
	}

	public void setTopicKindList(List<Topic> topicKindList) {
		this.topicKindList = topicKindList;
	}

	/**
	 * Returns the stored list itself, so callers that add items change this model.
	 */
	public List<Topic> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<Topic> recommendList) {
		this.recommendList = recommendList;
	}

	/**
	 * Inside this file, this nested class hides com.cylevia.model.Topic. Any use of the top-level
	 * Topic here needs its full name.
	 */
	public class Topic {

		/**
		 * These are the same five fields as Topic.topicKindList and TopicKindListModel, but the
		 * types are distinct. Converting between them means copying each field by hand.
		 */
		private String tkId;
		private String tkTitle;
		private String tkImg;
		private String tkTag;
		private String viewCount;

		public String getTkId() {
			return tkId;
		}

		public void setTkId(String tkId) {
			this.tkId = tkId;
		}

		public String getTkTitle() {
			return tkTitle;
		}

		public void setTkTitle(String tkTitle) {
			this.tkTitle = tkTitle;
		}

		public String getTkImg() {
			return tkImg;
		}

		public void setTkImg(String tkImg) {
			this.tkImg = tkImg;
		}

		public String getTkTag() {
			return tkTag;
		}

		public void setTkTag(String tkTag) {
			this.tkTag = tkTag;
		}

		public String getViewCount() {
			return viewCount;
		}

		public void setViewCount(String viewCount) {
			this.viewCount = viewCount;
		}
		
		

	}
}
