/*
 * Base bean for one product detail image, with an id, image path and reported size; subclasses fix
 * getType to service, quality or design. Until load is set, getWidth and getHeight report a 1080
 * by 590 default. toHtml emits a list item whose img carries the id and a loading placeholder.
 */
package com.ww.bean.drinks;

/**
 * 商品详情中的默认图片bean
 */
public class DrinksDefaultImgBean{
	public static final int TYPE_SERVICE = 1;//服务图片
	public static final int TYPE_QUALITY = 2;//品质图片
	public static final int TYPE_DESIGN = 3;//设计图片

	/**
	 * Default display size, used while load is false.
	 */
	private static final int DEFAULT_WIDTH = 1080;
	private static final int DEFAULT_HEIGHT = 590;

	
	private String id;
	private String img;
	private int width;
	private int height;
	/**
	 * There is no setter; the subclasses override getType instead of changing this value.
	 */
	private int type = TYPE_QUALITY; // 1 为服务，2 为品质
	private boolean load = false;
	
	public DrinksDefaultImgBean() {
	}
	
	
	
	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	
	public int getWidth() {
		// Before loading this is always 1080; afterwards it is the stored width, unscaled.
		return isLoad() == false ? DEFAULT_WIDTH : width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		// Once loaded, scales the stored height to a 1080 width and rounds by adding 0.5 before
		// truncating: width 540 and height 300 give 300 * 2.0 + 0.5, so 600.
		return isLoad() == false ? DEFAULT_HEIGHT : (int)(height*(DEFAULT_WIDTH/(float)width)+0.5f);
	}

	public void setHeight(int height) {
		this.height = height;
	}

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
	public boolean isLoad() {
		return load;
	}

	public void setLoad(boolean load) {
		this.load = load;
	}

	
	public int getType() {
		return type;
	}


	/**
	 * The src is always the bundled loading image and the img path is not written, so only the id
	 * ties this markup to its picture.
	 */
	public String toHtml(){
		StringBuffer buf = new StringBuffer();
		return buf.append("<li><img id='")
				.append(getId())
				.append("' src='")
				.append("file:///android_asset/loadimg/images/loading.png")
				.append("'")
				.append(" width='")
				.append("100%")
				.append("' height='")
				.append("auto")
				.append("'>")
				.append("</li>")
				.toString();
	}
}
