/* Stand-in for com.baidu.mapapi.search.core.SearchResult (Baidu search SDK): a search outcome. */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
