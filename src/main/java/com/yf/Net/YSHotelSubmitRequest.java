/*
 * Type extending Base with no fields or methods of its own.
 */
package com.yf.Net;

import com.yf.Common.Base;

public class YSHotelSubmitRequest extends Base {
}
