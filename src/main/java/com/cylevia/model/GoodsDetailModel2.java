/*
 * Holds the details of one goods item as strings, two picture lists and a ShareModel, and passes
 * it between Android components as a Parcelable. writeToParcel writes 21 values in a fixed order.
 * The protected Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two methods must always be changed together. The picture lists and shareInfo are not
 * written to the parcel, so they are null in an object rebuilt from a Parcel. GoodsPic and
 * ShareInfo are non-static inner classes, so each of their instances belongs to an enclosing
 * GoodsDetailModel2.
 */
package com.cylevia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsDetailModel2 implements Parcelable {
    private String gId;// id
    private String gOutId;// 商品的唯一id
    private String gTitle;// 商品标题
    /**
     * The price is held as text rather than as a number, so callers must parse it before doing any
     * arithmetic with it.
     */
    private String gPrice;// 商品当前的销售价格
    /**
     * This count is also held as a String, so it must be parsed before it can be compared or added
     * as a number.
     */
    private String personCount;// 参与的总人数
    private String collectFlg;// 0：没收藏；1：收藏
    private String gDeletFlag;// 是否被删除
    /**
     * This field is public, so code can replace it directly as well as through setAvatarLst. It
     * stays null until something assigns it.
     */
    public String[] avatarLst;// 参与人的头像
    private String gSource;
    private String gBuyNumber;
    private String indexImgUrl;
    private String gCreateTime;
    private String gDetailUrl;// html的详细内容的路径
    private String shareUrl;
    private String rOrder;
    /**
     * writeToParcel does not write this list, so it is null in a copy made through CREATOR even
     * when the sender's list was filled.
     */
    private List<GoodsPic> goodsRollPic;// 滚动图片列表
    /**
     * Like goodsRollPic, this list is left out of the parcel and comes back null after
     * unparceling.
     */
    private List<GoodsPic> goodsDescPic;// 描述详情图片列表
    private String gRecommendInfo;
    private String gSpecials;
    private String rImg;
    private String gTitleImg;
    private String gShowTitle;


    private String gImg;
    /**
     * This field is not parcelled either, so ShareModel needs no Parcelable support for this class
     * to be parcelled.
     */
    private ShareModel shareInfo;

    public String getrImg() {
        return rImg;
    }

    public void setrImg(String rImg) {
        this.rImg = rImg;
    }

    /**
     * The no-argument constructor leaves every field null, so the object can be filled field by
     * field through the setters.
     */
    public GoodsDetailModel2() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. A Parcel stores no field
     * names, so swapping two reads moves values into the wrong fields. For example, reading gTitle
     * before gOutId would put the title into gOutId and the outer id into gTitle.
     */
    protected GoodsDetailModel2(Parcel in) {
        this.gId = in.readString();
        this.gOutId = in.readString();
        this.gTitle = in.readString();
        this.gPrice = in.readString();
        this.personCount = in.readString();
        // The string array is read at the sixth position, between personCount and gSource,
        // matching where writeStringArray puts it, because the array's length and elements take up
        // the stream at that point.
        this.avatarLst = in.createStringArray();
        this.gSource = in.readString();
        this.gBuyNumber = in.readString();
        this.gRecommendInfo = in.readString();
        this.gSpecials = in.readString();
        this.gImg = in.readString();
        this.indexImgUrl = in.readString();
        this.gCreateTime = in.readString();
        this.collectFlg = in.readString();
        this.gDeletFlag = in.readString();
        this.gDetailUrl = in.readString();
        this.rImg = in.readString();
        this.shareUrl = in.readString();
        this.rOrder = in.readString();
        this.gShowTitle = in.readString();
        this.gTitleImg = in.readString();
    }


    public String[] getAvatarLst() {
        return avatarLst;
    }

    public void setAvatarLst(String[] avatarLst) {
        this.avatarLst = avatarLst;
    }

    public ShareModel getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareModel shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getgImg() {
        return gImg;
    }

    public void setgImg(String gImg) {
        this.gImg = gImg;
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
     * Returns 0 because only strings are flattened here and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the values in the fixed order that the Parcel constructor reads them, and the flags
     * argument is not consulted. A new parcelled field needs a write here and a read at the same
     * position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gId);
        dest.writeString(this.gOutId);
        dest.writeString(this.gTitle);
        dest.writeString(this.gPrice);
        dest.writeString(this.personCount);
        dest.writeStringArray(this.avatarLst);
        dest.writeString(this.gSource);
        dest.writeString(this.gBuyNumber);
        dest.writeString(this.gRecommendInfo);
        dest.writeString(this.gSpecials);
        dest.writeString(this.gImg);
        dest.writeString(this.indexImgUrl);
        dest.writeString(this.gCreateTime);
        dest.writeString(this.collectFlg);
        dest.writeString(this.gDeletFlag);
        dest.writeString(this.gDetailUrl);
        dest.writeString(this.rImg);
        dest.writeString(this.shareUrl);
        dest.writeString(this.rOrder);
        dest.writeString(this.gShowTitle);
        dest.writeString(this.gTitleImg);
    }

    public String getrOrder() {
        return rOrder;
    }

    public void setrOrder(String rOrder) {
        this.rOrder = rOrder;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getgShowTitle() {
        return gShowTitle;
    }

    public void setgShowTitle(String gShowTitle) {
        this.gShowTitle = gShowTitle;
    }

    public String getgTitleImg() {
        return gTitleImg;
    }

    public void setgTitleImg(String gTitleImg) {
        this.gTitleImg = gTitleImg;
    }

    /**
     * Parcelable requires a public static field named CREATOR. Android uses createFromParcel to
     * rebuild each object through the Parcel constructor, and newArray to allocate a typed array
     * whose slots start as null.
     */
    public static final Creator<GoodsDetailModel2> CREATOR = new Creator<GoodsDetailModel2>() {
        public GoodsDetailModel2 createFromParcel(Parcel in) {
            return new GoodsDetailModel2(in);
        }

        public GoodsDetailModel2[] newArray(int size) {
            return new GoodsDetailModel2[size];
        }
    };


    /**
     * GoodsPic is a non-static inner class, so a GoodsPic can only be created through an existing
     * GoodsDetailModel2. Its order value is text, so comparing two orders as strings puts "10"
     * before "9".
     */
    public class GoodsPic {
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

    /**
     * 分享的详情类
     */
    public class ShareInfo {
        /**
         * ShareInfo is another non-static inner class and is not Parcelable. Its private fields
         * can only be reached through the accessors below.
         */
        private String qiniuImg;// 分享的图片信息
        private String shareTitle;// 分享的标题
        private String shareDescription;// 分享的详情
        private String shareUrl;// 分享的链接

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
