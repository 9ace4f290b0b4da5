/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.yf.Common.Adapters;

public class MyCenter04Adaptor {}
