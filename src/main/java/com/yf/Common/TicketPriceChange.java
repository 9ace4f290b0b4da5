/*
 * Describes a ticket price change: the new and previous prices as ints, a float cost, a group
 * label and an update-price value held as text. Nothing here compares price with oldPrice or
 * derives one from the other.
 */
package com.yf.Common;

/**
 * 
 * 描述：(机票变价)
 */
public class TicketPriceChange extends Base {

    private int price; 
    private float cost; 
    private int oldPrice; 
	private String group; 
    private String updatePrice;
    
    
    
    
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public float getCost() {
		return cost;
	}
	public void setCost(float cost) {
		this.cost = cost;
	}
	public int getOldPrice() {
		return oldPrice;
	}
	public void setOldPrice(int oldPrice) {
		this.oldPrice = oldPrice;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getUpdatePrice() {
		return updatePrice;
	}
	public void setUpdatePrice(String updatePrice) {
		this.updatePrice = updatePrice;
	}

}
