/*
 * Carries one product's detail data and implements Parcelable so it can travel through an Android
 * Parcel. writeToParcel writes fifteen String fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The avatar array and the two
 * GoodsPic lists are not written, so an object rebuilt from a Parcel has them null. Everything
 * else is plain get/set access.
 */
package com.cylevia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsDetailModel implements Parcelable{

	private String gId;
	private String gOutId;
	private String gTitle;
	private String gPrice;
	private String gSource;
	private String gBuyNumber;
	private String gRecommendInfo;
	private String gSpecials;
	private String indexImgUrl;
	private String gCreateTime;
	private String collectFlg;
	private String gDeletFlag;
	private String gDetailUrl;
	private String personCount;
	private String shareInfo;//商品分享描述
	/**
	 * Public and also exposed through getAvatarLst/setAvatarLst, so callers may assign it
	 * directly.
	 */
	public String [] avatarLst;//头像集合
	
	private List<GoodsPic> goodsRollPic;//滚动图片
	private List<GoodsPic> goodsDescPic;//详情图片
	
	/**
	 * Android requires this static CREATOR to rebuild the object; createFromParcel delegates to
	 * the Parcel constructor below, and newArray returns an array of nulls of the given size.
	 */
	public static final Parcelable.Creator<GoodsDetailModel> CREATOR = new Creator<GoodsDetailModel>() {

		@Override
		public GoodsDetailModel[] newArray(int size) {
			return new GoodsDetailModel[size];
		}

		@Override
		public GoodsDetailModel createFromParcel(Parcel source) {
			return new GoodsDetailModel(source);
		}
	};

	/**
	 * Empty constructor for building an instance field by field; every field starts null.
	 */
	public GoodsDetailModel(){
	}
	
	/**
	 * Reads must follow writeToParcel's order exactly. For example, reading gPrice before gTitle
	 * would take the third written string, the title, into gPrice and put the price into gTitle.
	 * readString returns null wherever null was written.
	 */
	protected GoodsDetailModel(Parcel source) {
		gId = source.readString();
		gOutId = source.readString();
		gTitle = source.readString();
		gPrice = source.readString();
		gSource = source.readString();
		gBuyNumber = source.readString();
		gRecommendInfo = source.readString();
		gSpecials = source.readString();
		indexImgUrl = source.readString();
		gCreateTime = source.readString();
		collectFlg = source.readString();
		gDeletFlag = source.readString();
		gDetailUrl = source.readString();
		personCount = source.readString();
		shareInfo = source.readString();
	}

	public String getgId() {
		return gId;
	}

	public void setgId(String gId) {
		this.gId = gId;
	}

	public String getgOutId() {
		return gOutId;
	}

	public void setgOutId(String gOutId) {
		this.gOutId = gOutId;
	}

	public String getgTitle() {
		return gTitle;
	}

	public void setgTitle(String gTitle) {
		this.gTitle = gTitle;
	}

	public String getgPrice() {
		return gPrice;
	}

	public void setgPrice(String gPrice) {
		this.gPrice = gPrice;
	}

	public String getgSource() {
		return gSource;
	}

	public void setgSource(String gSource) {
		this.gSource = gSource;
	}

	public String getgBuyNumber() {
		return gBuyNumber;
	}

	public void setgBuyNumber(String gBuyNumber) {
		this.gBuyNumber = gBuyNumber;
	}

	public String getgRecommendInfo() {
		return gRecommendInfo;
	}

	public void setgRecommendInfo(String gRecommendInfo) {
		this.gRecommendInfo = gRecommendInfo;
	}

	public String getgSpecials() {
		return gSpecials;
	}

	public void setgSpecials(String gSpecials) {
		this.gSpecials = gSpecials;
	}

	public String getIndexImgUrl() {
		return indexImgUrl;
	}

	public void setIndexImgUrl(String indexImgUrl) {
		this.indexImgUrl = indexImgUrl;
	}

	public String getgCreateTime() {
		return gCreateTime;
	}

	public void setgCreateTime(String gCreateTime) {
		this.gCreateTime = gCreateTime;
	}

	public String getCollectFlg() {
		return collectFlg;
	}

	public void setCollectFlg(String collectFlg) {
		this.collectFlg = collectFlg;
	}

	public String getgDeletFlag() {
		return gDeletFlag;
	}

	public void setgDeletFlag(String gDeletFlag) {
		this.gDeletFlag = gDeletFlag;
	}

	public String getPersonCount() {
		return personCount;
	}

	public void setPersonCount(String personCount) {
		this.personCount = personCount;
	}

	public String getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(String shareInfo) {
		this.shareInfo = shareInfo;
	}

	public String[] getAvatarLst() {
		return avatarLst;
	}

	public void setAvatarLst(String[] avatarLst) {
		this.avatarLst = avatarLst;
	}

	public String getgDetailUrl() {
		return gDetailUrl;
	}

	public void setgDetailUrl(String gDetailUrl) {
		this.gDetailUrl = gDetailUrl;
	}

	public List<GoodsPic> getGoodsRollPic() {
		return goodsRollPic;
	}

	public void setGoodsRollPic(List<GoodsPic> goodsRollPic) {
		this.goodsRollPic = goodsRollPic;
	}

	public List<GoodsPic> getGoodsDescPic() {
		return goodsDescPic;
	}

	public void setGoodsDescPic(List<GoodsPic> goodsDescPic) {
		this.goodsDescPic = goodsDescPic;
	}

	/**
	 * Returning 0 declares that the parcel holds no file descriptors, which holds here because
	 * only strings are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is not used, so strings are written the same way for every flags value. A
	 * new field must be appended at the end here and at the end of the Parcel constructor so both
	 * orders stay equal.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(gId);
		dest.writeString(gOutId);
		dest.writeString(gTitle);
		dest.writeString(gPrice);
		dest.writeString(gSource);
		dest.writeString(gBuyNumber);
		dest.writeString(gRecommendInfo);
		dest.writeString(gSpecials);
		dest.writeString(indexImgUrl);
		dest.writeString(gCreateTime);
		dest.writeString(collectFlg);
		dest.writeString(gDeletFlag);
		dest.writeString(gDetailUrl);
		dest.writeString(personCount);
		dest.writeString(shareInfo);
	}
	
	/**
	 * Inner class, so instances need an enclosing GoodsDetailModel; gpFilesOrder is a string, so
	 * compared as text "10" comes before "9".
	 */
	public class GoodsPic{
		private String gpFilesOrder;
		private String gpImgUrl;
		
		public String getGpFilesOrder() {
			return gpFilesOrder;
		}
		public void setGpFilesOrder(String gpFilesOrder) {
			this.gpFilesOrder = gpFilesOrder;
		}
		public String getGpImgUrl() {
			return gpImgUrl;
		}
		public void setGpImgUrl(String gpImgUrl) {
			this.gpImgUrl = gpImgUrl;
		}
		
	}
}
