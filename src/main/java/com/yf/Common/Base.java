/*
 * Abstract Serializable parent of the model beans that extend it.
 */
package com.yf.Common;

import java.io.Serializable;

public abstract class Base implements Serializable {
	private static final long serialVersionUID = 2174454527622690816L;

}
