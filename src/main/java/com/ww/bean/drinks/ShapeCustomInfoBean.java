/*
 * Holds four DrinksCustomRectBean sides. Each getter creates its bean on first use if none was
 * set. It then stamps a fixed index on the bean before returning it: front 0, left 2, back 4,
 * right 6. The index is therefore overwritten on every read, whatever the setter supplied.
 */
package com.ww.bean.drinks;

public class ShapeCustomInfoBean {
	private DrinksCustomRectBean front;
	private DrinksCustomRectBean back;
	private DrinksCustomRectBean left;
	private DrinksCustomRectBean right;

	public DrinksCustomRectBean getFront() {
		if(front==null){
			front=new DrinksCustomRectBean();
		}
		front.setIndex(0);
		return front;
	}
	public void setFront(DrinksCustomRectBean front) {
		this.front = front;
	}
	public DrinksCustomRectBean getBack() {
		if(back==null){
			back=new DrinksCustomRectBean();
		}
		back.setIndex(4);
		return back;
	}
	public void setBack(DrinksCustomRectBean back) {
		this.back = back;
	}
	public DrinksCustomRectBean getLeft() {
		if(left==null){
			left=new DrinksCustomRectBean();
		}
		left.setIndex(2);
		return left;
	}
	public void setLeft(DrinksCustomRectBean left) {
		this.left = left;
	}
	public DrinksCustomRectBean getRight() {
		if(right==null){
			right=new DrinksCustomRectBean();
		}
		right.setIndex(6);
		return right;
	}
	public void setRight(DrinksCustomRectBean right) {
		this.right = right;
	}
	
	
	
}
