package com.quadavio.stbl.model;

import java.util.List;

/**
 * A seller's goods item as /goods/get gives it; skuList is skulist read as GoodsSku; imginfos
 * holds each photo's description, in the order of bannerimgurls.
 */
public class SellerGoods<T> {
	public String goodsname;
	public String goodsinfo;
	public int isonshelf;
	public int firstclassid;
	public List<String> bannerimgurls;
	public List<ImageDescriptionInfo> imginfos;
	public List<T> skulist;
	public List<GoodsSku> skuList;
}
