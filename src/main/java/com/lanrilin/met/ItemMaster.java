/*
 * Plain holder for an item's code and name, optionally with its group code and group name.
 */
package com.lanrilin.met;

public class ItemMaster {

	public long itemCode;
	public long itemGroupCode;
	public String itemName;
	public String itemGroupName;

	public ItemMaster(long itemCode, String itemName,
			long itemGroupCode, String itemGroupName) {
		this.itemCode = itemCode;
		this.itemName = itemName;
		this.itemGroupCode = itemGroupCode;
		this.itemGroupName = itemGroupName;
		
	}
    /**
     * This constructor leaves itemGroupCode at 0 and itemGroupName null.
     */
    public ItemMaster(long itemCode, String itemName) {
        this.itemCode = itemCode;
        this.itemName = itemName;

    }

}
