/*
 * Generic page of results: position and totals, neighbour flags, and the items in currents.
 */
package com.json.models.vo;

import java.util.List;

public class PageVO<T> {
	public Integer page;
	public Integer totalPages;
	public Integer totalElements;
	public Boolean hasNext;
	public Boolean hasPrev;
	
	public List<T> currents; 
}
