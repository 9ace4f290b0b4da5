/*
 * Extends Base directly rather than BaseRequest, so it carries no shared header fields.
 */
package com.yf.Common.Net;

import com.yf.Common.Base;

public class YSHotelSubmitRequest extends Base {
}
