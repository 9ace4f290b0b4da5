/*
 * Empty Serializable base that gives subclasses serialization with a fixed serialVersionUID.
 */
package com.yf.onlinecheckin.seat;

import java.io.Serializable;

public class BaseMo implements Serializable {
    private static final long serialVersionUID = -6726765348119986275L;
}
