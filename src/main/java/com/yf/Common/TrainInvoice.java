package com.yf.Common;

public class TrainInvoice extends Base {

	private static final long serialVersionUID = 5885328182378855746L;


}
