/*
 * Holds the data for one topic-kind view: a topicKind header, a list of topicInfoList entries,
 * share data, an avatar array, a collected flag and a view count. Every type here is a plain
 * get/set holder with no logic or validation, and all values, counts included, are kept as text.
 * The nested classes are non-static inner classes, so each instance is tied to an enclosing
 * object: a topicInfoList needs an EmotionType, and a topic or tImgList needs a topicInfoList.
 */
package com.cylevia.model;

import java.util.List;

public class EmotionType {

	/**
	 * Declared with the fully qualified name, which is the same nested topicKind type that the
	 * getter and setter use unqualified.
	 */
	private com.cylevia.model.EmotionType.topicKind topicKind;
	/**
	 * Null until setTopicInfoList runs; the setter keeps the caller's list object itself, so later
	 * changes to that list show through the getter.
	 */
	private List<topicInfoList> topicInfoList;

	private ShareModel shareInfo;// 分享信息
	/**
	 * The getter returns this same array, not a copy, so writing into the returned array changes
	 * this object.
	 */
	private String[] uAvatarQnList;// 头像列表
	private String collected;// 是否已收藏
	/**
	 * Held as text; numeric use needs parsing, and Integer.parseInt throws on null or non-digit
	 * input.
	 */
	private String viewCount;// 浏览次数

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getCollected() {
		return collected;
	}

	public void setCollected(String collected) {
		this.collected = collected;
	}

	public ShareModel getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareModel shareInfo) {
		this.shareInfo = shareInfo;
	}

	public String[] getuAvatarQnList() {
		return uAvatarQnList;
	}

	public void setuAvatarQnList(String[] uAvatarQnList) {
		this.uAvatarQnList = uAvatarQnList;
	}

	public List<topicInfoList> getTopicInfoList() {
		return topicInfoList;
	}

	public void setTopicInfoList(List<topicInfoList> topicInfoList) {
		this.topicInfoList = topicInfoList;
	}

	public topicKind getTopicKind() {
		return topicKind;
	}

	public void setTopicKind(topicKind topicKind) {
		this.topicKind = topicKind;
	}

	/**
	 * Inner (non-static) class, so create it through an EmotionType, e.g. emotion.new topicKind();
	 * its fields are package-private, so classes in com.cylevia.model can read them without the
	 * getters.
	 */
	public class topicKind {
		String tkId; // 话题类型id
		String tkTitle; // 话题类型title
		String tkImg;// 话题类型图片
		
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

	}

	// 话题信息
	public class topicInfoList {
		/**
		 * The field and its nested type share the name topic; in declarations the name means the
		 * type, and in expressions it means the field.
		 */
		private topic topic;// 话题主题信息实体
		private List<tImgList> tImgList;// 相关图片
		private String topicViewCount; // 主题浏览次数
		

		public String getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(String commentCount) {
			this.commentCount = commentCount;
		}

		private String commentCount;// 评论数
		

		public topic getTopic() {
			return topic;
		}

		public void setTopic(topic topic) {
			this.topic = topic;
		}

		public List<tImgList> gettImgList() {
			return tImgList;
		}

		public void settImgList(List<tImgList> tImgList) {
			this.tImgList = tImgList;
		}

		public String getTopicViewCount() {
			return topicViewCount;
		}

		public void setTopicViewCount(String topicViewCount) {
			this.topicViewCount = topicViewCount;
		}

		/**
		 * Nested two levels deep, so building one takes both enclosing objects, e.g. e.new
		 * topicInfoList().new tImgList().
		 */
		public class tImgList {
			String tiImgUrl;

			public String getTiImgUrl() {
				return tiImgUrl;
			}

			public void setTiImgUrl(String tiImgUrl) {
				this.tiImgUrl = tiImgUrl;
			}

		}

		/**
		 * Ten string fields with matching accessors; times and flags stay raw text, so flag checks
		 * are string comparisons and need equals rather than ==.
		 */
		public class topic {
			private String tId;
			private String tTitle;
			private String tTag;
			private String tkTitle;

			private String tCreateTime;
			private String tShowFlag;
			private String tInfo;
			private String uName;
			private String uAvatarQn;
			private String tTagFlag;
			

			public String gettTagFlag() {
				return tTagFlag;
			}

			public void settTagFlag(String tTagFlag) {
				this.tTagFlag = tTagFlag;
			}


			public String getTkTitle() {
				return tkTitle;
			}

			public void setTkTitle(String tkTitle) {
				this.tkTitle = tkTitle;
			}

			public String getuAvatarQn() {
				return uAvatarQn;
			}

			public void setuAvatarQn(String uAvatarQn) {
				this.uAvatarQn = uAvatarQn;
			}

			public String gettId() {
				return tId;
			}

			public void settId(String tId) {
				this.tId = tId;
			}

			public String gettTitle() {
				return tTitle;
			}

			public void settTitle(String tTitle) {
				this.tTitle = tTitle;
			}

			public String gettTag() {
				return tTag;
			}

			public void settTag(String tTag) {
				this.tTag = tTag;
			}

			public String gettCreateTime() {
				return tCreateTime;
			}

			public void settCreateTime(String tCreateTime) {
				this.tCreateTime = tCreateTime;
			}

			public String gettShowFlag() {
				return tShowFlag;
			}

			public void settShowFlag(String tShowFlag) {
				this.tShowFlag = tShowFlag;
			}

			public String gettInfo() {
				return tInfo;
			}

			public void settInfo(String tInfo) {
				this.tInfo = tInfo;
			}

			public String getuName() {
				return uName;
			}

			public void setuName(String uName) {
				this.uName = uName;
			}

		}

	}

	// 分享信息
	public class ShareInfo {

		/**
		 * These package-private fields start null, and nothing in this class fills them, so they
		 * stay null until the setters run.
		 */
		String shareTitle;// 分享标题
		String shareDescription;// 分享描述
		String qiniuImg;// 分享图标
		String shareUrl; // 分享链接

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public String getQiniuImg() {
			return qiniuImg;
		}

		public void setQiniuImg(String qiniuImg) {
			this.qiniuImg = qiniuImg;
		}

		public String getShareTitle() {
			return shareTitle;
		}

		public void setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
		}

		public String getShareDescription() {
			return shareDescription;
		}

		public void setShareDescription(String shareDescription) {
			this.shareDescription = shareDescription;
		}

	}

}
