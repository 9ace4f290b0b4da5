/*
 * Result of checking a passenger's name: whether it passed, the list of flagged words, and a tip
 * to show.
 */
package com.yf.Common;

import java.util.List;

/**
 * 校验乘机人姓名的结果：是否通过、生僻字与提示
 */
public class CheckCjFullName extends Base {

	private static final long serialVersionUID = 4061131141192906989L;
	private boolean pass;
	private List<String> wordList;
	private String tip;

	public boolean isPass() {
		return pass;
	}

	public List<String> getWordList() {
		return wordList;
	}

	public String getTip() {
		return tip;
	}


}
